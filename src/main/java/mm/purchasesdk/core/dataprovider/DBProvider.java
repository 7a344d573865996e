package mm.purchasesdk.core.dataprovider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;

import mm.purchasesdk.core.PurchaseCode;
import mm.purchasesdk.core.auth.AuthUtil;
import mm.purchasesdk.core.copyright.CopyrightManager;
import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.protocol.PurchaseException;
import mm.purchasesdk.core.protocol.Request;
import mm.purchasesdk.core.protocol.Response;
import mm.purchasesdk.core.utils.Global;
import mm.purchasesdk.core.utils.LogUtil;
import mm.purchasesdk.fingerprint.IdentifyApp;

public class DBProvider implements DataProvider {
	private static final String TAG = DBProvider.class.getSimpleName();

	protected DBHelper mHelper;

	protected SQLiteDatabase mDb;
	/**
	 * Set by getCopyright and queryDb; query and checkAuth rely on queryDb having set it before it
	 * is passed to AuthUtil.
	 */
	protected MessengerInfo mInfo;
	private Context mContext;

	public DBProvider(Context context) {
		mContext = context;
	}

	/**
	 * Uses the constructor's context; the overload below takes a context from the caller instead.
	 */
	protected void open() {
		mHelper = new DBHelper(mContext);
		mDb = mHelper.getWritableDatabase();
	}

	protected void open(Context context) {
		mHelper = new DBHelper(context);
		mDb = mHelper.getWritableDatabase();
	}

	protected void close() {
		mHelper.close();
	}

	@Override
	public String getCopyright(Context ctXt, MessengerInfo info) {
		open(ctXt);
		mInfo = info;

		Cursor query = mDb.query(
				"copyright",
				new String[] { "content", "apksignature" },
				"appid=? and imsi=?",
				new String[] { info.getAppID(), Global.getImsi() }, null,
				null, null);

		// Only the first matching row is read; with no row the method returns null.
		query.moveToFirst();
		if (query.getCount() == 0) {
			query.close();
			close();
			return null;
		}
		String signature = query.getString(query
				.getColumnIndex("apksignature"));

		LogUtil.d(TAG, "database signature=" + signature);

		if (IdentifyApp.checkSignature(signature) != 0) {
			LogUtil.d(TAG, "signature is error!");
			query.close();
			close();
			removeCopyright();
			return null;
		}

		String columnIndex = query.getString(query.getColumnIndex("content"));
		query.close();
		close();
		return columnIndex;
	}

	@Override
	public String query(Response res, MessengerInfo info) {
		// Each queryDb call opens and closes the database separately and also sets mInfo, which
		// the check below uses.
		String queryOperator = queryDb("content", info);
		String orderID = queryDb("orderId", info);
		LogUtil.d(TAG, "content =" + queryOperator + " orderID=" + orderID);
		// 104 is the code for a valid authorization
		if (queryOperator == null || AuthUtil.checkAuth(mContext, queryOperator,
				CopyrightManager.getCopyright().mContentSig.mCert, orderID, mInfo) != 104) {
			orderID = null;
		}
		return orderID;
	}

	public void saveAuth(String appuid, String paycode, String plaintext,
			long notBefore, long notAfter, String orderId, String imsi) {
		ContentValues cv = new ContentValues();
		cv.put("imsi", imsi);
		cv.put("appid", appuid);
		cv.put("paycode", paycode);
		cv.put("notBefore", notBefore);
		cv.put("notAfter", notAfter);
		cv.put("orderId", orderId);
		cv.put("content", plaintext);
		open();
		// Deleting before inserting keeps one row per appid, paycode and IMSI when saving through
		// this method.
		mDb.delete("auth", "appID = ? and paycode = ? and imsi = ?",
				new String[] { appuid, paycode, imsi });
		mDb.insert("auth", null, cv);
		close();
	}

	public void deleteAuth(String appuid, String paycode, String imsi) {
		open();
		mDb.delete("auth", "appID = ? and paycode = ? and imsi = ?",
				new String[] { appuid, paycode, imsi });
		close();
	}

	public String queryDb(String column, MessengerInfo info) {
		open();
		String str = null;
		mInfo = info;
		Calendar cal = Calendar.getInstance();
		// now is in milliseconds and is compared against notAfter, so only rows whose notAfter is
		// larger are returned.
		String now = String.valueOf(cal.getTimeInMillis());
		Cursor query = mDb.query("auth", new String[] { column },
				"appid=? and paycode=? and imsi=? and notAfter>?", new String[] {
						mInfo.getAppID(), mInfo.getPaycode(), Global.getImsi(),
						now }, null, null, null);

		query.moveToFirst();
		if (query.getCount() == 0) {
			query.close();
			close();
			return null;
		}

		// With several matching rows, only the first is used.
		str = query.getString(query.getColumnIndex(column));

		query.close();
		close();
		return str;
	}
	
	public String queryPhoneNumber()
	{
		open();
		String str = null;
		// Reads all columns but returns only num from the first row, or null when the table is
		// empty.
		Cursor query = mDb.query("phonenum", new String[] { "*"}, null, null, null,null,null);

		query.moveToFirst();
		if (query.getCount() == 0) {
			query.close();
			close();
			return str;
		}

		str = query.getString(query.getColumnIndex("num"));

		query.close();
		close();
		return str;
	}

	public void saveCopyright(String appuid, String plaintext, String imsi) {
		ContentValues cv = new ContentValues();
		cv.put("imsi", imsi);
		cv.put("appid", appuid);
		cv.put("content", plaintext);
		// The running app's signature is saved so that getCopyright can later reject the row under
		// a different signature.
		cv.put("apksignature", IdentifyApp.getSignature());
		open();
		mDb.delete("copyright", "appID = ? and imsi = ?", new String[] { appuid,
				imsi });
		mDb.insert("copyright", null, cv);
		close();
	}

	public void savePhoneNum(String Num) {
		ContentValues cv = new ContentValues();
		cv.put("num", Num);
		open();
		// The table is emptied first so it holds just this number, which is then also cached in
		// Global.
		mDb.execSQL("delete from phonenum");
		mDb.insert("phonenum", null, cv);
		close();
		Global.setPhoneNum(Num);
	}
	
	public String GetPhoneNum(){
		return queryPhoneNumber();
	}

	public void removeCopyright() {
		open();
		mDb.execSQL("delete from copyright");
		close();
	}
	
	public void removeAllAuth(Context ctxt) {
		open(ctxt);
		mDb.execSQL("delete from auth");
		close();
	}
	
	public void removeAllPhoneNum() {
		open();
		mDb.execSQL("delete from phonenum");
		close();
	}

	@Override
	public boolean checkAuth(Request req, Response resp, MessengerInfo info) throws PurchaseException {
		boolean result = false;
		// The status code is set only when stored content exists; with none, the method returns
		// false and leaves the code as it was.
		String authInfo = queryDb("content", info);
		String orderID = queryDb("orderId", info);
		if (authInfo != null) {
			// mInfo here is the info passed in, set by the queryDb calls above.
			int nRet = AuthUtil.checkAuth(mContext, authInfo,
					mInfo.getCopyrightCert(), orderID, mInfo);
			PurchaseCode.setStatusCode(nRet);
			if (nRet == 104) {
				resp.setOrderId(orderID);
				result = true;
			}
		}

		return result;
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
