package com.lanletro.empire;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.lanletro.storageserver.StorageServer;

import java.io.IOException;

/**
 * Where an upload of the database goes: the storage stand-in with the app's bucket and a GreenMail
 * mail sink, both on loopback, with the app's storage and mail settings pointed at them.
 */
public final class UploadSinks implements AutoCloseable {

    public final StorageServer storage = new StorageServer(0);
    public final GreenMail mail = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp"));

    public UploadSinks() throws IOException {
        mail.start();
        storage.createBucket("uattend");
        System.setProperty("empire.storage.endpoint", storage.endpoint());
        System.setProperty("empire.mail.host", "127.0.0.1");
        System.setProperty("empire.mail.port", String.valueOf(mail.getSmtp().getPort()));
    }

    @Override
    public void close() {
        mail.stop();
        storage.close();
    }
}
