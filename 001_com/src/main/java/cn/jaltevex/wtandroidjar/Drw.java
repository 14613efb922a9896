package cn.jaltevex.wtandroidjar;

import java.io.IOException;

public class Drw {

	private ComIO comio;

	public Drw(String devicePath) {
		comio = new ComIO(devicePath);
	}

	public Drw(String devicePath, ComIO.Baudrate baudrate) {
		comio = new ComIO(devicePath);
		comio.setSerialBaudrate(baudrate);
	}

	public void DRW_Close(){
		comio.readFinish();
	}
	
	public boolean DRW_Open() {
		byte[] buf = new byte[5];
		buf[0] = 0x1b;
		buf[1] = 0x70;
		buf[2] = 0x00;
		buf[3] = 0x20;
		buf[4] = 0x00;

		try {
			comio.write(buf);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * status must have at least one element. cmd 1 or 2 selects the query; any other value returns
	 * false before anything is written.
	 */
	public boolean DRW_GetStatus(byte[] status, int cmd) {

		// A zero-length read goes through startReadFile before the query is sent.
		comio.read(null, 0, 0);

		byte[] buf;
		if (cmd == 1) {
			buf = new byte[3];
			buf[0] = 0x10;
			buf[1] = 0x04;
			buf[2] = 0x01;
		} else if (cmd == 2) {
			buf = new byte[4];
			buf[0] = 0x1d;
			buf[1] = 0x72;
			buf[2] = 0x02;
			buf[3] = 0x50;
		} else
			return false;

		try {
			comio.write(buf);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		try {
			Thread.sleep(20);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
			return false;
		}

		byte[] data = new byte[3];

		// Waits up to 300 ms for the reply; a result of 0 means nothing arrived.
		int size = comio.read(data, 0, 3, 300);

		if (size <= 0)
			return false;

		if (cmd == 1) {
			// A cmd 1 reply of 0x12 sets status to 1 and 0x16 sets it to 0. Any other byte leaves
			// status unchanged but still returns true.
			if (data[0] == 0x12) {
				status[0] = 0x01;
			} else if (data[0] == 0x16) {
				status[0] = 0x00;
			}
		} else if (cmd == 2) {
			// A cmd 2 reply reads data[2] even when fewer than 3 bytes arrived.
			status[0] = data[2];
		}

		return true;
	}

}
