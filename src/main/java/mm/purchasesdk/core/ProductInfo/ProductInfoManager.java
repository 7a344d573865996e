/*
 * Asks the data providers for the product behind the current pay code and copies the parsed
 * ProductInfo into the billing arguments. One ProductInfoRequest, sized by the messenger's order
 * count, and one ProductInfoResponse are shared across the provider loop; the list holds only a
 * NetworkProvider. The first provider that returns 105, 2 or 1 ends the loop. Any other code
 * clears the stored phone numbers first. The method returns 709 by default, 105 once a ProductInfo
 * is stored, and 110 after a PurchaseException.
 */
package mm.purchasesdk.core.ProductInfo;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import mm.purchasesdk.core.PurchaseCode;
import mm.purchasesdk.core.billing.ProductInfo;
import mm.purchasesdk.core.dataprovider.DBProvider;
import mm.purchasesdk.core.dataprovider.DataProvider;
import mm.purchasesdk.core.dataprovider.NetworkProvider;
import mm.purchasesdk.core.protocol.BillingArgs;
import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.protocol.PurchaseException;

/**
 * 查询商品信息并写入计费参数
 */
public class ProductInfoManager
{
	private static final String TAG = ProductInfoManager.class.getSimpleName();

	/**
	 * 该类涉及到http的上传和协议的解析
	 */
	public static int checkInfo(Context context, BillingArgs args, MessengerInfo messenger)
	{
		// 709 is returned if no provider answers with a usable ProductInfo.
		int statusCode = 709;

		ArrayList<DataProvider> proivder = new ArrayList<DataProvider>();
		proivder.add(new NetworkProvider(context));

		ProductInfoRequest req = new ProductInfoRequest();
		req.setSubsNumber(messenger.getOrderCount());
		ProductInfoResponse resp = new ProductInfoResponse();
		Iterator<DataProvider> it = proivder.iterator();
		while (it.hasNext())
		{

			DataProvider dr = it.next();
			try
			{

				int ret = dr.getProductInfo(req, resp, messenger);
				// Any of these three codes ends the loop, even when the response carries no
				// ProductInfo, so later providers are not tried in that case.
				if (105 == ret || 2 == ret || 1 == ret)
				{

					ProductInfo info = resp.getProductInfo();
					if (info == null)
					{
						// The local statusCode is left at 709, so the caller gets 709 and the
						// global PurchaseCode also holds it.
						PurchaseCode.setStatusCode(709);
					}
					else
					{
						args.setInfo(info);
						statusCode = 105;
					}

					break;
				}
				else
				{ // not success, clear stored phone numbers and try next
					// ProductInfoRequest adds OutTradeId and sidsignature only while DBProvider
					// has a phone number, so clearing them changes the next request built from
					// this database.
					DBProvider mDBProvider = new DBProvider(context);
					mDBProvider.removeAllPhoneNum();
				}
			}
			catch (PurchaseException e)
			{
				// The loop is not broken here, so a later provider that succeeds would overwrite
				// 110 with 105.
				statusCode = 110;
				PurchaseCode.setStatusCode(110);
			}
		}

		return statusCode;
	}

}
