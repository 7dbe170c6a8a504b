/*
 * Searches hospitals by name as the user types and lists the results, opening the department list
 * for the chosen hospital or branch. Each change to etKey stores the text in search and calls
 * initList, which sends the name, plus any stored "position", to the presenter. getListSuccess
 * refills hospitalList, the list the adapter was built on. A tapped hospital goes straight to
 * DepartmentListActivity when it has zero or one branch, or through a bottom sheet of branches
 * when it has several. Tapping the level view dials the hospital's principal phone.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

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


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter; getListSuccess and onTextChanged clear it and refill it
     * in place.
     */
    private List<HospitalBean> hospitalList = new ArrayList<HospitalBean>();
    private HospitalListAdapter hospitalListAdapter;

    /**
     * Holds the most recently shown branch sheet so a branch click can dismiss it.
     */
    BottomSheetDialog bottomSheetDialog;
    @BindView(R.id.et_key)
    ClearEditText etKey;
    /**
     * Current query; it stays null until the first text change, and initList sends nothing while
     * it is null or empty.
     */
    String search;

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
        // Opens the keyboard on the search box at once, since there is nothing to show until the
        // user types.
        SoftInputUtil.showSoftInputFromWindow(etKey);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        hospitalListAdapter = new HospitalListAdapter(hospitalList);
        hospitalListAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.hospital_empty, null));

        // Lets header views show together with the empty view instead of being hidden by it.
        hospitalListAdapter.setHeaderAndEmpty(true);
        recyclerView.setAdapter(hospitalListAdapter);
        hospitalListAdapter.setOnItemClickListener(this);
        hospitalListAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void initData() {
        // Unless a text change has already set search, this returns at once without a request.
        initList();
    }

    private void initList() {
        // Skips the request when the query is empty, such as after the box is cleared.
        if (TextUtils.isEmpty(search)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("hospitalName", search);
        // The stored "position" is read with a default of "" and sent only when it is non-empty.
        if (!TextUtils.isEmpty(Hawk.get("position", ""))) {
            map.put("position", Hawk.get("position", ""));
        }
        mPresenter.getHospitalList(map, false);
    }

    @Override
    public void getListSuccess(ListResponse<HospitalBean> data) {
        // The old results are dropped before the new ones are added, so each response replaces the
        // list rather than appending to it.
        hospitalList.clear();
        hospitalList.addAll(data.getContent());
        hospitalListAdapter.setNewData(hospitalList);
    }

    @Override
    public void showErrorMsg(String content) {
        ToastUtils.show(content);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clearing the box empties the list and resets search to "", so the initList call below
        // sends nothing. Every non-empty keystroke sends a new request.
        if (TextUtils.isEmpty(s)) {
            hospitalList.clear();
            hospitalListAdapter.replaceData(hospitalList);
            search = "";
        } else {
            search = s.toString();
        }
        initList();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        HospitalBean hospitalBean = (HospitalBean) hospitalListAdapter.getData().get(position);
        // Chooses by branch count: with exactly one branch the extra is "code,branchCode" (code
        // "A1" and branch "B2" give "A1,B2"). With several branches a picker is shown. With none,
        // or a null list, only the hospital code is sent and this screen is closed.
        if (hospitalBean.getHospitalBranchList() != null
                && hospitalBean.getHospitalBranchList().size() > 0) {
            if (hospitalBean.getHospitalBranchList().size() == 1) {
                Intent intent = new Intent(this, DepartmentListActivity.class);
                intent.putExtra("hospitalCodeAndHospitalBranchCode", hospitalBean.getHospitalCode() + "," + hospitalBean.getHospitalBranchList().get(0).getHospitalBranchCode());
                startActivity(intent);
            } else {
                // Hides the keyboard opened in initView so it does not sit over the bottom sheet.
                SoftInputUtil.hideSoftInputFromWindow(etKey);
                showBottomSheet(hospitalBean.getHospitalCode(), hospitalBean.getHospitalBranchList());
            }
        } else {
            Intent intent = new Intent(this, DepartmentListActivity.class);
            intent.putExtra("hospitalCodeAndHospitalBranchCode", hospitalBean.getHospitalCode());
            startActivity(intent);
            finish();
        }
    }

    // Lets the user pick one of the hospital's branches in a bottom sheet
    private void showBottomSheet(String hospitalCode, List<HospitalBean> list) {


        View inflate = View.inflate(this, R.layout.layout_choose_hospital_area, null);
        RecyclerView rv_branch = inflate.findViewById(R.id.rv);

        rv_branch.setLayoutManager(new LinearLayoutManager(this));
        HospitalItemListAdapter adapter = new HospitalItemListAdapter(list);
        rv_branch.setAdapter(adapter);
        // The branch is looked up in the same list given to the sheet's adapter, and the extra
        // keeps the "code,branchCode" form used for single-branch hospitals.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SearchHospitalActivity.this, DepartmentListActivity.class);
                intent.putExtra("hospitalCodeAndHospitalBranchCode", hospitalCode + "," + list.get(position).getHospitalBranchCode());
                startActivity(intent);
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
            }
        });
        // Each call builds a new sheet and overwrites the field, so a later branch click dismisses
        // only the newest sheet.
        bottomSheetDialog = new BottomSheetDialog(this).contentView(inflate).cancelable(true);
        bottomSheetDialog.show();

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.tv_level) {
            // The phone is read from hospitalList at the tapped position. ACTION_DIAL only opens
            // the dialer with the number filled in, and nothing happens when the number is null or
            // empty.
            String hospitalPrincipalPhone = hospitalList.get(position).getHospitalPrincipalPhone();
            if (!TextUtils.isEmpty(hospitalPrincipalPhone)) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hospitalPrincipalPhone)));
            }
        }
    }
}
