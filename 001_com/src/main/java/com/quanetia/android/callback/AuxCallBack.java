/*
 * Receives a switch number and its state, 1 for on or 0 for off.
 */
package com.quanetia.android.callback;

public interface AuxCallBack {
	public void auxInvokeCallBack( int Position, int auxValue );
}
