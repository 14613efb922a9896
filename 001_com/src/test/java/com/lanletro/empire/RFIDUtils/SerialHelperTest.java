package com.lanletro.empire.RFIDUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The badge reader's exchange as RFIDPresenter drives it: open /dev/ttyS1, send the key, then a
 * presented badge arrives on the read thread as a card frame holding its number.
 */
public class SerialHelperTest {
    @Rule
    public TemporaryFolder dev = new TemporaryFolder();

    private final BlockingQueue<byte[]> frames = new LinkedBlockingQueue<>();
    private final SerialHelper port = new SerialHelper() {
        @Override
        protected void onDataReceived(ComBean ComRecData) {
            frames.add(ComRecData.bRec);
        }
    };

    @After
    public void close() {
        port.stopSend();
        port.close();
        System.clearProperty("serialport.dir");
    }

    @Test
    public void presentedBadgeArrivesAsItsUnsignedNumber() throws Exception {
        System.setProperty("serialport.dir", dev.getRoot().getPath());
        port.setPort("/dev/ttyS1");
        port.setBaudRate(115200);
        port.open();
        port.send(MyFunc.getFingerprintVerificationData(new byte[]{0x05, 0x06, 0x07, 0x08}));
        byte[] answer = frames.poll(5, TimeUnit.SECONDS);
        assertEquals((byte) 0x91, answer[3]);
        assertTrue(MyFunc.doEffective(answer));

        File badge = dev.newFile();
        Files.write(badge.toPath(), "3000000001".getBytes());
        assertTrue(badge.renameTo(new File(dev.getRoot(), "ttyS1")));
        byte[] card = frames.poll(5, TimeUnit.SECONDS);
        assertEquals(0x10, card[3]);
        assertEquals(3000000001L, MyFunc.getDataInt32(card));
    }
}
