package cn.jaltevex.wtandroidjar.multiinone;

import android.util.Log;

import cn.jaltevex.wtandroidjar.UsbIO;

import java.util.Arrays;

/**
 * All requests and replies go through the single PACKET buffer, so calls on one instance must not
 * overlap.
 */
public class Msr {
	public static final int MSR_LAYER1_LEN = 30;
	
	// MAX packet length sent to device
	int[] PACKET = new int[9216];
	//package head
	
	final byte REPORT_ID = 	   	(byte)0x08;
	final byte CMD_MODEL = 		(byte)0x2E;
	final byte DATA_MODEL_ENTER		=(byte)0x00;
	final byte DATA_MODEL_EXIT		=(byte)0x01;
	final byte CMD_MSR_WRITE = 	(byte)0x2A;
	final byte CMD_MSR_READ	=   (byte)0x29;
	final byte DATA_MSRCONFIG = (byte)0x7E;
	final byte CMD_IC_POWERON = (byte)0x26;
	final byte DATA_ICPOWERON = (byte)0x00;
	final byte CMD_IC_POWEROFF =(byte)0x25;
	final byte DATA_ICPOWEROFF=(byte)0x00;
	final byte CMD_IC_APDU		=(byte)0x27;
	final byte CMD_VERSION=		(byte)0x2D;
	final byte CMD_RESPONSE_DEFAULT=(byte)0x30;


	public Msr(int vid, int pid) {
		UsbIO.setVidAndPidMsr(vid, pid);
	}

	// ==================================================================
	/**
	 * Assemble the data package
	 *
	 * @param commandID  Command code
	 * @param data  data
	 * @param length  data length
	 * @return  package length
	 */
	int buildPackge(int commandID, int[] data, int length) {
		// PACKET is shared by every call, so it is zeroed first to keep bytes from a longer
		// earlier frame or reply out of this one.
		clear();
		PACKET[0] = REPORT_ID;
		PACKET[1] = commandID;
		PACKET[2] = (length >> 8) & 0xff;
		PACKET[3] = length & 0xff;
		// MSR read/write frames carry an extra config byte at index 4, so the declared length is
		// data length + 1 and data starts at index 5; e.g. 100 config ints give header length 101
		// and a frame of 105.
		if (commandID == CMD_MSR_WRITE || commandID == CMD_MSR_READ) {
			PACKET[3] = (length + 1) & 0xff;
			PACKET[2] = ((length + 1) >> 8) & 0xff;
			PACKET[4] = DATA_MSRCONFIG;
			if (data != null && length > 0) {
				System.arraycopy(data, 0, PACKET, 5, length);
			}
			return (5 + length);
		} else {
			if (data != null && length > 0) {
				System.arraycopy(data, 0, PACKET, 4, length);
				return (4 + length);
			}
		}
		// Reached only for non-MSR commands with no payload: just report ID and command are
		// counted, though header bytes 2-3 are still filled in.
		return 2;
	}

	/**
	 * Resolution of a collection package
	 *
	 * @param data  Resolved column data
	 * @return  result status
	 */
	int resolveConfigData(int[] data) {
		// Relies on UsbIO.sendDataMsr having left the device reply in PACKET; header bytes 2-3 are
		// read back big-endian as the payload length, e.g. 0x01,0x02 gives 258.
		int length = (PACKET[3] | (PACKET[2] << 8));
		if (length > 0 && data != null) {
			System.arraycopy(PACKET, 4, data, 0, length);
		}
		// Byte 1 of the reply is the status; callers treat only CMD_RESPONSE_DEFAULT as success.
		return PACKET[1];
	}

	/**
	 * Clear PACKET data
	 */
	void clear() {
		Arrays.fill(PACKET, 0);
	}
	
