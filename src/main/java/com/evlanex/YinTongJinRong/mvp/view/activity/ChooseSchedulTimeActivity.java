/*
 * Shows one half-day of a schedule passed in by the caller and lets the user pick a time slot to
 * book. initView reads the SchedulBean and the morning/afternoon flag from the intent and builds a
 * three-column grid. initData must run after initView, because it uses the adapter created there;
 * it fills the header texts and gives the grid the chosen half-day's slot list. Tapping an open
 * slot checks the login token and real-name flag stored in Hawk. Only when both checks pass does
 * it open MakeAppointActivity with the slot id and ids forwarded from the incoming intent.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.TitleBar;
import com.orhanobut.hawk.Hawk;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.SchedulBean;
import com.evlanex.YinTongJinRong.http.response.SchedulItem;
import com.evlanex.YinTongJinRong.mvp.view.adapter.SchedulTimeGridAdapter;
import com.evlanex.YinTongJinRong.mvp.view.widget.LoginUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseSchedulTimeActivity extends MyActivity implements BaseQuickAdapter.OnItemClickListener{

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.tv_hospital_department)
    TextView tvHospitalDepartment;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Read from the Parcelable extra "schedulBean"; when it is absent, initData leaves the header
     * texts and the grid empty.
     */
    SchedulBean schedulBean;
    SchedulTimeGridAdapter mAdapter;

    /**
     * Starts empty so the adapter has a list to bind in initView, before initData replaces it with
     * the selected half-day's slots.
     */
    List<SchedulItem> schedulItemList = new ArrayList<>();

    /**
     * Picks which of the bean's two schedule lists drives the price, the date suffix and the grid;
     * it defaults to afternoon when the extra is missing.
     */
    boolean isMorning = false;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_choose_schedul_time;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        schedulBean = getIntent().getParcelableExtra("schedulBean");
        isMorning = getIntent().getBooleanExtra("isMorning",false);

        initRecycleView();
    }

    @Override
    protected void initData() {
        if(schedulBean != null ){
            tvHospitalDepartment.setText(schedulBean.getHospitalName() + "\u3000" + schedulBean.getHospitalDepartmentName());
            tvDate.setText(schedulBean.getDate()+"\u3000"+schedulBean.getWeekday()+"\u3000"+(isMorning?"上午":"下午"));
            // The price comes from the first slot of the chosen list, formatted to two decimals,
            // so an amount of 5 shows as ¥5.00.
            tvPrice.setText("¥" + String.format("%.2f",(isMorning?schedulBean.getMorningScheduleList():schedulBean.getAfternoonScheduleList()).get(0).getAmount()));
            // Uses the same half-day list as the price, so the header and the grid always describe
            // the same session.
            schedulItemList = isMorning ? schedulBean.getMorningScheduleList():schedulBean.getAfternoonScheduleList();
            mAdapter.setNewData(schedulItemList);
        }
    }

    /**
     * 初始化recycleview
     */
    private void initRecycleView(){
        // Lays the slots out three per row.
        GridLayoutManager manager = new GridLayoutManager(this,3);
        rv.setLayoutManager(manager);
        mAdapter = new SchedulTimeGridAdapter(this ,schedulItemList);
        rv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    /**
     * 跳转至开始下单操作
     */
    private void toGoOrder(String scheduleId){
        // A missing or empty token sends the user to login, and no order screen opens.
        if(TextUtils.isEmpty(Hawk.get("token"))){
            //跳转至登录
            LoginUtil.INSTANCE.turnToLogin(this);
        }else{
            //根据认证状态，判断是否需要实名认证
            if(!(Boolean) Hawk.get("auth")){
                LoginUtil.INSTANCE.turnRealName(this);
            }else{
                // Only a logged-in user whose auth flag is true reaches here. The chosen
                // scheduleId is sent along with hospitalCode, orderNo, patientId and patientName,
                // copied unchanged from this screen's intent.
                Intent intent = new Intent(this, MakeAppointActivity.class);
                intent.putExtra("hospitalCode",getIntent().getStringExtra("hospitalCode"));
                intent.putExtra("scheduleId",scheduleId);
                intent.putExtra("orderNo",getIntent().getStringExtra("orderNo"));
                intent.putExtra("patientId",getIntent().getStringExtra("patientId"));
                intent.putExtra("patientName",getIntent().getStringExtra("patientName"));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps on slots whose getScheduleStatus is false are ignored. The position indexes the
        // adapter's current data, which is the list set in initData.
        if(mAdapter.getData().get(position).getScheduleStatus()){
            //跳转至下单操作
            toGoOrder(mAdapter.getData().get(position).getScheduleId());
        }
    }
}
