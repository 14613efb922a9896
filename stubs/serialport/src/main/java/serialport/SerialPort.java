/*
 * Stand-in for the native serial port (a JNI library that opens /dev/tty* and hands out its file
 * streams) and for the badge reader wired to that port on the time clock.
 *
 * Setting: system property "serialport.dir" names a folder that stands for /dev; the port
 * /dev/ttyS1 is the file "ttyS1" in it. A run writes a badge number there (decimal, 0..4294967295,
 * written whole, e.g. by a rename); the reader takes it (deletes the file) and sends it as a card
 * frame, once the host has passed the verify exchange. Without the folder the port does not open.
 *
 * Frames both ways: 0x02, data length n, sequence, command, n data bytes, XOR of length..last data.
 * Host 0x11 + 4 key bytes -> reader 0x91 + status (0 passed, 1 failed).
 * Reader 0x10 + card number (4 bytes, big-endian) -> host acknowledges with 0x90 (same sequence).
 */
package serialport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SerialPort {
    private static final int[] BAUD_RATES = {9600, 19200, 38400, 57600, 115200};

    private final File badge;
    private final Queue<byte[]> toHost = new ConcurrentLinkedQueue<>();
    private volatile boolean open = true;
    private volatile boolean verified;
    private byte seq;

    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        if (Arrays.binarySearch(BAUD_RATES, baudrate) < 0) {
            throw new InvalidParameterException("unsupported baud rate " + baudrate);
        }
        String dir = System.getProperty("serialport.dir");
        if (dir == null || !new File(dir).isDirectory()) {
            throw new IOException("no such port " + device);
        }
        badge = new File(dir, device.getName());
    }

    public InputStream getInputStream() {
        return in;
    }

    public OutputStream getOutputStream() {
        return out;
    }

    public void close() {
        open = false;
    }

    private final InputStream in = new InputStream() {
        private ByteArrayInputStream frame = new ByteArrayInputStream(new byte[0]);

        @Override
        public int read() throws IOException {
            byte[] b = new byte[1];
            return read(b, 0, 1) < 0 ? -1 : b[0] & 0xFF;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            while (open) {
                if (frame.available() == 0) {
                    byte[] next = toHost.poll();
                    if (next == null && verified) {
                        next = takeBadge();
                    }
                    if (next != null) {
                        frame = new ByteArrayInputStream(next);
                    }
                }
                if (frame.available() > 0) {
                    return frame.read(b, off, len);
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            return -1;
        }
    };

    private final OutputStream out = new OutputStream() {
        private final ByteArrayOutputStream buf = new ByteArrayOutputStream();

        @Override
        public synchronized void write(int b) throws IOException {
            if (!open) {
                throw new IOException("port closed");
            }
            if (buf.size() == 0 && b != 0x02) {
                return; // line noise before a frame starts
            }
            buf.write(b);
            byte[] f = buf.toByteArray();
            if (f.length < 2 || f.length < (f[1] & 0xFF) + 5) {
                return;
            }
            buf.reset();
            if (f[3] == 0x11) {
                verified = f[1] == 4 && bcc(f) == f[f.length - 1];
                toHost.add(frame(0x91, f[2], new byte[]{(byte) (verified ? 0 : 1)}));
            }
        }
    };

    private byte[] takeBadge() throws IOException {
        if (!badge.isFile()) {
            return null;
        }
        String text = new String(Files.readAllBytes(badge.toPath()), "US-ASCII").trim();
        if (text.isEmpty()) {
            return null;
        }
        badge.delete();
        long n;
        try {
            n = Long.parseLong(text);
        } catch (NumberFormatException e) {
            return null; // not a card the reader can read
        }
        return frame(0x10, ++seq, new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
    }

    private static byte[] frame(int cmd, byte seq, byte[] data) {
        byte[] f = new byte[data.length + 5];
        f[0] = 0x02;
        f[1] = (byte) data.length;
        f[2] = seq;
        f[3] = (byte) cmd;
        System.arraycopy(data, 0, f, 4, data.length);
        f[f.length - 1] = bcc(f);
        return f;
    }

    private static byte bcc(byte[] f) {
        byte x = 0;
        for (int i = 1; i < f.length - 1; i++) {
            x ^= f[i];
        }
        return x;
    }
}
