package com.quanetia.android.constant;

/**
 * The SdkException class
 */
public class SdkException extends Exception {

	private static final long serialVersionUID = -3495268522431934546L;
	/**
	 * The device not found.
	 */
	public static final int ERR_DEVICE_NOT_FOUND = -1000;
	/**
	 * No access to the device.
	 */
	public static final int ERR_DEVICE_NOT_GRANTED = -1001;
	/**
	 * Device not open.
	 */
	public static final int ERR_DEVICE_NOT_OPEN = -1500;
	
	public static final int ERR_DEVICE_OPEN_FAIL = -1501;
	/**
	 * Serial communication error.
	 */
	public static final int ERR_COMM_ERROR = -1502;
	/**
	 * Invalid input parameters.
	 */
	public static final int ERR_PARAMETER_ERROR = -1503;
	/**
	 * Function not support.
	 */
	public static final int ERR_NOT_SUPPORT = -1506;

	/**
	 * Check no card.
	 */
	public static final int ERR_RFID_NO_CARD = -4001;
	/**
	 * Read data from card failed .
	 */
	public static final int ERR_RFID_READ_DATA_FAIL = -4002;
	/**
	 * Write data to card failed.
	 */
	public static final int ERR_RFID_WRITE_DATA_FAIL = -4003;
	/**
	 * The key of verify failed.
	 */
	public static final int ERR_RFID_MF_KEY_VERIFY_FAIL = -4004;
	/**
	 * Close rfid device fail.
	 */
	public static final int ERR_RFID_CLOSE_FAIL = -4005;
	/**
	 * Communication Failed.
	 */
	public static final int ERR_RFID_MF_COMM_ERR = -4010;
	/**
	 * Parameter Setting failed.
	 */
	public static final int ERR_RFID_MF_SET_FAILED = -4011;
	/**
	 * Communication timeout.
	 */
	public static final int ERR_RFID_MF_TIME_OUT = -4012;
	/**
	 * No card.
	 */
	public static final int ERR_RFID_MF_NO_CARD = -4013;
	/**
	 * Revice data failed.
	 */
	public static final int ERR_RFID_MF_RECEIVE_ERROR = -4014;
	/**
	 * Authentication Failed.
	 */
	public static final int ERR_RFID_MF_AUTH_FAILED = -4015;
	/**
	 * Card operation error.
	 */
	public static final int ERR_RFID_MF_CARD_OP_FAILED = -4016;
	/**
	 * Password authentication failed.
	 */
	public static final int ERR_RFID_MF_PASS_FAILED = -4017;
	/**
	 * The instruction codes do not exist.
	 */
	public static final int ERR_RFID_MF_BAD_COMMAND = -4018;
	/**
	 * module command communication command exception error.
	 */
	public static final int ERR_RFID_MF_CMD_UNKNOWN_ERROR = -4019;
	/**
	 * Invalid block index
	 */
	public static final int ERR_RFID_MF_BLOCK_INDEX_ERROR = -4020;
	/**
	 * The Trailler block hit, no permission to write and read.
	 */
	public static final int ERR_RFID_MF_NO_WRITE_READ_PERMISSION = -4021;
	/**
	 * Response check (BCC) failed.
	 */
	public static final int ERR_RFID_MF_RESPONSE_BBC_FAILED = -4040;
	/**
	 * Unknown error.
	 */
	public static final int ERR_RFID_MF_UNKNOWN_ERROR = -4030;

	/**
	 * Kept as given, no range check, so getMessage must cope with any value.
	 */
	int code;

	/**
	 * Constructor
	 * 
	 * @param code
	 *            error code , always less than 0.
	 */
	public SdkException(int code) {
		this.code = code;
	}

