/*
 * An Event pairing a Constants.CONNECTIVITY_STATUS value with an int network type; the int is
 * stored raw, and nothing ties it to a fixed set of codes.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.utils.Constants;

public class EthernetStatusEvent implements Event {

	private Constants.CONNECTIVITY_STATUS ethernetStatus;

	public Constants.CONNECTIVITY_STATUS getEthernetStatus() {
		return ethernetStatus;
	}

	public void setEthernetStatus(Constants.CONNECTIVITY_STATUS ethernetStatus) {
		this.ethernetStatus = ethernetStatus;
	}
	private int networkType;

	public int getNetworkType() {
		return networkType;
	}

	public void setNetworkType(int networkType) {
		this.networkType = networkType;
	}
}
