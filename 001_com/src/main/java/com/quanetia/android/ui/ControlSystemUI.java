/*
 * Uses a root shell to broadcast an action that hides or shows the system bars, then restarts the
 * device. Each method returns true once every command is written, and false if starting su or
 * writing fails.
 */
package com.quanetia.android.ui;

import java.io.DataOutputStream;
import java.io.IOException;

public class ControlSystemUI {

	public ControlSystemUI() {
	}

	public boolean hideStatusAndNavBar() {
		DataOutputStream dos = null;
		try {
			// Commands go one per line to the su process's standard input. The method neither
			// waits for the process nor reads its exit status, so true only means the writes
			// succeeded.
			Process process = Runtime.getRuntime().exec("su");
			if (process == null) {
				return false;
			}

			dos = new DataOutputStream(process.getOutputStream());
			dos.writeBytes("am broadcast -a 'cn.inet.action.HIDE_BAR'\n");
			dos.flush();
			
			dos.writeBytes("reboot\n");
            dos.flush();
            
			dos.writeBytes("exit\n");
			dos.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (dos != null)
					dos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public boolean showStatusAndNavBar() {
		DataOutputStream dos = null;
		try {
			Process process = Runtime.getRuntime().exec("su");
			if (process == null) {
				return false;
			}

			dos = new DataOutputStream(process.getOutputStream());
			// Same command sequence as hideStatusAndNavBar except for the broadcast action, so the
			// restart also follows showing the bars.
			dos.writeBytes("am broadcast -a 'cn.inet.action.DISPLAY_BAR'\n");
			dos.flush();
			
			dos.writeBytes("reboot\n");
            dos.flush();
            
			dos.writeBytes("exit\n");
			dos.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (dos != null)
					dos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
