/*
 * Frame that shows one of three child views, loading, error or success, according to currentState,
 * and runs a subclass's data loading off the UI thread. A load starts from refresh or from the
 * error page's reload button. The page switches to loading, prepareData runs on a new thread, and
 * the result is posted back to the UI thread, which sets success or error, builds the success view
 * on success and redraws. Each load carries a generation number, so only the latest load can
 * change the page.
 */
package com.xm.trader.v3.ui.fragment.market_detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.xm.trader.v3.R;
import com.xm.trader.v3.util.CommonUtils;

public abstract class LoadingPage extends FrameLayout {
    // 成功显示页面
    private View successView;
    private View loadingView;
    private View errorView;
    /**
     * Shared fill-parent parameters for whichever child is added.
     */
    private FrameLayout.LayoutParams params;
    enum PageState {
        STATE_LOADING,
        STATE_ERROR,
        STATE_SUCCESS
    }
    public PageState currentState = PageState.STATE_LOADING;// 当前状态码
    // Incremented on the UI thread for each load; only the latest load may apply its result.
    private int loadGeneration;
    public LoadingPage(Context context) {
        super(context);
        initLoadingPage();
    }
    public LoadingPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLoadingPage();
    }
    public LoadingPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLoadingPage();
    }
    /**
     * The loading and error views are inflated once per page; the final showPage displays the
     * loading view because currentState starts as STATE_LOADING.
     */
    private void initLoadingPage() {
        //设置基准布局参数
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if (loadingView == null) {
            loadingView = View.inflate(getContext(), R.layout.page_loading, null);
        }
        if (errorView == null) {
            //错误显示页面
            errorView = View.inflate(getContext(), R.layout.page_error, null);
            errorView.findViewById(R.id.tv_reload).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentState = PageState.STATE_LOADING;
                    showPage();
                    //异步加载数据
                    checkDBFileAndRefreshPage();
                }
            });
        }
        showPage();
    }
    /**
     * 刷新数据
     */
    private void checkDBFileAndRefreshPage() {
        // Example: two quick refreshes give generations 1 and 2; if the first thread finishes
        // last, its result sees 1 != 2 and is dropped.
        final int generation = ++loadGeneration;
        new Thread() {
            public void run() {
                // prepareData runs on this worker thread, so implementations must not touch views.
                final boolean result = prepareData();
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (generation != loadGeneration) return;
                        currentState = result ? PageState.STATE_SUCCESS : PageState.STATE_ERROR;
                        // 加载成功时创建成功视图
                        if (currentState == LoadingPage.PageState.STATE_SUCCESS) successView = createSuccessView();
                        // If createSuccessView returns null, the page stays on the loading view
                        // and no null child is added.
                        if (currentState == LoadingPage.PageState.STATE_ERROR || null != successView) {
                            showPage();
                        }
                    }
                });
            }
        }.start();
    }
    /**
     * 添加页面
     */
    private void showPage() {
        // Clearing first keeps exactly one state view attached at a time.
        removeAllViews();
        switch (currentState) {
            case STATE_LOADING:
                addView(loadingView, params);
                break;
            case STATE_ERROR:
                addView(errorView, params);
                break;
            case STATE_SUCCESS:
                addView(successView, params);
                break;
            default:
                break;
        }
    }
    /**
     * 实现由外部异步准备数据的方法
     */
    protected abstract boolean prepareData();
    /**
     * 实现由外部实现返回成功布局的方法
     */
    protected abstract View createSuccessView();
    /**
     * 供外部调用，刷新页面
     */
    public void refresh() {
        // Any load still running is superseded, because checkDBFileAndRefreshPage raises the
        // generation.
        currentState = PageState.STATE_LOADING;
        showPage();
        checkDBFileAndRefreshPage();
    }
}
