/*
 * Progress dialog with its own layout, whose message text is set through showDialog and which
 * cannot be cancelled by the back key or outside touches.
 */
package com.app.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.renmevo.buildin.R;

/**
 * 默认的ProgressDialog
 */
public class YYProgressDialog extends ProgressDialog {

    private String toash;
    private TextView t;

    public YYProgressDialog(Context context) {
        super(context);
    }


    public YYProgressDialog(Context context, int theme) {
        super(context, R.style.My_Hint_Dialog);// 在这里改style
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_dialog);
        t=(TextView) findViewById(R.id.message);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

    }

    public void showDialog(String toash) {
        // show must come first: the first show runs onCreate, which assigns t, so setting the text
        // earlier would find t still null.
        show();
        t.setText(toash);
    }

    @Override
    public void cancel() {
        super.cancel();
    }
}
