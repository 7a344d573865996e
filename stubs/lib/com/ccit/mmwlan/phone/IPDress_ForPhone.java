package com.ccit.mmwlan.phone;

/**
 * Stand-in for the CCIT library's phone address bean (certificate server address, SMS number).
 */
public class IPDress_ForPhone {
	private String strApplySecCertIP;
	private String strSMSNumber;

	public void setStrApplySecCertIP(String ip) {
		strApplySecCertIP = ip;
	}

	public void setStrSMSNumber(String number) {
		strSMSNumber = number;
	}
}
