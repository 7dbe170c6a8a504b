/*
 * Base fragment that pairs its presenter with the fragment's lifetime and its bound views with the
 * view's lifetime. After the view exists, it runs initView and then initData. It reaches its host
 * MyActivity for the shared loading dialog, and the host reference is cleared on detach.
 */
package com.evlanex.YinTongJinRong.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 基类：Presenter 在 onCreate 创建，视图创建后依次 initView、initData。
 * 加载框交给所在的 MyActivity。
 */
public abstract class MyFragment<A extends MyActivity, P extends BasePresenter> extends Fragment {

    protected P mPresenter;

    private A mActivity;
    private Unbinder mUnbinder;

    protected abstract int getLayoutId();

    protected abstract P initPresenter();

    protected abstract void initView();

    protected abstract void initData();

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A is erased to MyActivity here, so a host of any other type fails with a
        // ClassCastException at attach.
        mActivity = (A) requireActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists, so it outlives view recreation; it is detached only in
        // onDestroy.
        mPresenter = initPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container here, because the fragment manager adds the returned view
        // itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Bound here and unbound in onDestroyView, so the bindings last exactly as long as the
        // view.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isStatusBarEnabled()) {
            // Unlike MyActivity, the dark status bar font is always on here.
            ImmersionBar.with(this).statusBarDarkFont(true).init();
        }
        initView();
        initData();
    }

    /**
     * 是否在此 Fragment 中使用沉浸式状态栏
     */
    public boolean isStatusBarEnabled() {
        return false;
    }

    public A getAttachActivity() {
        return mActivity;
    }

    public void startActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(getContext(), cls));
    }

    /**
     * Uses the host's counter, so fragment and activity requests share one dialog.
     */
    public void showDialog() {
        if (mActivity != null) {
            mActivity.showDialog();
        }
    }

    public void hideDialog() {
        if (mActivity != null) {
            mActivity.hideDialog();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detach();
            mPresenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that after detach, showDialog and hideDialog do nothing.
        mActivity = null;
    }
}
