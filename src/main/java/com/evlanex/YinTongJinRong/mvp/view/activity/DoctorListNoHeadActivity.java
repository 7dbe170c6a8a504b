/*
 * Shows a paged list of doctors for one department on a chosen date, with a horizontal strip of
 * the coming seven dates above it. initData reads the department from the intent and loads page 1
 * for today. Picking a date, pulling to refresh or scrolling to the end each set pageNum first and
 * then call initDoctorList, which reads the counter and only lowers it when a load-more fails.
 * Each response either replaces or extends doctorsList, the list the doctor adapter was built
 * with. Tapping a doctor opens DoctorDetailActivity with that doctor and the patient extras passed
 * on.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xw.util.DateUtil;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.RobotApi;
import com.evlanex.YinTongJinRong.http.model.ListResponse;
import com.evlanex.YinTongJinRong.http.response.DoctorBean;
import com.evlanex.YinTongJinRong.mvp.view.adapter.DateAdapterNew;
import com.evlanex.YinTongJinRong.mvp.view.adapter.DoctorListAdapter;
import com.evlanex.YinTongJinRong.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorListNoHeadActivity extends MyActivity implements OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.rv_date)
    RecyclerView rvDate;
    @BindView(R.id.rv_doctor)
    RecyclerView rvDoctor;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private String departmentName;
    private List<DoctorBean> doctorsList;
    private DoctorListAdapter doctorListAdapter;
    private DateAdapterNew dateAdapter;

    /**
     * Paging is 1-based. totalPage stays 0 until a refresh response with content sets it.
     */
    int pageSize = 20;
    int pageNum = 1;
    int totalPage;


    /**
     * Empty means no date has been picked yet. The first load fills it with today's date, and the
     * date strip overwrites it later.
     */
    private String date = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_list_no_head;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);

        initDateRecycleView();
        initDoctorRecycleView();


        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        departmentName = getIntent().getStringExtra("departmentName");
        initDoctorList(true);
    }


    /**
     * isRefresh true replaces the list and ends the refresh spinner. False appends the page and
     * ends the load-more footer. The page asked for is whatever pageNum the caller left.
     */
    private void initDoctorList(boolean isRefresh) {
        // The first request therefore asks for today in the same FORMAT_YMD form that the date
        // strip uses.
        if(TextUtils.isEmpty(date))
            date = DateUtil.getCurDateStr(DateUtil.FORMAT_YMD);

        Map<String, String> map = new HashMap<>();
        map.put("date", date);
        map.put("standardDepartmentName", departmentName);//科室名称
        map.put("pageSize", "" + pageSize);
        map.put("pageNum", "" + pageNum);

        Http.http.createApi(RobotApi.class)
                .getDoctorList(map)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(this, new RequestCallBack<ListResponse<DoctorBean>>() {
                    @Override
                    public void success(ListResponse<DoctorBean> response) {
                        // Null content changes no rows. On a refresh the old rows stay on screen
                        // and only the spinner is stopped.
                        if (response.getContent() != null) {
                            if(isRefresh){
                                // totalPage is read only from refresh responses, so later
                                // load-more calls compare against the count from the last refresh.
                                totalPage = response.getTotalPage();
                                doctorsList.clear();
                                doctorsList.addAll(response.getContent());
                                // The adapter's data is this same list, so passing it again mainly
                                // makes the adapter redraw with the new rows.
                                doctorListAdapter.setNewData(doctorsList);
                                refreshLayout.finishRefresh();
                            } else{
                                doctorsList.addAll(response.getContent());
                                doctorListAdapter.setNewData(doctorsList);
                                refreshLayout.finishLoadMore(200);
                            }
                            // Example: totalPage 3. After page 1, 3 > 1 keeps load-more on. After
                            // page 3, 3 > 3 turns it off, so no request is made for page 4.
                            refreshLayout.setEnableLoadMore(totalPage > pageNum);
                        } else if (isRefresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore(200);
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);

                        // A failed load-more gives back its page number. Both the refresh and the
                        // load-more states are finished.
                        if (!isRefresh) {
                            pageNum--;
                        }
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh(200);
                            refreshLayout.finishLoadMore(200);
                        }
                    }
                }));
    }

    /**
     * Builds up to seven dates, today plus offsets 1 through 6. A date for which getSpaceDate
     * returns empty is skipped, so the strip can be shorter than seven.
     */
    private List<String> getDateList(){
        List<String> list = new ArrayList<>();
        String now = DateUtil.getCurDateStr(DateUtil.FORMAT_YMD);
        for(int i=0; i<7; i++){
            if(!TextUtils.isEmpty(DateUtil.getSpaceDate(now, i, DateUtil.FORMAT_YMD)))
            list.add(DateUtil.getSpaceDate(now, i, DateUtil.FORMAT_YMD));
        }
        return list;
    }


    private void initDateRecycleView(){
        LinearLayoutManager linearLayoutManagerHorizontal = new LinearLayoutManager(DoctorListNoHeadActivity.this);
        linearLayoutManagerHorizontal.setOrientation(LinearLayoutManager.HORIZONTAL);

        rvDate.setLayoutManager(linearLayoutManagerHorizontal);
        // The date list is built once, when the view is set up, and then handed to the adapter.
        dateAdapter = new DateAdapterNew(DoctorListNoHeadActivity.this, getDateList());
        rvDate.setAdapter(dateAdapter);
        dateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped entry becomes the query date, and the adapter is told which position
                // to mark as selected.
                date = (String) dateAdapter.getData().get(position);
                dateAdapter.setSelectPosition(position);
                // a new date starts again from the first page
                pageNum = 1;
                initDoctorList(true);
            }
        });
    }

    private void initDoctorRecycleView(){
        LinearLayoutManager linearLayoutManagerVertical = new LinearLayoutManager(DoctorListNoHeadActivity.this);

        rvDoctor.setLayoutManager(linearLayoutManagerVertical);
        doctorsList = new ArrayList<>();
        doctorListAdapter = new DoctorListAdapter(doctorsList, true);
        // Lets the empty view still show when the adapter also has a header, so an empty day shows
        // the no-schedule message.
        doctorListAdapter.setHeaderAndEmpty(true);
        doctorListAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(),
                "暂无医生排班", -1));
        rvDoctor.setAdapter(doctorListAdapter);
        doctorListAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The counter moves forward before the request. The fail path in initDoctorList steps it
        // back, so a retry asks for the same page.
        pageNum ++;
        initDoctorList(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh goes back to page 1 but keeps the currently selected date.
        pageNum = 1;
        initDoctorList(true);
    }



    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, DoctorDetailActivity.class);
        Bundle bundle = new Bundle();
        // position indexes doctorsList directly, since that list is the adapter's data. The
        // patient id and name are copied unchanged from this activity's own intent.
        bundle.putSerializable("doctorBean", doctorsList.get(position));
        bundle.putString("patientId", getIntent().getStringExtra("patientId"));
        bundle.putString("patientName", getIntent().getStringExtra("patientName"));
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
