/*
 * Loads one exam order, chosen by the "id" intent extra, and writes its product image, name,
 * price, participant details, appointment, hospital and order time into the bound views. initData
 * starts the single request. A successful response fills every field at once, while a null body
 * leaves the layout as inflated. A failure only shows the server message as a toast.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.xw.util.GlideUtil;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.MallApi;
import com.evlanex.YinTongJinRong.http.response.ExamOrderDetailBean;

public class ExamOrderDetailActivity extends MyActivity {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv_exam_name)
    TextView tvExamName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_idcard_num)
    TextView tvIdcardNum;
    @BindView(R.id.tv_appoint_time)
    TextView tvAppointTime;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_order_detail;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    protected void initData() {
        getData();
    }


    private void getData(){
        Http.http.createApi(MallApi.class).getExamOrderDetail(getIntent().getStringExtra("id")).compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(this, new RequestCallBack<ExamOrderDetailBean>() {
                    @Override
                    public void success(ExamOrderDetailBean bean) {
                        if(bean != null){
                            GlideUtil.load(bean.getLogo(), iv);
                            tvExamName.setText(bean.getName());
                            // The price arrives as a string, is parsed with Double.valueOf and
                            // shown with two decimals, for example "99.5" becomes "¥99.50元". A
                            // null or non-numeric price makes Double.valueOf throw here.
                            tvPrice.setText("¥" + String.format("%.2f", Double.valueOf(bean.getPrice())) + "元");
                            tvName.setText("体检人：" + bean.getParticipantName());
                            tvPhone.setText("手机号：" + bean.getParticipantMobile());
                            tvIdcardNum.setText("身份证号：" + bean.getParticipantIdNo());
                            // The appointment date and time are joined with two spaces into one
                            // line, after the label.
                            tvAppointTime.setText("预约时间：" + bean.getAppointDate() + "  " + bean.getAppointTime());
                            tvAddress.setText("预约医院：" + bean.getAddress());
                            tvOrderTime.setText("下单时间：" + bean.getConfirmAt());
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

}
