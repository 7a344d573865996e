/*
 * Relative root view that keeps a reference to its dialog and calls back into the dialog after the
 * base class has handled a configuration change.
 */
package mm.purchasesdk.core.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.RelativeLayout;

/**
 * 对话框的根布局：屏幕方向等配置变化时通知对话框重新计算尺寸。
 */
public class IAPRelativeLayout extends RelativeLayout {
    /**
     * Set once in the constructor; a null dialog would make every configuration change throw.
     */
    private final IAPDialog mDialog;

    public IAPRelativeLayout(Context context, IAPDialog dialog) {
        super(context);
        mDialog = dialog;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDialog.onLayoutCallBack();
    }
}
