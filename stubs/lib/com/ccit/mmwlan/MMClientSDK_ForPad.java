package com.ccit.mmwlan;

import android.content.Context;

import com.ccit.mmwlan.vo.IPDress_ForPad;

/**
 * Stand-in for the CCIT "MM client SDK" signing/certificate library (pad side), which cannot be had.
 * It starts, reads no device IDs (null makes the billing SDK use its default) and holds no device
 * certificate, so the certificate check never passes.
 */
public class MMClientSDK_ForPad {
	public static int initialMMSDK(Context context, IPDress_ForPad address) {
		return 0;
	}

	public static String getIMSI_PAD() {
		return null;
	}

	public static String getDeviceID_PAD() {
		return null;
	}

	/** 0 would mean a valid device certificate; there is none. */
	public static int checkSecCert_PAD() {
		return 1;
	}

	public static void DestorySecCert(Object unused) {
	}
}
