/*
 * Two-button tip dialog: cancel only dismisses, while confirm opens the certification screen and
 * then dismisses. The message text itself is filled in by the base class from the tag.
 */
package com.evlanex.YinTongJinRong.mvp.view.widget.dialog;

import android.content.Intent;
import android.view.View;

import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.mvp.view.activity.CertificationActivity;

/**
 * 未实名认证提示：show(manager, 提示文字)，tag 即提示文字；“去认证” 打开实名认证页
 */
public class RealNameAuthcationDialog extends TipDialog {

    public RealNameAuthcationDialog() {
        super(R.layout.dialog_real_name);
    }

    @Override
    protected void bind(View view) {
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is started before dismiss(), while the fragment is still attached and
                // requireContext() can return its context.
                startActivity(new Intent(requireContext(), CertificationActivity.class));
                dismiss();
            }
        });
    }
}
