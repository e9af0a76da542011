/*
 * Base for screens that talk to the socket service. Subclasses send work with startRequest, which
 * starts NettyService with the arguments and a request-type code. Replies come back as local
 * broadcasts that the receiver registered in onCreate parses and hands to the onSuccess/onError or
 * onRegisterSuccess/onRegisterError hooks. onCreate also locks portrait, makes the status bar
 * translucent and attaches the presenter from getBasePresenter; onDestroy detaches it and
 * unregisters both receivers. The isRunning flag, true between those two callbacks, turns the
 * progress and toast helpers into no-ops once the activity is destroyed.
 */
package com.xm.trader.v3.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xm.trader.v3.R;
import com.xm.trader.v3.receiver.NetStateBroadcast;
import com.xm.trader.v3.service.NettyService;
import com.xm.trader.v3.ui.widget.CatLoadingView;
import com.xm.trader.v3.util.LogUtils;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Des BaseActivity抽象类，建议所有Activity都继承此类且添加相应的MvpPresent，
 * <p>也可以采用另一个基类{@link BaseSimpleActivity}，该类没有提供任何与网络请求回调相关的方法和属性。</p>
 * <p>这里的请求结果通过<b>Socket</b>服务的本地广播回调。</p>
 */

public abstract class BaseActivity<V extends BaseMvpView, T extends BasePresenter> extends AppCompatActivity {
    /**
     * Built in onCreate only if a subclass has not already set it, and set to null in onDestroy
     * after it is unregistered.
     */
    protected BroadcastReceiver mBroadcastReceiver;
    private ImageView error_iv;
    private TextView error_tv;
    private Snackbar mSnackbar;
    private NetStateBroadcast mNetStateBroadcast;

    /**
     * These three views are filled by init on every showErrorView call, so they reflect the
     * current layout.
     */
    private View errorView;
    private OnReloadDataListener onReloadDataListener;

    /**
     * Set true in onCreate and false in onDestroy; read through isRunning() by showProgress,
     * dismissProgress and showToast.
     */
    private AtomicBoolean isRunning = new AtomicBoolean(false);
    /**
     * Static, so one lock is shared by every instance of this class and its subclasses,
     * serializing showProgress and dismissProgress across all such activities.
     */
    private static final Object SyncObj = new Object();
    public Activity mActivity;
    public T basePresenter;
    private static final String TAG_PROGRESS_DIALOG = "progressDialog";
    private static final String TAG_KICKED_PROMPT = "kickedPrompt";
    /**
     * One toast is reused by showToast and replaced by displayMessage, so a new message replaces
     * the current one instead of queueing behind it.
     */
    public  Toast toast;

    public BaseActivity baseContext;

    private static final String TAG = "BaseActivity";
    /**
     * Created on the first showProgress call and reused by later calls and by dismissProgress.
     */
    CatLoadingView mCatLoadingView;