	/**
	 * enter or exit msr test mode
	 * @param enter true:enter;false:exit
	 * @return true or false
	 */
	public boolean protoTestMode(boolean enter){ 
		int send[] = new int[1];
		// The payload is a single mode byte: DATA_MODEL_ENTER or DATA_MODEL_EXIT.
		send[0]= enter?(DATA_MODEL_ENTER&0xff):(DATA_MODEL_EXIT&0xff);
		int length = buildPackge(CMD_MODEL, send, 1);
		if (UsbIO.sendDataMsr(PACKET, length) < 0)
			return false;
		
		int command = resolveConfigData(null);
		if (command == CMD_RESPONSE_DEFAULT) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Set the MSR configuration
	 *
	 * @return  true or false
	 */
	public boolean protoWriteConfig() {
		int configdata[] = new int[9216];
		// The config payload is built into a buffer as large as PACKET; the returned count sets
		// the frame length.
		int configData_len = MSRProto.constructMSRConfigData(configdata);
		Log.e("msrdebug", "protoWriteConfig configLen: "+configData_len);
		int len = buildPackge(CMD_MSR_WRITE, configdata, configData_len);
		Log.e("msrdebug", "protoWriteConfig buildLen: "+len);

		int ret=	UsbIO.sendDataMsr(PACKET, len);
		Log.e("msrdebug", "protoWriteConfig ret: "+ret);

		if (ret< 0) {
			return false;
		}
		int command = resolveConfigData(null);

		if (command == CMD_RESPONSE_DEFAULT) {
			return true;
		}
		return false;
	}

	/**
	 * Read the MSR configuration
	 *
	 * @param data  save the data buffer
	 * @return  true or false
	 */
	public boolean protoReadConfig(int[] data) {
		int length = buildPackge(CMD_MSR_READ, null, 0);
		if (length < 0) {
			return false;
		}
		if (UsbIO.sendDataMsr(PACKET, length) < 0) {
			return false;
		}
		int command = resolveConfigData(data);
		if (command == CMD_RESPONSE_DEFAULT) {
			return true;
		}
		return false;

	}

	/**
	 * IC Power On
	 * @return true or false
	 */
	public boolean protoICPowerup(DataChangeListener listener) {
		int data[] = new int[1];

		int command;
		// A one-element zero payload is sent so the frame includes the DATA_ICPOWERON byte (0x00).
		int length = buildPackge(CMD_IC_POWERON, data, data.length);
		if(listener != null){
			listener.dataSndChanged(UsbIO.convert2String(PACKET, length));
		}
		int sendLenPowerOn = UsbIO.sendDataMsr(PACKET, length); // 发回来的长度

		if (sendLenPowerOn < 0) {
			return false;
		}
		if(listener != null){
			// The send call's return value is used as the reply length when showing the received
			// frame.
			listener.dataRcvChanged(UsbIO.convert2String(PACKET, sendLenPowerOn));

			listener.dataFlagChanged(Integer.toHexString(PACKET[1]));
		}

		command = resolveConfigData(null);

		if (command == CMD_RESPONSE_DEFAULT) {
			return true;
		}
		return false;
	}
	

	/**
	 * IC Power Off
	 * @return true or false
	 */
	public boolean protoICPowerdown(DataChangeListener listener) {
		int data[] = new int[1];
		int command;


		int length = buildPackge(CMD_IC_POWEROFF, data, data.length);
		if(listener != null){
			listener.dataSndChanged(UsbIO.convert2String(PACKET, length));
		}
		int sendLenPowerOff = UsbIO.sendDataMsr(PACKET, length);
		if (sendLenPowerOff < 0) {
			return false;
		}
		if(listener != null){
			listener.dataRcvChanged(UsbIO.convert2String(PACKET, sendLenPowerOff));
			listener.dataFlagChanged(Integer.toHexString(PACKET[1]));
		}

		command = resolveConfigData(null);
		if (command == CMD_RESPONSE_DEFAULT) {
			return true;
		}
		return false;
	}

	/**
	 * Parsing input strings
	 * @param buf  Containing IC card commands string buffer
	 */
	//分层，每两个字符分一层
	int [] parseLetersToIntArr(String buf)
	{
		int msgBufLen = buf.length();
				
		// An odd-length string gets a trailing "0", so "ABC" becomes 0xAB,0xC0.
		int msgBuf_odd = msgBufLen%2;
		
		int sendData[];
		if (msgBuf_odd ==0) {
			sendData = new int[msgBufLen/2];
		}else{
			sendData = new int[msgBufLen/2 + 1];
		}	
		
		if (msgBuf_odd == 1) 
		{
			buf = buf+"0";
		}		

		for(int i=0;i<sendData.length;i++){
			try {
				// Each pair of hex characters becomes one byte value; any non-hex pair makes the
				// whole parse return null.
				int temp = Integer.parseInt(buf.substring(i*2,i*2+2),16);
				sendData[i] = temp;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		return sendData;
	}
	
	/**
	 * IC Card APDU (send data and read data)
	 * @param str The content of the input.
	 * @return true or false
	 */
	public boolean protoAPDU(String str,DataChangeListener listener){
		int command;
		// A null result means the string was not valid hex, and nothing is sent.
		int[] temp = parseLetersToIntArr(str);
		if (temp == null) {
			return false;
		}
		
		int length = buildPackge(CMD_IC_APDU, temp, temp.length);
		if(listener != null){
			listener.dataSndChanged(UsbIO.convert2String(PACKET, length));
		}
		int sendLenAPDU = UsbIO.sendDataMsr(PACKET, length);
		if (sendLenAPDU < 0) {
			return false;
		}
		if(listener != null){
			listener.dataRcvChanged(UsbIO.convert2String(PACKET, sendLenAPDU));
			listener.dataFlagChanged(Integer.toHexString(PACKET[1]));
		}
		
		command = resolveConfigData(null);
		if (command == CMD_RESPONSE_DEFAULT) {
			return true;
		}
		return false;
	}

	/**
	 * Dsystem source version number
	 *
	 * @param  version  Save the data buffer
	 * @return  -1 or other return value
	 */
	public int protoVersion(int  []version)
	{
		 
		int length = buildPackge(CMD_VERSION, null, 0);
		
		int sendLen = UsbIO.sendDataMsr(PACKET, length);
		if (sendLen < 0) {
			// A negative send result is passed straight back to the caller as the error code.
			return sendLen;
		}
		// The version length comes from the reply header; zero length or a null buffer returns -1
		// rather than the length.
		length = (PACKET[3] | (PACKET[2] << 8));
		if (length > 0 && version != null) {
			System.arraycopy(PACKET, 4, version, 0, length);
		}else{
			return -1;
		}
		
		return length;
	}
}
