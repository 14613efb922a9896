package cn.jaltevex.wtandroidjar.multiinone;

/** Stands for the card reader maker's protocol helper: the magnetic stripe configuration Msr writes to the reader. */
public class MSRProto {

	/**
	 * Writes the configuration into data: for each of tracks 1 to 3 its number, 1 (read it) and the suffix
	 * sent after its data (CR). Returns the count written.
	 */
	public static int constructMSRConfigData(int[] data) {
		int n = 0;
		for (int track = 1; track <= 3; track++) {
			data[n++] = track;
			data[n++] = 1;
			data[n++] = 0x0D;
		}
		return n;
	}
}
