/*
 * Wraps a Dialog that shows a head image and lets the user either close it or tap the image area
 * to trigger an upload callback. The constructor inflates the layout and routes both views' clicks
 * to onClick, while show loads the image before displaying. Outside touches and the back and
 * search keys are swallowed, so the close button or a call to dismiss are what make it go away.
 */
package com.app.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.util.image.FinalBitmap;
import com.renmevo.buildin.R;

/**
 * 上传自拍dialog
 */
public class UploadPhotoDialog implements View.OnClickListener{

    Dialog dialog;

    /**
     * Optional; when it is null, taps on the image area do nothing.
     */
    private UploadPhotoClickListener uploadPhotoClickListener;
    private ImageView close_dialog;
    private ImageView image_head;
    private Activity activity;

    private FrameLayout upload_image_head;

    public void setUploadPhotoClickListener(UploadPhotoClickListener uploadPhotoClickListener){
        this.uploadPhotoClickListener=uploadPhotoClickListener;
    }

    public UploadPhotoDialog(Activity activity) {
        this.activity=activity;
        dialog = new Dialog(activity, R.style.dignity_alert_dialog);
        dialog.setCanceledOnTouchOutside(false); // 点击Dialog外部不消失
        dialog.setContentView(R.layout.upload_photo_dialog);
        close_dialog= (ImageView)dialog.findViewById(R.id.img_close_upload_dialog);
        image_head= (ImageView) dialog.findViewById(R.id.iv_upload_photo_head);
        upload_image_head= (FrameLayout) dialog.findViewById(R.id.fl_upload_photo_head);
        close_dialog.setOnClickListener(this);
        upload_image_head.setOnClickListener(this);
        // Returning true for back and search consumes those keys, so neither closes the dialog;
        // every other key falls through to the default handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode==KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_close_upload_dialog:
                dismiss();
                break;
            case R.id.fl_upload_photo_head:
                if(uploadPhotoClickListener!=null){
                    uploadPhotoClickListener.onUploadPhotoClick();
                }
                break;
        }
    }

    /**
     * 显示Dialog
     */
    public void show(String imagePath, int sex) {
        // A showing dialog is dismissed first, so each call reloads the head image for the new
        // path and sex and then shows it again.
        dismiss();
        FinalBitmap.create(activity).setImage(image_head,imagePath,sex);
        dialog.show();
    }

    /**
     * 隐藏Dialog
     */
    public void hide() {
        // Unlike dismiss, hide keeps the dialog attached, so a later dialog.show can redisplay it
        // as it was.
        dialog.hide();
    }

    /**
     * 关闭Dialog
     */
    public void dismiss(){
        dialog.dismiss();
    }


    public interface UploadPhotoClickListener{
        void onUploadPhotoClick();
    }
}
