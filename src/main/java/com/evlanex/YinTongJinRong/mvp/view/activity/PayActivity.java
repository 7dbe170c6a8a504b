/*
 * Drives checkout for one order. initData reads the order number, amount, origin flag and return
 * key from the launching intent, asks the presenter which payment ways the server enables, and
 * starts the order-deadline countdown. The confirm button dispatches on payType. WeChat and Alipay
 * first fetch order info, then hand it to their pay utilities; results come back through the
 * wx_pay broadcast or aliHandler. Bank card first checks for a token, then either sends an SMS
 * code and collects it in PayFragment or opens a pay-and-open web page. Outcomes start
 * PayForResultActivity or WebViewActivity and finish this screen, passing flag and
 * hosIdAndPatientId along.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.xw.util.DateUtil;
import com.xw.util.GlideUtil;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.AppointApi;
import com.evlanex.YinTongJinRong.http.response.BankCardBean;
import com.evlanex.YinTongJinRong.http.response.PayTypeBean;
import com.evlanex.YinTongJinRong.http.util.RequestBodyUtil;
import com.evlanex.YinTongJinRong.mvp.new_contact.PayContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.PayPresenter;
import com.evlanex.YinTongJinRong.utils.pay.AliPayResult;
import com.evlanex.YinTongJinRong.utils.pay.AliPayUtil;
import com.evlanex.YinTongJinRong.utils.pay.WXPayInfo;
import com.evlanex.YinTongJinRong.utils.pay.WXPayUtil;
import com.evlanex.YinTongJinRong.widget.pay_dialog.PayFragment;
import com.evlanex.YinTongJinRong.widget.pay_dialog.PayPwdView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付界面
 */
