/*
 * Shows a picture-code bitmap in a title-less dialog with a transparent window, and can reveal an
 * error line under it. The bitmap is applied in onCreate, and the error setter forces creation
 * first, so it also works before show().
 */
package com.evlanex.YinTongJinRong.mvp.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlanex.YinTongJinRong.R;

/**
 * 图片验证码对话框
 */
public class EditCodeDialog extends Dialog {

    private final Bitmap bitmap;
    private TextView tvError;

    public EditCodeDialog(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_edit_code);
        // Clearing the window background lets the layout's own background show without the default
        // dialog frame.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ((ImageView) findViewById(R.id.iv_pic_code)).setImageBitmap(bitmap);
        tvError = findViewById(R.id.tv_code_error);
    }

    /**
     * 显示错误提示
     */
    public void setErrorCodeVisible(String msg) {
        if (tvError == null) {
            // Dialog.create() runs onCreate, which looks up tvError, so the text can be set even
            // before the dialog is shown.
            create();
        }
        tvError.setText(msg);
        tvError.setVisibility(View.VISIBLE);
    }
}
