package standin;

import com.sun.jna.Library;
import com.sun.jna.Native;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stands for a device on a serial line. It is the far end of a pseudo-terminal (Linux): the host opens
 * {@link #path} as its serial port, and every byte written there is recorded. As it is, it is the
 * customer display, which only takes bytes; a subclass answers through {@link #answer}.
 */
public class SerialDevice {

	interface LibC extends Library {
		LibC C = Native.load("c", LibC.class);

		int posix_openpt(int flags);

		int grantpt(int fd);

		int unlockpt(int fd);

		String ptsname(int fd);

		int tcgetattr(int fd, byte[] termios);

		void cfmakeraw(byte[] termios);

		int tcsetattr(int fd, int when, byte[] termios);

		long read(int fd, byte[] buf, long n);

		long write(int fd, byte[] buf, long n);
	}

	/** The serial port the host opens. */
	public final String path;
	private final int master;
	private final FileOutputStream line;
	private final ByteArrayOutputStream received = new ByteArrayOutputStream();
	/** The last five bytes received, oldest first. */
	protected final byte[] tail = new byte[5];

	public SerialDevice() throws IOException {
		master = LibC.C.posix_openpt(0x102); // O_RDWR | O_NOCTTY
		if (master < 0 || LibC.C.grantpt(master) != 0 || LibC.C.unlockpt(master) != 0)
			throw new IOException("no pseudo-terminal");
		byte[] termios = new byte[256];
		LibC.C.tcgetattr(master, termios);
		LibC.C.cfmakeraw(termios); // bytes pass unchanged, nothing echoes
		LibC.C.tcsetattr(master, 0, termios);
		path = LibC.C.ptsname(master);
		line = new FileOutputStream(path); // held open, so the line stays up between the host's opens
		Thread listen = new Thread(this::listen, "serial device " + path);
		listen.setDaemon(true);
		listen.start();
	}

	private void listen() {
		byte[] buf = new byte[256];
		long n;
		while ((n = LibC.C.read(master, buf, buf.length)) > 0) {
			for (int i = 0; i < n; i++) {
				synchronized (this) {
					received.write(buf[i]);
					System.arraycopy(tail, 1, tail, 0, 4);
					tail[4] = buf[i];
					notifyAll();
				}
				received(buf[i]);
			}
		}
	}

	/** Called for each byte received, after {@link #tail} has taken it. */
	protected void received(byte b) {
	}

	protected void answer(byte... bytes) {
		LibC.C.write(master, bytes, bytes.length);
	}

	/** All bytes received so far, once 200 ms have passed with nothing new. */
	public synchronized byte[] received() throws InterruptedException {
		int n;
		do {
			n = received.size();
			wait(200);
		} while (received.size() != n);
		return received.toByteArray();
	}
}
