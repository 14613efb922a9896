package com.quanetia.android.constant;

public class Const {
	// gpio command set
	public static final byte CMD_GPIO_RECIVE = (byte) 0xC3; // Receive IO
															// input command
	public static final byte CMD_GPIO_SET = (byte) 0xC1; // Set the output IO
	public static final byte CMD_GPIO_GET = (byte) 0xC2; // Get all IO status
	public static final int GPIO_OFF = 0;
	public static final int GPIO_ON = 1;
	// rfid error code
	public static final int RFID_COMM_ERR = 0xFF; // Communication error
	public static final int RFID_SET_FAILED = 0x81; // Parameter setup failure
	public static final int RFID_TIME_OUT = 0x82; // Timeout
	public static final int RFID_NO_CARD = 0x83; // There is no card
	public static final int RFID_RECEIVE_ERROR = 0x84; // Receive error
	public static final int RFID_AUTH_FAILED = 0x85; // Certification failed
	public static final int RFID_UNKNOWN_ERROR = 0x87; // Unknown error
	public static final int RFID_CARD_OP_FAILED = 0x89; // Card operation error
	public static final int RFID_PASS_FAILED = 0x8C; // Password authentication failed 
	public static final int RFID_BAD_COMMAND = 0x8F; // Invalid command
	// serial command set
	public static final byte CMD_SERIAL_SENT = (byte) 0xC5;//transmit command
	public static final byte CMD_SERIAL_RECIVE = (byte) 0xC6;//receive command

}
