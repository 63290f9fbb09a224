package com.zalderix.multylamp.entity;

/**
 * A lamp found on the network: its IP and its MAC address.
 */
public class DeviceInfo {

	private String ip;
	private String address;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
