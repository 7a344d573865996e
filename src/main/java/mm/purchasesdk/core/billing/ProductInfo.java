/*
 * Holds one billing point's product details: the product type, a phone number, and display items.
 * The items sit in a map, and a separate list records the key order. Keys go into the list and
 * items into the map through separate calls, so a key added twice appears twice in the list, while
 * the map keeps only its last item.
 */
package mm.purchasesdk.core.billing;

import java.util.ArrayList;
import java.util.HashMap;

import mm.purchasesdk.core.ui.ViewItemInfo;

/**
 * 计费点商品信息（服务器 PaycodeInfo）：各展示项按服务器给出的顺序排列。
 */
public class ProductInfo {
    private int mProductType;
    private String mMobilePhone;
    private final ArrayList<String> mInfoKey = new ArrayList<String>();
    private final HashMap<String, ViewItemInfo> mInfo = new HashMap<String, ViewItemInfo>();

    public void setProductType(int type) {
        mProductType = type;
    }

    public String getMobilePhone() {
        return mMobilePhone;
    }

    public void setMobilePhone(String phone) {
        mMobilePhone = phone;
    }

    public void addKey(String key) {
        mInfoKey.add(key);
    }

    public void addValue(String key, ViewItemInfo item) {
        mInfo.put(key, item);
    }

    /**
     * Returns the live map and list, not copies, so changes made through them alter this object.
     */
    public HashMap<String, ViewItemInfo> getInfo() {
        return mInfo;
    }

    public ArrayList<String> getInfoKey() {
        return mInfoKey;
    }
}
