package cn.jaltevex.wtandroidjar;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands for the peripheral maker's character tables: cp866Map maps each character above ASCII, as a
 * one-character String, to its code page 866 byte (from the JDK's IBM866 charset).
 */
public class CharsetMap {

	public static final Map<String, Byte> cp866Map = new HashMap<>();

	static {
		Charset cp866 = Charset.forName("IBM866");
		for (int i = 0x80; i < 0x100; i++)
			cp866Map.put(new String(new byte[] { (byte) i }, cp866), (byte) i);
	}
}