	/**
	 * get error code
	 * 
	 * @return error code. {@link #ERR_DEVICE_NOT_GRANTED},
	 *         {@link #ERR_DEVICE_NOT_OPEN}, {@link #ERR_COMM_ERROR},
	 *         {@link #ERR_PARAMETER_ERROR}, {@link #ERR_NOT_SUPPORT},
	 *         {@link #ERR_RFID_NO_CARD}, {@link #ERR_RFID_READ_DATA_FAIL },
	 *         {@link #ERR_RFID_WRITE_DATA_FAIL} {@link #ERR_RFID_MF_SET_FAILED}
	 *         , {@link #ERR_RFID_MF_TIME_OUT }, {@link #ERR_RFID_MF_NO_CARD
	 *         }, {@link #ERR_RFID_MF_RECEIVE_ERROR }{@link
	 *         #ERR_RFID_MF_AUTH_FAILED}, {@link #ERR_RFID_MF_CARD_OP_FAILED}
	 *         {@link #ERR_RFID_MF_PASS_FAILED }, {@link
	 *         #ERR_RFID_MF_BAD_COMMAND }, {@link #ERR_RFID_MF_UNKNOWN_ERROR
	 *         }
	 */
	public int getCode() {
		return code;
	}

	/**
	 * get error message
	 * 
	 * @return error message
	 * 
	 */
	@Override
	public String getMessage() {
		String message = "Api error(" + code + "): ";

		// Codes with no case, including ERR_PARAMETER_ERROR and ERR_RFID_MF_RESPONSE_BBC_FAILED,
		// fall through to "unknown".
		switch (code) {
		case ERR_DEVICE_NOT_FOUND:
			message += "Device not fund.";
			break;
		// Device errors
		case ERR_DEVICE_NOT_GRANTED:
			message += "Access to device not granted";
			break;
		case ERR_DEVICE_NOT_OPEN:
			message += "Device not initialization";
			break;
		// This case appends nothing, so the message ends with the prefix alone.
		case ERR_DEVICE_OPEN_FAIL:
			break;
		case ERR_COMM_ERROR:
			message += "General communication error";
			break;
		case ERR_NOT_SUPPORT:
			message += "Function not support";
			break;
		// rfid common errors
		case ERR_RFID_NO_CARD:
			message += "Check no card";
			break;
		case ERR_RFID_CLOSE_FAIL:
			message += " Close rfid device fail";
			break;
		// rfid mifare errors
		case ERR_RFID_MF_SET_FAILED:
			message += "Parameter setting failed.";
			break;
		case ERR_RFID_MF_COMM_ERR:
			message += "Communication Failed.";
			break;
		case ERR_RFID_MF_TIME_OUT:
			message += "Communication timeout";
			break;
		case ERR_RFID_MF_NO_CARD:
			message += "Card not found";
			break;
		case ERR_RFID_MF_RECEIVE_ERROR:
			message += "Recive data from card failed .";
			break;
		case ERR_RFID_MF_AUTH_FAILED:
			message += "Authentication failed";
			break;
		case ERR_RFID_MF_CARD_OP_FAILED:
			message += "Card Operation Error.";
			break;
		case ERR_RFID_MF_PASS_FAILED:
			message += "Password authentication failed.";
			break;
		case ERR_RFID_MF_BAD_COMMAND:
			message += "Enter instruction codes do not exist.";
			break;
		case ERR_RFID_MF_CMD_UNKNOWN_ERROR:
			message += "Module command communication command exception error.";
			break;
		case ERR_RFID_MF_UNKNOWN_ERROR:
			message += " Unknown error.";
			break;
		case ERR_RFID_READ_DATA_FAIL:
			message += "Read data from card fail";
			break;
		case ERR_RFID_WRITE_DATA_FAIL:
			message += "Write data to card fail";
			break;
		case ERR_RFID_MF_KEY_VERIFY_FAIL:
			message += "The key of MF verify fail";
			break;
		case ERR_RFID_MF_BLOCK_INDEX_ERROR:
			message += "Invalid block index.";
			break;
		case ERR_RFID_MF_NO_WRITE_READ_PERMISSION:
			message += "The Tralier block hit, no permission to write and read.";
			break;
		default:
			message += "unknown";
			break;
		}

		return message;
	}

}
