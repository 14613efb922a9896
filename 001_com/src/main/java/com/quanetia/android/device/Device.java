package com.quanetia.android.device;

import android.content.Context;
import android.util.Log;

import com.quanetia.android.callback.AuxCallBack;
import com.quanetia.android.constant.Const;
import com.quanetia.android.constant.SdkException;
import com.quanetia.android.usb.UsbHost;

import java.util.Arrays;

public class Device {

	private static final String TAG = "USB_Device";
	private static final Object ioLock = new Object();
	private static final Object ioStatusLock = new Object();
	private static final Object serialLock = new Object();

	private static final int TimeOut = 200;
	/**
	 * USB host, to manage USB connection
	 */
	private UsbHost usbHost = new UsbHost();
	/**
	 * Exit flag. If set to false, quit data receiving thread
	 */
	private volatile boolean isExit = false;
	/**
	 * Open device flag. True indicates device has open
	 */
	private boolean deviceOpen = false;
	/**
	 * Shared with the receive thread. Reply flags are set under the matching lock before
	 * notifyAll, and waiters clear them after wait returns.
	 */
	private volatile byte[] revBuffer = new byte[64];
	private volatile byte[] revSerBuffer = new byte[64];
	private volatile boolean isRev = false;
	private volatile boolean isSerRev = false;
	private AuxCallBack auxCallBack;
	// Data receiving thread
	private Thread dataReceive;

	/**
	 * open USB device
	 * <p>
	 * Device will not open automatically until this method is called
	 * </p>
	 * 
	 * @param context
	 *            Activity Context
	 * @return If open successfully, return true. <br>
	 *         If open failed, return false
	 * @throws SdkException
	 */
	public boolean openDevice(Context context) throws SdkException {
		deviceOpen = usbHost.UsbOpenDevice(context);
		if (deviceOpen) {
			// isExit true means keep running, so it has to be set before the thread starts or its
			// loop exits at once.
			isExit = true;
			dataReceive = new usbReceive();
			dataReceive.start();
		}
		return deviceOpen;
	}

	/**
	 * close USB device
	 * 
	 */
	public void closeDevice() {
		// Clearing the flag stops the receive loop after its current receive returns.
		isExit = false;
		if (deviceOpen) {
			Log.d(TAG, "usb close;");
			usbHost.UsbCloseDevice();
		}
	}

	public void setCallBack(AuxCallBack callBack) {
		auxCallBack = callBack;
	}

