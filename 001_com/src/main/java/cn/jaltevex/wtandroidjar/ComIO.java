package cn.jaltevex.wtandroidjar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ComIO {
	
	public enum VerifyBit{
		NONE,
		ODD,
		EVEN,
	};
	
	public enum StopBit{
		STOP_BIT_1,
		STOP_BIT_2,
	};
	
	public enum DataBit{
		DATA_BIT_8,
		DATA_BIT_7,
		DATA_BIT_6,
		DATA_BIT_5,
	};
	
	public enum Baudrate{
		BAUD_115200,
		BAUD_57600,
		BAUD_38400,
		BAUD_19200,
		BAUD_9600,
		BAUD_4800,
		BAUD_2400,
		BAUD_1200,
		BAUD_600,
		BAUD_300,
		BAUD_UNKNOWN
	}
	
	
	public enum FlowControl{
		NONE,
		RTS_CTS,
		DTR_DSR
	};
	
	public class Param{
		public Baudrate baudrate;
		public VerifyBit verifyBit;
		public DataBit dataBit;
		public StopBit stopBit;
		public FlowControl flowControl;
	}
	
	private native void startReadFile(String devicePath,int[] readHandle);
	private native int readFile(int[] readHandle, byte[] buf, int off, int len, long timeout);
	private native void stopReadFile(int[] readHandle);
	private native int tcsetattr(String devicePath,int speed);
	private native int tcgetattr(String devicePath);
	
	static {
		System.loadLibrary("jni");
	}
	
	private int[] readHandle; 
	private int[] readHandle2; 
	private String devicePath;
	private Lock lock;
	public ComIO(String devicePath) {
		this.devicePath = devicePath;
		readHandle = new int[4];
		readHandle[0] = -1;
		readHandle[1] = -1;
		readHandle[2] = -1;
		readHandle[3] = 0;

		readHandle2 = new int[4];
		
		lock = new ReentrantLock();
	}

	/**
	 * Each write opens the device path, writes, flushes and closes, so no stream is kept between
	 * calls and each call pays for an open. The String form uses the platform default charset.
	 */
	public void write(String str) throws IOException{
		File f = new File(devicePath);
		FileOutputStream fs = new FileOutputStream(f);
		try{
			fs.write(str.getBytes());
		}finally{
			fs.flush();
			fs.close();
		}
	}
	
	public void write(byte[] data) throws IOException{
		File f = new File(devicePath);
		FileOutputStream fs = new FileOutputStream(f);
		try{
			fs.write(data);
		}finally{
			fs.flush();
			fs.close();
		}
	}
	
	public int read(byte[] buf,int off,int len){
		// The lock covers only the native start and the copy into readHandle2; readFile then runs
		// outside the lock on that copy, so readFinish can stop the shared handle while a read is
		// in progress.
		lock.lock();
		// Called on every read, so each read goes through startReadFile; readHandle starts as
		// {-1,-1,-1,0} in the constructor.
		startReadFile(devicePath, readHandle);
		
		readHandle2[0] = readHandle[0];
		readHandle2[1] = readHandle[1];
		readHandle2[2] = readHandle[2];
		readHandle2[3] = readHandle[3];
		lock.unlock();
		
		// Passes -1 as the timeout, so how long this waits is left to the native readFile; the
		// result is its return value unchanged.
		return readFile(readHandle2, buf, off, len, -1);
	}
	
	/**
	 * Reads in chunks of at most 10 bytes, each waiting 5 ms. Until the first byte arrives the
	 * loop gives up once more than timeout ms have passed and returns 0. After that it stops on
	 * the first chunk shorter than 10 bytes and returns the total read from off.
	 */
	public int read(byte[] buf,int off,int len,long timeout){
		
		lock.lock();
		startReadFile(devicePath, readHandle);
		
		readHandle2[0] = readHandle[0];
		readHandle2[1] = readHandle[1];
		readHandle2[2] = readHandle[2];
		readHandle2[3] = readHandle[3];
		lock.unlock();
		
		long startTime = System.currentTimeMillis();
		
		boolean flag = false;
		int offset = off;
		int size;
		while(true){
			
			if(len >10){
				// With len 23 the chunks ask for 10, 10 and then 3. A full 3-byte last chunk is
				// still under 10, so the loop ends with 23 bytes read.
				size = readFile(readHandle2, buf, offset, 10,5);
			}else{
				size = readFile(readHandle2, buf, offset, len,5);
			}
			
			len -= size;
			
			if (size != 0) {
				flag = true;
			}
			
			// The timeout is checked only while nothing has arrived; once data flows, the loop
			// ends only on a short chunk.
			if (!flag) {
				long endTime = System.currentTimeMillis();
				long temp = endTime - startTime;
				if (temp > timeout) {
					size = 0;
					break;
				}
			}
			
			offset += size;
			
			if (!flag) {
				continue;
			}
			
			// A full 10-byte chunk means more may follow. A stream that keeps filling chunks keeps
			// the loop going past timeout.
			if (size < 10) {
				size = offset - off;
				break;
			}
		}
		return size;
	}
	
	public void readFinish(){
		lock.lock();
		stopReadFile(readHandle);
		lock.unlock();
	}
	
	/**
	 * Builds a busybox stty command. Speed is the enum name after "BAUD_" and data bits become
	 * "cs" plus the digit, e.g. BAUD_9600 and DATA_BIT_7 give "9600" and "cs7". flowControl does
	 * not appear in the command.
	 */
	public void setSerialParam(Baudrate baudrate,VerifyBit verifyBit,DataBit dataBit,StopBit stopBit,FlowControl flowControl){
		String verify = verifyBit.toString();
		String speed = baudrate.toString().substring(5);
		String databit = "cs" + dataBit.toString().substring(9);
		String stopbit = dataBit.toString();
		if(verifyBit==VerifyBit.NONE){
			verify = "-parenb";
		}else if(verifyBit==VerifyBit.ODD){
			verify = "parenb parodd";
		}else if(verifyBit==VerifyBit.EVEN){
			verify = "parenb -parodd";
		}
		if(stopBit==StopBit.STOP_BIT_1){
			stopbit = "-cstopb";
		}else if(stopBit==StopBit.STOP_BIT_2){
			stopbit = "cstopb";
		}
		String cmd = "busybox stty -F "+devicePath+" "+speed+" "+verify+" "+databit+" "+stopbit;
		try {
			// A failure to start the process only prints the command, and an interrupt is
			// swallowed, so the caller gets no sign that the settings did not take.
			Process p = Runtime.getRuntime().exec(cmd);
			p.waitFor();
			System.out.println("yeah!");
		} catch (IOException e) {
			System.out.println(cmd);
		} catch (InterruptedException e) {
		}
	}
	
	public void enableRTS_CTS(){
		String cmd = "busybox stty -F "+devicePath+" "+"crtscts";
		try {
			Process p = Runtime.getRuntime().exec(cmd);
			p.waitFor();
			System.out.println("yeah!");
		} catch (IOException e) {
			System.out.println(cmd);
		} catch (InterruptedException e) {
		}
	}
	
	public void disableRTS_CTS(){
		String cmd = "busybox stty -F "+devicePath+" "+"-crtscts";
		try {
			Process p = Runtime.getRuntime().exec(cmd);
			p.waitFor();
			System.out.println("yeah!");
		} catch (IOException e) {
			System.out.println(cmd);
		} catch (InterruptedException e) {
		}
	}
	
	/**
	 * Starts from 115200, no parity, 8 data bits, 1 stop bit and no flow control. These stay in
	 * place for any field the stty output does not change, and for all fields if exec fails.
	 */
	public Param getSerialParam(){
		Param param = new Param();
		param.baudrate = Baudrate.BAUD_115200;
		param.verifyBit = VerifyBit.NONE;
		param.dataBit = DataBit.DATA_BIT_8;
		param.stopBit = StopBit.STOP_BIT_1;
		param.flowControl = FlowControl.NONE;
		
		String cmd = "busybox stty -F "+devicePath+" "+"-a";
		StringBuffer strBuf = new StringBuffer();
		try {
			Process p = Runtime.getRuntime().exec(cmd);
			InputStream is = p.getInputStream();
			int i;
			while (true) {
				i = is.read();
				if (i != -1) {
					char ch = (char) i;
					// Turns stty's ';' separators into spaces so each setting stands as its own
					// word for the patterns below.
					if (ch == ';') {
						strBuf.append(" ");
					} else {
						strBuf.append(ch);
					}
				} else {
					break;
				}
			}
			
			String output = strBuf.toString();
			
			Pattern pattern = Pattern.compile("(\\r|\\n|.)*"+"speed\\s+"+"(300|600|1200|2400|4800|9600|19200|38400|43000|56000|57600|115200)\\b"+"(\\r|\\n|.)*");
			Matcher matcher = pattern.matcher(output);
			
			// If no listed speed appears, res is empty and the default speed stays.
			String res = matcher.matches() ? matcher.group(2) : "";
			if(res.equals("300")){
				param.baudrate = Baudrate.BAUD_300;
			}else if(res.equals("600")){
				param.baudrate = Baudrate.BAUD_600;
			}else if(res.equals("1200")){
				param.baudrate = Baudrate.BAUD_1200;
			}else if(res.equals("2400")){
				param.baudrate = Baudrate.BAUD_2400;
			}else if(res.equals("4800")){
				param.baudrate = Baudrate.BAUD_4800;
			}else if(res.equals("9600")){
				param.baudrate = Baudrate.BAUD_9600;
			}else if(res.equals("19200")){
				param.baudrate = Baudrate.BAUD_19200;
			}else if(res.equals("38400")){
				param.baudrate = Baudrate.BAUD_38400;
			}else if(res.equals("57600")){
				param.baudrate = Baudrate.BAUD_57600;
			}else if(res.equals("115200")){
				param.baudrate = Baudrate.BAUD_115200;
			}
			
			pattern = Pattern.compile("(\r|\n|.)*"+"("+"-parenb"+")"+"(\r|\n|.)*");
			matcher = pattern.matcher(output);
			boolean m1 = matcher.matches();
			
			pattern = Pattern.compile("(\r|\n|.)*"+"("+"-parodd"+")"+"(\r|\n|.)*");
			matcher = pattern.matcher(output);
			boolean m2 = matcher.matches();
			
			// Parity is read from two flags: "-parenb" means none; otherwise "-parodd" means even,
			// and neither flag means odd.
			if(m1){
				param.verifyBit = VerifyBit.NONE;
			}else if((!m1)&&m2){
				param.verifyBit = VerifyBit.EVEN;
			}else if((!m1)&&(!m2)){
				param.verifyBit = VerifyBit.ODD;
			}
			
			pattern = Pattern.compile("(\r|\n|.)*"+"("+"-cstopb"+")"+"(\r|\n|.)*");
			matcher = pattern.matcher(output);
			m1 = matcher.matches();
			
			if(m1){
				param.stopBit = StopBit.STOP_BIT_1;
			}else{
				param.stopBit = StopBit.STOP_BIT_2;
			}
			
			pattern = Pattern.compile("(\r|\n|.)*"+"("+"-ixon"+")"+"(\r|\n|.)*");
			matcher = pattern.matcher(output);
			m1 = matcher.matches();
			
			// Only the "-ixon" flag is examined here. Its absence is reported as DTR_DSR.
			if(m1){
				param.flowControl = FlowControl.NONE;
			}else{
				param.flowControl = FlowControl.DTR_DSR;
			}
			
			pattern = Pattern.compile("(\r|\n|.)*"+"("+"cs5|cs6|cs7|cs8"+")"+"(\r|\n|.)*");
			
			matcher = pattern.matcher(output);
			
			res = matcher.matches() ? matcher.group(2) : "";
			
			if(res.equals("cs8")){
				param.dataBit = DataBit.DATA_BIT_8;
			}else if(res.equals("cs7")){
				param.dataBit = DataBit.DATA_BIT_7;
			}else if(res.equals("cs6")){
				param.dataBit = DataBit.DATA_BIT_6;
			}else if(res.equals("cs5")){
				param.dataBit = DataBit.DATA_BIT_5;
			}
			
		} catch (IOException e) {
			System.out.println(cmd+e.toString());
		}
		
		return param;
	}
	
	/**
	 * Any speed reported by tcgetattr that is not in the switch maps to BAUD_UNKNOWN.
	 */
	public Baudrate getSerialBaudrate(){
		int baudrate = tcgetattr(devicePath);
		switch(baudrate){
		case 115200:
			return Baudrate.BAUD_115200;
		case 57600:
			return Baudrate.BAUD_57600;
		case 38400:
			return Baudrate.BAUD_38400;
		case 19200:
			return Baudrate.BAUD_19200;
		case 9600:
			return Baudrate.BAUD_9600;
		case 4800:
			return Baudrate.BAUD_4800;
		case 2400:
			return Baudrate.BAUD_2400;
		case 1200:
			return Baudrate.BAUD_1200;
		case 600:
			return Baudrate.BAUD_600;
		case 300:
			return Baudrate.BAUD_300;
		default:
			return Baudrate.BAUD_UNKNOWN;
		}
	}
	
	public void setSerialBaudrate(Baudrate baudrate){
		int baudrate_int;
		switch(baudrate){
		case BAUD_115200:
			baudrate_int = 115200;
			break;
		case BAUD_57600:
			baudrate_int = 57600;
			break;
		case BAUD_38400:
			baudrate_int = 38400;
			break;
		case BAUD_19200:
			baudrate_int = 19200;
			break;
		case BAUD_9600:
			baudrate_int = 9600;
			break;
		case BAUD_4800:
			baudrate_int = 4800;
			break;
		case BAUD_2400:
			baudrate_int = 2400;
			break;
		case BAUD_1200:
			baudrate_int = 1200;
			break;
		case BAUD_600:
			baudrate_int = 600;
			break;
		case BAUD_300:
			baudrate_int = 300;
			break;
		// BAUD_UNKNOWN returns here without calling tcsetattr, so the port speed is left
		// unchanged.
		default:
			return;
			
		}
		
		tcsetattr(devicePath, baudrate_int);
	}
	
	/**
	 * Passes the integer through to tcsetattr unchecked.
	 */
	public void setSerialBaudrate(int baudrate){
		tcsetattr(devicePath, baudrate);
	}
}
