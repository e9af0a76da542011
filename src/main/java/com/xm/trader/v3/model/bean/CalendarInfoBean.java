/*
 * Holds the financial calendar reply as a list of events, each with a local time, importance,
 * country, title, the previous, forecast and actual figures, and a flag image address. The three
 * figures are strings kept as sent, and stars is an int that reads 0 when absent.
 */
package com.xm.trader.v3.model.bean;

import java.util.List;

/**
 * 财经日历 (v1/calendar.json): {"results":[{...}]}
 */
public class CalendarInfoBean {

    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {

        /**
         * Stored as sent, with no parsing or time zone applied in this class.
         */
        private String localDateTime;
        private int stars;//重要性
        private String country;
        private String title;
        private String previous;//前值
        private String forecast;//预期
        private String actual;//公布值
        private String flagUrl;//国旗图片

        public String getLocalDateTime() {
            return localDateTime;
        }

        public int getStars() {
            return stars;
        }

        public String getCountry() {
            return country;
        }

        public String getTitle() {
            return title;
        }

        public String getPrevious() {
            return previous;
        }

        public String getForecast() {
            return forecast;
        }

        public String getActual() {
            return actual;
        }

        public String getFlagUrl() {
            return flagUrl;
        }
    }
}
