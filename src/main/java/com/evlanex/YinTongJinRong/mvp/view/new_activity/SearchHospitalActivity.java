/*
 * Live hospital search. Each change in etKey updates search, and a non-empty search asks the
 * presenter for hospitals matching that name, narrowed by a "position" value when one is stored in
 * Hawk. getListSuccess swaps the results into the adapter's backing list. Tapping a hospital opens
 * DepartmentListActivity with "hospitalCodeAndHospitalBranchCode" set to the hospital code alone,
 * or to the code and a branch code joined by a comma. When there are several branches, a bottom
 * sheet lets the user pick one. Tapping an item's level field opens the dialer with the hospital's
 * contact phone.
 */
package com.evlanex.YinTongJinRong.mvp.view.new_activity;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.rey.material.app.BottomSheetDialog;
import com.xw.util.SoftInputUtil;
import com.xw.view.ClearEditText;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.model.ListResponse;
import com.evlanex.YinTongJinRong.http.response.HospitalBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.SearchHospitalContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.SearchHospitalPresenter;
import com.evlanex.YinTongJinRong.mvp.view.adapter.HospitalItemListAdapter;
import com.evlanex.YinTongJinRong.mvp.view.adapter.HospitalListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchHospitalActivity extends MyActivity<SearchHospitalPresenter> implements SearchHospitalContact.View, TextWatcher, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.et_key)
    ClearEditText etKey;
    @BindView(com.xw.R.id.recyclerView)
    RecyclerView recyclerView;
    private HospitalListAdapter hospitalListAdapter;
    private List<HospitalBean> hospitalList = new ArrayList<>();
    /**
     * Current query text: null until the first text change, and "" after the field is cleared.
     */
    String search;
    /**
     * Kept so a branch tap can dismiss the sheet; each showBottomSheet call replaces it.
     */
    BottomSheetDialog bottomSheetDialog;

    @Override
    protected SearchHospitalPresenter initPresenter() {
        return new SearchHospitalPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_hospital_list;
    }

    @Override
    protected void initView() {
        etKey.addTextChangedListener(this);
        SoftInputUtil.showSoftInputFromWindow(etKey);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        hospitalListAdapter = new HospitalListAdapter(hospitalList);
        hospitalListAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.hospital_empty, null));
        // Lets the empty view show together with any header, so the hospital_empty layout appears
        // whenever no hospital matches.
        hospitalListAdapter.setHeaderAndEmpty(true);
        recyclerView.setAdapter(hospitalListAdapter);
        hospitalListAdapter.setOnItemClickListener(this);
        hospitalListAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void initData() {
        // initList sends nothing while search is empty, so results appear only after text is
        // typed.
        initList();
    }

    private void initList() {
        if (!TextUtils.isEmpty(search)) {
            Map<String, String> map = new HashMap<>();
            map.put("hospitalName", search);
            // The cast to CharSequence lets TextUtils.isEmpty treat a missing or empty stored
            // position as absent; a stored value of another type would throw here.
            if (!TextUtils.isEmpty((CharSequence) Hawk.get("position"))) {
                map.put("position", Hawk.get("position").toString());
            }
            mPresenter.getHospitalList(map, false);
        }
    }

    @Override
    public void getListSuccess(ListResponse<HospitalBean> response) {
        hospitalList.clear();
        // Replaces the whole list with the response content; the adapter keeps the same list
        // object through setNewData.
        hospitalList.addAll(response.getContent());
        hospitalListAdapter.setNewData(hospitalList);
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        ToastUtils.show(errorMsg);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {//没有收索内容不发请求返回空
            // Empties the list locally right away; initList then sends no request because search
            // is empty.
            hospitalList.clear();
            hospitalListAdapter.replaceData(hospitalList);
            search = "";
        } else {
            search = s.toString();
        }
        initList();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        HospitalBean bean = (HospitalBean) adapter.getData().get(position);
        // No branches: pass only the hospital code and close this screen. One branch: pass
        // "code,branchCode" and stay here. Several branches: let the user pick one in a bottom
        // sheet.
        if (bean.getHospitalBranchList() != null && bean.getHospitalBranchList().size() > 0) {
            if (bean.getHospitalBranchList().size() == 1) {
                Intent t = new Intent(this, DepartmentListActivity.class);
                // For a hospital code H with a single branch B, the extra becomes "H,B".
                t.putExtra("hospitalCodeAndHospitalBranchCode", bean.getHospitalCode() + "," + bean.getHospitalBranchList().get(0).getHospitalBranchCode());
                startActivity(t);
            } else {
                // Hides the keyboard so it does not cover the bottom sheet.
                SoftInputUtil.hideSoftInputFromWindow(etKey);
                showBottomSheet(bean.getHospitalCode(), bean.getHospitalBranchList());
            }
        } else {
            Intent t = new Intent(this, DepartmentListActivity.class);
            t.putExtra("hospitalCodeAndHospitalBranchCode", bean.getHospitalCode());
            startActivity(t);
            finish();
        }
    }

    private void showBottomSheet(String hospitalCode, List<HospitalBean> hospitalBranchList) {
        View view = View.inflate(this, R.layout.layout_choose_hospital_area, null);
        RecyclerView hospitalAreaRv = view.findViewById(R.id.rv);
        hospitalAreaRv.setLayoutManager(new LinearLayoutManager(this));
        HospitalItemListAdapter hospitalItemListAdapter = new HospitalItemListAdapter(hospitalBranchList);
        hospitalAreaRv.setAdapter(hospitalItemListAdapter);
        hospitalItemListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent t = new Intent(SearchHospitalActivity.this, DepartmentListActivity.class);
                // position indexes hospitalBranchList, which is the same list the sheet adapter
                // displays. Unlike the no-branch path, this screen is not finished.
                t.putExtra("hospitalCodeAndHospitalBranchCode", hospitalCode + "," + hospitalBranchList.get(position).getHospitalBranchCode());
                startActivity(t);
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
            }
        });
        bottomSheetDialog = new BottomSheetDialog(this).
                contentView(view)
                .cancelable(true);
        bottomSheetDialog.show();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_level) {
            // Reads from hospitalList, the same list object given to the adapter, so the position
            // matches the tapped row.
            String hospitalPrincipalPhone = hospitalList.get(position).getHospitalPrincipalPhone();
            if (!TextUtils.isEmpty(hospitalPrincipalPhone)) {
                // ACTION_DIAL only fills in the number in the dialer, so no call-phone permission
                // is involved.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hospitalPrincipalPhone)));//跳转到拨号界面，同时传递电话号码
            }
        }
    }
}
