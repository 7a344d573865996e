package mm.purchasesdk.core.dataprovider;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.protocol.PurchaseException;
import mm.purchasesdk.core.protocol.Request;
import mm.purchasesdk.core.protocol.Response;
import mm.purchasesdk.core.utils.LogUtil;

public class FileProvider implements DataProvider {
	private static final String TAG = FileProvider.class.getSimpleName();

	private static final String COPYRIGHT_FILE = "CopyrightDeclaration.xml";
	private static final String VERSION_FILE = "2.5.0";
	private static final String CHANNEL_FILE = "mmiap.xml";

	public static String getResFileContent(String filename, Context context) {
		// The resource is looked up through the class loader of the context's runtime class.
		InputStream inpst = context.getClass().getClassLoader().getResourceAsStream(filename);
		String content = null;
		if (inpst == null) {
			LogUtil.e(TAG, "failed to find resource file(" + filename + "}");
		} else {
			StringBuilder strBuild = new StringBuilder();
			BufferedReader bf = new BufferedReader(new InputStreamReader(inpst));
			try
			{
				// Lines are appended without separators, so a file with "a" and "b" on two lines
				// yields "ab"; reading stops once ready() reports no buffered input.
				while (bf.ready()){
					String temp = bf.readLine();
					strBuild.append(temp);
				}
				bf.close();
			}catch (IOException e) {
				// On a read error, null is returned.
				LogUtil.e(TAG, "failed to read resource file(" + filename + ")");
				return content;
			}
			LogUtil.d(TAG, "file content->" + strBuild.toString());
			content = strBuild.toString();
		}
		// Null when the resource is missing or unreadable.
		return content;
	}

	@Override
	public String getCopyright(Context context, MessengerInfo info) {
		return getResFileContent(COPYRIGHT_FILE, context);
	}

	static public String getVersion(Context context) {
		// Returns the constant whatever the context.
		return VERSION_FILE;
	}

	static public String getChannelID(Context context) {
		return getResFileContent(CHANNEL_FILE, context);
	}

	@Override
	public String query(Response res, MessengerInfo info)
			throws PurchaseException {
		return null;
	}

	@Override
	public boolean checkAuth(Request req, Response resp, MessengerInfo info)
			throws PurchaseException {
		return false;
	}

	@Override
	public String billing(Request req, Response resp, MessengerInfo info)
			throws PurchaseException {
		return null;
	}

	@Override
	public String unSubscribe(Request req, Response resp,
			MessengerInfo info) throws PurchaseException {
		return null;
	}

	@Override
	public String getSMS(Request req, Response resp, MessengerInfo info)
			throws PurchaseException {
		return null;
	}

	@Override
	public int getProductInfo(Request req, Response resp, MessengerInfo info)
			throws PurchaseException {
		return -1;
	}
}
