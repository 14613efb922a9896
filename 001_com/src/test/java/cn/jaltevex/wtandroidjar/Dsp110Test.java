package cn.jaltevex.wtandroidjar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ComIONative;
import standin.SerialDevice;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ComIONative.class)
public class Dsp110Test {

	@Test
	public void displayLineGoesOutFramedInCp866() throws Exception {
		SerialDevice display = new SerialDevice();
		assertTrue(new Dsp110(display.path).DSP_Dispay("Итого 5", "cp866"));
		assertArrayEquals(new byte[] { 0x1b, 0x51, 0x41, (byte) 0x88, (byte) 0xE2, (byte) 0xAE, (byte) 0xA3, (byte) 0xAE,
				0x20, 0x35, 0x0d }, display.received());
	}
}
