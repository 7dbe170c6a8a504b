/*
 * Lists the user's bound bank cards and lets them add a card, unbind one, or pick one for the
 * calling screen. initData asks the presenter for the list. getMyBankCardListSuccess replaces the
 * contents of the shared bankCardBeanList and hands it to the adapter. Pull-to-refresh, a
 * successful unbind, and an OK result from AddBankCardActivity under request code 1000 each reload
 * the list. Tapping a card returns it as a Parcelable "BankCardBean" extra with RESULT_OK, and a
 * long press asks for confirmation before unbinding it by id.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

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

/**
 * 银行卡列表
 */

public class BankCardListActivity extends MyActivity<BankCardListPresenter> implements BankCardListContact.View, OnRefreshListener, BaseQuickAdapter.OnItemLongClickListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(com.evlanex.YinTongJinRong.R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.evlanex.YinTongJinRong.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * The same list instance backs the adapter and the position lookups in the click handlers, so
     * it is cleared and refilled rather than replaced.
     */
    List<BankCardBean> bankCardBeanList = new ArrayList<>();
    BankCardListAdapter bankCardListAdapter;
    @Override
    protected void initData() {
        // The first load and the reload after adding a card pass true, while pull-to-refresh and
        // the reload after unbinding pass false.
        mPresenter.getMyBankCardList(true);
    }

    @Override
    protected BankCardListPresenter initPresenter() {
        return new BankCardListPresenter(this);
    }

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
                Intent intent=new Intent(BankCardListActivity.this, AddBankCardActivity.class);
                // Request code 1000 is matched in onActivityResult to reload after a card is
                // added.
                startActivityForResult(intent,1000);
            }
        });
        initRecycleView();
        refreshLayout.setOnRefreshListener(this);
    }
    private void initRecycleView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        bankCardListAdapter = new BankCardListAdapter(bankCardBeanList);
        // Lets a header and the empty view be shown together when the list has no cards.
        bankCardListAdapter.setHeaderAndEmpty(true);
        bankCardListAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无绑定银行卡",-1));
        recyclerView.setAdapter(bankCardListAdapter);
        bankCardListAdapter.setOnItemClickListener(this);
        bankCardListAdapter.setOnItemLongClickListener(this);

    }
    @Override
    public void showErrorMsg(String msg) {
        // Stops the refresh indicator on failure too, so a failed pull does not leave it spinning.
        refreshLayout.finishRefresh();
        ToastUtils.show(msg);
    }

    @Override
    public void getMyBankCardListSuccess(List<BankCardBean> list) {
        refreshLayout.finishRefresh();
        // Clearing first keeps cards that the server no longer returns, such as an unbound one,
        // from staying on screen.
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
    public void onRefresh(RefreshLayout refreshLayout) {
        mPresenter.getMyBankCardList(false);
    }

    @Override
    protected int getLayoutId() {
        return com.evlanex.YinTongJinRong.R.layout.activity_my_bank_card_list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks must pass, so backing out of the add screen without a result does not
        // trigger a reload.
        if (resultCode==RESULT_OK&&requestCode==1000){
            mPresenter.getMyBankCardList(true);
        }
    }


    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

        BankCardBean bankCardBean=bankCardBeanList.get(position);

        // Strips every asterisk from the masked number so the prompt shows only the visible
        // digits, e.g. "****1234" becomes "1234".
        String str=bankCardBean.getBankCardNum().replaceAll("\\*","");

        CustomDeleteDialog.Builder build = new CustomDeleteDialog.Builder(this);
        build.setContent("解绑银行卡", "您是否确定解绑尾号为" + str + "的银行卡？", "确定");
        build.addViewOnclick(com.evlanex.YinTongJinRong.R.id.yes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                build.dismiss();
                // The dialog closes before the request, and the card id is sent as a string.
                // unbindSuccess then shows a toast and reloads.
                mPresenter.unbindBankCard(bankCardBean.getId()+"");
            }
        });
        build.addViewOnclick(com.evlanex.YinTongJinRong.R.id.no, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                build.dismiss();
            }
        });
        build.build().show();

        // Returning true consumes the long press, so it is not also handled as a tap that would
        // select the card and close the screen.
        return true;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
//        把数据对象存入到bundle中
        bundle.putParcelable("BankCardBean",bankCardBeanList.get(position));
        intent.putExtras(bundle);
        // The caller receives the chosen card in the Intent extras, and this screen closes at
        // once.
        setResult(RESULT_OK,intent);
        finish();
    }
}
