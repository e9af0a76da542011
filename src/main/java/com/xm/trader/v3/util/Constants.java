/*
 * Holds app-wide keys, command codes, source tags and server addresses. The addresses can be
 * pointed at another host through the trader.host system property, which is read once when the
 * class loads.
 */
package com.xm.trader.v3.util;

public class Constants {
   public static final String CURRENT_INDEX = "currentIndex";
   public static final String RESULT_KEY = "result_key";
   public static final String LOG_KEY = "com.xm.trader.v3";
   public static final boolean DEBUG = true;
   public static final int SERVER_PORT = 9401;

   /**
    * 服务器地址设置: 系统属性 "trader.host" 给出时, 应用里写的每个服务器地址都改指这台主机, 端口不变;
    * 不给时用代码里写的地址
    */
   public static final String HOST_SETTING = System.getProperty("trader.host");

   public static String host(String host) {
      return HOST_SETTING == null ? host : HOST_SETTING;
   }

   public static String url(String url) {
      return HOST_SETTING == null || url == null ? url : url.replaceFirst("^(\\w+://)[^/:]+", "$1" + HOST_SETTING);
   }

   /**
    * Static fields initialize in textual order, so HOST_SETTING is already read when url and host
    * run here.
    */
   public static String BASE_URL = url("http://203.0.113.10:8097/");
   
   public static final String SERVER_HOST = host("203.0.113.10");
   
   public static final int REG_SERVER_PORT = 9402;
   
   public static final int LOGIN_CMD = 102;
   public static final int LOGOUT_CMD = 103;
   public static final int REGISTE_CMD = 201;
   public static final int GET_VERRIFY_CODE = 202;
   public static final int MODIFY_PSW_VERIRYCODE_CMD = 204;
   public static final int MODIFY_PSW_CMD = 205;

   public static final int fromRank = 1000;
   public static final int fromSearch = 1001;
   public static final int fromSubList = 1002;

   public static final int fromPush = 1003;
   /**
    * 设备类型
    */
   public static final int DEVICE_TYPE = 1;

   /**
    * 推荐策略品种ID
    */
   public static final int RECOMMEND_MARKET_ID = 18758;

   public static final String LOGIN_JSON = "login.json";
   public static final boolean IS_LOGIN = false;

   public static final String IS_NIGHT = "isNight";

   public static String getASVersionName() {
      return "1.0.5";
   }
}
