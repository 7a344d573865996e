/*
 * Runs a transaction query against a local database provider and then a network provider. Both
 * write into one shared QueryResponse, and the resulting status code is stored back into
 * PurchaseCode.
 */
package mm.purchasesdk.core.query;

import android.content.Context;

import java.util.ArrayList;

import mm.purchasesdk.core.PurchaseCode;
import mm.purchasesdk.core.dataprovider.DBProvider;
import mm.purchasesdk.core.dataprovider.DataProvider;
import mm.purchasesdk.core.dataprovider.NetworkProvider;
import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.protocol.PurchaseException;
import mm.purchasesdk.core.utils.LogUtil;

/**
 * 交易查询操作执行类
 *
 */
public class QueryManager {

	private static final String TAG = QueryManager.class.getSimpleName();	
	/**
	 * 交易查询方法
	 */
	public static int Query(Context context, MessengerInfo mInfo) {
		// 订阅列表
		ArrayList<DataProvider> queryBook = new ArrayList<DataProvider>();
		// The order matters: the database provider runs first and the network provider runs
		// second, on the same response.
		queryBook.add(new DBProvider(context));
		queryBook.add(new NetworkProvider(context));

		QueryResponse response = new QueryResponse();
		int errorcode = 0;
		// A failing provider does not stop the loop. The code from the last provider wins, whether
		// it succeeded or failed.
		for (DataProvider p : queryBook) {
			try {
				p.query(response, mInfo);
				// On success the code is read from PurchaseCode's global status rather than
				// returned by query().
				errorcode = PurchaseCode.getStatusCode();
			} catch (PurchaseException e) {
				LogUtil.e(TAG, "load query failure: " + e.m_errorCode);
				errorcode = e.m_errorCode;
			}
		}
		LogUtil.d(TAG, "queryOrderId retCode =" + errorcode);
		PurchaseCode.setStatusCode(errorcode);
		return errorcode;
	}

	/**
	 * 本地化交易查询方法
	 */
	private int processQuery(String orderId, DataProvider p) {
		return 0;
	}

}
