/*
 * Reuses the single-button tip dialog, changing only the title resource it shows.
 */
package com.evlanex.YinTongJinRong.mvp.view.widget.dialog;

import com.evlanex.YinTongJinRong.R;

/**
 * 平台支持的银行：show(manager, 文字)，tag 即显示的文字
 */
public class SupportBankDialog extends NoQualificationsDialog {

    public SupportBankDialog() {
        super(R.string.support_bank_title);
    }
}
