package com.lanletro.empireserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Points a JVM that runs the app at the stand-in server instead of the hosts the app names: a
 * hosts file maps every host name of the app to 127.0.0.1 (jdk.net.hosts.file) and a trust store
 * holds the server's certificate (javax.net.ssl.trustStore). The certificate is made at run time
 * with the JDK's keytool and kept, with the hosts file, in {@link #directory()}, so a server and
 * an app started in different JVMs agree on it.
 */
public final class LocalEnvironment {

    /**
     * The host names the app uses (server, region and update URLs, its DNS check) and localhost,
     * each mapped to 127.0.0.1, in the hosts file format. The file is in this module's resources
     * (com/lanletro/empireserver/hosts), so a build can name it in jdk.net.hosts.file directly.
     */
    public static final List<String> HOSTS;

    static {
        try (InputStream in = LocalEnvironment.class.getResourceAsStream("hosts")) {
            HOSTS = Arrays.asList(new String(EmpireServer.readAll(in), StandardCharsets.US_ASCII).split("\n"));
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private static final char[] PASSWORD = "empire-local".toCharArray();

    private LocalEnvironment() {
    }

    /** Directory of the certificate and hosts file: system property empire.server.dir, else a temp folder. */
    public static Path directory() {
        return Paths.get(System.getProperty("empire.server.dir", Paths.get(System.getProperty("java.io.tmpdir"), "empire-server").toString()));
    }

    /**
     * Starts a server on the ports the app uses: the service ports and 443 over TLS (443 is
     * skipped with a warning when it cannot be bound) and the update port over plain HTTP,
     * after {@link #useLocalServer()}. System property empire.update.apk names an APK file to offer
     * as the update, with empire.update.version (default 1.0) and empire.update.build (default 1).
     */
    public static EmpireServer startForApp() throws IOException {
        useLocalServer();
        EmpireServer server = new EmpireServer();
        for (int port : EmpireServer.SERVICE_PORTS) {
            server.listen(port, true);
        }
        try {
            server.listen(EmpireServer.DEFAULT_TLS_PORT, true);
        } catch (IOException e) {
            System.err.println("empire-server: port " + EmpireServer.DEFAULT_TLS_PORT + " not available (" + e + ")");
        }
        server.listen(EmpireServer.UPDATE_PORT, false);
        String apk = System.getProperty("empire.update.apk");
        if (apk != null) {
            server.offerUpdate(Paths.get(apk), System.getProperty("empire.update.version", "1.0"),
                    Integer.getInteger("empire.update.build", 1));
        }
        return server;
    }

    /**
     * Makes this JVM resolve the host names of {@link #HOSTS} to 127.0.0.1 and trust the server's
     * certificate. jdk.net.hosts.file is read when the JVM first resolves a name: when it is already
     * set (for example on the command line) that file is used, and written if missing; otherwise it
     * is set here to a file in {@link #directory()}, which works only before the first name lookup.
     */
    public static synchronized void useLocalServer() throws IOException {
        Path trust = keyStores()[1];
        String hostsFile = System.getProperty("jdk.net.hosts.file");
        Path hosts = hostsFile != null ? Paths.get(hostsFile) : directory().resolve("hosts");
        if (hostsFile == null || !Files.exists(hosts)) {
            Files.write(hosts, HOSTS, StandardCharsets.US_ASCII);
        }
        System.setProperty("jdk.net.hosts.file", hosts.toString());
        System.setProperty("javax.net.ssl.trustStore", trust.toString());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        InetAddress resolved;
        try {
            resolved = InetAddress.getByName("server-one.example");
        } catch (UnknownHostException e) {
            resolved = null;
        }
        if (resolved == null || !resolved.isLoopbackAddress()) {
            throw new IllegalStateException("jdk.net.hosts.file was set after the first name lookup of this JVM;"
                    + " pass -Djdk.net.hosts.file=" + hosts + " on its command line");
        }
    }

    static SSLContext serverContext() throws IOException {
        try (InputStream in = Files.newInputStream(keyStores()[0])) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, PASSWORD);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            // makes the JDK's TLS classes read the curves now: once Robolectric has put Conscrypt
            // first among the security providers they fail to
            context.createSSLEngine();
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** The server key store and the trust store, made on first use. */
    private static synchronized Path[] keyStores() throws IOException {
        Path dir = Files.createDirectories(directory());
        Path server = dir.resolve("server.p12");
        Path trust = dir.resolve("trust.p12");
        if (!Files.exists(trust)) {
            Files.deleteIfExists(server);
            List<String> cmd = new ArrayList<>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "empire-server", "-keyalg", "EC", "-keysize", "256", "-validity", "3650",
                    "-dname", "CN=empire-server", "-keystore", server.toString(), "-storetype", "PKCS12",
                    "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD)));
            StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
            for (String line : HOSTS) {
                san.append(",dns:").append(line.substring(line.indexOf(' ') + 1));
            }
            cmd.add("-ext");
            cmd.add(san.toString());
            try {
                Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
                byte[] output = EmpireServer.readAll(p.getInputStream());
                if (p.waitFor() != 0) {
                    throw new IOException("keytool failed: " + new String(output, StandardCharsets.UTF_8));
                }
                KeyStore ks = KeyStore.getInstance("PKCS12");
                try (InputStream in = Files.newInputStream(server)) {
                    ks.load(in, PASSWORD);
                }
                KeyStore ts = KeyStore.getInstance("PKCS12");
                ts.load(null, PASSWORD);
                ts.setCertificateEntry("empire-server", ks.getCertificate("empire-server"));
                Path tmp = dir.resolve("trust.p12.tmp");
                try (OutputStream out = Files.newOutputStream(tmp)) {
                    ts.store(out, PASSWORD);
                }
                Files.move(tmp, trust, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
        return new Path[]{server, trust};
    }
}
