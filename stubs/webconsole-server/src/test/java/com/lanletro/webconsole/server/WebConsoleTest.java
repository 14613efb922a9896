package com.lanletro.webconsole.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.eclipse.jetty.server.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lanletro.webconsole.shared.DeviceRPCService;

public class WebConsoleTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final Properties settings = new Properties();
	private File store;
	private DeviceRPCService device;

	@Before
	public void setUp() throws Exception {
		store = tmp.newFolder("store");
		settings.setProperty("webconsole.user", "tech");
		settings.setProperty("webconsole.password", "s3cret");
		settings.setProperty("webconsole.dir", store.getPath());
		device = new DeviceServiceImpl(settings);
	}

	@Test
	public void loginChecksTheConfiguredCredentialsAndIsLogged() {
		assertEquals("tech", device.getLoginId());
		assertFalse(device.login("tech", "wrong"));
		assertTrue(device.login("tech", "s3cret"));
		assertTrue(device.getLog().matches("(?s).* login tech refused\n.* login tech accepted\n"));
	}

	@Test
	public void commandLineIsRecorded() {
		String line = "rm /data/data/com.lanletro.uacceptpos/shared_prefs/Version.xml ";
		assertTrue(device.processCommand(line).endsWith(line));
		assertTrue(device.getLog().contains("command " + line));
	}

	@Test
	public void uploadDbAnswersAKeyOrAnError() throws Exception {
		assertTrue(device.uploadDb().contains("Error->"));
		File db = tmp.newFile("device.db");
		Files.write(db.toPath(), new byte[] {1, 2, 3});
		settings.setProperty("webconsole.db", db.getPath());
		String key = device.uploadDb();
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(store, key).toPath()));
		assertTrue(device.getLog().contains("stored as " + key));
	}

	@Test(timeout = 30000)
	public void apkUploadIsStoredAndLogged() throws Exception {
		Server server = WebConsoleServer.start((DeviceServiceImpl) device, 0);
		try {
			HttpURLConnection c = (HttpURLConnection) server.getURI().resolve("/uacceptwebapp/Webconsole/fileupload").toURL().openConnection();
			c.setConnectTimeout(5000);
			c.setReadTimeout(5000);
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
			try (OutputStream out = c.getOutputStream()) {
				out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"apk\"; filename=\"new.apk\"\r\n"
						+ "Content-Type: application/octet-stream\r\n\r\nPK..5\r\n--XyZ--\r\n").getBytes(StandardCharsets.ISO_8859_1));
			}
			assertEquals(200, c.getResponseCode());
			assertEquals("PK..5", new String(Files.readAllBytes(new File(store, "new.apk").toPath()), StandardCharsets.ISO_8859_1));
			assertTrue(device.getLog().contains("APK new.apk stored, 5 bytes"));
		} finally {
			server.stop();
		}
	}
}
