/*
 * Holds one key and value row with an ID and separate key and value colors, defaulting to a gray
 * key and a black value.
 */
package mm.purchasesdk.core.ui;

public class ViewItemInfo {

	public static final int VALUE_GRAY = 0xff818181;
	public static final int VALUE_BLACK = 0xff000000;
	public static final int VALUE_ORAGNE = 0xffff6600;
	public static final int KEY_COLOR = 0xff818181;
	
	public String mKey;
	public String mValue;
	public String mID;
	public int mKeyColor = VALUE_GRAY;
	public int mValueColor = VALUE_BLACK;
}
