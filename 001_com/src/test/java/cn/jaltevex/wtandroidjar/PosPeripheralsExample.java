package cn.jaltevex.wtandroidjar;

import cn.jaltevex.wtandroidjar.multiinone.DataChangeListener;
import cn.jaltevex.wtandroidjar.multiinone.Msr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.CashDrawer;
import standin.ComIONative;
import standin.MsrReader;
import standin.SerialDevice;
import standin.UsbPeripheral;

/** Example (not a test): a receipt, a display line, a drawer pulse and the card reader, printing what each device received. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ComIONative.class)
public class PosPeripheralsExample {

	@Test
	public void run() throws Exception {
		UsbPeripheral printer = new UsbPeripheral(0x0483, 0x5720);
		UsbPrinter prn = new UsbPrinter(0x0483, 0x5720);
		prn.PRN_Init();
		prn.PRN_Alignment(1);
		prn.PRN_EnableBoldFont(1);
		prn.PRN_Print("COFFEE SHOP", "US-ASCII");
		prn.PRN_EnableBoldFont(0);
		prn.PRN_Alignment(0);
		prn.PRN_Print("Espresso x2    5.00", "US-ASCII");
		prn.PRN_PrintAndFeedLine(3);
		prn.PRN_CutPaper();
		show("printer", printer.received.toByteArray());

		SerialDevice display = new SerialDevice();
		Dsp110 dsp = new Dsp110(display.path, ComIO.Baudrate.BAUD_9600);
		dsp.DSP_Init();
		dsp.DSP_ClearScreen();
		dsp.DSP_Dispay("Итого 5.00", "cp866");
		show("display (" + new ComIO(display.path).getSerialBaudrate() + ")", display.received());

		CashDrawer drawer = new CashDrawer();
		Drw drw = new Drw(drawer.path);
		drw.DRW_Open();
		byte[] state = { -1 };
		boolean read = drw.DRW_GetStatus(state, 1);
		drw.DRW_Close();
		show("drawer", drawer.received());
		System.out.println("drawer state read: " + read + ", state " + state[0] + " (1 = open)");

		MsrReader reader = new MsrReader(0x0801, 0x0003);
		reader.card = new int[] { 0x3B, 0x02, 0x14, 0x50 };
		Msr msr = new Msr(0x0801, 0x0003);
		int[] version = new int[16];
		int n = msr.protoVersion(version);
		System.out.println("card reader version: " + new String(version, 0, n));
		int[] config = new int[64];
		System.out.println("config written: " + msr.protoWriteConfig() + ", read back: " + msr.protoReadConfig(config)
				+ " " + UsbIO.convert2String(config, 9));
		msr.protoICPowerup(new DataChangeListener() {
			public void dataSndChanged(String data) {
				System.out.println("IC power on sent:     " + data);
			}

			public void dataRcvChanged(String data) {
				System.out.println("IC power on received: " + data);
			}

			public void dataFlagChanged(String flag) {
				System.out.println("IC power on status:   " + flag);
			}
		});
		show("card reader", reader.received.toByteArray());
	}

	private static void show(String device, byte[] received) {
		System.out.println(device + " received: " + UsbPeripheral.hex(received));
	}
}