	/**
	 * control I/O SWITCH on off
	 * 
	 * @param position
	 *            SWITCH num(1-4)
	 * @param io
	 *            {@link Const#GPIO_ON} or {@link Const#GPIO_OFF}
	 * @return If set io successfully,will return true.if failed will return
	 *         false
	 * @throws SdkException
	 *             if position is not in range of 1~4 or io is invalid
	 */
	public boolean ioControl(int position, int io) throws SdkException {
		int gpio = 0;
		byte[] sendBuffer = new byte[3];
		int ioCurStatus = 0;

		// Rejected before any I/O; only switches 1 to 4 and the two GPIO constants are accepted.
		if (position > 4 || position < 1 || !(io == Const.GPIO_ON || io == Const.GPIO_OFF)) {
			throw new SdkException(SdkException.ERR_PARAMETER_ERROR);
		}
		synchronized (this) {
			sendBuffer[0] = Const.CMD_GPIO_SET; // io output command
			sendBuffer[1] = 0x01; // data length
			// The low bits hold the switch number and bit 7 holds the state, e.g. switch 3 on
			// becomes 0x83.
			sendBuffer[2] |= (position & 0x0F); // switch number,max 15,start
												// with 1
			if (io == Const.GPIO_ON) {
				sendBuffer[2] |= 0x80; // on
			} else {
				sendBuffer[2] = (byte) (sendBuffer[2]); // off
			}
			// The status query comes first so that a switch already in the wanted state needs no
			// write. -2 means no reply, and -1 means an unreadable status, which still goes on to
			// the write.
			ioCurStatus = getIOStatus(position);
			if (ioCurStatus == -2) {
				return false;
			} else if (ioCurStatus != -1 && (ioCurStatus & 0x80) == (sendBuffer[2] & 0x80)) {
				// already in the requested state
				return true;
			}
			if (usbHost.sentData(sendBuffer)) {
				synchronized (ioLock) {
					try {
						// Waits up to 200 ms for the receive thread. The reply counts only if its
						// command byte matches and it echoes the sent switch byte.
						ioLock.wait(TimeOut);
						if (isRev) {
							isRev = false;
							gpio = revBuffer[0] & 0xFF;
							if (gpio == (Const.CMD_GPIO_RECIVE & 0xFF)) {
								if (revBuffer[2] == sendBuffer[2]) {
									return true;
								}
							}
						} else {
							return false;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
						Log.e(TAG, e.getMessage());
					}
				}
			}
		}
		return false;

	}

	/**
	 * check the card
	 * 
	 * @param cardNumber
	 *            return card id
	 * @return If card detect successfully,the data length will be return. if
	 *         failed,the error code will be return.
	 * @throws SdkException
	 */
	public int checkCard(byte[] cardNumber) throws SdkException {
		// Only the first 4 bytes are returned; the whole module reply lands in a local buffer
		// first.
		if (cardNumber.length < 4) {
			throw new SdkException(SdkException.ERR_PARAMETER_ERROR);
		}
		byte[] cardCom = new byte[8];
		cardCom[0] = (byte) 0xAA;
		cardCom[2] = 0x03;
		cardCom[3] = 0x25;
		cardCom[4] = 0x26;
		cardCom[cardCom.length - 1] = (byte) 0xBB;
		byte[] reply = new byte[64];
		int len = cardOperation(cardCom, reply);

		if (len > 0) {
			// The reply starts with one byte before the 4-byte card id, so it is shifted left by
			// one.
			System.arraycopy(reply, 1, cardNumber, 0, 4);
			return 4;
		} else {
			return error(reply[0] & 0xFF);
		}
	}

	/**
	 * read the card block
	 * <p>
	 * The value of block 3, 7, 11... of each data block in a single-Sector, and
	 * Trailer block(Last block) reserved by the system. 64 block in total,
	 * ranges from 0 to 63<br>
	 * —Sector===dataBlocks=======Trailer block===
	 * <ul>
	 * <li>
	 * SO—————3 block—————0 block————3blocks————3 block</li>
	 * <li>
	 * S1————————————7—6——5——4——————7————</li>
	 * <li>
	 * S2————————————————————————————</li>
	 * <li>
	 * Sn————————————61—60—59—58———63———</li>
	 * </ul>
	 * note: The Trailer block(Last block) of each Sector, can only read and
	 * modify passwords but cannot read and write data.<br>
	 * The data block of the first Sector(S0) is used to store the card
	 * manufacturer data, not modifiable
	 * 
	 * </p>
	 * 
	 * @param blockIndex
	 *            the index of data block,range from 0 to 63
	 * @param keys
	 *            password,6 bytes
	 * @param cardData
	 *            return the data in the data block
	 * @return If read the card successfully,return the length of data block. if
	 *         false, return the error code (length less than 0) as the error
	 *         description defined below
	 * @exception SdkException
	 *                Invalid input parameters.
	 * 
	 * 
	 */
	public int readBlock(int blockIndex, byte[] keys, byte[] cardData) throws SdkException {
		// Trailer blocks (index % 4 == 3) are refused here; setSectorKeyA reaches them through
		// writeAnyBlockMF.
		if (blockIndex < 0 || blockIndex > 63 || keys.length != 6 || (blockIndex % 4) == 3) {
			throw new SdkException(SdkException.ERR_PARAMETER_ERROR);
		}
		byte[] cmd = new byte[15];
		cmd[0] = (byte) 0xAA;// Head2 byte = 0XAA
		cmd[2] = 10; // Size 2 byte
		cmd[3] = 0x20; // Command 1 byte
		cmd[5] = 1; // Num 1 byte
		cmd[6] = (byte) blockIndex; // the block index. MF block/page 1 byte
		cmd[cmd.length - 1] = (byte) 0xBB; // End byte = 0XBB
		System.arraycopy(keys, 0, cmd, 7, keys.length);
		// The check byte XORs from byte 1 through the end of the Size field, i.e. 3 + cmd[2]
		// bytes: indices 1..12 here.
		cmd[cmd.length - 2] = cardPacketBCC(cmd);
		byte[] buffer = new byte[64];
		int len = cardOperation(cmd, buffer);
		if (len > 0) {
			int dataLen = Math.max(len - 4, 0);
			System.arraycopy(buffer, 4, cardData, 0, dataLen);
			// Returns the number of data bytes copied after the 4-byte reply header.
			return dataLen;
		} else {
			return error(buffer[0] & 0xFF);
		}
	}

	/**
	 * write data into the data block
	 * <p>
	 * The value of block 3, 7, 11... of each data block in a single-Sector, and
	 * Trailer block(Last block) reserved by the system. 64 block in total,
	 * ranges from 0 to 63<br>
	 * —Sector———dataBlocks—————Trailer block——
	 * <ul>
	 * <li>
	 * S0—————3 block—————0 block————3blocks————3 block</li>
	 * <li>
	 * S1————————————7—6——5——4——————7————</li>
	 * <li>
	 * S2————————————————————————————</li>
	 * <li>
	 * Sn————————————61—60—59—58———63———</li>
	 * </ul>
	 * note: The Trailer block(Last block) of each Sector, can only read and
	 * modify passwords but cannot read and write data.<br>
	 * The data block of the first Sector(S0) is used to store the card
	 * manufacturer data, not modifiable
	 * 
	 * </p>
	 * 
	 * @param blockIndex
	 *            the index of data block,range from 0 to 63
	 * @param keys
	 *            password,6 bytes
	 * @param data
	 *            the data to write
	 * @return If write the card successfully,return a positive value. if false,
	 *         return the error code (length less than 0) as the error
	 *         description defined below
	 * @exception SdkException
	 *                {@link SdkException#ERR_PARAMETER_ERROR},
	 *                {@link SdkException#ERR_COMM_ERROR }
	 * 
	 */
	public int writeBlock(int blockIndex, byte[] keys, byte[] data) throws SdkException {
		// Only the trailer check is made here; range, key and length checks are in
		// writeAnyBlockMF.
		if ((blockIndex % 4) == 3) {
			throw new SdkException(SdkException.ERR_PARAMETER_ERROR);
		}
		byte[] cardNumber = new byte[16];
		return writeAnyBlockMF(blockIndex, keys, data, cardNumber);
	}

	/**
	 * Set the password of Sector<br>
	 * <p>
	 * Set password, each Sector’s Trailer contain two pass words <br>
	 * Key A and Key B.<br>
	 * For example, using passwordA to operate the data stored in this sector
	 * <br>
	 * 64 block in total: Sector0~Sector15<br>
	 * 
	 * <ul>
	 * <li>
	 * S0—————3 block—————0 block————3blocks————3 block</li>
	 * <li>
	 * S1————————————7—6——5——4——————7————</li>
	 * <li>
	 * S2————————————————————————————</li>
	 * <li>
	 * Sn————————————61—60-59-58-63———</li>
	 * </ul>
	 * 
	 * </p>
	 * 
	 * @param blockIndex
	 *            the sector index, range from 0 to 16.
	 * @param AuthKey
	 *            initial password (6 byte)
	 * @param newKeyA
	 *            new password A (6 byte)
	 * @return If set password successfully,return a positive value. if false,
	 *         return the error code (length less than 0) as the error
	 *         description defined below
	 * 
	 */
	public int setSectorKeyA(int blockIndex, byte[] AuthKey, byte[] newKeyA) throws SdkException {
		if (blockIndex < 0 || blockIndex > 16 || AuthKey.length != 6 || newKeyA.length != 6) {
			throw new SdkException(SdkException.ERR_PARAMETER_ERROR);
		}
		byte[] cardNumber = new byte[16];
		byte[] data = new byte[16];
		// 6 byte new password A+4 byte access bits+
		// 6 byte new password B

		System.arraycopy(newKeyA, 0, data, 0, 6);
		// Fixed access bytes for the sector trailer. Key B is written as all 0xFF.
		data[6] = (byte) 0xFF;
		data[7] = 0x07;
		data[8] = (byte) 0x80;
		data[9] = 0x69;
		Arrays.fill(data, 10, 16, (byte) 0xFF);
		// Sector n becomes its trailer block, e.g. sector 2 gives block 11.
		blockIndex = blockIndex * 4 + 3;
		return writeAnyBlockMF(blockIndex, AuthKey, data, cardNumber);
	}

	/**
	 * write any block data
	 * 
	 * @param blockIndex
	 * @param keys
	 * @param data
	 * @param cardNumber
	 * @return
	 * @throws SdkException
	 */
	private int writeAnyBlockMF(int blockIndex, byte[] keys, byte[] data, byte[] cardNumber) throws SdkException {
		// Block 0 is refused here. Data shorter than 16 bytes is zero-padded.
		if (blockIndex <= 0 || keys.length != 6 || data.length > 16) {
			throw new SdkException(SdkException.ERR_PARAMETER_ERROR);
		}
		byte[] cmd = new byte[31];
		byte[] sendbuf = new byte[16];
		System.arraycopy(data, 0, sendbuf, 0, data.length);
		cmd[0] = (byte) 0xAA;
		cmd[1] = 0X00;
		cmd[2] = 26;
		cmd[3] = 0x21; // MF WRITE BLOCK Command
		cmd[4] = 0;
		cmd[5] = 1;
		cmd[6] = (byte) blockIndex;
		System.arraycopy(keys, 0, cmd, 7, 6); // copy keys
		System.arraycopy(sendbuf, 0, cmd, 13, 16);
		// With cmd[2] = 26 the check byte covers bytes 1..28, right before it at 29.
		cmd[29] = cardPacketBCC(cmd);
		cmd[30] = (byte) 0xBB;
		int len = cardOperation(cmd, cardNumber);

		if (len > 0) {
			return len;
		} else {
			return error(cardNumber[0] & 0xFF);
		}
	}

	/**
	 * Wraps a card frame in a serial send packet and waits for the reply. Returns the payload
	 * length on status 0, or -1 with the module error byte in buffer[0] on status 1. Any other
	 * outcome throws.
	 */
	private int cardOperation(byte[] cmd, byte[] buffer) throws SdkException {
		if (cmd.length < 6) {
			throw new SdkException(SdkException.ERR_PARAMETER_ERROR);
		}

		synchronized (this) {
			int len = cmd.length + 2;
			int size = 0;
			byte[] sendbuf = new byte[len];
			sendbuf[0] = Const.CMD_SERIAL_SENT; // serial send command
			sendbuf[1] = (byte) cmd.length;
			System.arraycopy(cmd, 0, sendbuf, 2, cmd.length);
			if (usbHost.sentData(sendbuf)) {
				synchronized (serialLock) {
					try {
						serialLock.wait(TimeOut);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (isSerRev) {
						isSerRev = false;
						size = revSerBuffer[1] & 0xFF;
						// Guards against a length byte larger than what the 64-byte receive buffer
						// can hold.
						if (size > revSerBuffer.length - 2) {
							throw new SdkException(SdkException.ERR_COMM_ERROR);
						}
						// A reply of 5 bytes or fewer, or one with a status other than 0 or 1,
						// ends in the ERR_COMM_ERROR throw below.
						if (size > 5) {
							byte[] sizecard = new byte[size];
							System.arraycopy(revSerBuffer, 2, sizecard, 0, size);
							int dataLen = sizecard[2];
							// The payload is dataLen - 1 bytes starting at offset 4, and must fit
							// both the frame and the caller's buffer.
							if (dataLen < 1 || dataLen + 3 > size || dataLen - 1 > buffer.length) {
								throw new SdkException(SdkException.ERR_COMM_ERROR);
							}
							if (sizecard[size - 2] == cardPacketBCC(sizecard)) {
								if (sizecard[3] == 0x00) {
									System.arraycopy(sizecard, 4, buffer, 0, sizecard[2] - 1);
									return (sizecard[2] - 1);
								} else if (sizecard[3] == 0x01) {
									System.arraycopy(sizecard, 4, buffer, 0, sizecard[2] - 1);
									return -1;
								}
							} else {
								throw new SdkException(SdkException.ERR_RFID_MF_RESPONSE_BBC_FAILED);
							}
						}
					} else {
						throw new SdkException(SdkException.ERR_COMM_ERROR);
					}
				}
			}
		}
		throw new SdkException(SdkException.ERR_COMM_ERROR);
	}

	/**
	 * Returns 0x80 or 0 for the switch state, -2 on timeout, and -1 if the reply is for another
	 * command or the switch is not listed. It relies on the caller's lock for exclusive use of the
	 * port.
	 */
	private int getIOStatus(int position) throws SdkException {

		byte[] sendBuffer = new byte[1];
		sendBuffer[0] = Const.CMD_GPIO_GET;

		if (usbHost.sentData(sendBuffer)) {
			synchronized (ioStatusLock) {
				try {
					ioStatusLock.wait(TimeOut);
					if (isRev) {
						isRev = false;
					} else {
						return -2;
					}
					if ((revBuffer[0] & 0xFF) == (Const.CMD_GPIO_GET & 0xFF)) {
						// Up to 13 entries of switch number plus state bit, starting at byte 2.
						for (int index = 0; index < 13; index++) {
							if ((revBuffer[2 + index] & 0x7F) == (position & 0x7F)) {
								return (revBuffer[2 + index] & 0x80);
							}
						}
					} else {
						return -1;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return -1;
	}

	private byte cardPacketBCC(byte[] arry) {
		byte bcc;

		bcc = (byte) (arry[1] & 0xFF);
		// Starts from byte 1 and XORs bytes 2 .. 2+arry[2], so arry[2] must count the bytes after
		// the Size field, with the check byte outside the range.
		for (int i = 2; i < 3 + (arry[2] & 0xFF); i++) {
			bcc ^= arry[i] & 0xFF;
		}
		return bcc;
	}

	private static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0) {
			return null;
		}
		for (byte aSrc : src) {
			int v = aSrc & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
			stringBuilder.append(" ");
		}
		return stringBuilder.toString();
	}

	public String getSdkVersion() {
		return "0.0.2";
	}

	/**
	 * Cases are matched against the unsigned byte value. The (byte) 0xFE and 0xFD labels are
	 * negative, so values read as 0..255 never match them.
	 */
	private static int error(int ret) {
		switch (ret) {
		case Const.RFID_COMM_ERR:
			return SdkException.ERR_RFID_MF_COMM_ERR;
		case Const.RFID_SET_FAILED:
			return SdkException.ERR_RFID_MF_SET_FAILED;
		case Const.RFID_TIME_OUT:
			return SdkException.ERR_RFID_MF_TIME_OUT;
		case Const.RFID_NO_CARD:
			return SdkException.ERR_RFID_MF_NO_CARD;
		case Const.RFID_RECEIVE_ERROR:
			return SdkException.ERR_RFID_MF_RECEIVE_ERROR;
		case Const.RFID_AUTH_FAILED:
			return SdkException.ERR_RFID_MF_AUTH_FAILED;
		case Const.RFID_CARD_OP_FAILED:
			return SdkException.ERR_RFID_MF_CARD_OP_FAILED;
		case Const.RFID_PASS_FAILED:
			return SdkException.ERR_RFID_MF_PASS_FAILED;
		case Const.RFID_BAD_COMMAND:
			return SdkException.ERR_RFID_MF_BAD_COMMAND;
		case Const.RFID_UNKNOWN_ERROR:
			return SdkException.ERR_RFID_MF_CMD_UNKNOWN_ERROR;
		// module error
		case (byte) 0xFE:
			return SdkException.ERR_RFID_MF_BLOCK_INDEX_ERROR;
		case (byte) 0xFD:
			return SdkException.ERR_RFID_MF_NO_WRITE_READ_PERMISSION;
		default:
			return SdkException.ERR_RFID_MF_UNKNOWN_ERROR;
		}

	}

	private class usbReceive extends Thread {
		@Override
		public void run() {
			// One buffer serves all packet types. A serial reply is copied out under serialLock
			// because the next receive overwrites revBuffer.
			while (isExit) {
				try {
					if (usbHost.receiveData(revBuffer)) {
						switch (revBuffer[0] & 0xFF) {
						case Const.CMD_GPIO_GET & 0xFF:
							synchronized (ioStatusLock) {
								isRev = true;
								ioStatusLock.notifyAll();
							}
							break;
						case Const.CMD_GPIO_RECIVE & 0xFF:
							synchronized (ioLock) {
								isRev = true;
								// The callback runs while ioLock is held, so a slow callback
								// delays ioControl's wakeup.
								if (auxCallBack != null) {
									boolean on = (revBuffer[2] & 0x80) > 0;
									auxCallBack.auxInvokeCallBack(revBuffer[2] & 0x7f, on ? 1 : 0);
								}
								ioLock.notifyAll();
							}
							break;
						case Const.CMD_SERIAL_RECIVE & 0xFF:
							synchronized (serialLock) {
								System.arraycopy(revBuffer, 0, revSerBuffer, 0, revBuffer.length);
								isSerRev = true;
								serialLock.notifyAll();
							}
							break;

						}

					}
				} catch (SdkException e) {
					e.printStackTrace();
					try {
						throw new SdkException(e.getCode());
					} catch (SdkException e1) {
						e1.printStackTrace();
					}
				}
			}
		}
	}

}
