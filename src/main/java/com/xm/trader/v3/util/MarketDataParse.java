/*
 * Loads the cached login JSON from app-private storage into a LoginBean once, at construction, and
 * turns it into product lists for display. parseData first stores the market open/close times if
 * none are saved yet. It then builds the product list for the tag relation with ID 9, groups
 * products under each tag whose parent ID is 26, and reads the saved optional products from the
 * database. The getters return null until parseData has run. The first three steps all read the
 * shared bean, so it must have loaded for them to yield data.
 */
package com.xm.trader.v3.util;

import com.google.gson.Gson;
import com.xm.trader.v3.db.dao.MarketTimeDao;
import com.xm.trader.v3.db.dao.OptionalDao;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.LoginBean;
import com.xm.trader.v3.model.bean.MarketBean;
import com.xm.trader.v3.model.bean.MarketOCTime;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketDataParse {

    private List<MarketBean> recommends;   //推荐品种
    private List<LoginBean.TagsBean> pWholes;   //分类下的主要数据
    /**
     * Keyed by the same tag objects held in pWholes, so walking pWholes and looking each tag up
     * here gives the products in tag order.
     */
    private Map<LoginBean.TagsBean,List<MarketBean>> cWholes;   //分类下的次要数据
    private List<MarketBean> optionals;  //自选数据
    /**
     * Parsed login.json; stays null if the file cannot be read.
     */
    private LoginBean bean;

    public List<MarketBean> getRecommends() {
        return recommends;
    }

    public List<LoginBean.TagsBean> getpWholes() {
        return pWholes;
    }

    public Map<LoginBean.TagsBean,List<MarketBean>> getcWholes() {
        return cWholes;
    }

    public List<MarketBean> getOptionals(){
        return optionals;
    }



    public MarketDataParse(){
        try {
            Gson gson = new Gson();
            // If reading fails, the exception is only printed and bean is left null.
            bean = gson.fromJson(getFromFiles("login.json"),LoginBean.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void parseData(){
        // Each step replaces its own field, so calling parseData again rebuilds the lists from the
        // same bean; the time record is only written while none is found.
        saveMarketOpenOrCloseTime();
        parseRecommends();
        parseWholes();
        queryOptionals();
    }

    private void  queryOptionals(){
        LogUtils.e(this,"查询自选数据....");
        OptionalDao dao = new OptionalDao(App.context);
        optionals = dao.getAllData();
    }

    private void saveMarketOpenOrCloseTime(){
        MarketTimeDao dao = new MarketTimeDao(App.context);
        // Saves the times from the login data only when no record is stored under key "1", so
        // later calls keep whatever was saved first.
        MarketOCTime marketOCTime =  dao.find("1");
        if (marketOCTime == null){
            dao.saveMarketTime(bean.getOCTDic());
        }
    }

    private String getFromFiles(String fileName) throws IOException {
        FileInputStream inStream = App.context.openFileInput(fileName);
        try {
            // Decodes the file as GB2312 and joins lines without separators, which suits JSON
            // because line breaks there are only whitespace.
            InputStreamReader inputreader = new InputStreamReader(inStream,"GB2312");
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line = "";
            String json = "";
            while ((line = buffreader.readLine()) != null) {
                json +=line;
            }
            return json;
        } finally {
            inStream.close();
        }
    }

    private void  parseRecommends(){
        recommends = new ArrayList<MarketBean>();
        // Stays null if no relation has ID 9; the contains check below then throws, and the catch
        // shows the exception text as a toast.
        List<Integer> indexs = null;
        try {
            List<LoginBean.TagrelationBean>  tagrelationBeans = bean.getTagrelation();
            for (LoginBean.TagrelationBean  tagrelationBean :tagrelationBeans){
                // Takes the first relation with ID 9 and ignores any later ones.
                if (tagrelationBean.getId() == 9){
                    indexs = tagrelationBean.getMpcodes();
                    break;
                }
            }
            List<LoginBean.MarketlistBean> marketlistBeans = bean.getMarketlist();
            for (LoginBean.MarketlistBean marketlistBean : marketlistBeans){
                List<LoginBean.MarketlistBean.MerplistBean> merplistBeans = marketlistBean.getMerplist();
                for (LoginBean.MarketlistBean.MerplistBean merplistBean : merplistBeans){
                    // Products keep the order of the market list, not the order of the codes in
                    // the relation; marketID is taken from the enclosing market.
                    if (indexs.contains(merplistBean.getIndex())){
                        MarketBean marketBean = new MarketBean();
                        marketBean.setIndex(merplistBean.getIndex());
                        marketBean.setMpname(merplistBean.getMpname());
                        marketBean.setMpcode(merplistBean.getMpcode());
                        marketBean.setPrecision(merplistBean.getPrecision());
                        marketBean.setOCTlist(merplistBean.getOCTlist());
                        marketBean.setMarketID(marketlistBean.getMarketID());
                        marketBean.setStep(merplistBean.getStep());
                        recommends.add(marketBean);
                    }
                }
            }
        }catch (Exception e) {
            // Any failure ends the scan, but products added before it stay in recommends.
            MyToast.showToast(App.context,e.toString());
        }

    }

    private void parseWholes(){
        pWholes = new ArrayList<LoginBean.TagsBean>();
        cWholes = new HashMap<LoginBean.TagsBean,List<MarketBean>>();
        try {
            List<LoginBean.TagsBean> parentS = bean.getTags();
            for (LoginBean.TagsBean parent:parentS){
                // Only tags whose parent ID is 26 become groups, and each one is added even if no
                // product matches, with an empty list.
                if (parent.getParentID() == 26){
                    List<MarketBean> marketBeans = new ArrayList<>();
                    List<LoginBean.TagrelationBean>  tagrelationBeans = bean.getTagrelation();
                    for (LoginBean.TagrelationBean  tagrelationBean :tagrelationBeans){
                        // Every relation with this tag's ID contributes, so a product listed under
                        // two matching relations is added twice.
                        if (tagrelationBean.getId() == parent.getId()){
                            List<Integer> indexs = tagrelationBean.getMpcodes();
                            List<LoginBean.MarketlistBean> marketlistBeans = bean.getMarketlist();
                            for (LoginBean.MarketlistBean marketlistBean : marketlistBeans){
                                List<LoginBean.MarketlistBean.MerplistBean> merplistBeans = marketlistBean.getMerplist();
                                for (LoginBean.MarketlistBean.MerplistBean merplistBean : merplistBeans){
                                    if (indexs.contains(merplistBean.getIndex())){
                                        MarketBean marketBean = new MarketBean();
                                        marketBean.setIndex(merplistBean.getIndex());
                                        marketBean.setMpname(merplistBean.getMpname());
                                        marketBean.setMpcode(merplistBean.getMpcode());
                                        marketBean.setPrecision(merplistBean.getPrecision());
                                        marketBean.setOCTlist(merplistBean.getOCTlist());
                                        marketBean.setMarketID(marketlistBean.getMarketID());
                                        marketBean.setStep(merplistBean.getStep());
                                        marketBeans.add(marketBean);
                                    }
                                }
                            }
                        }
                    }

                    pWholes.add(parent);
                    cWholes.put(parent,marketBeans);
                }
            }
        } catch (Exception e) {
            // A failure part way leaves pWholes and cWholes holding the groups finished so far,
            // and the error is only printed.
            e.printStackTrace();
        }
    }
}
