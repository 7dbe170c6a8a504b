/*
 * Renders a chat between a guidance robot and the user, using view type 101 for robot messages and
 * 102 for the user's yes or no answers. A robot message shows its question text. Once it is marked
 * final and carries department names, it also shows a nested list of those departments. Tapping a
 * department passes its name to the OnDepartmentClick callback given at construction.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.http.response.AnswerBean;
import com.evlanex.YinTongJinRong.http.response.GuidanceBean;
import com.evlanex.YinTongJinRong.mvp.model.entity.MultiItem;

import java.util.List;

public class RobotConsultationAdapter extends BaseMultiItemQuickAdapter<MultiItem, BaseViewHolder> {


    /**
     * May be null; clicks are ignored in that case.
     */
    OnDepartmentClick OnDepartmentClick;

    public RobotConsultationAdapter(List<MultiItem> list, OnDepartmentClick OnDepartmentClick) {
        super(list);
        this.OnDepartmentClick = OnDepartmentClick;
        // 101：机器人消息，102：用户自己的回答
        addItemType(101, R.layout.item_robot);
        addItemType(102, R.layout.item_myself);

    }

    @Override
    protected void convert(BaseViewHolder helper, final MultiItem item) {
        // The view type comes from each MultiItem. The instanceof checks below skip binding when
        // the item class doesn't match its type, leaving the reused view's old content.
        switch (helper.getItemViewType()) {
            case 101:
                if (item instanceof GuidanceBean) {
                    final GuidanceBean guidanceBean = (GuidanceBean) item;
                    helper.setText(R.id.tv_content, guidanceBean.getPatientQuestionContent());
                    String patientQuestionIsEnd = guidanceBean.getPatientQuestionIsEnd();
                    LinearLayout ll = helper.getView(R.id.ll);
                    // Shown only when patientQuestionIsEnd parses to 1 and at least one department
                    // name exists. A non-numeric, non-empty value makes parseInt throw.
                    if (TextUtils.isEmpty(patientQuestionIsEnd) ||
                            Integer.parseInt(patientQuestionIsEnd) != 1 ||
                            guidanceBean.getStandardDepartmentName() == null ||
                            guidanceBean.getStandardDepartmentName().size() <= 0) {
                        ll.setVisibility(View.GONE);
                    } else {
                        ll.setVisibility(View.VISIBLE);

                        final RecyclerView recyclerView = helper.getView(R.id.rv);
                        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                        // A new department adapter is created on each bind, so the nested list
                        // always matches this message's names.
                        final RobotDepartmentListAdapter departmentListAdapter = new RobotDepartmentListAdapter(guidanceBean.getStandardDepartmentName());
                        recyclerView.setAdapter(departmentListAdapter);
                        departmentListAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                if (OnDepartmentClick != null) {
                                    // position indexes the same list the nested adapter was built
                                    // from, so the name passed out is the one that was tapped.
                                    OnDepartmentClick.onDepartmentClick(guidanceBean.getStandardDepartmentName().get(position));
                                }

                            }
                        });
                    }

                }
                break;
            case 102:
                if (item instanceof AnswerBean) {
                    AnswerBean answerBean = (AnswerBean) item;
                    // isYes true shows "有"; false shows "没有".
                    helper.setText(R.id.btn_yes_or_no, answerBean.isYes() ? "有" : "没有");
                }

                break;
            default:
                break;
        }

    }

    /**
     * Implemented by the host to react to a chosen department. The argument is the department name
     * exactly as listed in the robot message.
     */
    public interface OnDepartmentClick {
        void onDepartmentClick(String departmentName);
    }
}
