/*
 * Holds process-wide state in static fields, set up in onCreate and read from anywhere afterwards:
 * the application context, a main-thread Handler, the local broadcast manager, a database helper,
 * login and subscription data, and the market lists. Settings are read and written through
 * CommonUtils with the stored context, so getProp and setProp work only once onCreate has run.
 * parseMarketData fills the market lists, and the lookups then search them through allMarkets,
 * which merges them and drops repeated indices. Three helpers are created lazily under the
 * instance lock on first request.
 */
package com.xm.trader.v3.global;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.xm.trader.v3.db.DocumentaryOpenHelper;
import com.xm.trader.v3.model.bean.LoginBean;
import com.xm.trader.v3.model.bean.LoginResult;
import com.xm.trader.v3.model.bean.MarketBean;
import com.xm.trader.v3.model.bean.Markets;
import com.xm.trader.v3.model.bean.MySubscriberBean;
import com.xm.trader.v3.model.bean.UserInfoBean;
import com.xm.trader.v3.ui.activity.user.tradsession.MarketSession;
import com.xm.trader.v3.util.CommonUtils;
import com.xm.trader.v3.util.Constants;
import com.xm.trader.v3.util.MarketDataParse;
import com.xm.trader.v3.util.tradutil.FormatHelper;
import com.xm.trader.v3.util.tradutil.TradSessionManager;
import com.xm.trader.v3.util.tradutil.UnicodePinYinHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * 全局应用: 共享的状态、配置(与 CommonUtils 同一个 "config" 文件)、服务器列表和品种查找
 */
public class App extends Application {

    public static final String USERTYPE = "USERTYPE";
    private static final String PREF_NAME = "trade_pref";
    private static final int NETWORK_TIMEOUT = 15000;

    /** 行情会话服务器 "host:port" */
    private static final String[] MARKET_SVR_LIST = {Constants.host("203.0.113.10") + ":9405"};
    /** 模拟交易服务器 "host:port" */
    private static final String[] IF_TRADE_SVR_VIRTUAL_LIST = {Constants.host("203.0.113.10") + ":9406"};
    /** 交易历史查询地址 */
    private static final String[] IF_TRADE_HISTORY_URL_LIST = {
            Constants.url("http://203.0.113.10:8097/ajaxhandler/inter.ashx"),
            Constants.url("http://203.0.113.10:8097/ajaxhandler/inter.ashx")};

    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static App instance;

    public static Context context;
    public static Handler mainHandler;
    public static LocalBroadcastManager localBroadcastManager;
    public static DocumentaryOpenHelper documentaryOpenHelper;

    /** 行情连接是否可用 */
    public static boolean netState;
    public static boolean allTogglebutton = true;
    public static UserInfoBean userInfoBean;
    public static LoginResult loginResult;
    private static String loginPara;

    public static List<MySubscriberBean.DataBean> mSubscribeDataList = new ArrayList<>();
    /**
     * Ids of subscribed analysts; SearchResultAdapter looks trimmed ids up here to show its
     * subscribed mark.
     */
    public static Set<String> mSubscribeId = new HashSet<>();
    public static Map<Integer, Integer> UnReadListMap = new HashMap<>();
    public static HashMap<String, String> productListMap = new HashMap<>();
    public static Map<String, String> dealHistory = new HashMap<>();

    public static List<MarketBean> optionals = new ArrayList<>();
    public static List<MarketBean> recommends = new ArrayList<>();
    public static List<LoginBean.TagsBean> pWholes = new ArrayList<>();
    public static Map<LoginBean.TagsBean, List<MarketBean>> cWholes = new HashMap<>();
    public static Map<Integer, ArrayList<Markets>> m_markets = new HashMap<>();
    public static Map<Integer, ArrayList<Integer>> m_tagToGoods = new HashMap<>();

    private MarketSession marketSession;
    private FormatHelper formatHelper;
    private UnicodePinYinHelper unicodePinYinHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        // instance and context are assigned before any other step, so static helpers such as
        // getProp, which use context, work for code run from here on.
        instance = this;
        context = getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        documentaryOpenHelper = new DocumentaryOpenHelper(this);
        // The stored value replaces the field's default, and true is used when nothing is stored.
        allTogglebutton = CommonUtils.getBoolean(this, "allTogglebutton", true);
        new TradSessionManager();
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * synchronized makes concurrent first calls share one MarketSession instead of each building
     * its own; the same holds for the two getters below.
     */
    public synchronized MarketSession getMarketSession() {
        if (marketSession == null) {
            marketSession = new MarketSession(this);
        }
        return marketSession;
    }

    public synchronized FormatHelper getFormatHelper() {
        if (formatHelper == null) {
            formatHelper = new FormatHelper(this);
        }
        return formatHelper;
    }

