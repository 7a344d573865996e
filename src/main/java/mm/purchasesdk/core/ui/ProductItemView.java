/*
 * TextView subclass whose only change is that isFocused answers true to every caller, not just the
 * marquee logic.
 */
package mm.purchasesdk.core.ui;

import android.content.Context;
import android.widget.TextView;

/**
 * 商品信息的值：过长时跑马灯滚动。TextView 只在获得焦点时滚动跑马灯，所以它总是报告自己有焦点。
 */
public class ProductItemView extends TextView {

    public ProductItemView(Context context) {
        super(context);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
