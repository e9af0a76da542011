/*
 * Base for fragments. It builds its view once with createView and keeps it across view
 * destructions, binds ButterKnife to it on each onCreateView, and calls initView once the view
 * exists. The presenter from getBasePresenter is attached in onCreate, detached in onDestroyView
 * and attached again when a kept view is reused. isRunning, true from onCreate to onDestroy, gates
 * the ProgressDialog and toast helpers.
 */
package com.xm.trader.v3.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.xm.trader.v3.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Des Fragment基类
 */
public abstract class BaseFragment<V extends BaseMvpView, T extends BasePresenter> extends Fragment {


    /**
     * 获取对应的MvpBasePresenter实例
     *
     * @return 对应的MvpBasePresenter实例对象
     */
    public abstract T getBasePresenter();

    /**
     * 创建视图对象
     *
     * @return 生成的View视图对象
     */
    protected abstract View createView();

    /**
     * 初始化View组件
     */
    protected abstract void initView();

    /**
     * Set in onCreate and cleared in onDestroy; showProgress, dismissProgress and showToast return
     * early while it is false.
     */
    private AtomicBoolean isRunning = new AtomicBoolean(false);

    public Toast toast;
    /**
     * Static, so one lock is shared by all fragments of this class.
     */
    private static final Object SyncObj = new Object();
    protected View rootView;
    public Unbinder unbinder;
    /**
     * The host activity is captured in onCreate and used for the dialog and toasts.
     */
    protected Context context;
    public T basePresenter;
    private ProgressDialog progressDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        isRunning.set(true);
        basePresenter = getBasePresenter();
        if (basePresenter != null) {
            basePresenter.attach((BaseMvpView) this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call creates the view, and the presenter was already attached in onCreate.
        // Later calls after onDestroyView reuse the kept view; since onDestroyView detached the
        // presenter, it is attached again here.
        if (rootView == null) {
            rootView = createView();
        } else if (basePresenter != null) {
            basePresenter.attach((BaseMvpView) this);
        }
        // Bound again on every call to match the unbind in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Runs before super and on every view creation, including reused views, so initView must
        // cope with being called more than once.
        initView();
        super.onViewCreated(view, savedInstanceState);
    }

    public void showSnackbar(View view, CharSequence msg) {

        Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }

        if (basePresenter != null) {
            basePresenter.detach();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Must come before the flag is cleared, because dismissProgress returns early once
        // isRunning is false.
        dismissProgress();
        isRunning.set(false);
        super.onDestroy();
    }

    protected void showProgress() {
        showProgress((String) null);
    }

    public void showProgress(String msg) {
        showProgress(msg, true);
    }

    protected void showProgress(String msg, boolean canBack) {
        if (!isRunning()) {
            return;
        }
        synchronized (SyncObj) {
            if (progressDialog == null) {
                // Built once with the captured context and reused; the message and cancelable
                // setting are reset on each call. A null or empty message shows
                // R.string.loading_str, and exceptions are swallowed.
                progressDialog = new ProgressDialog(context);
            }
            try {
                progressDialog.setCancelable(canBack);
                if (!TextUtils.isEmpty(msg)) {
                    progressDialog.setMessage(msg);
                } else {
                    progressDialog.setMessage(getString(R.string.loading_str));
                }

                progressDialog.show();
            } catch (Exception ignored) {

            }
        }
    }


    public void dismissProgress() {
        if (!isRunning()) {
            return;
        }
        synchronized (SyncObj) {
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception ignored) {

            }
        }
    }

    public void showToast(String msg) {
        if (!isRunning()) {
            return;
        }
        try {
            // The first call creates the toast; later calls reuse it with new text, so messages
            // replace each other rather than queue.
            if (toast == null) {
                toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msg);
            }
            toast.show();
        } catch (Exception ignored) {
        }
    }

    public void showToast(int msgRes) {
        if (!isRunning()) {
            return;
        }
        try {
            if (toast == null) {
                toast = Toast.makeText(context, msgRes, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msgRes);
            }
            toast.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    public boolean isRunning() {
        return isRunning.get();
    }

}
