/*
 * Lighter base activity without socket callbacks. onCreate locks portrait, sets the layout from
 * createViewByLayoutId, binds ButterKnife, stores the presenter, makes the status bar translucent,
 * sizes a filler TextView to the status bar height and then calls the subclass init. The view
 * lookups and init depend on the layout being set first. The presenter is only stored; this class
 * never attaches or detaches it. isRunning gates the CatLoadingView helpers from onCreate to
 * onDestroy.
 */
package com.xm.trader.v3.base;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xm.trader.v3.R;
import com.xm.trader.v3.ui.widget.CatLoadingView;
import com.xm.trader.v3.util.LogUtils;
import com.xm.trader.v3.util.ScreenUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Des{@link BaseActivity}的精简版,适用于特殊Activity界面,
 * 只进行UI展现，对于网络请求回调这里面没做任何接口或者抽象
 */

public abstract class BaseSimpleActivity<V extends BaseMvpView, T extends BasePresenter> extends AppCompatActivity {

    /**
     * 获取填充状态栏的TextView布局Id
     * @return  TextView布局Id
     */
    protected abstract int getTvFillStatusId();
    /**
     * 加载布局视图
     *
     * @return 视图Id
     */
    protected abstract int createViewByLayoutId();

    /**
     * 初始化函数
     */
    protected abstract void init();

    /**
     * 获取对应的MvpBasePresenter实例
     *
     * @return 对应的MvpBasePresenter实例对象
     */
    public abstract T getBasePresenter();

    private AtomicBoolean isRunning = new AtomicBoolean(false);

    /**
     * Static, so one lock is shared by every instance of this class.
     */
    private static final Object SyncObj = new Object();

    public T basePresenter;

    private static final String TAG = "BaseSimpleActivity";
    private CatLoadingView mCatLoadingView;
    private TextView tvFillStatusBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 设置竖屏显示
        setContentView(createViewByLayoutId());
        // Set before init runs, so progress helpers called from init take effect.
        isRunning.set(true);
        ButterKnife.bind(this);
        basePresenter = getBasePresenter();
        translucentStatusBar();
        initStatusBar();
        init();
    }


    @Override
    protected void onDestroy() {
        // No presenter detach or receiver cleanup happens here, only the flag is cleared.
        super.onDestroy();
        isRunning.set(false);
    }

    /**
     * 状态栏透明化
     */
    private void translucentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                            | localLayoutParams.flags);
        }
    }


    private void initStatusBar() {
        try {
            // A missing id (null view, hence NullPointerException on API 19 and up) or a view that
            // is not a TextView (ClassCastException) is rethrown as IllegalArgumentException,
            // which aborts onCreate. Below API 19 the view is never touched, so a missing view
            // goes unnoticed.
            tvFillStatusBar = (TextView) findViewById(getTvFillStatusId());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                tvFillStatusBar.setVisibility(View.VISIBLE);
                tvFillStatusBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on the first layout pass, so the height is
                        // set once. The deprecated name exists on API levels below 16, where the
                        // newer remove method does not.
                        tvFillStatusBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        int height = ScreenUtils.getStatusBarHeight(BaseSimpleActivity.this);
                        tvFillStatusBar.setHeight(height);
                    }
                });


            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new IllegalArgumentException("这里需要一个用来填充状态栏的TextView..");
        }
    }

    protected void showProgress() {
        showProgress((String) null);
    }

    public void showProgress(String msg) {
        showProgress(msg, true);
    }

    public void showProgress(boolean canBack) {
        showProgress("", canBack);
    }

    protected void showProgress(String msg, boolean canBack) {
        // Does nothing after onDestroy. A null or empty message shows R.string.loading_str, and
        // exceptions from show are logged under TAG.
        if (!isRunning()) {
            return;
        }
        synchronized (SyncObj) {
            if (mCatLoadingView == null) {
                mCatLoadingView = new CatLoadingView();

            }
            try {
                mCatLoadingView.setCancelable(canBack);
                if (!TextUtils.isEmpty(msg)) {
                    mCatLoadingView.show(getSupportFragmentManager(), msg);
                } else {
                    mCatLoadingView.show(getSupportFragmentManager(), getString(R.string.loading_str));
                }

            } catch (Exception e) {
                LogUtils.e(TAG, e.getMessage());
            }
        }
    }


    public void dismissProgress() {
        if (!isRunning()) {
            return;
        }
        synchronized (SyncObj) {
            try {
                if (mCatLoadingView != null) {
                    mCatLoadingView.dismiss();
                }
            } catch (Exception ignored) {

            }
        }
    }

    public boolean isRunning() {
        return isRunning.get();
    }


}
