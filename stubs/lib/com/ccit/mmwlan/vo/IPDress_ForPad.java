package com.ccit.mmwlan.vo;

/**
 * Stand-in for the CCIT library's pad address bean (certificate, device-name and device-auth servers).
 */
public class IPDress_ForPad {
	private String strApplySecCertIP;
	private String strGetDeviceName;
	private String strDeviceOuthIp;

	public void setStrApplySecCertIP(String ip) {
		strApplySecCertIP = ip;
	}

	public void setStrGetDeviceName(String ip) {
		strGetDeviceName = ip;
	}

	public void setStrDeviceOuthIp(String ip) {
		strDeviceOuthIp = ip;
	}
}
