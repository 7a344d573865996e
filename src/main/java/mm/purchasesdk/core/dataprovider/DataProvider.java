/*
 * Common interface for purchase data sources. DBProvider backs checkAuth, getCopyright and query
 * with the local database, while FileProvider answers getCopyright from a bundled resource and
 * returns null, false or -1 for the rest.
 */
package mm.purchasesdk.core.dataprovider;

import android.content.Context;

import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.protocol.PurchaseException;
import mm.purchasesdk.core.protocol.Request;
import mm.purchasesdk.core.protocol.Response;

public interface DataProvider {
	public boolean checkAuth(Request req, Response resp, MessengerInfo info)
			throws PurchaseException;

	public String getCopyright(Context ctXt, MessengerInfo info)
			throws PurchaseException;

	String query(Response res, MessengerInfo info) throws PurchaseException;

	String billing(Request req, Response resp, MessengerInfo info)
			throws PurchaseException;
	
	String unSubscribe(Request req, Response resp,
			MessengerInfo info) throws PurchaseException;

	String getSMS(Request req, Response resp, MessengerInfo info)
			throws PurchaseException;
	
	int getProductInfo(Request req, Response resp, MessengerInfo info)
			throws PurchaseException;
}
