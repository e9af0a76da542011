/*
 * Holds a ranking response as a status code, a message and a list of per-trader entries, each of
 * which carries its own list of chart points. All three levels implement Parcelable, so a whole
 * response can be written into an Android Parcel and rebuilt elsewhere, for example when passing
 * it between components. At every level the parcel constructor reads fields in exactly the order
 * writeToParcel wrote them, because a Parcel stores no field names. The outer list is written with
 * per-element class information and read back with a class loader. The chart list is written as a
 * typed list and rebuilt through the point type's CREATOR.
 */
package com.xm.trader.v3.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Top level of a ranking response; only data carries nested content, and it goes into the Parcel
 * together with every entry and chart point beneath it.
 */
public class RankBean implements Parcelable {

    private int code;
    private String msg;
    /**
     * The getter returns this list itself, so changes a caller makes show up in this object and in
     * anything written to a Parcel afterwards.
     */
    private ArrayList<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }



    /**
     * Returning 0 tells the framework that none of the written fields are file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format: an int, then a String, then the list. The parcel
        // constructor must read the same three in the same order, or every later value shifts.
        dest.writeInt(this.code);
        dest.writeString(this.msg);
        // writeList stores each DataBean along with its class name, which is why the reader needs
        // a class loader that can find DataBean.
        dest.writeList(this.data);
    }

    /**
     * The empty constructor leaves code at 0 and both msg and data null until the setters run.
     */
    public RankBean() {
    }

    protected RankBean(Parcel in) {
        this.code = in.readInt();
        this.msg = in.readString();
        // readList appends into an existing list instead of returning one, so the list is created
        // first; as a result data is never null after unparcelling.
        this.data = new ArrayList<DataBean>();
        // DataBean's class loader lets the Parcel resolve the stored class names and build each
        // element through DataBean.CREATOR.
        in.readList(this.data, DataBean.class.getClassLoader());
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild RankBean instances,
     * so it must keep that name and stay static.
     */
    public static final Creator<RankBean> CREATOR = new Creator<RankBean>() {
        @Override
        public RankBean createFromParcel(Parcel source) {
            return new RankBean(source);
        }

        @Override
        public RankBean[] newArray(int size) {
            // Used by the framework to make arrays of RankBean; every slot starts out null.
            return new RankBean[size];
        }
    };

    /**
     * One ranked trader. Every field except chartdata is a String, including counts, money
     * amounts, rates and ranks, so callers must parse them before comparing or doing arithmetic.
     * For example, sorting "9" and "10" as text puts "10" first.
     */
    public static class DataBean implements Parcelable {

        private String user_name;//真实姓名
        private String reg_time;
        private String nick_name;
        private String id;//用户id
        private String avatar;
        private String user_type;
        private String speciality;
        private String plevel;
        private String pt_name;
        private String submoney;
        private String sub_fee_id;
        private String muid;
        private String sub_be_count;//订阅数
        private String balance;
        private String sumprofit;//收益
        private String networth;
        private String maxretracement;//最大回撤
        private String winrate;//胜率
        private String dealnum;//交易量
        private String rankbalance;
        private String rankprofit;
        private String ranknetworth;//净值排名
        private String rankmaxretracement;//回撤排名
        private String rankprofitmargin;
        private String rankwinrate;//胜率排名
        private String rankdealnum;
        private String row_id;//行排名
        private String row_count;//总排行数
        private String calcdate;//计算日期
        private String myrowid;
        /**
         * The getter and setter share this list by reference; it is written to the Parcel after
         * all 30 strings.
         */
        private ArrayList<ChartdataBean> chartdata;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getReg_time() {
            return reg_time;
        }

        public void setReg_time(String reg_time) {
            this.reg_time = reg_time;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUser_type() {
            return user_type;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        public String getSpeciality() {
            return speciality;
        }

        public void setSpeciality(String speciality) {
            this.speciality = speciality;
        }

        public String getPlevel() {
            return plevel;
        }

        public void setPlevel(String plevel) {
            this.plevel = plevel;
        }

        public String getPt_name() {
            return pt_name;
        }

        public void setPt_name(String pt_name) {
            this.pt_name = pt_name;
        }

        public String getSubmoney() {
            return submoney;
        }

        public void setSubmoney(String submoney) {
            this.submoney = submoney;
        }

        public String getSub_fee_id() {
            return sub_fee_id;
        }

        public void setSub_fee_id(String sub_fee_id) {
            this.sub_fee_id = sub_fee_id;
        }

        public String getMuid() {
            return muid;
        }

        public void setMuid(String muid) {
            this.muid = muid;
        }

        public String getSub_be_count() {
            return sub_be_count;
        }

        public void setSub_be_count(String sub_be_count) {
            this.sub_be_count = sub_be_count;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getSumprofit() {
            return sumprofit;
        }

        public void setSumprofit(String sumprofit) {
            this.sumprofit = sumprofit;
        }

        public String getNetworth() {
            return networth;
        }

        public void setNetworth(String networth) {
            this.networth = networth;
        }

        public String getMaxretracement() {
            return maxretracement;
        }

        public void setMaxretracement(String maxretracement) {
            this.maxretracement = maxretracement;
        }

        public String getWinrate() {
            return winrate;
        }

        public void setWinrate(String winrate) {
            this.winrate = winrate;
        }

        public String getDealnum() {
            return dealnum;
        }

        public void setDealnum(String dealnum) {
            this.dealnum = dealnum;
        }

        public String getRankbalance() {
            return rankbalance;
        }

        public void setRankbalance(String rankbalance) {
            this.rankbalance = rankbalance;
        }

        public String getRankprofit() {
            return rankprofit;
        }

        public void setRankprofit(String rankprofit) {
            this.rankprofit = rankprofit;
        }

        public String getRanknetworth() {
            return ranknetworth;
        }

        public void setRanknetworth(String ranknetworth) {
            this.ranknetworth = ranknetworth;
        }

        public String getRankmaxretracement() {
            return rankmaxretracement;
        }

        public void setRankmaxretracement(String rankmaxretracement) {
            this.rankmaxretracement = rankmaxretracement;
        }

        public String getRankprofitmargin() {
            return rankprofitmargin;
        }

        public void setRankprofitmargin(String rankprofitmargin) {
            this.rankprofitmargin = rankprofitmargin;
        }

        public String getRankwinrate() {
            return rankwinrate;
        }

        public void setRankwinrate(String rankwinrate) {
            this.rankwinrate = rankwinrate;
        }

        public String getRankdealnum() {
            return rankdealnum;
        }

        public void setRankdealnum(String rankdealnum) {
            this.rankdealnum = rankdealnum;
        }

        public String getRow_id() {
            return row_id;
        }

        public void setRow_id(String row_id) {
            this.row_id = row_id;
        }

        public String getRow_count() {
            return row_count;
        }

        public void setRow_count(String row_count) {
            this.row_count = row_count;
        }

        public String getCalcdate() {
            return calcdate;
        }

        public void setCalcdate(String calcdate) {
            this.calcdate = calcdate;
        }

        public String getMyrowid() {
            return myrowid;
        }

        public void setMyrowid(String myrowid) {
            this.myrowid = myrowid;
        }

        public ArrayList<ChartdataBean> getChartdata() {
            return chartdata;
        }

        public void setChartdata(ArrayList<ChartdataBean> chartdata) {
            this.chartdata = chartdata;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the 30 strings in declaration order and then the chart list. The parcel
         * constructor reads them back in the same order, so a new field must be added at the same
         * position in both methods.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.user_name);
            dest.writeString(this.reg_time);
            dest.writeString(this.nick_name);
            dest.writeString(this.id);
            dest.writeString(this.avatar);
            dest.writeString(this.user_type);
            dest.writeString(this.speciality);
            dest.writeString(this.plevel);
            dest.writeString(this.pt_name);
            dest.writeString(this.submoney);
            dest.writeString(this.sub_fee_id);
            dest.writeString(this.muid);
            dest.writeString(this.sub_be_count);
            dest.writeString(this.balance);
            dest.writeString(this.sumprofit);
            dest.writeString(this.networth);
            dest.writeString(this.maxretracement);
            dest.writeString(this.winrate);
            dest.writeString(this.dealnum);
            dest.writeString(this.rankbalance);
            dest.writeString(this.rankprofit);
            dest.writeString(this.ranknetworth);
            dest.writeString(this.rankmaxretracement);
            dest.writeString(this.rankprofitmargin);
            dest.writeString(this.rankwinrate);
            dest.writeString(this.rankdealnum);
            dest.writeString(this.row_id);
            dest.writeString(this.row_count);
            dest.writeString(this.calcdate);
            dest.writeString(this.myrowid);
            // writeTypedList writes only the element data, with no class names, so the reader has
            // to be told the element type; that is the ChartdataBean.CREATOR passed when reading.
            dest.writeTypedList(this.chartdata);
        }

        public DataBean() {
        }

        /**
         * Mirrors writeToParcel field by field. Because every field is a String, no type check
         * would catch a swapped pair of reads; the values would simply land in the wrong fields.
         */
        protected DataBean(Parcel in) {
            this.user_name = in.readString();
            this.reg_time = in.readString();
            this.nick_name = in.readString();
            this.id = in.readString();
            this.avatar = in.readString();
            this.user_type = in.readString();
            this.speciality = in.readString();
            this.plevel = in.readString();
            this.pt_name = in.readString();
            this.submoney = in.readString();
            this.sub_fee_id = in.readString();
            this.muid = in.readString();
            this.sub_be_count = in.readString();
            this.balance = in.readString();
            this.sumprofit = in.readString();
            this.networth = in.readString();
            this.maxretracement = in.readString();
            this.winrate = in.readString();
            this.dealnum = in.readString();
            this.rankbalance = in.readString();
            this.rankprofit = in.readString();
            this.ranknetworth = in.readString();
            this.rankmaxretracement = in.readString();
            this.rankprofitmargin = in.readString();
            this.rankwinrate = in.readString();
            this.rankdealnum = in.readString();
            this.row_id = in.readString();
            this.row_count = in.readString();
            this.calcdate = in.readString();
            this.myrowid = in.readString();
            // createTypedArrayList returns a new list built through ChartdataBean.CREATOR. Unlike
            // the outer list, nothing is pre-allocated here, so chartdata can come back null when
            // null was written.
            this.chartdata = in.createTypedArrayList(ChartdataBean.CREATOR);
        }

        /**
         * Used when a DataBean is read on its own or as an element of the outer list.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        /**
         * A single chart point that pairs a date kept as text with a double value; unlike the
         * entry fields above, the value is already numeric.
         */
        public static class ChartdataBean implements Parcelable {

            private String PointDate;
            private double PointData;

            public String getPointDate() {
                return PointDate;
            }

            public void setPointDate(String PointDate) {
                this.PointDate = PointDate;
            }

            public double getPointData() {
                return PointData;
            }

            public void setPointData(double PointData) {
                this.PointData = PointData;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes the String first and then the double; the parcel constructor below reads
                // them in this same order.
                dest.writeString(this.PointDate);
                dest.writeDouble(this.PointData);
            }

            public ChartdataBean() {
            }

            protected ChartdataBean(Parcel in) {
                this.PointDate = in.readString();
                this.PointData = in.readDouble();
            }

            /**
             * Passed to createTypedArrayList when a DataBean is read, so each point in chartdata
             * is built here.
             */
            public static final Parcelable.Creator<ChartdataBean> CREATOR = new Parcelable.Creator<ChartdataBean>() {
                @Override
                public ChartdataBean createFromParcel(Parcel source) {
                    return new ChartdataBean(source);
                }

                @Override
                public ChartdataBean[] newArray(int size) {
                    return new ChartdataBean[size];
                }
            };
        }
    }
}
