/*
 * Plain Dialog that chooses one of two layouts from a flag fixed in the constructor. The flag is
 * only read in onCreate, so it decides the layout the first time the dialog is shown.
 */
package com.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.renmevo.buildin.R;

public class GetNextMemDialog extends Dialog {

    private boolean isShowTxt;

    public GetNextMemDialog(Context context, int theme, boolean isShowTxt) {
        super(context, theme);
        this.isShowTxt = isShowTxt;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // true gives the refresh layout and false gives the other one; the two branches differ in
        // nothing else.
        if (isShowTxt) {
            setContentView(R.layout.refresh_dialog_layout);
        } else {
            setContentView(R.layout.pred_dialog_layout);
        }
    }
}
