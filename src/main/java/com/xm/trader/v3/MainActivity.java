/*
 * Hosts the app's four-tab main screen and runs the background connections tied to its lifetime.
 * On creation it binds and starts MarketService, links a RadioGroup to a ViewPager of four
 * fragments, and opens a trading session with stored credentials against a shuffled server list. A
 * successful login opens the market session with guest credentials, and a failed one moves on to
 * the next server. Selecting the market tab sends a subscription JSON through PriceConnector, and
 * on Wi-Fi a presenter fetches update info that may lead to an update dialog. onDestroy closes
 * both sessions and stops and unbinds the service.
 */
package com.xm.trader.v3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xm.trader.v3.adapter.MainAdapter;
import com.xm.trader.v3.adapter.market.MarketAdapter;
import com.xm.trader.v3.base.BaseActivity;
import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.global.Constant;
import com.xm.trader.v3.model.bean.CheckUpdateVersionBean;
import com.xm.trader.v3.presenter.CheckUpdateVersionPresenter;
import com.xm.trader.v3.service.market.MarketService;
import com.xm.trader.v3.service.market.PriceConnector;
import com.xm.trader.v3.ui.activity.user.tradsession.TradMarSesConfiguration;
import com.xm.trader.v3.ui.fragment.InformationFragment;
import com.xm.trader.v3.ui.fragment.MarketFragment;
import com.xm.trader.v3.ui.fragment.UserFragment;
import com.xm.trader.v3.ui.fragment.documentary.DocumentaryFragment;
import com.xm.trader.v3.ui.fragment.market.OptionalPage;
import com.xm.trader.v3.ui.view.CheckUpdateVersionView;
import com.xm.trader.v3.ui.view.Pref;
import com.xm.trader.v3.ui.widget.ForbidScrollViewPager;
import com.xm.trader.v3.util.CommonUtils;
import com.xm.trader.v3.util.LogUtils;
import com.xm.trader.v3.util.MyToast;
import com.xm.trader.v3.util.NetUtils;
import com.xm.trader.v3.util.ScreenUtils;
import com.xm.trader.v3.util.UpdateManager;
import com.xm.trader.v3.util.tradutil.TradSessionManager;

