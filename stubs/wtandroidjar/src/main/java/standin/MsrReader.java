package standin;

import java.util.Arrays;

/**
 * Stands for the magnetic stripe and IC card reader that Msr talks to. A frame is report id 08, command,
 * length (2 bytes, big-endian) and data; the reply has the same form with the status 30 (done) or 3F
 * (refused) in place of the command. It answers: version (2D), test mode (2E), write (2A) and read (29) of the
 * stripe configuration, IC card power on (26, with the card's answer to reset) and off (25).
 */
public class MsrReader extends UsbPeripheral {

	/** The answer to reset of the IC card in the slot, or null for none. */
	public int[] card;
	private int[] config = {};

	public MsrReader(int vid, int pid) {
		super(vid, pid);
	}

	@Override
	public int transfer(int[] data, int len) {
		super.transfer(data, len);
		int[] reply = {};
		int status = 0x30;
		switch (data[1]) {
		case 0x2D:
			reply = new int[] { '1', '.', '0' };
			break;
		case 0x2A: // data[4] is the 7E that marks a configuration
			config = Arrays.copyOfRange(data, 5, len);
			break;
		case 0x29:
			reply = config;
			break;
		case 0x26:
			if (card == null)
				status = 0x3F;
			else
				reply = card;
			break;
		case 0x2E:
		case 0x25:
			break;
		default:
			status = 0x3F;
		}
		data[1] = status;
		data[2] = reply.length >> 8;
		data[3] = reply.length & 0xff;
		System.arraycopy(reply, 0, data, 4, reply.length);
		return 4 + reply.length;
	}
}
