/*
 * Base for tip dialogs. Each subclass supplies a layout resource and a bind step. The base
 * inflates the layout, writes the fragment's tag into the content view, then lets the subclass
 * wire its title and buttons. Window styling waits until onStart, when the dialog window exists.
 */
package com.evlanex.YinTongJinRong.mvp.view.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evlanex.YinTongJinRong.R;

/**
 * 提示框：show(manager, 文字)，tag 即 tv_dialog_content 显示的文字；无标题栏、透明窗口背景，按钮由子类绑定
 */
public abstract class TipDialog extends DialogFragment {

    @LayoutRes
    private final int layout;

    protected TipDialog(@LayoutRes int layout) {
        this.layout = layout;
    }

    /** 绑定标题与按钮 */
    protected abstract void bind(View view);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // Every subclass layout needs a TextView with id tv_dialog_content, since the next step
        // casts and writes to it without a check.
        View view = inflater.inflate(layout, container, false);
        ((TextView) view.findViewById(R.id.tv_dialog_content)).setText(getTag());
        bind(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
