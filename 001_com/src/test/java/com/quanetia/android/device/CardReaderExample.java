package com.quanetia.android.device;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.UsbManager;

import com.quanetia.android.constant.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import standin.CardReaderConnection;
import standin.UsbPeripheral;

/** Example (not a test): finds a card, writes and reads a block and sets a switch, printing what the reader received. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CardReaderConnection.class)
public class CardReaderExample {

	@Test
	public void run() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE))
				.addOrUpdateUsbDevice(CardReaderConnection.device(), true);
		CardReaderConnection.card = new CardReaderConnection.Card((byte) 0xDE, (byte) 0xAD, (byte) 0xBE, (byte) 0xEF);
		Device device = new Device();
		System.out.println("opened: " + device.openDevice(context));
		byte[] id = new byte[16];
		int n = device.checkCard(id);
		System.out.println("card id: " + UsbPeripheral.hex(Arrays.copyOf(id, n)));
		byte[] key = { -1, -1, -1, -1, -1, -1 };
		System.out.println("write block 4: " + device.writeBlock(4, key, "BADGE 0042".getBytes()));
		byte[] block = new byte[16];
		System.out.println("read block 4: " + device.readBlock(4, key, block) + ", " + new String(block).trim());
		System.out.println("switch 1 on: " + device.ioControl(1, Const.GPIO_ON));
		device.closeDevice();
		for (String report : CardReaderConnection.received)
			System.out.println("reader received: " + report);
	}
}
