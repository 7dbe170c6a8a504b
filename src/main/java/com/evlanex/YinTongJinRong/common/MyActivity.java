/*
 * Base screen for Java activities. Each screen gets its layout, view binding, status bar, title
 * bar listener and presenter set up in a fixed order. A loading dialog stays up until every
 * request that opened it has ended. Screens that opt in are told about HTTP login and
 * identity-check codes, and only the newest such screen acts on them. Everything the screen holds
 * is released in onDestroy.
 */
package com.evlanex.YinTongJinRong.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.evlanex.YinTongJinRong.action.SwipeAction;
import com.evlanex.YinTongJinRong.mvp.view.activity.LoginActivity;
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.LoadingDialogUtils;
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.RealNameAuthcationDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.xw.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Java 页面的基类：布局、ButterKnife、Presenter、状态栏、标题栏、加载框。
 * onCreate runs setContentView(getLayoutId()), ButterKnife.bind, initPresenter, initView, initData in
 * that order.
 */
public abstract class MyActivity<P extends BasePresenter> extends AppCompatActivity
        implements OnTitleBarListener, SwipeAction {

    /**
     * Screens that return true from useRxBus, oldest first. Only the newest one reacts to the
     * 400/401 codes that HttpObserver posts, so one code opens one login screen or one dialog.
     */
    private static final List<MyActivity> BUS_ACTIVITIES = new ArrayList<>();

    /**
     * Set only after the views are bound, so a presenter can use bound views; cleared in
     * onDestroy.
     */
    protected P mPresenter;

    private Unbinder mUnbinder;
    /**
     * Built once by getStatusBarConfig and reused, so any settings a subclass chains onto it are
     * kept.
     */
    private ImmersionBar mImmersionBar;
    private Dialog mDialog;
    /** Requests waiting for a reply; the dialog closes when the last one ends. */
    private int mDialogCount;
    /** Bus subscriptions, the screen's own and this class's, disposed at destroy. */
    private final CompositeDisposable mBusDisposables = new CompositeDisposable();
    /**
     * Runs posted work on the UI thread; onDestroy clears its queue so nothing runs after destroy.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    protected abstract int getLayoutId();

    protected abstract P initPresenter();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before ButterKnife.bind, or the bound fields would find no
        // views.
        setContentView(getLayoutId());
        mUnbinder = ButterKnife.bind(this);
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
        }
        // Set before initView, so a screen that sets its own listener there replaces this one.
        TitleBar titleBar = findTitleBar((ViewGroup) findViewById(android.R.id.content));
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(this);
            if (isStatusBarEnabled()) {
                ImmersionBar.setTitleBar(this, titleBar);
            }
        }
        if (useRxBus()) {
            // The list is static and shared by all screens; adding here keeps it in creation
            // order, and onDestroy removes the entry.
            BUS_ACTIVITIES.add(this);
            // Every subscribed screen gets every code; onBusCode filters for the newest one. The
            // subscription goes into mBusDisposables, so it ends at destroy.
            mBusDisposables.add(RxBus.getDefault().toObservable(Integer.class).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer code) throws Exception {
                    onBusCode(code);
                }
            }));
        }
        mPresenter = initPresenter();
        initView();
        initData();
    }

    /**
     * Searches depth-first in child order. Returns null for a null group or when no TitleBar is
     * found.
     */
    private TitleBar findTitleBar(ViewGroup group) {
        if (group == null) {
            return null;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TitleBar) {
                return (TitleBar) child;
            }
            if (child instanceof ViewGroup) {
                TitleBar titleBar = findTitleBar((ViewGroup) child);
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }

    /**
     * 400: not logged in, open the login screen. 401: not real-name verified, ask to verify.
     */
    private void onBusCode(Integer code) {
        // Example: screens A and then B subscribe, and a 400 arrives. B acts and A returns. If B
        // is finishing, neither screen acts.
        if (BUS_ACTIVITIES.isEmpty() || BUS_ACTIVITIES.get(BUS_ACTIVITIES.size() - 1) != this || isFinishing()) {
            return;
        }
        if (code == ConstData.Http.UN_LOGIN) {
            // A subscribed login screen doesn't open a second login screen on top of itself.
            if (!(this instanceof LoginActivity)) {
                startActivity(LoginActivity.class);
            }
        } else if (code == ConstData.Http.UN_REAL_NAME) {
            new RealNameAuthcationDialog().show(getSupportFragmentManager(), "您还没有进行实名认证，是否立即认证？");
        }
    }

    /**
     * 是否使用沉浸式状态栏
     */
    protected boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * 状态栏字体是否为深色
     */
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    /**
     * 当前页面的状态栏配置，可以继续链式设置后再 init()
     */
    public ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            // isStatusBarDarkFont is read only on the first call; the cached config keeps that
            // answer.
            mImmersionBar = ImmersionBar.with(this).statusBarDarkFont(isStatusBarDarkFont());
        }
        return mImmersionBar;
    }

    /**
     * 是否接收 HttpObserver 发出的未登录(400)和未实名(401)事件
     */
    protected boolean useRxBus() {
        return false;
    }

    public MyActivity getActivity() {
        return this;
    }

    public void startActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(this, cls));
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return mHandler.postDelayed(r, delayMillis);
    }

    public void hideSoftKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public void showDialog() {
        // Nothing is shown on a dying screen, and the count is left alone, so pairs of show and
        // hide calls stay balanced.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Example: two requests call show, so the count is 2. The first hide leaves the dialog
        // open at 1, and the second hide closes it at 0.
        mDialogCount++;
        if (mDialog == null) {
            mDialog = LoadingDialogUtils.createLoadingDialog(this);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void hideDialog() {
        // An extra hide stops at zero, so it can't make a later show need two hides.
        if (mDialogCount > 0) {
            mDialogCount--;
        }
        if (mDialogCount == 0 && mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onLeftClick(View v) {
        // The back arrow finishes the screen unless a subclass overrides this.
        finish();
    }

    @Override
    public void onTitleClick(View v) {
    }

    @Override
    public void onRightClick(View v) {
    }

    /** Keeps a subscription, such as one to RxBus, until the screen is destroyed. */
    protected void disposeOnDestroy(Disposable subscription) {
        // Disposed together with the bus subscription. Once the composite has been disposed,
        // anything added to it is disposed at once.
        mBusDisposables.add(subscription);
    }

    /**
     * Asks the user whether a web page's origin may use the device location. answer hears
     * BUTTON_POSITIVE or BUTTON_NEGATIVE; the dialog can't be dismissed without one.
     */
    protected void askLocation(String origin, DialogInterface.OnClickListener answer) {
        // The same listener handles both buttons and tells them apart by its which argument.
        new AlertDialog.Builder(this)
                .setMessage(origin + " 请求获取您的位置信息")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, answer)
                .setNegativeButton(android.R.string.cancel, answer)
                .show();
    }

    @Override
    protected void onDestroy() {
        // Pending posts are dropped first so none of them touch a screen being torn down.
        mHandler.removeCallbacksAndMessages(null);
        mBusDisposables.dispose();
        // The previous subscribed screen becomes the newest again and starts acting on codes.
        BUS_ACTIVITIES.remove(this);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
        if (mPresenter != null) {
            mPresenter.detach();
            mPresenter = null;
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        // super runs last so all cleanup above happens while the activity is still whole.
        super.onDestroy();
    }
}