    public  BaseActivity(){}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 设置竖屏显示
        mActivity=this;
        translucentStatusBar();
        // The presenter is attached with this cast to BaseMvpView, so a subclass that returns a
        // non-null presenter must implement BaseMvpView or the cast throws ClassCastException.
        basePresenter = getBasePresenter();
        if (basePresenter != null) {
            basePresenter.attach((BaseMvpView) this);
        }
        isRunning.set(true);
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String messageFromSocket = intent.getStringExtra("result_key");
                    // Routes by this int extra: COMMON_REQUEST_TYPE goes to onMsgReceive and
                    // REGISTER_QEQUEST_TYPE to onRegisterMsgReceive. Any other value is dropped,
                    // including the default -1 when the extra is absent.
                    int request_type = intent.getIntExtra("request_type", -1);
                    if (request_type == NettyService.COMMON_REQUEST_TYPE) {
                        onMsgReceive(messageFromSocket);
                    } else if (request_type == NettyService.REGISTER_QEQUEST_TYPE) {
                        onRegisterMsgReceive(messageFromSocket);
                    }
                }
            };
        }
        // Registered through LocalBroadcastManager, so only broadcasts sent inside this app with
        // the action get_message_from_socket reach it. Every live instance has its own
        // registration, so each open BaseActivity receives every reply.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                mBroadcastReceiver, new IntentFilter("get_message_from_socket"));

        if (mNetStateBroadcast == null) {
            mNetStateBroadcast = new NetStateBroadcast();
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(
                mNetStateBroadcast, new IntentFilter("com.xm.trader.v3.receiver.NetStateBroadcast.action.netstate"));

        baseContext = this;

    }

    /**
     * 状态栏透明化
     */
    private void translucentStatusBar() {
        // API 21 and up lays content out behind a transparent status bar. API 19–20 instead adds
        // the translucent-status flag to the window attributes. Older versions keep the default
        // bar.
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


    public Snackbar showSnackbar(View view, CharSequence msg) {

        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_SHORT);
        snackbar.show();
        return snackbar;
    }


    /**
     * This no-argument overload stops NettyService through the framework's stopService(Intent).
     */
    protected void stopService(){
        Intent intent = new Intent(this, com.xm.trader.v3.service.NettyService.class);
        stopService(intent);
    }

    /**
     * 获取对应的MvpBasePresenter实例
     *
     * @return 对应的MvpBasePresenter实例对象
     */
    public abstract T getBasePresenter();


    @Override
    protected void onDestroy() {
        if (basePresenter != null) {
            // Detached first, so presenter callbacks made after this point no longer reach a view
            // that is being destroyed.
            basePresenter.detach();
        }
        isRunning.set(false);
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                    mBroadcastReceiver);
        }
        if (mNetStateBroadcast != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mNetStateBroadcast);
        }

        mBroadcastReceiver = null;
        mNetStateBroadcast = null;
        super.onDestroy();
    }

    protected void showProgress() {
        // A null message here and the empty string from showProgress(boolean) both fall back to
        // R.string.loading_str in the two-argument form.
        showProgress((String) null);
    }

    public void showProgress(String msg) {
        showProgress(msg, true);
    }

    public void showProgress(boolean canBack) {
        showProgress("", canBack);
    }

    protected void showProgress(String msg, boolean canBack) {
        // Once onDestroy has cleared the flag, this call does nothing.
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
                    mCatLoadingView.show(getSupportFragmentManager(),msg);
                } else {
                    mCatLoadingView.show(getSupportFragmentManager(),getString(R.string.loading_str));
                }

            } catch (Exception e) {
                LogUtils.e(TAG,e.getMessage());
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

    public void showToast(String msg) {
        if (!isRunning()) {
            return;
        }
        try {
            // The first call builds the toast with the application context. Later calls only swap
            // the text and show it again, keeping whatever duration the current toast has. That is
            // LENGTH_LONG if displayMessage built it last.
            if (toast == null) {
                toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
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
                toast = Toast.makeText(getApplicationContext(), msgRes, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msgRes);
            }
            toast.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Static so it can be used without an activity. getFileStreamPath returns the File for
     * login.json in the app's private files directory; it does not create or read the file.
     */
    public static File getLocalLoginJsonFile(Context context){
        return context.getApplicationContext().getFileStreamPath("login.json");
    }

    /**
     * 请求服务器
     *
     * @param args        请求参数
     * @param requestType 服务器列表请求的类型
     */
    protected void startRequest(String args, int requestType) {
        // The result is not returned. It arrives later through the receiver registered in
        // onCreate.
        Intent intent = new Intent(this, NettyService.class);
        intent.putExtra("request_type", args);
        intent.putExtra("params", args);
        // Same key and codes the receiver in onCreate routes replies on. The one-argument form
        // sends COMMON_REQUEST_TYPE.
        intent.putExtra("request_type", requestType);
        startService(intent);
    }


    protected void startRequest(String args) {
        startRequest(args, NettyService.COMMON_REQUEST_TYPE);
    }


    /**
     * 仅取得login.json文件路径，不写入内容
     */
    protected void updateLoginJson(String info) {

        getApplication().getFileStreamPath("login.json").toString();
    }


    // 子类可重写
    protected void onMsgReceive(String msg) {
        if (msg == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // optInt returns 0 when "rst" is missing or not a number, so such replies count as
            // success. For example, {"rst":3} calls onError(msg, 3), while {"data":1} calls
            // onSuccess(msg). Text that is not a JSON object throws JSONException, which is
            // printed, and neither hook runs.
            int rst = jsonObject.optInt("rst");
            LogUtils.e("rst = ","" + rst);
            if (rst ==0) {
                onSuccess(msg);
            } else {
                onError(msg,rst);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 子类可重写
    protected void onRegisterMsgReceive(String msg) {
        if (msg == null) {
            return;
        }
        try {
            // Parses the same way as onMsgReceive, with the same rst rule, but routes to the
            // register hooks.
            JSONObject jsonObject = new JSONObject(msg);
            int rst = jsonObject.optInt("rst");
            LogUtils.e("rst = ","" + rst);

            if (rst ==0) {
                onRegisterSuccess(msg);
            } else {
                onRegisterError(msg,rst);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 请求成功
     */
    protected void onSuccess(String msg) {}

    /**
     * 请求错误
     */
    protected void onError(String msg,int rst) {}

    /**
     * 注册请求成功
     */
    protected void onRegisterSuccess(String msg) {}

    /**
     * 注册请求错误
     */
    protected void onRegisterError(String msg,int rst) {}


    public boolean isRunning() {
        return isRunning.get();
    }


    public void displayMessage(String message) {
        if (message == null) {
            return;
        }

        // A snackbar is used only when the layout has a view with id rootSupportLayout; otherwise
        // a long toast is shown.
        View rootView = findViewById(R.id.rootSupportLayout);
        if (rootView != null) {

            // The previous snackbar is dismissed so only one indefinite snackbar is on screen. The
            // new one stays until its 确定 action is tapped or hideMessage runs.
            if (mSnackbar != null && mSnackbar.isShown()) {
                mSnackbar.dismiss();
            }
            mSnackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_INDEFINITE);
            mSnackbar.setAction("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSnackbar.dismiss();
                }
            });
            mSnackbar.show();
        } else {
            if (toast == null) {
                toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
            } else {
                // The current toast is cancelled before a new long one is built. That new toast
                // becomes the shared field that showToast reuses afterwards.
                toast.cancel();
                toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
            }
            toast.show();
        }
    }

    protected void hideMessage() {

        // Makes the same rootSupportLayout lookup as displayMessage to pick what to hide. Without
        // that view, only the toast is cancelled.
        View rootView = findViewById(R.id.rootSupportLayout);
        if (rootView != null) {
            if (mSnackbar != null && mSnackbar.isShown()) {
                mSnackbar.dismiss();
            }
        } else {
            if (toast != null) {
                toast.cancel();
            }
        }
    }

    public void showErrorView(String text, int id) {
        // The views are looked up again on each call. If the layout lacks errorView, error_iv or
        // error_tv, nothing is shown.
        init();
        if (errorView != null && error_iv != null && error_tv != null) {
            error_iv.setImageResource(id);
            if (!TextUtils.isEmpty(text)) {
                error_tv.setText(text);
            }else{
                // An empty or null text falls back to this default message.
                error_tv.setText("数据加载失败！");
            }


            error_iv.setAnimation(null);            // 清空动画，否则更换图片后动画仍然存在
            errorView.setVisibility(View.VISIBLE);
        }
    }

    private void init(){
        errorView = findViewById(R.id.errorView);

        if (errorView != null) {
            // Tapping the error view asks the listener to reload with progress shown; with no
            // listener set, the tap does nothing. The view is not hidden here.
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onReloadDataListener != null) {
                        onReloadDataListener.request(true);
                    }
                }
            });
        }
        error_iv = (ImageView) findViewById(R.id.error_iv);
        error_tv = (TextView) findViewById(R.id.error_tv);
    }


    /**
     * Set by subclasses through setOnReloadDataListener. The error view always passes true.
     */
    public interface OnReloadDataListener {
        void request(boolean showProgress);
    }

    public void setOnReloadDataListener(OnReloadDataListener onReloadDataListener) {
        this.onReloadDataListener = onReloadDataListener;
    }
}
