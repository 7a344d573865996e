package mm.purchasesdk.core.dataprovider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 计费SDK本地库：版权声明缓存、授权缓存（notBefore/notAfter 为毫秒）和绑定的手机号码。
 */
public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context) {
        super(context, "mmiap.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table copyright(appid text, imsi text, content text, apksignature text)");
        db.execSQL("create table auth(imsi text, appid text, paycode text, notBefore integer, notAfter integer,"
                + " orderId text, content text)");
        db.execSQL("create table phonenum(num text)");
    }

    /**
     * Empty, so raising the version passed to the constructor leaves the existing tables
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
