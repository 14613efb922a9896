/*
 * Reports a Wi-Fi state change as an Event, pairing a network status value with an RSSI flag.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.enums.NetworkStatusTypeEnum;

public class WIFIStateChangeEvent implements Event
{
	
	/**
	 * Both setIsRSSI and setRSSI write this flag and isRSSI reads it; it defaults to false.
	 */
	private boolean isRSSI;
	private NetworkStatusTypeEnum networkStatus;
	
	public void setIsRSSI(boolean isRSSI) {
		this.isRSSI = isRSSI;
	}

	public boolean isRSSI() {
		return isRSSI;
	}
	public void setRSSI(boolean isRSSI) {
		this.isRSSI = isRSSI;
	}

	public NetworkStatusTypeEnum getNetworkStatus() {
		return networkStatus;
	}

	public void setNetworkStatus(NetworkStatusTypeEnum networkStatus) {
		this.networkStatus = networkStatus;
	}
}
