/*
 * A two-level department browser for one hospital, optionally narrowed to one branch, leading into
 * DoctorListActivity. initView splits the "hospitalCodeAndHospitalBranchCode" extra into the two
 * codes and wires a left list of top-level departments to a right list of their detail
 * departments. Both initData and a tap on the message area call initList, which builds the request
 * map and asks DepartmentListPresenter for the list. The presenter answers through setList or
 * showErrorMsg, which switch between the list area and the message area. Tapping a detail
 * department forwards the hospital, department, order and patient extras.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.TitleBar;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.DepartmentBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.DepartmentListContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.DepartmentListPresenter;
import com.evlanex.YinTongJinRong.mvp.view.adapter.DepartmentListAdapter;
import com.evlanex.YinTongJinRong.mvp.view.adapter.StandardDepartmentListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DepartmentListActivity extends MyActivity<DepartmentListPresenter> implements DepartmentListContact.View {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.rv_left)
    RecyclerView rvLeft;
    @BindView(R.id.rv_right)
    RecyclerView rvRight;
    @BindView(R.id.ll_list)
    LinearLayout llList;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.ll_msg)
    LinearLayout llMsg;

    String hospitalCode;
    /**
     * Stays null when the extra has no comma; initList then leaves the branch key out of the
     * request.
     */
    String hospitalBranchCode;
    private StandardDepartmentListAdapter parentAdapter = null;
    private DepartmentListAdapter childAdapter = null;
    private List<DepartmentBean> parentDepartments = new ArrayList<>();//左侧 一级科室
    private List<DepartmentBean.Department> childDepartments = new ArrayList<>();//右侧 明细科室

    @Override
    protected int getLayoutId() {
        return R.layout.activity_department_list;
    }

    @Override
    protected DepartmentListPresenter initPresenter() {
        return new DepartmentListPresenter(this);
    }

    @Override
    protected void initView() {

        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);

        String hospitalCodeAndHospitalBranchCode = getIntent().getStringExtra("hospitalCodeAndHospitalBranchCode");

        if(!TextUtils.isEmpty(hospitalCodeAndHospitalBranchCode)) {
            // "H01,B02" yields hospitalCode H01 and branch B02, while "H01" alone sets only
            // hospitalCode. The limit of -1 keeps a trailing empty piece, so "H01," gives an empty
            // branch that initList omits.
            if (hospitalCodeAndHospitalBranchCode.contains(",")) {
                hospitalCode = hospitalCodeAndHospitalBranchCode.split(",", -1)[0];
                hospitalBranchCode = hospitalCodeAndHospitalBranchCode.split(",", -1)[1];
            } else {
                hospitalCode = hospitalCodeAndHospitalBranchCode;
            }
        }

        rvLeft.setLayoutManager(new LinearLayoutManager(this));
        parentAdapter = new StandardDepartmentListAdapter(parentDepartments);
        rvLeft.setAdapter(parentAdapter);
        parentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Highlights the tapped parent and shows its detail departments on the right.
                parentAdapter.setCheckPosition(position);
                childAdapter.setNewData(parentAdapter.getData().get(position).getDetailList());
            }
        });

        rvRight.setLayoutManager(new LinearLayoutManager(this));
        childAdapter = new DepartmentListAdapter(childDepartments);
        rvRight.setAdapter(childAdapter);
        childAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The position indexes the child list last set, which holds the details of the
                // parent shown at that time.
                DepartmentBean.Department data = childAdapter.getData().get(position);
                Intent intent = new Intent(DepartmentListActivity.this, DoctorListActivity.class);
                // The original combined extra is forwarded as-is rather than the split fields.
                intent.putExtra("hospitalCodeAndHospitalBranchCode",getIntent().getStringExtra("hospitalCodeAndHospitalBranchCode"));
                intent.putExtra("departmentCode",data.getDepartmentCode());
                // The department name is read from the tapped row's R.id.name TextView, not from
                // the data object.
                intent.putExtra("department",((TextView)view.findViewById(R.id.name)).getText().toString());
                intent.putExtra("orderNo",getIntent().getStringExtra("orderNo"));
                intent.putExtra("patientId",getIntent().getStringExtra("patientId"));
                intent.putExtra("patientName",getIntent().getStringExtra("patientName"));
                startActivity(intent);
            }
        });

    }

    @Override
    protected void initData() {
        // Passes true as the presenter's showDialog flag, the same value the retry tap uses.
        initList(true);
    }

    private void initList(boolean showDialog){
        Map<String,String> params = new HashMap<>();
        params.put("hospitalCode",hospitalCode);
        // The branch key is only added when it is non-empty, so a request for a hospital without a
        // branch carries just hospitalCode.
        if(!TextUtils.isEmpty(hospitalBranchCode))params.put("hospitalBranchCode",hospitalBranchCode);

        mPresenter.getList(params,showDialog);
    }

    @Override
    public void setList(List<DepartmentBean> departments) {
        if(departments != null && departments.size() > 0) {
            llList.setVisibility(View.VISIBLE);
            llMsg.setVisibility(View.GONE);

            // With one top-level department, the left list is hidden and never given data; its
            // details are shown directly.
            if (departments.size() == 1) {
                rvLeft.setVisibility(View.GONE);
                childAdapter.setNewData(departments.get(0).getDetailList());
            } else if (departments.size() > 1) {
                // With several departments, the first one's details are shown by default, matching
                // the parent list before any tap.
                rvLeft.setVisibility(View.VISIBLE);
                parentAdapter.setNewData(departments);
                childAdapter.setNewData(departments.get(0).getDetailList());
            }
        }else{
            // A null or empty result shows the message area; tvMsg keeps whatever text it already
            // had.
            llList.setVisibility(View.GONE);
            llMsg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showErrorMsg(String message) {
        llList.setVisibility(View.GONE);
        llMsg.setVisibility(View.VISIBLE);
        // A message such as "timeout" becomes "timeout,点击刷新", which tells the user to tap to
        // refresh.
        tvMsg.setText(message+",点击刷新");
    }

    /**
     * The retry re-sends the same hospital and branch codes parsed in initView.
     */
    @OnClick(R.id.ll_msg)
    public void onViewClicked() {
        initList(true);
    }
}
