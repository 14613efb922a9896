// Stand-in for the device's RPC service behind the web console. It runs nothing on a device: it checks the
// login against the settings, keeps a log of what it was asked, records command lines and copies the database
// file named by a setting into its store under a new key.
package com.lanletro.webconsole.server;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.Properties;
import java.util.UUID;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import com.lanletro.webconsole.shared.DeviceRPCService;

public class DeviceServiceImpl extends RemoteServiceServlet implements DeviceRPCService {

	private final Properties settings;
	final File dir;
	private final StringBuilder log = new StringBuilder();

	public DeviceServiceImpl(Properties settings) {
		this.settings = settings;
		dir = new File(settings.getProperty("webconsole.dir", System.getProperty("java.io.tmpdir") + "/webconsole"));
		dir.mkdirs();
	}

	synchronized void record(String entry) {
		log.append(LocalDateTime.now().withNano(0)).append(' ').append(entry).append('\n');
	}

	@Override
	public String getLoginId() {
		return settings.getProperty("webconsole.user", "admin");
	}

	@Override
	public Boolean login(String user, String password) {
		boolean ok = getLoginId().equals(user) && password.equals(settings.getProperty("webconsole.password"));
		record("login " + user + (ok ? " accepted" : " refused"));
		return ok;
	}

	@Override
	public synchronized String getLog() {
		return log.toString();
	}

	@Override
	public String getAndroidVersionName() {
		return settings.getProperty("webconsole.android", System.getProperty("os.name") + " " + System.getProperty("os.version"));
	}

	@Override
	public String getFreeSpace() {
		return dir.getUsableSpace() / (1024 * 1024) + " MB";
	}

	@Override
	public String getVersionName() {
		return settings.getProperty("webconsole.version", "stand-in");
	}

	@Override
	public String uploadDb() {
		File db = new File(settings.getProperty("webconsole.db", ""));
		String key = "db-" + UUID.randomUUID();
		try {
			if (!db.isFile())
				throw new FileNotFoundException("no file");
			Files.copy(db.toPath(), new File(dir, key).toPath());
		} catch (IOException e) {
			record("uploadDb failed: " + e);
			return "Error-> cannot upload database '" + db + "': " + e;
		}
		record("uploadDb " + db.getName() + " stored as " + key);
		return key;
	}

	@Override
	public String processCommand(String commandLine) {
		record("command " + commandLine);
		return "Recorded, not run: " + commandLine;
	}
}
