/*
 * Gathers the market and chart server endpoints, the JSON request templates filled in with
 * String.format, and the chart database names. For example String.format(vJson, 12, MIN) gives
 * {"cmdCode":"7005","mapID":12,"count":1440}, and a json filled with "1,5" gives
 * {"cmdCode":"7004","mapID":[1,5]}.
 */
package com.xm.trader.v3.global;

import com.xm.trader.v3.util.Constants;

/**
 * 行情与图表服务器的地址、请求格式和本地数据库名
 */
public class Constant {
    /** 行情服务器(实时报价) */
    public static final String IP = Constants.SERVER_HOST;
    public static final int PORT = 9403;
    /** 图表服务器(分时/日线) */
    public static final String vIP = Constants.SERVER_HOST;
    public static final int vPORT = 9404;

    /** 订阅行情, %s 为逗号分隔的品种序号; 模板自身只含一个逗号, 使逗号数等于品种数 */
    public static final String json = "{\"cmdCode\":\"7004\",\"mapID\":[%s]}";
    /** 请求图表数据: 品种序号, 条数 */
    public static final String vJson = "{\"cmdCode\":\"7005\",\"mapID\":%d,\"count\":%d}";
    /** 分时数据条数(一天的分钟数) */
    public static final int MIN = 1440;
    /** 日线数据条数 */
    public static final int DAY = 300;

    /** 传递 MarketBean 的键 */
    public static final String MARKER = "marketBean";

    /** K线数据库下载地址, 其后接类型目录(DG/M1G/M5G)和文件名 */
    public static final String DB_URL = Constants.url("http://203.0.113.10:8097/db/");
    /**
     * Also templates for String.format: a type string s gives s followed by ".db" for the file and
     * "kline_" followed by s for the table.
     */
    public static final String DBFILE = "%s.db";
    public static final String DBTABLE = "kline_%s";

    public static final String DB_Market_time = "market_time.db";
}
