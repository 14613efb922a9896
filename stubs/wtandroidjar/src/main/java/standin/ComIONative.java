package standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Stands for the native library "jni" of cn.jaltevex.wtandroidjar.ComIO: a Robolectric shadow of its native
 * methods (run with {@code @Config(shadows = ComIONative.class)}; ComIO's System.loadLibrary is then a no-op).
 * It reads the serial port through Java and sets or reports its speed with stty.
 */
@Implements(className = "cn.jaltevex.wtandroidjar.ComIO", isInAndroidSdk = false)
public class ComIONative {

	private FileInputStream in;

	/** Opens the port for reading unless it is open. */
	@Implementation
	protected void startReadFile(String devicePath, int[] readHandle) {
		try {
			if (in == null)
				in = new FileInputStream(devicePath);
		} catch (IOException e) {
		}
	}

	/**
	 * Reads up to len bytes into buf at off, waiting at most timeout ms (no limit if negative) for the first.
	 * Returns the count read, 0 when none came in time or len is 0, and -1 when the port is not open.
	 */
	@Implementation
	protected int readFile(int[] readHandle, byte[] buf, int off, int len, long timeout) {
		if (in == null)
			return -1;
		long end = System.currentTimeMillis() + timeout;
		try {
			while (len > 0) {
				int n = in.available();
				if (n > 0)
					return in.read(buf, off, Math.min(n, len));
				if (timeout >= 0 && System.currentTimeMillis() >= end)
					break;
				Thread.sleep(1);
			}
			return 0;
		} catch (IOException | InterruptedException e) {
			return -1;
		}
	}

	@Implementation
	protected void stopReadFile(int[] readHandle) {
		try {
			if (in != null)
				in.close();
		} catch (IOException e) {
		}
		in = null;
	}

	/** Sets the port's speed; returns 0, or -1 on failure. */
	@Implementation
	protected int tcsetattr(String devicePath, int speed) {
		String out = stty(devicePath, String.valueOf(speed));
		return out == null ? -1 : 0;
	}

	/** The port's speed, or -1 on failure. */
	@Implementation
	protected int tcgetattr(String devicePath) {
		String out = stty(devicePath, "speed");
		return out == null ? -1 : Integer.parseInt(out.trim());
	}

	private static String stty(String devicePath, String arg) {
		try {
			Process p = new ProcessBuilder("stty", "-F", devicePath, arg).start();
			String out = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
			return p.waitFor() == 0 ? (out == null ? "" : out) : null;
		} catch (IOException | InterruptedException e) {
			return null;
		}
	}
}
