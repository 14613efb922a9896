package cn.jaltevex.wtandroidjar;

import java.io.IOException;

public class Dsp110 {
	
	
	ComIO comio;
	
	public Dsp110(String devicePath){
		comio = new ComIO(devicePath);
	}
	public Dsp110(String devicePath,ComIO.Baudrate baudrate){
		comio = new ComIO(devicePath);
		comio.setSerialBaudrate(baudrate);
	}
	
	public void DSP_Close(){
		comio.readFinish();
	}
	
	public boolean DSP_ClearScreen(){
		byte[] buf = new byte[1];
		buf[0] = 0x0c;
		try {
			comio.write(buf);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public boolean DSP_ClearLine(){
		byte[] buf = new byte[1];
		buf[0] = 0x18;
		try {
			comio.write(buf);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public boolean DSP_Init(){
		byte[] buf = new byte[2];
		buf[0] = 0x1b;
		buf[1] = 0x40;
		try {
			comio.write(buf);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * The text is framed as 1b 51 41, then the encoded bytes, then 0d, so the buffer is 4 bytes
	 * longer than the text. For 5 bytes of text, 9 bytes are sent.
	 */
	public boolean DSP_Dispay(String data,String encode){
		byte[] buf = null;
		try {
			if(encode.equalsIgnoreCase("cp866")){
				
				// The cp866 path writes one byte per char: it uses the CharsetMap entry when
				// present, otherwise the first default-charset byte of that char.
				buf = new byte[data.length()];
				
				for(int i=0;i<data.length();i++){
					char ch = data.charAt(i);
					if(CharsetMap.cp866Map.containsKey(ch+"")){
						buf[i] = (Byte) CharsetMap.cp866Map.get(ch+"");
					}else{
						buf[i] = (ch+"").getBytes()[0];
					}
				}
				
			}else{
				// An encoding name the platform does not support throws
				// UnsupportedEncodingException, a subclass of IOException, so this returns false.
				buf = data.getBytes(encode);
			}
			
			byte[] newbuf = new byte[buf.length+4];
			newbuf[0] = 0x1b;
			newbuf[1] = 0x51;
			newbuf[2] = 0x41;
			System.arraycopy(buf, 0, newbuf, 3, buf.length);
			newbuf[newbuf.length-1] = 0x0d;
			
			comio.write(newbuf);
			
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public boolean DSP_SetCursorState(int state){
		byte[] buf = new byte[3];
		buf[0] = 0x1b;
		buf[1] = 0x5f;
		// The int is cast to byte, so only its low 8 bits are sent; the same holds for the other
		// one-byte arguments in this class.
		buf[2] = (byte) state;
		try {
			comio.write(buf);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public boolean DSP_MoveCursor(int n){
		byte[] buf = new byte[3];
		buf[0] = 0x1b;
		buf[1] = 0x6c;
		buf[2] = (byte) n;
		try {
			comio.write(buf);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public boolean DSP_SetWords1State(int state){
		byte[] buf = new byte[3];
		buf[0] = 0x1b;
		buf[1] = 0x73;
		buf[2] = (byte) state;
		try {
			comio.write(buf);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	public boolean DSP_SetWords2State(int state){
		byte[] buf = new byte[3];
		buf[0] = 0x1f;
		buf[1] = 0x50;
		buf[2] = (byte) state;
		try {
			comio.write(buf);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public boolean DSP_SetBrightness(int level){
		byte[] buf = new byte[2];
		buf[0] = 0x14;
		buf[1] = (byte) level;
		try {
			comio.write(buf);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
}
