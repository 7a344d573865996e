package mm.purchasesdk.core.copyright;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mm.purchasesdk.core.dataprovider.DBProvider;
import mm.purchasesdk.core.dataprovider.DataProvider;
import mm.purchasesdk.core.dataprovider.FileProvider;
import mm.purchasesdk.core.dataprovider.NetworkProvider;
import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.protocol.PurchaseException;
import mm.purchasesdk.core.utils.Global;
import mm.purchasesdk.core.utils.LogUtil;

/**
 * 版权管理
 * 
 */
public class CopyrightManager {
	private static final String TAG = CopyrightManager.class.getSimpleName();

	private static final String SELFTEST_PROGRAMID = "100000000000";
	private static Copyright mCopyright = null;
	static MessengerInfo mInfo;

	public static int loadCopyright(Context context, MessengerInfo info) {
		int errorcode = 0;
		if (mCopyright == null) {
			// processCopyright reads mInfo for the app id comparison and the database key, so it
			// must be set before the loop.
			mInfo = info;
			List<DataProvider> pl = new ArrayList<DataProvider>();
			pl.add(new DBProvider(context));
			pl.add(new FileProvider());
			pl.add(new NetworkProvider(context));
			String copyrightStr;
			for (DataProvider p : pl) {
				try {
					copyrightStr = p.getCopyright(context, info);
					if (copyrightStr != null) {
						errorcode = processCopyright(context, copyrightStr, p);
						if (errorcode == 0) {
							break;
						}
					}
				} catch (PurchaseException e) {
					LogUtil.e(TAG, "load copyright failure: " + e.m_errorCode);
					errorcode = e.m_errorCode;
				}
			}
		}
		return errorcode;
	}

	public static Copyright getCopyright() {
		return CopyrightManager.mCopyright;
	}

	private static int processCopyright(Context context, String data, DataProvider p) {
		Copyright copyright;
		try {
			copyright = Copyright.parse(data);
			if (copyright == null) {
				return 230;
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "copyright parse failed.", e);
			return 230;
		}
		boolean legal = Copyright.verifyCopyright(data, copyright);
		if (!legal) {
			LogUtil.e(TAG, "copyright verify failed, code=233");
			return 233;
		}
		LogUtil.d(TAG, "Copyright validate success");
		// Besides this app's id, a declaration for the self-test program id is accepted.
		if (copyright.mAppid.equals(mInfo.getAppID()) || copyright.mAppid.equals(SELFTEST_PROGRAMID)) {
			if (!(p instanceof DBProvider)) {
				if (Global.cacheEnabled()) {
					DBProvider dp = new DBProvider(context);
					dp.saveCopyright(mInfo.getAppID(), data, Global.getImsi());
				}
			}
			// Set only after every check passes, so a rejected provider leaves no partial state.
			mCopyright = copyright;
			return 0;
		} else {
			LogUtil.e(TAG, "appid not same: " + mInfo.getAppID() + " - " + copyright.mAppid);
			return 233;
		}
	}

}