import java.util.ArrayList;
import java.util.Random;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, CheckUpdateVersionView {

    private static final String TAG = "MainActivity";
    /**
     * Built once in startMarketService and set back to null in onDestroy, so while it is non-null
     * the binding is live and must be unbound.
     */
    private ServiceConnection conn;
    private Intent intent;
    /**
     * Holds 0 to 3 in the same order as the fragments added to list, so a tab id maps straight to
     * a pager page.
     */
    private int currentIndex;

    /* 按返回键 退出整个应用 */
    private boolean isExit = false;

    /**
     * Any message clears isExit; onBackPressed posts one 2000 ms after the first press, so a
     * second press only exits within that two-second window.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @BindView(R.id.main_tabs)
    RadioGroup main_tabs;

    @BindView(R.id.mViewPager)
    ForbidScrollViewPager mViewPager;

    @BindView(R.id.fill_statusBar_tv)
    TextView fillStatusBar;

    /**
     * The order of this list fixes the page indices: onPageSelected and onActivityResult cast
     * index 1 to MarketFragment, so reordering the adds breaks those casts.
     */
    private ArrayList<Fragment> list = new ArrayList<>();

    private static int s_iSelectedItemPosition = -1;

    /**
     * Set when the binder connects and cleared on disconnect; onPageSelected uses it only to tell
     * whether the service is currently bound.
     */
    private MarketService marketService;
    private CheckUpdateVersionPresenter checkUpdateVersionPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        checkUpdateVersionPresenter = new CheckUpdateVersionPresenter(this);

        // The service is started before the views are built, and the trading login follows once
        // the views exist.
        startMarketService();
        initViews();
        tradInfo();

        // The update check runs only on Wi-Fi; other network states skip it for this launch.
        if (NetUtils.getNetWorkState(this) == NetUtils.NETWORK_WIFI) {
            checkUpdateVersion();
        }

    }
    /***版本升级*/
    private void checkUpdateVersion() {
        checkUpdateVersionPresenter.getVersionJson("file/app/checkAndroidUpdateVersion.json");
    }

    /**
     * No presenter is handed to the base class; the update presenter is held separately in
     * checkUpdateVersionPresenter.
     */
    @Override
    public BasePresenter getBasePresenter() {
        return null;
    }

    private void initViews() {
        //自适应getStatusBarHeight
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            fillStatusBar.setVisibility(View.VISIBLE);
            // The listener removes itself on the first layout pass, so the placeholder height is
            // set once, after the view can be measured.
            fillStatusBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    fillStatusBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    //获取状态栏高度
                    int statusBarHeight = ScreenUtils.getStatusBarHeight(MainActivity.this);
                    //根据状态栏高度设置应占位高度
                    fillStatusBar.setHeight(statusBarHeight);
                }
            });
        }
        // The listener is registered before main_tabs.check, so checking the news tab below
        // already runs it and sets currentIndex to 0.
        main_tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // An id outside the four tabs leaves currentIndex unchanged, so the pager
                // re-selects the page it was already on.
                switch (id) {
                    case R.id.tab_news:
                        currentIndex = 0;
                        break;
                    case R.id.tab_market:
                        currentIndex = 1;
                        break;
                    case R.id.tab_order:
                        currentIndex = 2;
                        break;
                    case R.id.tab_user:
                        currentIndex = 3;
                        break;
                }
                // Passing false switches pages without the smooth-scroll animation.
                mViewPager.setCurrentItem(currentIndex, false);
            }
        });
        main_tabs.check(R.id.tab_news);

        list.add(new InformationFragment());
        list.add(new MarketFragment());
        list.add(new DocumentaryFragment());
        list.add(new UserFragment());
        // Registering this activity as page listener makes onPageSelected run whenever the visible
        // page changes.
        mViewPager.setAdapter(new MainAdapter(getSupportFragmentManager(), mViewPager, list));
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onBackPressed() {
        // A second press inside the window sends a HOME intent, which moves the app to the
        // background instead of finishing this activity.
        if (isExit) {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            startActivity(intent);
        } else {
            isExit = true;
            MyToast.showToast(this, "再按一次退出程序");
            handler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    private void startMarketService() {
        // The intent and connection are created only on the first call; later calls reuse them.
        if (conn == null) {
            intent = new Intent(MainActivity.this, MarketService.class);
            conn = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // Keeps the first service instance; a later connect while it is set does not
                    // replace it.
                    if (marketService == null) {
                        marketService = ((MarketService.MyBinder) service).getService();
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    if (marketService != null) {
                        marketService = null;
                    }
                }
            };
        }
        //绑定服务
        bindService(intent, conn, BIND_AUTO_CREATE);
        // Starting the service as well as binding keeps it running apart from the binding until
        // stopService is called in onDestroy.
        startService(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both sessions are closed before the service is stopped and unbound.
        logoutAction();

        // unbindService throws IllegalArgumentException for a connection that is not bound, so the
        // null check and the reset below keep it from running twice.
        if (conn != null) {
            stopService(intent);
            /**解绑服务 */
            unbindService(conn);
            conn = null;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Page 1 is the market tab.
        if (position == 1) {
            MarketFragment mFragment = (MarketFragment) list.get(position);
            MarketAdapter mAdapter = mFragment.getmAdapter();
            // With at least one optional item saved, the inner market pager jumps to its page 2.
            if (App.optionals.size() != 0) {
                mAdapter.viewPager.setCurrentItem(2, false);
            }
            StringBuilder indexArr = mAdapter.getSb();
            // The builder from the market adapter is inserted into the Constant.json template to
            // form the subscription message.
            String json = String.format(Constant.json, indexArr);
            LogUtils.e(this, json);
            // Push data is switched on before the subscription is sent.
            PriceConnector.getInstance().setPushData(true);
            PriceConnector.getInstance().sendJsonToServer(json);
        } else if (marketService != null) {
            // Leaving the market tab sends an empty message, but only while the service is bound.
            PriceConnector.getInstance().sendJsonToServer("");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result refreshes the optional page, whatever the request and result
        // codes.
        MarketFragment fragment = (MarketFragment) list.get(1);
        OptionalPage optionalPage = fragment.getmAdapter().optionalPage;
        optionalPage.notifyDataSetChanged();
    }

    /** 交易行情初始化 */
    private void tradInfo() {
        b_mSkipUpdate = false;
        // Shuffling spreads logins over the servers; loginAction starts at
        // mIFTradeSvrVirtualListPos, which is 0 here.
        App.shuffle(App.getIFTradeSvrVirtualList());
        // Credentials come from stored strings and default to empty when nothing is saved.
        tradUserName = CommonUtils.getString(this,"tradusername", "");
        tradPassWord = CommonUtils.getString(this,"mpassword", "");

        loginAction();
    }

    /** 交易行情数据，仅供登录使用*/
    private int mIFTradeSvrVirtualListPos = 0;
    /**
     * Login is skipped while a fragment with this tag is shown.
     */
    private static final String TAG_LOGIN_PROMPT = "tagLoginPrompt";
    private static final String KEY_ACTIVE_PREF = "activePref";

    private static boolean b_mSkipUpdate = false;
    /**
     * When non-null it goes into the saved instance state and, after a successful login, into
     * shared preferences.
     */
    private Pref mActivePref;

    private String tradUserName;
    private String tradPassWord;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mActivePref != null) {
            outState.putParcelable(KEY_ACTIVE_PREF, mActivePref);
        }
    }

    @Override
    protected void onPause() {
        // The session listener is attached only between onResume and onPause, so session callbacks
        // that arrive while paused are not handled here.
        super.onPause();
        /**移除侦听对象*/
        TradSessionManager.getInstance().removeListener(mSessionListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**添加一个侦听对象*/
        TradSessionManager.getInstance().addListener(mSessionListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void loginAction() {
        // No login is started while the login prompt fragment is displayed.
        boolean bLoginPromptDisplayed = null != getSupportFragmentManager().findFragmentByTag(TAG_LOGIN_PROMPT);
        if (!bLoginPromptDisplayed) {
            CharSequence username = tradUserName.toString();
            // Entries are "host:port"; for "host:9000" the address is "host" and the port is 9000,
            // and a non-numeric port makes Integer.parseInt throw NumberFormatException.
            String svr = App.getIFTradeSvrVirtualList()[mIFTradeSvrVirtualListPos];
            if (!svr.isEmpty()) {
                String address = svr.substring(0, svr.indexOf(':'));
                String port = svr.substring(svr.indexOf(':') + 1);
                // Each login attempt passes the history URL at index 1.
                startLogin(address, Integer.parseInt(port), username.toString(), tradPassWord.toString(), App.getIFTradeHistoryUrlList()[1]);
            }
        }
    }

    /** 登录*/
    private void startLogin(String host, int port, String username, String password,String  historyUrl) {
        TradSessionManager.getInstance().open(host, port, username,  password, historyUrl);
    }

    private void startTradingActivity() {
        String host = "";
        String port = "";
        if (App.getMarketSvrList().length > 0){
            // Only the first market server entry is used, split at its first colon.
            String svr = App.getMarketSvrList()[0];
            host = svr.substring(0, svr.indexOf(':'));
            port = svr.substring(svr.indexOf(':') + 1);
        }
        TradMarSesConfiguration conf = TradMarSesConfiguration.builder().setHost(host)
                .setPort(Integer.parseInt(port))
                .setUsernameAndPassword("guest","guest")
                .build();
        App.getInstance().getMarketSession().setConfiguration(conf);
        // The configuration is set before open so the session connects with these values.
        App.getInstance().getMarketSession().open();
    }

    private void logoutAction() {
        App.getInstance().getMarketSession().close();
        /** close trading */
        TradSessionManager.getInstance().close();
    }

    /** 交易行情侦听器*/
    private TradSessionManager.Listener mSessionListener = new TradSessionManager.SimpleListener() {
        @Override
        public void onLoginSucceeded() {
            // The active preference is stored only after a successful login, and then the market
            // session is opened.
            if (mActivePref != null) {
                SharedPreferences.Editor editor = getSharedPreferences(App.getPrefName(), Context.MODE_PRIVATE).edit();
                mActivePref.save(editor);
                editor.apply();
            }
            startTradingActivity();
        }

        @Override
        public void onKicked() {
        }

        @Override
        public void onLoginFailed(TradSessionManager.Error error, String message) {
            // Each failure moves to the next server; for example, with three servers, a failure at
            // position 2 makes it 3, which is past the end.
            ++mIFTradeSvrVirtualListPos;
            int historyPos = 1;

            String username;
            String password;
            String svr = "";
            // 当前服务器登录失败，尝试列表中的下一个；全部失败后重新打乱列表
            if (mIFTradeSvrVirtualListPos >= App.getIFTradeSvrVirtualList().length) {
                b_mSkipUpdate = false;
                mIFTradeSvrVirtualListPos = 0;
                App.shuffle(App.getIFTradeSvrVirtualList());
            } else {
                svr = App.getIFTradeSvrVirtualList()[mIFTradeSvrVirtualListPos];
            }

            // After every entry has failed, svr stays empty, so no new attempt starts here; the
            // list has been reset and reshuffled for the next loginAction.
            if (!svr.isEmpty()) {
                username = tradUserName;
                password = tradPassWord;
                String address = svr.substring(0, svr.indexOf(':'));
                String port = svr.substring(svr.indexOf(':') + 1);
                startLogin(address, Integer.parseInt(port), username, password, App.getIFTradeHistoryUrlList()[historyPos]);
            } else {
                switch (error) {
                    default:
                        break;
                }
            }
        }
    };

    /** 检测版本升级*/
    private CheckUpdateVersionBean versionBean;
    public void checkUpdateVersionCompleteListener() {
        CheckUpdateVersionBean checkUpdateVersionBean = versionBean;
        if (checkUpdateVersionBean != null) {
            // Only the first data entry is checked.
            CheckUpdateVersionBean.DataBean dataBean = checkUpdateVersionBean.getData().get(0);
            if (dataBean != null) {
                int versionCodeInstalled = UpdateManager.getVersionCode();
                String version_code = dataBean.getVersion_code();

                // CommonUtils.compareVersion compares the installed version code with the server's
                // code and decides whether an update is offered.
                boolean canUpdate = CommonUtils.compareVersion(versionCodeInstalled,Integer.parseInt(version_code));
                if(canUpdate){
                    Random random = new Random();
                    // Picks one of the first three update URLs at random, so the list needs at
                    // least three entries.
                    int urlIndex = random.nextInt(3);
                    String path = dataBean.getUpdate_url().get(urlIndex);
                    UpdateManager update = new UpdateManager(this, path,version_code);

                    String desc = dataBean.getUpdate_type();
                    // An update type containing the urgent marker always opens the download dialog
                    // with flag 1; any other type shows the notice only if promptThisVersion
                    // allows it.
                    if (desc.contains("紧急更新")) {
                        /* 直接强制升级 */
                        int flag = 1;
                        update.showDownloadDialog(flag);// 进入app，紧急更新
                    } else {
                        /* 判断用户是否之前点过不再提示 */
                        boolean promptUser = promptThisVersion(dataBean);
                        if (promptUser) {
                            update.showNoticeDialog(desc+": "+dataBean.getUpdate_msg()+"\n"+dataBean.getVersion_name());
                        }
                    }
                }
            }

        }
    }

    /** 判断用户是否之前点过不再提示 */
    private boolean promptThisVersion(CheckUpdateVersionBean.DataBean dataBean) {
        /* 服务器版本 */
        int versionCodeUrl = Integer.parseInt(dataBean.getVersion_code());

        // The stored value has the form "flag###code"; the default "true###6" splits into "true"
        // and "6", so a server code of 7 prompts (6 < 7) and a code of 6 does not.
        String[] isUpdateThisVersion = CommonUtils.getString(this, "isUpdateThisVersion", "true###6").split("###");

        boolean isPromptthisVersion = false;
        // A stored flag of "false" prompts whatever the stored code is.
        if (isUpdateThisVersion[0].equals("false") || (Integer.parseInt(isUpdateThisVersion[1]) < versionCodeUrl)) {
            isPromptthisVersion = true;
        }
        return isPromptthisVersion;
    }

    @Override
    public void getCheckUpdateVersionData(CheckUpdateVersionBean checkUpdateVersionBean) {
        // Stores the result and evaluates it at once; a null result does nothing.
        versionBean = checkUpdateVersionBean;
        checkUpdateVersionCompleteListener();
    }

}
