/*
 * Shows a booked health-check package for confirmation and sends the chosen appointment date to
 * the server. initData reads an ExamInfoBean from the "examInfoBean" intent extra, fills the
 * labels and copies its date list into dateBeanList, which the horizontal date adapter displays. A
 * tap on a date moves the adapter's checkPosition. submit then requires a checked position and the
 * ticked consent box, posts appointTime, appointDate and activityId through
 * MallApi.confirmAppointExam, and opens MainActivity on success.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.MallApi;
import com.evlanex.YinTongJinRong.http.response.ExamDateBean;
import com.evlanex.YinTongJinRong.http.response.ExamInfoBean;
import com.evlanex.YinTongJinRong.http.response.PatientBean;
import com.evlanex.YinTongJinRong.http.util.RequestBodyUtil;
import com.evlanex.YinTongJinRong.mvp.view.adapter.ExamChooseDateAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 体检信息确认
 */
public class InputExamInfoActivity extends MyActivity implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_person_name)
    TextView tvPersonName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_set_meal)
    TextView tvSetMeal;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.agreement)
    TextView agreement;
    PatientBean patient;
    ExamChooseDateAdapter examChooseDateAdapter;
    /**
     * The same list instance is handed to the adapter in initView, so filling it in initData is
     * what the date row shows.
     */
    List<ExamDateBean> dateBeanList=new ArrayList<>();
    ExamInfoBean examInfoBean; //体检数据

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_exam_info;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv.setLayoutManager(linearLayoutManager);
        // initData calls setNewData on this adapter, so it relies on the adapter being created
        // here first.
        examChooseDateAdapter = new ExamChooseDateAdapter(dateBeanList);
        rv.setAdapter(examChooseDateAdapter);
        examChooseDateAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // The phone field only displays the participant's mobile from the bean and cannot be
        // edited.
        etPhone.setEnabled(false);
        examInfoBean = getIntent().getParcelableExtra("examInfoBean");
        if (null!=examInfoBean){
            etPhone.setText(examInfoBean.getParticipantMobile());
            tvPersonName.setText("体检人："+examInfoBean.getParticipantName());
            tvTime.setText("体检时段："+examInfoBean.getAppointTime());
            tvSetMeal.setText("体检套餐："+examInfoBean.getName());
            // Formats the price to two decimals, e.g. a price of 128 shows as ¥128.00.
            tvPrice.setText("¥" + String.format("%.2f", Double.valueOf(examInfoBean.getPrice())));
            dateBeanList.addAll(examInfoBean.getInfoList());
            // Passes the already filled dateBeanList back to the adapter so it redraws with the
            // new dates.
            examChooseDateAdapter.setNewData(dateBeanList);
        }
    }

    @OnClick({R.id.agreement, R.id.btn_to_pay, R.id.tv_person_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.agreement:
                Intent intent=new Intent(this,WebViewActivity.class);
                intent.putExtra("title","体检告知书");
                // The notice page URL is the "root_url" value stored in Hawk plus a fixed static
                // path.
                intent.putExtra("url",Hawk.get("root_url")+"/static/exam_notify.html");
                startActivity(intent);
                break;
            case R.id.btn_to_pay:
                submit();
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps on the date already selected, or on a date whose getRemainNum is 0, leave the
        // selection unchanged, so a full day can never become the appointment date.
        if (position!=examChooseDateAdapter.checkPosition && dateBeanList.get(position).getRemainNum()!=0){
            examChooseDateAdapter.setCheckPosition(position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request code 1000 with data replaces the participant label
        // with the returned PatientBean's real name.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            if (data != null) {
                patient = data.getParcelableExtra("PatientBean");
                tvPersonName.setText("体检人：" + patient.getRealName());
            }
        }
    }

    private void submit(){
        // A negative checkPosition means no date has been picked yet, so nothing is sent.
        if (examChooseDateAdapter.checkPosition<0){
            ToastUtils.show("请选择预约日期");
            return;
        }
        if (!checkbox.isChecked()){
            ToastUtils.show("请勾选用户健康检查知情同意书");
            return;
        }
        // The time slot comes from the bean, and the date comes from the entry at the adapter's
        // checked position.
        Map<String, Object> params = new HashMap<>();
        params.put("appointTime", examInfoBean.getAppointTime());
        params.put("appointDate", dateBeanList.get(examChooseDateAdapter.checkPosition).getAppointDate());
        params.put("activityId", examInfoBean.getActivityId());
        // The body is sent as JSON; HttpObserver reports the outcome to success or fail below.
        Http.http.createApi(MallApi.class).confirmAppointExam(RequestBodyUtil.creatJsonRequestBody(params))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<String>() {
                    @Override
                    public void success(String s) {
                        ToastUtils.show("预约成功");
                        // After a successful booking the user is sent to the main screen.
                        startActivity(MainActivity.class);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // On failure the message supplied with the error is shown as a toast.
                        ToastUtils.show(msg);
                    }
                }));
    }

}
