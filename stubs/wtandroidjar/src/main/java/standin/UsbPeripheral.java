package standin;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands for a USB peripheral that UsbIO sends to, as found by vendor and product id. As it is, it is the
 * receipt printer: it records every byte it is sent.
 */
public class UsbPeripheral {

	private static final Map<Integer, UsbPeripheral> BUS = new ConcurrentHashMap<>();

	public final ByteArrayOutputStream received = new ByteArrayOutputStream();

	/** Attaches this device with the given ids, in place of any attached with them before. */
	public UsbPeripheral(int vid, int pid) {
		BUS.put(vid << 16 | pid, this);
	}

	public static UsbPeripheral at(int id) {
		return BUS.get(id);
	}

	/** Takes the first len values as bytes; may leave a reply in data. Returns the reply length (here the count taken). */
	public int transfer(int[] data, int len) {
		for (int i = 0; i < len; i++)
			received.write(data[i]);
		return len;
	}

	public static String hex(byte[] bytes) {
		StringBuilder s = new StringBuilder();
		for (byte b : bytes)
			s.append(s.length() == 0 ? "" : " ").append(String.format("%02X", b & 0xff));
		return s.toString();
	}
}
