package standin;

import java.io.IOException;

/**
 * Stands for the cash drawer on its serial line: the pulse ESC p (1B 70 m t1 t2) opens it, and DLE EOT 1
 * (10 04 01) asks its state, answered with 12 while it is open and 16 once shut.
 */
public class CashDrawer extends SerialDevice {

	/** Whether the drawer stands open; someone shuts it by setting this false. */
	public volatile boolean open;

	public CashDrawer() throws IOException {
	}

	@Override
	protected void received(byte b) {
		if (tail[0] == 0x1b && tail[1] == 0x70)
			open = true;
		else if (tail[2] == 0x10 && tail[3] == 0x04 && tail[4] == 0x01)
			answer((byte) (open ? 0x12 : 0x16));
	}
}
