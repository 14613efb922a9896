package standin;

import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.IUsbSerialReader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stands for the USB card and switch reader (vendor 1179, product 8879) that com.quanetia.android.usb.UsbHost
 * opens: a Robolectric shadow of UsbDeviceConnection (run with {@code @Config(shadows = CardReaderConnection.class)})
 * that answers on the reader's interrupt endpoints as the reader would.
 * Reports out: C1 01 s (set switch s&7F on when s&80), C2 (ask the switches), C5 n frame (a card frame of n bytes).
 * Reports in: C3 01 s (switch set), C2 04 s1..s4 (each switch number, |80 when on), C6 n frame (the card's reply).
 * A card frame is AA 00 size command ... check BB, the check byte being the XOR of the bytes from 00 to the one
 * before it. Commands: 25 (find the card), 20 (read block b = byte 6 with key A = bytes 7..12), 21 (write that
 * block with bytes 13..28). The reply frame is AA 00 size status data check BB: status 0 with the card type 08
 * and its id (25), the id and the 16 bytes (20) or the id (21); status 1 with 83 (no card), 85 (wrong key) or 8F.
 */
@Implements(UsbDeviceConnection.class)
public class CardReaderConnection {

	/** The card on the reader, or null. */
	public static Card card;
	/** Every report the reader received, as hex. */
	public static final List<String> received = new CopyOnWriteArrayList<>();
	private static final boolean[] on = new boolean[128];
	private final BlockingQueue<byte[]> replies = new LinkedBlockingQueue<>();
	private volatile boolean closed;

	/** A MIFARE Classic 1K card: 64 blocks of 16 bytes; the last of each 4 holds key A, access bits and key B. */
	public static class Card {
		final byte[] id;
		public final byte[][] blocks = new byte[64][16];

		public Card(byte... id) {
			this.id = id;
			for (int b = 3; b < 64; b += 4)
				blocks[b] = new byte[] { -1, -1, -1, -1, -1, -1, -1, 0x07, (byte) 0x80, 0x69, -1, -1, -1, -1, -1, -1 };
			System.arraycopy(id, 0, blocks[0], 0, 4);
		}
	}

	/** The reader as Android lists it: one HID interface with interrupt endpoints in (81) and out (01). */
	public static UsbDevice device() {
		UsbInterface hid = new UsbInterface(0, 0, "reader", UsbConstants.USB_CLASS_HID, 0, 0);
		hid.setEndpoints(new UsbEndpoint[] { new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_INT, 64, 1),
				new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_INT, 64, 1) });
		UsbConfiguration config = new UsbConfiguration(1, "reader", 0x80, 50);
		config.setInterfaces(new UsbInterface[] { hid });
		return new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1179, 0x8879, 0, 0, 0, null, null, "1.0",
				new UsbConfiguration[] { config }, null, false, false, false, false, false).build(new IUsbSerialReader.Default());
	}

	@Implementation
	protected boolean claimInterface(UsbInterface intf, boolean force) {
		return true;
	}

	@Implementation
	protected boolean releaseInterface(UsbInterface intf) {
		return true;
	}

	@Implementation
	protected void close() {
		closed = true;
		replies.add(new byte[0]);
	}

	@Implementation
	protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
		if (closed)
			return -1;
		if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
			byte[] reply;
			try {
				reply = replies.poll(timeout, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				return -1;
			}
			if (reply == null || reply.length == 0)
				return -1;
			System.arraycopy(reply, 0, buffer, 0, Math.min(length, reply.length));
			return reply.length;
		}
		byte[] report = Arrays.copyOf(buffer, length);
		received.add(UsbPeripheral.hex(report));
		replies.add(answer(report));
		return length;
	}

	private static byte[] answer(byte[] report) {
		switch (report[0] & 0xff) {
		case 0xC1:
			on[report[2] & 0x7f] = report[2] < 0;
			return new byte[] { (byte) 0xC3, 1, report[2] };
		case 0xC2:
			byte[] states = { (byte) 0xC2, 4, 1, 2, 3, 4 };
			for (int i = 2; i < 6; i++)
				states[i] |= on[states[i]] ? 0x80 : 0;
			return states;
		default:
			return frame(Arrays.copyOfRange(report, 2, 2 + report[1]));
		}
	}

	private static byte[] frame(byte[] cmd) {
		int block = cmd[6] & 0x3f;
		byte[] data;
		int status = 1;
		if (card == null)
			data = new byte[] { (byte) 0x83 };
		else if (cmd[3] == 0x25) {
			status = 0;
			data = new byte[5];
			data[0] = 0x08;
			System.arraycopy(card.id, 0, data, 1, 4);
		} else if (cmd[3] != 0x20 && cmd[3] != 0x21)
			data = new byte[] { (byte) 0x8F };
		else if (!Arrays.equals(Arrays.copyOfRange(cmd, 7, 13), Arrays.copyOf(card.blocks[block | 3], 6)))
			data = new byte[] { (byte) 0x85 };
		else {
			status = 0;
			if (cmd[3] == 0x21)
				System.arraycopy(cmd, 13, card.blocks[block], 0, 16);
			data = Arrays.copyOf(card.id, cmd[3] == 0x20 ? 20 : 4);
			System.arraycopy(card.blocks[block], 0, data, 4, data.length - 4);
		}
		byte[] reply = new byte[data.length + 8];
		reply[0] = (byte) 0xC6;
		reply[1] = (byte) (data.length + 6);
		reply[2] = (byte) 0xAA;
		reply[4] = (byte) (data.length + 1);
		reply[5] = (byte) status;
		System.arraycopy(data, 0, reply, 6, data.length);
		for (int i = 3; i < reply.length - 2; i++)
			reply[reply.length - 2] ^= reply[i];
		reply[reply.length - 1] = (byte) 0xBB;
		return reply;
	}
}
