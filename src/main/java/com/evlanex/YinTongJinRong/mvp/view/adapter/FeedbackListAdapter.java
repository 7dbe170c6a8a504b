/*
 * Shows feedback threads: the question with its time, a coloured badge naming the target
 * organisation, and an answer block shown only once answered. The badge colour depends on whether
 * the target org code equals "APP". Answer visibility is set in both branches because rows are
 * recycled.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xw.view.BGButton;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.http.response.FeedbackBean;

import java.util.List;

public class FeedbackListAdapter extends BaseQuickAdapter<FeedbackBean, BaseViewHolder> {

    public FeedbackListAdapter(List<FeedbackBean> data) {
        super(R.layout.item_feedback, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedbackBean item) {
        //问题
        helper.setText(R.id.tv_question, item.getQuestion());
        helper.setText(R.id.tv_question_date, item.getQuestionAt());
        BGButton bgButton = helper.getView(R.id.btn);
        String orgCode = item.getTargetOrgCode();

        // Null, empty or non-"APP" codes get the blue style, and exactly "APP" gets the orange
        // style; equals is case-sensitive, so "app" counts as non-"APP".
        if (TextUtils.isEmpty(orgCode) || !orgCode.equals("APP")) {
            bgButton.setTextColor(Color.parseColor("#299aed"));
            bgButton.setNormalSolid(Color.parseColor("#ffE8F8FF"));

        } else if (orgCode.equals("APP")){
            bgButton.setTextColor(Color.parseColor("#ed9329"));
            bgButton.setNormalSolid(Color.parseColor("#fffff5e8"));
        }
        bgButton.setText(item.getTargetOrgName());
        //回答
        LinearLayout linearLayout = (LinearLayout) helper.getView(R.id.ll_answer);
        int state = item.getState();
        // State 0 hides the answer block; any other state, not just 1, shows it and fills in the
        // answer text and time.
        if (state == 0) {//未回答
            linearLayout.setVisibility(View.GONE);

        } else {//已回答
            linearLayout.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_answer, item.getAnswer());
            helper.setText(R.id.tv_answer_date, item.getAnswerAt());
        }
    }
}
