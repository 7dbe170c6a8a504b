/*
 * Shows the user's bound bank cards in a pull-to-refresh list and lets them add or unbind cards.
 * Every load goes through the presenter's getMyBankCardList. Its success callback refills the
 * bankCardBeanList that the adapter was built on, and its error callback ends the refresh and
 * shows a toast. The title bar's right button opens AddBankCardActivity with request code 1000,
 * and a RESULT_OK return reloads the list. A long press asks for confirmation in a dialog before
 * calling unbindBankCard, and a successful unbind triggers another reload.
 */
package com.evlanex.YinTongJinRong.mvp.view.new_activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xw.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.BankCardBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.BankCardListContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.BankCardListPresenter;
import com.evlanex.YinTongJinRong.mvp.view.adapter.BankCardListAdapter;
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.CustomDeleteDialog;
import com.evlanex.YinTongJinRong.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.List;

public class BankCardListActivity extends MyActivity<BankCardListPresenter> implements BankCardListContact.View, OnRefreshListener, BaseQuickAdapter.OnItemLongClickListener {

    @BindView(com.evlanex.YinTongJinRong.R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.evlanex.YinTongJinRong.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @Override
    protected BankCardListPresenter initPresenter() {
        return new BankCardListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return com.evlanex.YinTongJinRong.R.layout.activity_my_bank_card_list;
    }

    /**
     * 初始化view
     */
    @Override
    protected void initView() {
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                Intent intent = new Intent(BankCardListActivity.this, AddBankCardActivity.class);
                // Request code 1000 is matched in onActivityResult, so the new card shows up once
                // the add screen returns.
                startActivityForResult(intent, 1000);
            }
        });
        initRecycleView();
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // The first load passes true; the pull-to-refresh and post-unbind reloads pass false.
        mPresenter.getMyBankCardList(true);
    }

    /**
     * The adapter is built on this exact list instance, so callbacks refill it in place instead of
     * replacing the reference.
     */
    List<BankCardBean> bankCardBeanList = new ArrayList<BankCardBean>();
    BankCardListAdapter bankCardListAdapter;

    private void initRecycleView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        bankCardListAdapter = new BankCardListAdapter(bankCardBeanList);
        // setHeaderAndEmpty(true) lets a header and the empty view be shown together. The empty
        // view, with its no-card hint text, appears whenever the list holds no cards.
        bankCardListAdapter.setHeaderAndEmpty(true);
        bankCardListAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无绑定银行卡", -1));
        recyclerView.setAdapter(bankCardListAdapter);
        bankCardListAdapter.setOnItemLongClickListener(this);
    }

    @Override
    public void showErrorMsg(String message) {
        // The refresh is finished on errors too, so a failed request does not leave the
        // pull-to-refresh indicator spinning.
        refreshLayout.finishRefresh();
        ToastUtils.show(message);
    }

    @Override
    public void getMyBankCardListSuccess(List<BankCardBean> list) {
        refreshLayout.finishRefresh();
        // Clearing and re-adding keeps bankCardBeanList identical to the adapter's data.
        // onItemLongClick relies on this when it indexes the list by the adapter position.
        bankCardBeanList.clear();
        bankCardBeanList.addAll(list);
        bankCardListAdapter.setNewData(bankCardBeanList);

    }

    @Override
    public void unbindSuccess() {
        ToastUtils.show("解绑成功");
        mPresenter.getMyBankCardList(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPresenter.getMyBankCardList(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, such as a cancelled add, leaves the current list
        // untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    mPresenter.getMyBankCardList(true);
                    break;
            }
        }
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

        // The adapter position is used directly as an index into bankCardBeanList.
        BankCardBean bankCardBean = bankCardBeanList.get(position);

        // Every asterisk is stripped from the masked number, so "****1234" becomes "1234" in the
        // confirmation text.
        String bankCardNumStr = bankCardBean.getBankCardNum().replaceAll("\\*", "");

        // Both button listeners capture this builder and dismiss the dialog before acting.
        CustomDeleteDialog.Builder build = new CustomDeleteDialog.Builder(this);
        build.setContent("解绑银行卡", "您是否确定解绑尾号为" + bankCardNumStr + "的银行卡？", "确定");
        build.addViewOnclick(com.evlanex.YinTongJinRong.R.id.yes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                build.dismiss();
                // The card id is turned into a String by concatenating it with an empty string.
                mPresenter.unbindBankCard("" + bankCardBean.getId());
            }
        });

        build.addViewOnclick(com.evlanex.YinTongJinRong.R.id.no, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                build.dismiss();
            }
        });
        build.build().show();
        // Returning true consumes the long press, so no regular click is delivered for the same
        // touch.
        return true;
    }
}
