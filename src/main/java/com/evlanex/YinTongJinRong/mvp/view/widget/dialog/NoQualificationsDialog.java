/*
 * Single-button tip dialog whose title comes from a string resource and whose OK button only
 * dismisses it.
 */
package com.evlanex.YinTongJinRong.mvp.view.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.evlanex.YinTongJinRong.R;

/**
 * 没有预约资格提示：show(manager, 文字)，tag 即显示的文字；单按钮提示框，子类换标题
 */
public class NoQualificationsDialog extends TipDialog {

    @StringRes
    private final int title;

    /**
     * The public no-argument constructor is what the fragment manager uses to recreate the dialog;
     * subclasses pass their own title through the protected one.
     */
    public NoQualificationsDialog() {
        this(R.string.no_qualifications_title);
    }

    protected NoQualificationsDialog(@StringRes int title) {
        super(R.layout.dialog_tip_message);
        this.title = title;
    }

    @Override
    protected void bind(View view) {
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText(title);
        view.findViewById(R.id.tv_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
