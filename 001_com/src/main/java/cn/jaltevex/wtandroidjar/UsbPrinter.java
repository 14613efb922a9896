/*
 * Builds ESC/POS command sequences for a USB receipt printer and pushes each one through
 * UsbIO.sendDataPrn, the static channel whose vendor and product ids the constructor sets. Most
 * public methods assemble an int array of command bytes and hand it to OutPutSerialPort, which
 * turns the send result into true or false; nothing is buffered in this class or read back from
 * the printer. Text goes out in a caller-chosen charset, and bitmaps are rasterised by treating
 * only opaque black pixels as dots. Settings such as alignment, line spacing and print mode
 * persist on the printer between calls, so the order of calls matters.
 */
package cn.jaltevex.wtandroidjar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;

public class UsbPrinter
{

	/**
	 * The ids are passed to a static UsbIO method; the class holds no fields, so every instance
	 * sends through the same static UsbIO calls.
	 */
	public UsbPrinter(int VID, int PID)
	{
		UsbIO.setVidAndPidPrn(VID, PID);
	}

	/**
	 * Sends the whole array and reports success when UsbIO.sendDataPrn returns zero or more; every
	 * command below relies on this mapping, and nothing is retried.
	 */
	private boolean OutPutSerialPort(int[] data)
	{
		int len = data.length;
		int iResult = -1;
		iResult = UsbIO.sendDataPrn(data, len);
		if (iResult >= 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * ESC @ resets the printer's settings, so call it before setting alignment, spacing or fonts,
	 * not after.
	 */
	public boolean PRN_Init()
	{
		int outdata[] =
		{ 0x1b, 0x40 };
		if (OutPutSerialPort(outdata))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Prefixes the tab positions with ESC D; no terminator is appended, so a NUL ending the list
	 * has to be the last element of HTArray.
	 */
	public boolean PRN_SetHT(int[] HTArray)
	{
		int outdata[] = new int[HTArray.length + 2];
		outdata[0] = 0x1B;
		outdata[1] = 0x44;
		for (int i = 0; i < HTArray.length; i++)
		{
			outdata[i + 2] = HTArray[i];
		}
		if (OutPutSerialPort(outdata))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean PRN_HT()
	{
		int outdata[] =
		{ 0x09 };
		if (OutPutSerialPort(outdata))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean PRN_PrintBuffer()
	{
		int outdata[] =
		{ 0x0A };
		if (OutPutSerialPort(outdata))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Sends DLE EOT with mask as the status type. Unlike OutPutSerialPort, success needs
	 * sendDataPrn to return at least 1, and the result only says whether the request went out; no
	 * reply is read here.
	 */
	public boolean PRN_GetStatus(int mask, int delayms)
	{
		// The hex round trip returns mask unchanged for 0 and above and throws
		// NumberFormatException for negatives, since toHexString(-1) is "ffffffff", too big for
		// parseInt. The byte cast then keeps the low eight bits, signed: 300 becomes 44 and 200
		// becomes -56. The same pattern recurs in the other one-argument commands.
		int[] outdata =
		{ 0x10, 0x04, (byte) Integer.parseInt(Integer.toHexString(mask), 16) };
		int outlen = outdata.length;
		int iResult = -1;
		iResult = UsbIO.sendDataPrn(outdata, outlen);
		if (iResult < 1)
		{
			return false;
		}
		else
			return true;
	}

	/**
	 * ESC J n prints the buffer and feeds n dots; ESC d in the next method does the same in whole
	 * lines.
	 */
	public boolean PRN_PrintAndFeedDot(int dot)
	{
		int outdata[] =
		{ 0x1b, 0x4a, (byte)Integer.parseInt(Integer.toHexString(dot), 16) };
		if (OutPutSerialPort(outdata))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean PRN_PrintAndFeedLine(int line)
	{
		int outdata[] =
		{ 0x1b, 0x64, (byte) Integer.parseInt(Integer.toHexString(line), 16) };
		if (OutPutSerialPort(outdata))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * ESC SP sets the extra space, in dots, to the right of each character.
	 */
	public boolean PRN_SetCharRightSpace(int dot)
	{
		int outdata[] =
		{ 0x1b, 0x20, (byte) Integer.parseInt(Integer.toHexString(dot), 16) };
		if (OutPutSerialPort(outdata))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * ESC ! replaces the whole print-mode byte, so it also overrides any bits set by the font
	 * Enable and Disable methods below.
	 */
	public boolean PRN_SelectPrintMode(int mode)
	{
		int outdata[] =
		{ 0x1b, 0x21, (byte) Integer.parseInt(Integer.toHexString(mode), 16) };
		if (OutPutSerialPort(outdata))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Sets justification with ESC a mode and drops line spacing to zero, then sends the image as
	 * 24-dot ESC * bands. The finally block restores default spacing with ESC 2 on every path, but
	 * the justification stays in effect afterwards.
	 */
	public boolean PRN_PrintDotBitmap(String FileName, int mode)
	{
		int[] escdata =
		{ 0x1b, 0x61, (byte) mode };
		OutPutSerialPort(escdata);
		int[] outdata =
		{ 0x1b, 0x33, 0x00 };
		OutPutSerialPort(outdata);

		try
		{

			Bitmap bitmap = null;

			File file = new File(FileName);

			BitmapFactory.Options BFO = new BitmapFactory.Options();

			BFO.inJustDecodeBounds = true;

			// With inJustDecodeBounds set, only the size is read; the pixels come from the second
			// decode. A missing file makes the FileInputStream constructor throw, and the catch
			// returns false.
			BitmapFactory.decodeFile(FileName, BFO);

			int bmpwidth = BFO.outWidth;
			int bmpheight = BFO.outHeight;

			bitmap = BitmapFactory.decodeStream(new FileInputStream(file));

			int[] byteCache;

			int datalength;

			// one ESC * band of 24 dot rows per pass, black pixels set the bits
			for (int k = 0; k < bmpheight / 24 + 1; k++)
			{
				// Each band is ESC * 33 nL nH, three bytes per column, then LF CR LF. For a
				// 384-dot-wide image that is 384 * 3 + 5 + 3 = 1160 bytes, with nL = 384 % 256 =
				// 128 and nH = 1. The band count is height / 24 + 1: 50 rows give 3 bands, the
				// last holding only rows 48 and 49.
				datalength = bmpwidth * 3 + 5 + 3;
				byteCache = new int[datalength];
				byteCache[0] = 0x1b;
				byteCache[1] = 0x2a;
				byteCache[2] = 0x21;
				byteCache[3] = (byte) (bmpwidth % 256);
				byteCache[4] = (byte) (bmpwidth / 256);
				for (int i = 0; i < bmpwidth; i++)
				{
					for (int j = 0; j < 24; j++)
					{
						int p = k * 24 + j;
						// Rows past the bottom of the bitmap leave their bits zero, so the last
						// band is padded with white.
						if (p < bmpheight)
						{
							int col = bitmap.getPixel(i, p);
							// Only a pixel exactly equal to opaque black (0xFF000000) prints; dark
							// grey or semi-transparent black stays white. Row j of the band lands
							// in byte j / 8 of its column, most significant bit first: j = 10 sets
							// 0x20 in the second byte. Each bit is added at most once, so the
							// addition acts as an OR on the low eight bits even where (byte) 0x80
							// adds -128.
							if ((col == 0xFF000000))
								byteCache[5 + i * 3 + j / 8] += (byte) (0x80 >> (j % 8));
						}
					}
				}
				// The LF CR LF trailer makes the printer output this band before the next one is
				// built and sent.
				byteCache[datalength - 3] = 0x0a;
				byteCache[datalength - 2] = 0x0d;
				byteCache[datalength - 1] = 0x0a;
				OutPutSerialPort(byteCache);
			}
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
		finally
		{
			// Runs after the return or an exception alike, so default line spacing comes back even
			// when decoding failed.
			int[] outdata2 =
			{ 0x1b, 0x32 };
			OutPutSerialPort(outdata2);
		}
	}

	/**
	 * Same band encoding as the file overload, but pixels are read straight from the caller's
	 * Bitmap; a null bitmap throws at getWidth inside the try, so the method returns false after
	 * still sending ESC 2.
	 */
	public boolean PRN_PrintDotBitmap(Bitmap myBitmap, int mode)
	{
		int[] escdata =
		{ 0x1b, 0x61, (byte) mode };
		OutPutSerialPort(escdata);
		int[] outdata =
		{ 0x1b, 0x33, 0x00 };
		OutPutSerialPort(outdata);

		try
		{

			Bitmap bitmap = myBitmap;

			int bmpwidth = bitmap.getWidth();
			int bmpheight = bitmap.getHeight();

			int[] byteCache;

			int datalength;

			// one ESC * band of 24 dot rows per pass, black pixels set the bits
			for (int k = 0; k < bmpheight / 24 + 1; k++)
			{
				datalength = bmpwidth * 3 + 5 + 3;
				byteCache = new int[datalength];
				byteCache[0] = 0x1b;
				byteCache[1] = 0x2a;
				byteCache[2] = 0x21;
				byteCache[3] = (byte) (bmpwidth % 256);
				byteCache[4] = (byte) (bmpwidth / 256);
				for (int i = 0; i < bmpwidth; i++)
				{
					for (int j = 0; j < 24; j++)
					{
						int p = k * 24 + j;
						if (p < bmpheight)
						{
							int col = bitmap.getPixel(i, p);
							if ((col == 0xFF000000))
								byteCache[5 + i * 3 + j / 8] += (byte) (0x80 >> (j % 8));
						}
					}
				}
				byteCache[datalength - 3] = 0x0a;
				byteCache[datalength - 2] = 0x0d;
				byteCache[datalength - 1] = 0x0a;
				OutPutSerialPort(byteCache);
			}
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
		finally
		{
			int[] outdata2 =
			{ 0x1b, 0x32 };
			OutPutSerialPort(outdata2);
		}
	}

	/**
	 * Downloads the whole image with GS * and prints it with GS / bmpMode. The download, the print
	 * command and the spacing reset are all sent from the finally block, after the pixel loop has
	 * finished or failed.
	 */
	public boolean PRN_PrintDotBitmap1(String FileName, int mode, int bmpMode)
	{
		int[] outdata =
		{ 0x1b, 0x61, (byte) mode };
		OutPutSerialPort(outdata);
		int[] outdata2 =
		{ 0x1b, 0x33, 0x00 };
		OutPutSerialPort(outdata2);

		int[] byteCache1 = null;

		try
		{

			Bitmap bitmap = null;

			File file = new File(FileName);

			BitmapFactory.Options BFO = new BitmapFactory.Options();

			BFO.inJustDecodeBounds = true;

			BitmapFactory.decodeFile(FileName, BFO);

			int bmpwidth = BFO.outWidth;
			int bmpheight = BFO.outHeight;

			bitmap = BitmapFactory.decodeStream(new FileInputStream(file));

			// GS * downloaded bit image, printed afterwards with GS /
			int datalength = ((bmpheight / 8) + 1) * ((bmpwidth / 8) + 1) * 8 + 4;
			// The header counts width and height in units of 8 dots, each rounded up by adding a
			// whole unit: a 384 x 100 image gives x = 49 and y = 13, so 13 * 49 * 8 + 4 = 5100
			// bytes. Only the first 384 of the 392 columns are filled; the rest stay zero and
			// print white.
			byteCache1 = new int[datalength];

			byteCache1[0] = 0x1d;
			byteCache1[1] = 0x2a;
			byteCache1[2] = (byte) (bmpwidth / 8 + 1);
			byteCache1[3] = (byte) (bmpheight / 8 + 1);

			for (int i = 0; i < bmpwidth; i++)
			{
				for (int j = 0; j < (bmpheight / 8 + 1); j++)
				{
					for (int n = 0; n < 8; n++)
					{
						int p = j * 8 + n;
						if (p < bmpheight)
						{
							int col = bitmap.getPixel(i, p);
							// Data runs column by column, y bytes per column, top row in the most
							// significant bit: with y = 13, pixel (2, 10) goes to index 4 + 1 + 2
							// * 13 = 31 with value 0x80 >> 2.
							if ((col == 0xFF000000))
								byteCache1[ 4 + j + i*(bmpheight / 8 + 1)] += (byte) (0x80 >> (n));
						}
					}

				}
			}

			return true;
		}
		catch (Exception e)
		{
			return false;
		}
		finally
		{
			// The image data is sent only if the buffer was allocated, but GS / and ESC 2 go out
			// on every path, including after an exception.
			if (byteCache1 != null)
			{
				OutPutSerialPort(byteCache1);
			}
			int[] outdata3 =
			{ 0x1d, 0x2f, (byte) bmpMode };
			OutPutSerialPort(outdata3);
			int[] outdata4 =
			{ 0x1b, 0x32 };
			OutPutSerialPort(outdata4);
		}
	}

	/**
	 * Same download-and-print sequence as the file overload, taking pixels from the given Bitmap.
	 */
	public boolean PRN_PrintDotBitmap1(Bitmap myBitmap, int mode, int bmpMode)
	{
		int[] outdata =
		{ 0x1b, 0x61, (byte) mode };
		OutPutSerialPort(outdata);
		int[] outdata2 =
		{ 0x1b, 0x33, 0x00 };
		OutPutSerialPort(outdata2);

		int[] byteCache1 = null;

		try
		{
			Bitmap bitmap = myBitmap;

			int bmpwidth = bitmap.getWidth();
			int bmpheight = bitmap.getHeight();

			// GS * downloaded bit image, printed afterwards with GS /
			int datalength = ((bmpheight / 8) + 1) * ((bmpwidth / 8) + 1) * 8 + 4;
			byteCache1 = new int[datalength];

			byteCache1[0] = 0x1d;
			byteCache1[1] = 0x2a;
			byteCache1[2] = (byte) (bmpwidth / 8 + 1);
			byteCache1[3] = (byte) (bmpheight / 8 + 1);

			for (int i = 0; i < bmpwidth; i++)
			{
				for (int j = 0; j < (bmpheight / 8 + 1); j++)
				{
					for (int n = 0; n < 8; n++)
					{
						int p = j * 8 + n;
						if (p < bmpheight)
						{
							int col = bitmap.getPixel(i, p);
							if ((col == 0xFF000000))
								byteCache1[ 4 + j + i*(bmpheight / 8 + 1)] += (byte) (0x80 >> (n));
						}
					}
				}
			}

			return true;
		}
		catch (Exception e)
		{
			return false;
		}
		finally
		{
			if (byteCache1 != null)
			{
				OutPutSerialPort(byteCache1);
			}
			int[] outdata3 =
			{ 0x1d, 0x2f, (byte) bmpMode };
			OutPutSerialPort(outdata3);
			int[] outdata4 =
			{ 0x1b, 0x32 };
			OutPutSerialPort(outdata4);
		}
	}

	/**
	 * Stores the image in the printer's non-volatile memory with FS q and an image count of 1, for
	 * later printing by PRN_PrintNVBitmap; nothing is printed, and no alignment or spacing command
	 * is sent.
	 */
	public boolean PRN_DefineNVBmp(String FileName)
	{
		try
		{

			Bitmap bitmap = null;

			File file = new File(FileName);

			BitmapFactory.Options BFO = new BitmapFactory.Options();

			BFO.inJustDecodeBounds = true;

			BitmapFactory.decodeFile(FileName, BFO);

			int bmpwidth = BFO.outWidth;
			int bmpheight = BFO.outHeight;

			int modelHeight = (bmpheight + 7) / 8;
			
			bitmap = BitmapFactory.decodeStream(new FileInputStream(file));

			int[] byteCache1 = null;

			// Unlike the GS * methods, dimensions are rounded up exactly: 384 x 100 gives 48 units
			// of 8 dots across and 13 bytes per column, so 13 * 384 + 7 = 4999 bytes, the 7 being
			// FS q, n and the four size bytes.
			int datalength = modelHeight * ((bmpwidth + 7) / 8 * 8) + 7;
			byteCache1 = new int[datalength];

			byteCache1[0] = 0x1C;
			byteCache1[1] = 0x71;
			byteCache1[2] = 0x01;
			byteCache1[3] = (byte) (((bmpwidth + 7) / 8) % 256);
			byteCache1[4] = (byte) (((bmpwidth + 7) / 8) / 256);
			byteCache1[5] = (byte) (modelHeight % 256);
			byteCache1[6] = (byte) (modelHeight / 256);

			for (int i = 0; i < bmpwidth; i++)
			{
				for (int j = 0; j < modelHeight; j++)
				{
					for (int n = 0; n < 8; n++)
					{
						int p = j * 8 + n;
						if (p < bmpheight)
						{
							int col = bitmap.getPixel(i, p);
							// Column-major like GS *, offset past the 7-byte header: with 13 bytes
							// per column, pixel (1, 9) adds 0x40 at index 7 + 1 + 1 * 13 = 21.
							if ((col == 0xFF000000))
								byteCache1[7 + j + i * modelHeight] += (byte) (0x80 >> (n));
						}
					}
				}
			}

			// Sent only once the whole buffer is built, so an exception while reading pixels sends
			// nothing for this method.
			OutPutSerialPort(byteCache1);

			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * Same FS q encoding from an in-memory Bitmap; a null bitmap makes getWidth throw and the
	 * method return false without sending.
	 */
	public boolean PRN_DefineNVBmp(Bitmap myBitmap)
	{
		try
		{
			Bitmap bitmap = myBitmap;

			int bmpwidth = bitmap.getWidth();
			int bmpheight = bitmap.getHeight();

			int modelHeight = (bmpheight + 7) / 8;
			
			int[] byteCache1 = null;

			int datalength = modelHeight * ((bmpwidth + 7) / 8 * 8) + 7;
			
			byteCache1 = new int[datalength];

			byteCache1[0] = 0x1C;
			byteCache1[1] = 0x71;
			byteCache1[2] = 0x01;
			byteCache1[3] = (byte) (((bmpwidth + 7) / 8) % 256);
			byteCache1[4] = (byte) (((bmpwidth + 7) / 8) / 256);
			byteCache1[5] = (byte) (modelHeight % 256);
			byteCache1[6] = (byte) (modelHeight / 256);

			for (int i = 0; i < bmpwidth; i++)
			{
				for (int j = 0; j < modelHeight; j++)
				{
					for (int n = 0; n < 8; n++)
					{
						int p = j * 8 + n;
						if (p < bmpheight)
						{
							int col = bitmap.getPixel(i, p);
							if ((col == 0xFF000000))
								byteCache1[7 + j + i * modelHeight] += (byte) (0x80 >> (n));
						}
					}
				}
			}

			OutPutSerialPort(byteCache1);

			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * FS p n m: the image number n is fixed at 1 and the argument becomes the mode byte m, keeping
	 * its low eight bits.
	 */
	public boolean PRN_PrintNVBitmap(int Number)
	{
		int[] outdata =
		{ 0x1c, 0x70, 0x01, (byte) Number };
		if (OutPutSerialPort(outdata))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean PRN_SetDefaultSpace()
	{
		int outdata[] =
		{ 0x1b, 0x32 };
		if (OutPutSerialPort(outdata))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * ESC 3 n sets line spacing in dots until PRN_SetDefaultSpace or PRN_Init resets it; the
	 * bitmap methods also reset it with ESC 2 when they finish.
	 */
	public boolean PRN_SetLineSpace(int dot)
	{
		int outdata[] =
		{ 0x1b, 0x33, (byte) Integer.parseInt(Integer.toHexString(dot), 16) };
		if (OutPutSerialPort(outdata))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * ESC E switches emphasised printing and, in the next method, ESC G switches double-strike;
	 * the least significant bit of mode chooses on or off.
	 */
	public boolean PRN_EnableBoldFont(int mode)
	{
		int outdata[] =
		{ 0x1B, 0x45, (byte) Integer.parseInt(Integer.toHexString(mode), 16) };
		if (OutPutSerialPort(outdata))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean PRN_EnableOverlap(int mode)
	{
		int outdata[] =
		{ 0x1B, 0x47, (byte) Integer.parseInt(Integer.toHexString(mode), 16) };
		if (OutPutSerialPort(outdata))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Sends ESC R, which selects the international character set by number.
	 */
	public boolean PRN_SelectUnicode(int Number)
	{
		int outdata[] =
		{ 0x1b, 0x52, (byte) Integer.parseInt(Integer.toHexString(Number), 16) };
		if (OutPutSerialPort(outdata))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * ESC c 5 with 0 enables the printer's panel buttons; the next method sends 1 to disable them.
	 */
	public boolean PRN_EnableFeedKey()
	{
		int outdata[] =
		{ 0x1b, 0x63, 0x35, 0x00 };
		if (OutPutSerialPort(outdata))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean PRN_DisableFeedKey()
	{
		int outdata[] =
		{ 0x1b, 0x63, 0x35, 0x01 };
		if (OutPutSerialPort(outdata))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * GS H sets where the human-readable digits print; the next two methods send GS h for bar
	 * height in dots and GS w for module width.
	 */
	public boolean PRN_SetBarCodeHRI(int Number)
	{
		int outdata[] =
		{ 0x1d, 0x48, (byte) Integer.parseInt(Integer.toHexString(Number), 16) };
		if (OutPutSerialPort(outdata))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean PRN_SetBarCodeHeight(int Number)
	{
		int outdata[] =
		{ 0x1d, 0x68, (byte) Integer.parseInt(Integer.toHexString(Number), 16) };
		if (OutPutSerialPort(outdata))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean PRN_SetBarCodeWidth(int Number)
	{
		int outdata[] =
		{ 0x1d, 0x77, (byte) Integer.parseInt(Integer.toHexString(Number), 16) };
		if (OutPutSerialPort(outdata))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * The code is encoded with the platform default charset, and outdata is built before the
	 * length checks, so an invalid length returns false without sending anything.
	 */
	public boolean PRN_PrintBarCode(int Symbology, String BarCode)
	{
		byte[] B = BarCode.getBytes();
		int[] BarCodeData = new int[B.length];
		for (int i = 0; i < B.length; i++)
		{
			BarCodeData[i] = B[i];
		}

		int CodeLen = BarCodeData.length;

		int[] outdata;

		// Symbology 0 to 6 uses GS k m d1..dk NUL; 0x41 to 0x49 uses GS k m n d1..dn, with a
		// length byte instead of a terminator; any other value returns false at once.
		if (Symbology >= 0x00 && Symbology <= 0x06)
		{
			// NUL-terminated form
			outdata = new int[BarCodeData.length + 3 + 1];
			outdata[0] = 0x1d;
			outdata[1] = 0x6b;
			outdata[2] = (byte) Integer.parseInt(Integer.toHexString(Symbology), 16);
			for (int i = 0; i < BarCodeData.length; i++)
			{
				outdata[3 + i] = BarCodeData[i];
			}
			outdata[BarCodeData.length + 3] = 0x00;
		}
		else if (Symbology >= 0x41 && Symbology <= 0x49)
		{
			// length-prefixed form
			outdata = new int[BarCodeData.length + 4];
			outdata[0] = 0x1d;
			outdata[1] = 0x6b;
			outdata[2] = (byte) Integer.parseInt(Integer.toHexString(Symbology), 16);
			outdata[3] = (byte) BarCodeData.length;
			for (int i = 0; i < BarCodeData.length; i++)
			{
				outdata[4 + i] = BarCodeData[i];
			}
		}
		else
		{
			return false;
		}

		// Checks the encoded byte count: with 0x43 a 13-digit string passes the 12 to 13 range and
		// gives a 17-byte command. 0x05 and 0x46 also need an even count, and 0x04 and 0x06 need
		// only one byte.
		switch (Symbology)
		{
			case 0x00:
			case 0x01:
			case 0x41:
			case 0x42:
				if (CodeLen < 11 || CodeLen > 12)
				{
					return false;
				}
				break;
			case 0x02:
			case 0x07:
			case 0x43:
			case 0x4a:
				if (CodeLen < 12 || CodeLen > 13)
				{
					return false;
				}
				break;
			case 0x03:
			case 0x08:
			case 0x44:
			case 0x4b:
				if (CodeLen < 7 || CodeLen > 8)
				{
					return false;
				}
				break;
			case 0x04:
			case 0x06:
				if (CodeLen < 1)
				{
					return false;
				}
				break;
			case 0x05:
				if (CodeLen < 1 || CodeLen % 2 != 0)
				{
					return false;
				}
				break;
			case 0x45:
			case 0x47:
			case 0x48:
			case 0x49:
				if (CodeLen < 1 || CodeLen > 255)
				{
					return false;
				}
				break;
			case 0x46:
				if (CodeLen < 1 || CodeLen > 255 || CodeLen % 2 != 0)
				{
					return false;
				}
				break;
		}

		if (OutPutSerialPort(outdata))
		{
			return true;
		}
		else
		{
			return false;
		}

	}

	/**
	 * Each ESC ! toggle here replaces the whole print-mode byte, so enabling double height drops
	 * double width or underline set earlier, and every Disable variant sends 0 and clears all of
	 * them.
	 */
	public boolean PRN_EnableFontDoubleHeight()
	{
		int outdata[] =
		{ 0x1b, 0x21, 0x10 };
		if (OutPutSerialPort(outdata))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean PRN_DisableFontDoubleHeight()
	{
		int outdata[] =
		{ 0x1b, 0x21, 0x00 };
		if (OutPutSerialPort(outdata))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean PRN_EnableFontDoubleWidth()
	{
		int outdata[] =
		{ 0x1b, 0x21, 0x20 };
		if (OutPutSerialPort(outdata))
		{
			return true;
		}
		else
		{
			return false;
		}

	}

	public boolean PRN_DisableFontDoubleWidth()
	{
		int outdata[] =
		{ 0x1b, 0x21, 0x00 };
		if (OutPutSerialPort(outdata))
		{
			return true;
		}
		else
		{
			return false;
		}

	}

	/**
	 * GS ! 0x11 doubles width and height through the character-size command, separate from ESC !;
	 * the Disable method sends 0x00 for normal size.
	 */
	public boolean PRN_EnableDoubleWidthandHeight()
	{
		int outdata[] =
		{ 0x1d, 0x21, 0x11 };
		if (OutPutSerialPort(outdata))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean PRN_DisableDoubleWidthandHeight()
	{
		int outdata[] =
		{ 0x1d, 0x21, 0x00 };
		if (OutPutSerialPort(outdata))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean PRN_EnableFontUnderline()
	{
		int outdata[] =
		{ 0x1b, 0x21, (byte) 0x80 };
		if (OutPutSerialPort(outdata))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean PRN_DisableFontUnderline()
	{
		int outdata[] =
		{ 0x1b, 0x21, 0x00 };
		if (OutPutSerialPort(outdata))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * FS & enters Chinese character mode; FS . in the next method leaves it.
	 */
	public boolean PRN_EnableChinese()
	{
		int outdata[] =
		{ 0x1c, 0x26 };
		if (OutPutSerialPort(outdata))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean PRN_DisableChinese()
	{
		int outdata[] =
		{ 0x1c, 0x2e };
		if (OutPutSerialPort(outdata))
		{
			return true;
		}
		else
		{
			return false;
		}

	}

	/**
	 * FS S sets left and right spacing, in dots, for Chinese characters; each argument goes
	 * through the same hex round trip and byte cast.
	 */
	public boolean PRN_SetChineseSpace(int LeftSpace, int RightSpace)
	{
		int outdata[] =
		{ 0x1c, 0x53, (byte) Integer.parseInt(Integer.toHexString(LeftSpace), 16), (byte) Integer.parseInt(Integer.toHexString(RightSpace), 16) };
		if (OutPutSerialPort(outdata))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * ESC i requests a full cut; PRN_HalfCutPaper sends ESC m for a partial cut.
	 */
	public boolean PRN_CutPaper()
	{
		int outdata[] =
		{ 0x1b, 0x69 };
		if (OutPutSerialPort(outdata))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean PRN_GetPaperStatus()
	{
		return false;
	}

	public boolean PRN_HalfCutPaper()
	{
		int outdata[] =
		{ 0x1b, 0x6d };
		if (OutPutSerialPort(outdata))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * ESC a stays in effect for later lines; the usual values are 0 for left, 1 for centre and 2
	 * for right.
	 */
	public boolean PRN_Alignment(int Position)
	{
		int outdata[] =
		{ 0x1b, 0x61, (byte) Position };
		if (OutPutSerialPort(outdata))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean PRN_Print(String info, String CharSet)
	{
		return PRN_Print(info, CharSet, true);
	}

	/**
	 * Encodes with the named charset, for example "GBK", appending CR LF when printLf is true.
	 * Bytes are copied with sign extension, so 0xB0 becomes -80 in outdata. An unknown charset
	 * name prints a stack trace and returns false.
	 */
	public boolean PRN_Print(String info, String CharSet, boolean printLf)
	{
		try
		{
			byte[] data;
			if (printLf == true)
				data = (info + "\r\n").getBytes(CharSet);
			else
				data = info.getBytes(CharSet);
			int[] outdata = new int[data.length];
			for (int i = 0; i < data.length; i++)
			{
				outdata[i] = data[i];
			}
			if (OutPutSerialPort(outdata))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * GS ! with both nibbles set from mode: mode 2 sends 0x22, three times width and height. Any
	 * mode outside 1 to 5 keeps the zero from array creation and sends normal size.
	 */
	public boolean PRN_FontMultiple(int mode)
	{
		int outdata[] = new int[3];

		outdata[0] = 0x1d;
		outdata[1] = 0x21;
		switch (mode)
		{
			case 1:
				outdata[2] = 0x11;
				break;
			case 2:
				outdata[2] = 0x22;
				break;
			case 3:
				outdata[2] = 0x33;
				break;
			case 4:
				outdata[2] = 0x44;
				break;
			case 5:
				outdata[2] = 0x55;
				break;
			default:
				break;
		}

		if (OutPutSerialPort(outdata))
		{
			return true;
		}
		else
		{
			return false;
		}
	}


	/**
	 * ESC t selects the character code table by number, keeping the low eight bits of Number.
	 */
	public boolean PRN_SetCodePage(int Number)
	{
		int outdata[] =
		{ 0x1b, 0x74, (byte) Number };
		if (OutPutSerialPort(outdata))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean PRN_SetBarCodeAera(byte BarCodeAeraLen, byte BarCodeAeraNum)
	{
		return false;
	}
}
