/*
 * Runs a yes/no question dialogue with the robot service for one patient, body part and symptom,
 * and shows it as a chat list. The first request carries no answer. Each reply is appended as a
 * question item of type 101, and the yes/no bar appears unless the reply marks the end. A button
 * tap appends an answer item of type 102, hides the bar and sends the choice with the id of the
 * question being answered. Requests go straight through Http with no presenter, and the adapter
 * and the request callbacks share multiItemList.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.xw.view.BGButton;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.RobotApi;
import com.evlanex.YinTongJinRong.http.response.AnswerBean;
import com.evlanex.YinTongJinRong.http.response.GuidanceBean;
import com.evlanex.YinTongJinRong.mvp.model.entity.MultiItem;
import com.evlanex.YinTongJinRong.mvp.view.adapter.RobotConsultationAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RobotConsultationActivity extends MyActivity implements RobotConsultationAdapter.OnDepartmentClick {


    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ll_bottom)
    RelativeLayout llBottom;
    @BindView(R.id.btn_no)
    BGButton btnNo;
    @BindView(R.id.btn_yes)
    BGButton btnYes;

    String patientId;
    String patientPart;
    String patientSymptom;
    String patientQuestionNextId;
    RobotConsultationAdapter robotConsultationAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_robot_consultation;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; getData makes the requests itself.
        return null;
    }

    @Override
    protected void initView() {
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the same list instance that later add and remove calls change.
        robotConsultationAdapter = new RobotConsultationAdapter(multiItemList, this);
        rv.setAdapter(robotConsultationAdapter);
    }

    @Override
    protected void initData() {
        patientId = getIntent().getStringExtra("patientId");
        patientPart = getIntent().getStringExtra("patientPart");
        patientSymptom = getIntent().getStringExtra("patientSymptom");

        titleBar.setTitle(patientSymptom);
        // -1 means no answer yet, so the first request leaves out patientQuestionSelect.
        getData(-1);
    }

    /**
     * The field initializer runs at construction, before initView, so the adapter never gets a
     * null list.
     */
    List<MultiItem> multiItemList = new ArrayList<>();

    @OnClick({R.id.btn_no, R.id.btn_yes})
    public void onViewClicked(View view) {
        List<MultiItem> data = multiItemList;
        // The list must not be empty here, or get(-1) throws.
        MultiItem multiItem = data.get(data.size() - 1);
        // 最后一条已是回答时不再处理
        if (multiItem.getItemType() == 102) {
            return;
        }
        // Any last item that is not an answer is cast to GuidanceBean, the only other type this
        // class adds. Its next-question id is sent with the answer.
        patientQuestionNextId = ((GuidanceBean) multiItem).getPatientQuestionNextId();
        AnswerBean answerBean = new AnswerBean(102);
        int select = -1;//-1=没选，0=否，1=是
        switch (view.getId()) {
            case R.id.btn_no:
                answerBean.setYes(false);
                select = 0;
                break;
            case R.id.btn_yes:
                answerBean.setYes(true);
                select = 1;
                break;
            default:
                break;
        }


        multiItemList.add(answerBean);
        robotConsultationAdapter.setNewData(multiItemList);
        rv.scrollToPosition(robotConsultationAdapter.getItemCount() - 1);

        // The bar stays hidden while the request is pending. It returns only in success or fail,
        // which stops a second answer to the same question.
        llBottom.setVisibility(View.GONE);
        getData(select);
    }

    private void getData(int select) {
        Map<String, String> map = new HashMap<>();
        map.put("patientId", patientId);
        map.put("patientPart", patientPart);
        map.put("patientSymptom", patientSymptom);
        // On the first request no question id is known yet, so the parameter is left out.
        if (!TextUtils.isEmpty(patientQuestionNextId)) {
            map.put("patientQuestionId", patientQuestionNextId);
        }

        if (select >= 0) {
            // Sent as 0 for no and 1 for yes.
            map.put("patientQuestionSelect", select + "");
        }

        Http.http.createApi(RobotApi.class)
                .getRobotQuestion(map)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(new RequestCallBack<GuidanceBean>() {
                    @Override
                    public void success(GuidanceBean data) {
                        // The item type is set on the client so the adapter draws the reply as a
                        // question.
                        data.setItemType(101);
                        multiItemList.add(data);
                        robotConsultationAdapter.setNewData(multiItemList);
                        rv.scrollToPosition(robotConsultationAdapter.getItemCount() - 1);

                        String patientQuestionIsEnd = data.getPatientQuestionIsEnd();
                        // A value of 1 ends the dialogue. Integer.parseInt throws on any
                        // non-numeric value.
                        if (!TextUtils.isEmpty(patientQuestionIsEnd) && Integer.parseInt(patientQuestionIsEnd) == 1) {
                            //结束了
                            llBottom.setVisibility(View.GONE);
                        } else {
                            llBottom.setVisibility(View.VISIBLE);
                        }


                    }

                    @Override
                    public void fail(int code, String message) {
                        // On failure a pending answer is removed and the buttons are shown again.
                        if (!multiItemList.isEmpty() && multiItemList.get(multiItemList.size() - 1).getItemType() == 102) {
                            multiItemList.remove(multiItemList.size() - 1);
                            robotConsultationAdapter.setNewData(multiItemList);
                            llBottom.setVisibility(View.VISIBLE);
                        }
                        ToastUtils.show(message);
                    }
                }));


    }

    /**
     * 科室跳转到医生列表
     *
     * @param departmentName 科室名称
     */
    @Override
    public void onDepartmentClick(String departmentName) {
        // Forwards patientId and patientName from this activity's own launching Intent, along with
        // the clicked department.
        Intent intent = new Intent(this, DoctorListNoHeadActivity.class);
        intent.putExtra("patientId", getIntent().getStringExtra("patientId"));
        intent.putExtra("patientName", getIntent().getStringExtra("patientName"));
        intent.putExtra("departmentName", departmentName);
        startActivity(intent);
    }
}
