/*
 * Tracks the current fingerprint operation state in a lazily created shared instance that starts
 * at CLOSE. Each setCurrentState call stores the new state and then writes it to the debug log.
 */
package com.lanletro.empire.fingerprint;

import android.util.Log;

public class FingerprintState 
{
	private States currentState;
	
	/**
	 * Created on the first getInstance call; later calls return that same object.
	 */
	private static FingerprintState instance = null;
	
	public FingerprintState()
	{
		currentState = States.CLOSE;
	}
	
	public static FingerprintState getInstance()
	{
		if(instance == null)
		{
			instance = new FingerprintState();
		}
		
		return instance;
	}

	public States getCurrentState() 
	{
		return currentState;
	}

	public void setCurrentState(States currentState) 
	{
		this.currentState = currentState;
		// Called after the assignment so the log line shows the new state.
		setMessage();
	}

    private void setMessage()
    {
        Log.d("FingerprintState", "current FP state: "+ currentState);
    }
	
	public enum States
	{
		READ, WRITE, REGISTER, VERIFY, STOP, DELETE, DELTE_ALL, SYNC, CLOSE
	}
}
