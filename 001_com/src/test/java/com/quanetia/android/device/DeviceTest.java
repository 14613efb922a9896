package com.quanetia.android.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.UsbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.CardReaderConnection;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CardReaderConnection.class)
public class DeviceTest {

	@Test
	public void checkCardAndReadBlockReturnTheCardsIdAndBlock() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE))
				.addOrUpdateUsbDevice(CardReaderConnection.device(), true);
		CardReaderConnection.card = new CardReaderConnection.Card((byte) 1, (byte) 2, (byte) 3, (byte) 4);
		byte[] stored = "0123456789ABCDEF".getBytes();
		CardReaderConnection.card.blocks[9] = stored.clone();
		Device device = new Device();
		device.openDevice(context);
		byte[] block = new byte[16];
		try {
			byte[] id = new byte[4];
			assertEquals(4, device.checkCard(id));
			assertArrayEquals(new byte[] { 1, 2, 3, 4 }, id);
			assertEquals(16, device.readBlock(9, new byte[] { -1, -1, -1, -1, -1, -1 }, block));
			assertArrayEquals(stored, block);
		} finally {
			device.closeDevice();
		}
	}
}