    /**
     * 拼音检索; 本应用不带拼音表, 所以没有字符有拼音
     */
    public synchronized UnicodePinYinHelper getUnicodePinYinHelper() {
        if (unicodePinYinHelper == null) {
            unicodePinYinHelper = new UnicodePinYinHelper();
            unicodePinYinHelper.init(new short[65536], "");
        }
        return unicodePinYinHelper;
    }

    public static String getProp(String key, String def) {
        return CommonUtils.getString(context, key, def);
    }

    public static void setProp(String key, String value) {
        CommonUtils.putString(context, key, value);
    }

    public static String getPrefName() {
        return PREF_NAME;
    }

    /** 保存登录返回的 para */
    public static void setLoginPara(String paraJson) {
        loginPara = paraJson;
    }

    /** 由已下载的 login.json 生成推荐、分类和自选品种 */
    public static void parseMarketData() {
        // Each call replaces the four lists with new references from the parser, so code holding
        // an earlier list keeps the old contents.
        MarketDataParse parse = new MarketDataParse();
        parse.parseData();
        recommends = parse.getRecommends();
        pWholes = parse.getpWholes();
        cWholes = parse.getcWholes();
        optionals = parse.getOptionals();
    }

    /**
     * The arrays themselves are returned, not copies, so shuffling one reorders it for every later
     * caller.
     */
    public static String[] getMarketSvrList() {
        return MARKET_SVR_LIST;
    }

    public static String[] getIFTradeSvrVirtualList() {
        return IF_TRADE_SVR_VIRTUAL_LIST;
    }

    public static String[] getIFTradeHistoryUrlList() {
        return IF_TRADE_HISTORY_URL_LIST;
    }

    /** 原地打乱数组 */
    public static <T> void shuffle(T[] arr) {
        // Fisher-Yates: from the end, each slot swaps with a random slot at or before it. For
        // length 3, i=2 picks j in 0..2, then i=1 picks j in 0..1, giving each of the 6 orders the
        // same chance. Arrays of length 0 or 1 are left as they are.
        Random random = new Random();
        for (int i = arr.length - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            T t = arr[i];
            arr[i] = arr[j];
            arr[j] = t;
        }
    }

    /** 网络超时(毫秒) */
    public static int getNetworkTimeout() {
        return NETWORK_TIMEOUT;
    }

    /** 已知的全部品种(推荐、分类、自选), 按序号去重 */
    private static Collection<MarketBean> allMarkets() {
        // Rebuilt on every lookup, so it reflects the current lists. LinkedHashMap keeps
        // first-seen order and the first bean for each index: recommends, then every category
        // list, then optionals, so if index 7 is in both recommends and optionals the recommends
        // bean is kept.
        Map<Integer, MarketBean> all = new LinkedHashMap<>();
        List<List<MarketBean>> lists = new ArrayList<>();
        lists.add(recommends);
        lists.addAll(cWholes.values());
        lists.add(optionals);
        for (List<MarketBean> list : lists) {
            // A null list, including one stored in cWholes, is skipped.
            if (list == null) {
                continue;
            }
            for (MarketBean bean : list) {
                if (!all.containsKey(bean.getIndex())) {
                    all.put(bean.getIndex(), bean);
                }
            }
        }
        return all.values();
    }

    public static MarketBean searchMarketBean(String mpname) {
        for (MarketBean bean : allMarkets()) {
            // Exact, case-sensitive match on the name; the first match in allMarkets order wins,
            // and null is returned when none matches.
            if (bean.getMpname() != null && bean.getMpname().equals(mpname)) {
                return bean;
            }
        }
        return null;
    }

    /** 名称或代码含有 s 的品种(不分大小写) */
    public static List<MarketBean> searchMarketsByString(String s) {
        List<MarketBean> result = new ArrayList<>();
        // An empty or blank s trims to "", which every string contains, so it returns every known
        // market.
        String key = s.trim().toLowerCase();
        for (MarketBean bean : allMarkets()) {
            // A missing name or code is treated as "" so that the other field can still match.
            String name = bean.getMpname() == null ? "" : bean.getMpname().toLowerCase();
            String code = bean.getMpcode() == null ? "" : bean.getMpcode().toLowerCase();
            if (name.contains(key) || code.contains(key)) {
                result.add(bean);
            }
        }
        return result;
    }

    public static MarketBean getMarketBeanByMpcode(String code) {
        for (MarketBean bean : allMarkets()) {
            // Case-sensitive, unlike searchMarketsByString.
            if (bean.getMpcode() != null && bean.getMpcode().equals(code)) {
                return bean;
            }
        }
        return null;
    }

    /** 代码对应的名称, 没有时返回 "" */
    public static String getMpnameByMpcode(String code) {
        MarketBean bean = getMarketBeanByMpcode(code);
        return bean == null || bean.getMpname() == null ? "" : bean.getMpname();
    }

    /** 名称对应的品种序号, 没有时返回 0 */
    public static int getMarketIndexByMpName(String mpname) {
        MarketBean bean = searchMarketBean(mpname);
        return bean == null ? 0 : bean.getIndex();
    }
}
