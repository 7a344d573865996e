package com.ccit.mmwlan.phone;

import android.content.Context;

import com.ccit.mmwlan.vo.SignView;

import org.apache.http.HttpHost;

/**
 * Stand-in for the CCIT "MM client SDK" signing/certificate library (phone side), which cannot be had.
 * It starts, reads no device IDs and holds no device certificate: the certificate check and every
 * SID signature fail, so a CMCC phone falls back to the pad path.
 */
public class MMClientSDK_ForPhone {
	public static int initialMMSDK(Context context, IPDress_ForPhone address) {
		return 0;
	}

	public static String getIMSI() {
		return null;
	}

	public static String getDeviceID() {
		return null;
	}

	/** 0 would mean a valid device certificate; there is none. */
	public static int checkSecCert() {
		return 1;
	}

	/** Result 1: no certificate to sign with. */
	public static SignView SIDSign(String appID, HttpHost proxy) {
		return new SignView(1, null);
	}

	public static void DestorySecCert(Object unused) {
	}
}