public class PayActivity extends MyActivity<PayPresenter> implements PayContact.View, PayPwdView.InputCallBack {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.iv_bankpay)
    ImageView ivBankpay;
    @BindView(R.id.iv_wxpay)
    ImageView ivWxpay;
    @BindView(R.id.iv_alipay)
    ImageView ivAlipay;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.iv_bank_head)
    ImageView ivBankHead;
    @BindView(R.id.ll_db)
    LinearLayout llDb;
    @BindView(R.id.rl_wx_pay)
    RelativeLayout rlWXPay;
    @BindView(R.id.rl_ali_pay)
    RelativeLayout rlAliPay;
    @BindView(R.id.ll_wx_and_ali)
    LinearLayout llWxAndAli;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.rl_choose_bank)
    RelativeLayout rlChooseBank;
    /**
     * Card used for bank payment. It stays null until getBankCardListSuccess or the card-list
     * result sets it, and while it is null the bank branch of confirm only shows a toast.
     */
    BankCardBean currentBankCardBean;
    /**
     * Holds "BANK", "WX" or "ALI", set only by the three option rows. The confirm switch has no
     * default branch, so any other value makes confirm do nothing.
     */
    String payType = "BANK";//默认银行卡支付
    String payMoney;
    String payNo;
    /**
     * Origin of the order, matched here against "record", "makeAppoint", "hospital" and
     * "outPatient". It is forwarded to every next screen and mapped to the numeric type for
     * pay-and-open.
     */
    String flag;

    // 银行卡支付验证短信界面
    PayFragment payFragment;

    String hosIdAndPatientId; // 用于跳转到上一页面，上一页面的缓存key
    int payFailedCount = 0; // 支付失败次数
    int queryPayResultCount = 0;//查询支付结果次数
    /**
     * Created on the first retry of the result query and reused after that. onDestroy removes its
     * pending callbacks so no query fires after the screen is gone.
     */
    Handler handler = null;
    /**
     * Set at most once by getCountDownTime and cancelled in onDestroy.
     */
    CountDownTimer countDownTimer; // 倒计时

    /**
     * Set from the server's payment-way list and used only to decide which option rows are shown.
     * Nothing here resets them, so a second list could only add ways.
     */
    boolean isHaveBank, isHaveWX, isHaveAli;

    /**
     * Registered in initData and unregistered in onDestroy, so the two calls must stay paired.
     */
    MyReceiver myReceiver;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected PayPresenter initPresenter() {
        return new PayPresenter(this);
    }

    @Override
    protected void initView() {
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD); // 加粗
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        hosIdAndPatientId = intent.getStringExtra("hosIdAndPatientId");
        payNo = intent.getStringExtra("payNo");
        flag = intent.getStringExtra("flag");
        payMoney = intent.getStringExtra("payMoney");
        tvPrice.setText("¥" + payMoney);
        // The reply arrives in getPayTypeListSuccess, which decides which options and the confirm
        // button become visible.
        mPresenter.getPayTypeList();

        // wx接收广播
        myReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("wx_pay");
        registerReceiver(myReceiver, filter);

        // 请求订单取消的倒计时时间
        getCountDownTime();

    }

    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with action wx_pay counts as a successful WeChat payment. The received
            // intent's extras are not read.
            goToPayResult(true, null);
        }
    }

    /**
     * 阿里支付回调
     */
    public Handler aliHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The outer switch has only a default branch, so every message's obj is cast to a
            // result map whatever its what value is.
            switch (msg.what) {
                default:
                    AliPayResult aliPayResult = new AliPayResult((Map<String, String>) msg.obj);
                    String resultStatus = aliPayResult.getResultStatus();
                    // Only "9000" leads to the result screen. Every other status only shows a
                    // toast and leaves the user here to retry or pick another way.
                    switch (resultStatus) {
                        case "9000":
                            // 支付成功
                            goToPayResult(true, null);
                            break;
                        case "8000":
                            //支付结果确认中
                            ToastUtils.show("正在处理中");
                            break;
                        case "4000":
                            ToastUtils.show("订单支付失败");
                            break;
                        case "5000":
                            ToastUtils.show("重复请求");
                            break;
                        case "6001":
                            ToastUtils.show("已取消支付");
                            break;
                        case "6002":
                            ToastUtils.show("网络连接出错");
                            break;
                        case "6004":
                            ToastUtils.show("正在处理中");
                            break;
                        default:
                            // 其他值就可以判断为支付失败
                            ToastUtils.show("支付失败");
                            break;
                    }
                    break;
            }
        }
    };

    @OnClick({R.id.rl_bank_pay, R.id.rl_wx_pay, R.id.rl_ali_pay, R.id.rl_choose_bank, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //银联支付
            case R.id.rl_bank_pay:
                // Each option row sets payType and redraws all three check marks, so exactly one
                // row shows as checked.
                payType = "BANK";
                ivBankpay.setImageResource(R.mipmap.pay_checked);
                ivWxpay.setImageResource(R.mipmap.pay_no_check);
                ivAlipay.setImageResource(R.mipmap.pay_no_check);
                break;
            //微信支付
            case R.id.rl_wx_pay:
                payType = "WX";
                ivBankpay.setImageResource(R.mipmap.pay_no_check);
                ivWxpay.setImageResource(R.mipmap.pay_checked);
                ivAlipay.setImageResource(R.mipmap.pay_no_check);
                break;
            //支付宝支付
            case R.id.rl_ali_pay:
                payType = "ALI";
                ivBankpay.setImageResource(R.mipmap.pay_no_check);
                ivWxpay.setImageResource(R.mipmap.pay_no_check);
                ivAlipay.setImageResource(R.mipmap.pay_checked);
                break;
            //选择银行卡
            case R.id.rl_choose_bank:
                Intent intent = new Intent();
                // With no card known, the user is sent to bind one (request 1000, whose result
                // reloads the list). Otherwise the user picks from the list (request 1001, whose
                // result carries the chosen card), and the shown bank name is passed along.
                if (currentBankCardBean == null) {
                    intent.setClass(this, AddBankCardActivity.class);
                    startActivityForResult(intent, 1000);
                } else {
                    intent.setClass(this, BankCardListActivity.class);
                    intent.putExtra("bank_name", tvBankName.getText().toString());
                    startActivityForResult(intent, 1001);
                }
                break;

            //确认支付
            case R.id.btn_confirm:
                // The WeChat and Alipay branches only request order info here; the pay utility is
                // invoked later, in the matching Success callback.
                switch (payType) {
                    case "WX":
                        mPresenter.getWXpayInfo(payNo);
                        break;
                    case "ALI":
                        mPresenter.getAlipayInfo(payNo);
                        break;
                    case "BANK":
                        if (currentBankCardBean == null) {
                            ToastUtils.show("请先选择银行卡");
                            break;
                        }
                        // The card id is sent as a string. isHasTokenResult then chooses between
                        // SMS payment and pay-and-open.
                        mPresenter.isHaveToken("" + currentBankCardBean.getId());
                        break;
                }
                break;
        }
    }

    /**
     * 获取支付宝订单返回的信息
     */
    @Override
    public void getAlipayInfoSuccess(String payInfo) {
        // aliHandler is handed over here, and it is where the Alipay result map is parsed.
        new AliPayUtil(this, aliHandler, payInfo);
    }


    /**
     * 获取微信订单返回的信息
     */
    @Override
    public void getWXpayInfoSuccess(WXPayInfo wxPayInfo) {
        // This screen learns of completion only through the wx_pay broadcast handled by
        // MyReceiver.
        WXPayUtil.newInstance().pay(this, wxPayInfo, "before");
    }


    @Override
    public void getPayTypeListSuccess(List<PayTypeBean> list) {
        // A null or empty list leaves the confirm button and option blocks as the layout has them.
        // Otherwise each known payWay code sets its flag, "DB" also loads the user's cards, and
        // unknown codes are ignored.
        if (list != null && list.size() > 0) {
            btnConfirm.setVisibility(View.VISIBLE);
            for (PayTypeBean payTypeBean : list) {
                switch (payTypeBean.getPayWay()) {
                    //银行卡支付
                    case "DB":
                        mPresenter.getBankCardList();
                        isHaveBank = true;
                        break;
                    //微信支付
                    case "WX":
                        isHaveWX = true;
                        break;
                    //支付宝支付
                    case "ZFB":
                        isHaveAli = true;
                        break;
                }

            }
            llDb.setVisibility(isHaveBank ? View.VISIBLE : View.GONE);
            // The WeChat/Alipay block shows when at least one of them is enabled, and the divider
            // only when both are. For example, WX alone shows a single row with no line.
            if (isHaveWX || isHaveAli) {
                llWxAndAli.setVisibility(View.VISIBLE);
                rlWXPay.setVisibility(isHaveWX ? View.VISIBLE : View.GONE);
                rlAliPay.setVisibility(isHaveAli ? View.VISIBLE : View.GONE);
                line.setVisibility((isHaveWX && isHaveAli) ? View.VISIBLE : View.GONE);
            } else {
                llWxAndAli.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void getBankCardListSuccess(List<BankCardBean> list) {
        //用户未绑定银行卡
        if (list == null || list.size() == 0) {
            tvBankName.setText("去绑定银行卡");
        } else {
            currentBankCardBean = list.get(0);
            GlideUtil.load(currentBankCardBean.getImgUrl(), ivBankHead);
            tvBankName.setText(currentBankCardBean.getBankName());
        }
    }

    @Override
    public void getSMSCodeSuccess() {
        // The SMS code has been sent, so the code-input dialog opens; the typed code comes back
        // through onInputFinish.
        bankCardPay();
    }


    /**
     * 判断是否存在token验证结果
     */
    @Override
    public void isHasTokenResult(boolean have) {
        // 存在
        if (have) {
            // With a token, payment goes through an SMS code. Without one, a pay-and-open page is
            // requested, and its url arrives in toPayAndOpenResult.
            sendBankSMS();
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("bankCardId", currentBankCardBean.getId());
            map.put("payNo", payNo);
            int type;
            // flag maps to the request's type: "record" and "makeAppoint" give 1, "hospital" 2,
            // "outPatient" 3, and anything else 0.
            switch (flag) {
                case "record":
                case "makeAppoint":
                    type = 1;
                    break;
                case "hospital":
                    type = 2;
                    break;
                case "outPatient":
                    type = 3;
                    break;
                default:
                    type = 0;
                    break;
            }
            map.put("type", type);
            mPresenter.toPayAndOpen(RequestBodyUtil.creatJsonRequestBody(map));
        }
    }

    /**
     * 银行卡支付成功
     */
    @Override
    public void bankPaySuccess() {
        // The dialog is dismissed before leaving for the result screen.
        if (payFragment != null) {
            payFragment.dismiss();
        }
        toPayResultUI(true, null);
    }


    /**
     * 银行卡支付失败，失败三次后跳转结果页面
     */
    @Override
    public void bankPayFailed(String msg) {
        if (payFragment != null) {
            // The dialog stays open with its input cleared, so the user can type the code again.
            payFragment.clearResult();
        }
        payFailedCount++;
        // The third failure ends the flow. Failures 1 and 2 only toast the message, and failure 3
        // opens the failure screen with it.
        if (payFailedCount == 3) {
            toPayResultUI(false, msg);
        } else {
            ToastUtils.show(msg);
        }
    }


    /**
     * 查询支付结果，成功
     */
    @Override
    public void queryPayResultSuccess() {
        toPayResultUI(true, null);
    }


    /**
     * 查询支付结果，失败
     */
    @Override
    public void queryPayResultFailed(String errorMsg) {
        // An empty message means the result is not yet known, so the query is repeated after one
        // second. The count rises before the check, so replies 1 to 9 retry, nine retries in all,
        // and the tenth opens the failure screen. A non-empty message ends the flow at once.
        if (TextUtils.isEmpty(errorMsg)) {
            queryPayResultCount = queryPayResultCount + 1;
            if (queryPayResultCount < 10) {
                if (handler == null) {
                    handler = new Handler();
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.goToBankQueryPayResult(payNo);
                    }
                }, 1000);
            } else {
                toPayResultUI(false, errorMsg);
            }
        } else {
            toPayResultUI(false, errorMsg);
        }
    }

    /**
     * Shared ending for bank-card and query outcomes. It passes flag and the return key, adds the
     * reason only on failure, and finishes this screen.
     */
    private void toPayResultUI(boolean success, String cause) {
        Intent intent = new Intent(PayActivity.this, PayForResultActivity.class);
        intent.putExtra("flag", flag);
        if (success) {
            intent.putExtra("payTag", "支付成功");
        } else {
            intent.putExtra("payTag", "支付失败");
            intent.putExtra("failedReason", cause);
        }
        intent.putExtra("HOSCODE_PID_DATE", hosIdAndPatientId);
        startActivity(intent);
        finish();
    }


    /**
     * 支付并开通服务
     */
    @Override
    public void toPayAndOpenResult(String url) {
        // Opens the server-supplied url as an html page, with flag and the return key forwarded
        // for the way back.
        Intent intent = new Intent(PayActivity.this, WebViewActivity.class);
        intent.putExtra("title", "支付并开通");
        intent.putExtra("url", url);
        intent.putExtra("type", "html");
        intent.putExtra("flag", flag);
        intent.putExtra("HOSCODE_PID_DATE", hosIdAndPatientId);
        startActivity(intent);
        finish();
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * 发送银行卡验证短信
     */
    private void sendBankSMS() {
        // Keys here are userBankCardId and payNo, while the pay-and-open body in isHasTokenResult
        // uses bankCardId.
        Map<String, Object> map = new HashMap<>();
        map.put("userBankCardId", currentBankCardBean.getId());
        map.put("payNo", payNo);
        mPresenter.getSMSCode(RequestBodyUtil.creatJsonRequestBody(map), flag);
    }

    /**
     * 银行卡支付
     */
    private void bankCardPay() {
        Bundle bundle = new Bundle();
        // The amount is passed for the dialog to display. Registering this activity as the
        // callback routes the typed code into onInputFinish.
        bundle.putString("extra_content", "¥ " + payMoney);
        payFragment = new PayFragment();
        payFragment.setArguments(bundle);
        payFragment.setPaySuccessCallBack(PayActivity.this);
        payFragment.show(getSupportFragmentManager(), "Pay");
    }

    /**
     * 跳转支付后结果页面
     */
    private void goToPayResult(boolean success, String cause) {
        // Used by the WeChat broadcast and aliHandler paths, and builds the same extras as
        // toPayResultUI.
        Intent intent = new Intent(PayActivity.this, PayForResultActivity.class);
        intent.putExtra("payTag", success ? "支付成功" : "支付失败");
        intent.putExtra("flag", flag);
        if (!success) {
            intent.putExtra("failedReason", cause);
        }
        intent.putExtra("HOSCODE_PID_DATE", hosIdAndPatientId);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from either child screen are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //绑定了卡
                case 1000:
                    mPresenter.getBankCardList();
                    break;
                //选择银行卡
                case 1001:
                    if (data != null) {
                        // The chosen card replaces the current one. Request 1000 instead reloads
                        // the list, which then selects its first card.
                        currentBankCardBean = data.getParcelableExtra("BankCardBean");
                        GlideUtil.load(currentBankCardBean.getImgUrl(), ivBankHead);
                        tvBankName.setText(currentBankCardBean.getBankName());
                    }
                    break;
            }
        }
    }

    @Override
    public void onInputFinish(String result) {
        // result is the code typed into PayFragment. It is sent with the same card id and payNo
        // used to request the code in sendBankSMS.
        Map<String, Object> map = new HashMap<>();
        map.put("userBankCardId", currentBankCardBean.getId());
        map.put("smsCode", result);
        map.put("payNo", payNo);
        mPresenter.bankPay(RequestBodyUtil.creatJsonRequestBody(map), flag);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown and any pending result query so neither touches a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        unregisterReceiver(myReceiver);
    }

    /**
     * 请求订单取消的倒计时时间
     */
    private void getCountDownTime() {
        Http.http
                .createApi(AppointApi.class)
                .getCountDownTime(payNo)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(new RequestCallBack<Map<String, String>>() {
                    @Override
                    public void success(Map<String, String> data) {
                        // "deadLineAt" 预计取消时间
                        long countDownTime = DateUtil.str2Long(data.get("deadLineAt"), DateUtil.FORMAT_YMDHMS);

                        long currentTime = System.currentTimeMillis();
                        // Nothing happens when the deadline has already passed or a timer already
                        // exists, so a repeated reply never starts a second countdown.
                        if (countDownTime <= currentTime || countDownTimer != null) {
                            return;
                        }
                        // Counts down the remaining milliseconds with one tick per second. For
                        // example, a deadline 90,500 ms away first shows "确认(90s)" because the
                        // division truncates.
                        countDownTimer = new CountDownTimer(countDownTime - currentTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                int ceil = (int) (millisUntilFinished / 1000);
                                btnConfirm.setText("确认" + "(" + ceil + "s" + ")");
                            }

                            @Override
                            public void onFinish() {
                                // Reaching the deadline closes the screen without opening a result
                                // page.
                                ToastUtils.show("指定时间内未支付，订单自动取消");
                                finish();
                            }
                        };
                        countDownTimer.start();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

}
