package mm.purchasesdk.core.unsubscribe;

import android.content.Context;

import com.ccit.mmwlan.MMClientSDK_ForPad;
import com.ccit.mmwlan.phone.MMClientSDK_ForPhone;

import java.util.ArrayList;

import mm.purchasesdk.core.PurchaseCode;
import mm.purchasesdk.core.dataprovider.DBProvider;
import mm.purchasesdk.core.dataprovider.DataProvider;
import mm.purchasesdk.core.dataprovider.NetworkProvider;
import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.protocol.PurchaseException;
import mm.purchasesdk.core.utils.Global;
import mm.purchasesdk.core.utils.LogUtil;

/**
 *
 * Name: UnSubscribeManager
 * Description: UnSubscribe service manager, including the request of the unSubscribe service and
 * 				providing the service result to the UI layer
 *
 */
public class UnSubscribeManager {
	private final String TAG = UnSubscribeManager.class.getSimpleName();
	/**
	 *	Manager unSubscribe act, it will be invoking when the unSubscribe manage asked
	 *
	 * @param ctx The Activity context
	 * @param appid The unSubscribe app id
	 * @param paycode The unSubscribe paycode
	 * @param info The MessengerInfo object is messenger's customer information
	 * @return int The status code after request server
	 * @see UnSubscribeRequest,NetworkProvider
	 */
	public int unSubscribe(Context ctx, String appid, String paycode, MessengerInfo info)
	{
		// Providers are tried in order until one returns a non-null response; a PurchaseException
		// only moves on to the next.
		ArrayList<DataProvider> techniqueList = new ArrayList<DataProvider>();
		
		techniqueList.add(new NetworkProvider(ctx));
		
		UnSubscribeRequest req = new UnSubscribeRequest();
		UnSubscribeResponse resp = new UnSubscribeResponse();
		
		String respString = null;
		
		for (DataProvider tech : techniqueList )
		{
			try
			{
				respString = tech.unSubscribe(req, resp, info);
				if (respString != null)
				{
					break;
				}
			}
			catch (PurchaseException e)
			{
				e.printStackTrace();
			}
		}
		
		// Stays 0, and no global status is set, when no provider answered.
		int statusCode = 0;

		if (respString != null)
		{
			// A missing ReturnCode counts as 20, which no case maps, so 20 is returned. A
			// non-numeric code throws.
			int Status = resp.getReturnCode()==null?20:Integer.valueOf(resp.getReturnCode());
			LogUtil.d(TAG, "retCode =" + Status);
			// map server return codes to purchase status codes
			switch(Status)
			{  
				case 0:
					statusCode = 103;
					// Only code 0 removes the stored auth record for this app, paycode and IMSI.
					DBProvider dbp = new DBProvider(ctx);
					dbp.deleteAuth(appid, paycode, Global.getImsi());	
					break;
				case 1:
					statusCode = 462;
					break;
				case 2:
					statusCode = 468;
					break;
				case 5:
					statusCode = 460;
					break;
				case 11:
					statusCode = 461;
					break;
				case 12:
					statusCode = 463;
					break;
				case 13:
					statusCode = 469;
					break;
				case 14:
					// A failure to destroy the certificate is only logged; 464 is still returned.
					try
					{
						if(Global.isMobile())
						{
							MMClientSDK_ForPhone.DestorySecCert(null);
						}
						else 
						{
							MMClientSDK_ForPad.DestorySecCert(null);
						}
					} 
					catch (Exception e)
					{
						e.printStackTrace();
					}
					statusCode = 464;
					break;
				case 17:
					statusCode = 465;
					break;
				case 18:
					statusCode = 466;
					break;
				case 19:
					statusCode = 467;
					break;
				// Unmapped server codes are returned unchanged.
				default:
					statusCode = Status;
					break;
			}
			PurchaseCode.setStatusCode(statusCode);
		}

		return statusCode;
	}

}
