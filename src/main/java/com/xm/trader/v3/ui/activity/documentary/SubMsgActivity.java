/*
 * Shows the header of one subscribed trader and a paged list of that trader's messages. onCreate
 * makes sure App.mSubscribeDataList is filled, either at once or by asking MySubscribePresenter
 * and waiting for the getSubscriberData callback, and only then runs initDataAndView.
 * initDataAndView finds the matching list entry, fills the header views and the shared options
 * map, then asks SubMsgPresenter for page 0; results arrive in getSubMsgData and are appended to
 * the adapter. Pull-to-refresh and load-more reuse the same options map and change only its Page
 * entry, so they depend on initDataAndView having run first.
 */
package com.xm.trader.v3.ui.activity.documentary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.xm.trader.v3.R;
import com.xm.trader.v3.adapter.documentary.SubMsgAdapter;
import com.xm.trader.v3.base.BaseActivity;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.MySubscriberBean;
import com.xm.trader.v3.model.bean.SubMsgBeanTemp;
import com.xm.trader.v3.presenter.MySubscribePresenter;
import com.xm.trader.v3.presenter.SubMsgPresenter;
import com.xm.trader.v3.ui.view.MySubscriberView;
import com.xm.trader.v3.ui.view.SubMsgView;
import com.xm.trader.v3.util.Constants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SubMsgActivity extends BaseActivity implements SubMsgView, PullLoadMoreRecyclerView.PullLoadMoreListener, MySubscriberView {

    @BindView(R.id.rv_rerecyclerview)
    PullLoadMoreRecyclerView mRecyclerView;

    @BindView(R.id.avater_img)
    ImageView mAvatorImg;

    @BindView(R.id.analysts_name)
    TextView analysts_name;

    @BindView(R.id.tv_goodat)
    TextView mSpeciality;

    @BindView(R.id.tb_ratingbar)
    RatingBar mRatingBar;

    @BindView(R.id.analysts_info)
    LinearLayout analysts_info;

    /**
     * Opens AnalystsActivity for the trader shown here, passing fromSubList as the origin and the
     * beSubscriberId resolved in initDataAndView; a click before that method has run passes null.
     */
    @OnClick({R.id.analysts_info})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.analysts_info:
                Intent intent = new Intent(App.context, AnalystsActivity.class).putExtra("from", Constants.fromSubList).putExtra("BeSubscriberId", beSubscriberId);
                startActivity(intent);
                break;
        }
    }

    @BindView(R.id.dingyueshu)
    TextView mSubCountTv;

    @BindView(R.id.tv_diffDate)
    TextView tvDiffDate;
    @BindView(R.id.tv_maxretracement)
    TextView tvMaxretracement;
    @BindView(R.id.tv_winrate)
    TextView tvWinrate;
    @BindView(R.id.tv_net_worth)
    TextView tvNetWorth;

    //服务器获取
    private Map<String, String> options = new HashMap<>();
    /**
     * Sent as the Page request value; it starts at 0, is reset to 0 by onRefresh and is raised by
     * one on each onLoadMore.
     */
    private int pageInt = 0;              //页码
    /**
     * Built in the constructor, so it exists before onCreate; getSubMsgData appends to it and
     * onRefresh clears it.
     */
    private SubMsgAdapter mProceduralTransaction;
    private String userType;
    private MySubscribePresenter mySubscribePresenter;
    private String beSubscriberId;
    private MySubscriberBean.DataBean dataBean;

    public SubMsgActivity() {
        this.mProceduralTransaction = new SubMsgAdapter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_msg);
        ButterKnife.bind(this);

        // The header needs this trader's subscription entry, so an empty shared list is loaded
        // first and setup continues from getSubscriberData; a filled list lets setup run at once.
        if (App.mSubscribeDataList.isEmpty()) {
            mySubscribePresenter = new MySubscribePresenter(this);
            mySubscribePresenter.loadMySubscriberData();
        } else {
            initDataAndView();
        }
    }

    /**
     * 初始化
     */
    private void initDataAndView() {
        Intent intent = getIntent();
        beSubscriberId = intent.getStringExtra("BeSubscriberId");

        // With from == fromPush the extra holds a muid rather than a beSubscriberId. It is matched by
        // muid and then replaced with the entry's beSubscriberId, so later code always sees the
        // same kind of id.
        if (intent.getIntExtra("from", -1) == Constants.fromPush) {
            for (MySubscriberBean.DataBean data : App.mSubscribeDataList) {//遍历订阅的所有人
                if (data.getMuid().equals(beSubscriberId)) {//找到对比相等
                    dataBean = data;
                    beSubscriberId = dataBean.getBeSubscriberId();
                    break;
                }
            }
        } else {

            for (MySubscriberBean.DataBean data : App.mSubscribeDataList) {//遍历订阅的所有人
                if (data.getBeSubscriberId().equals(beSubscriberId)) {//找到对比相等
                    dataBean = data;
                    break;
                }
            }
        }


        Glide.with(App.context).load(dataBean.getAvatarx()).placeholder(R.mipmap.ic_load_user_pic)
                .error(R.mipmap.ic_load_failed).skipMemoryCache(false)
                .override(60, 60)
                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(mAvatorImg);

        userType = dataBean.getUser_type();

        // Only user_type "1", "2" and "3" add a role label after the name; any other value leaves
        // the name with no suffix.
        String suffix = "";
        if (userType.equals("1")) {
            suffix = "(普通用户)";
        } else if (userType.equals("2")) {
            suffix = "(操盘手)";
        } else if (userType.equals("3")) {
            suffix = "(程序化)";
        }

        analysts_name.setText(dataBean.getBeSubName() + suffix);
        mSubCountTv.setText(dataBean.getBeBookNum());//订阅数
        tvDiffDate.setText("(" + dataBean.getDiffDate() + "天到期)");
        // The level string is parsed as an int and used directly as the rating bar's progress.
        mRatingBar.setProgress(Integer.parseInt(dataBean.getLevelNum()));
        // The speciality code is turned into a display name through App.productListMap. The two
        // ratio fields below are multiplied by 100 for display, so a maxretracement of "0.25"
        // shows as 25.0%.
        mSpeciality.setText("擅长:" + App.productListMap.get(dataBean.getSpeciality()));
        //回撤
        tvMaxretracement.setText(Html.fromHtml("最大回撤 <b>" + Float.parseFloat(dataBean.getMaxretracement()) * 100 + "%</b>"));
        //胜率
        tvWinrate.setText(Html.fromHtml("胜率 <b>" + Float.parseFloat(dataBean.getWinrate()) * 100 + "%</b>"));
        //净值
        tvNetWorth.setText("净值 " + dataBean.getNetworth());


        mRecyclerView.setLinearLayout();
        mRecyclerView.setOnPullLoadMoreListener(this);
        mRecyclerView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());

        // The options map is filled once here: UserID is the trader's muid, Time is one day past
        // now and Size fixes 10 items per page; later paging only overwrites Page.
        options.put("UserID", dataBean.getMuid());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, so Time is the current moment plus one day,
        // formatted as yyyy-MM-dd HH:mm:ss.
        Date date = new Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000);
        String time = sdf.format(date);

        options.put("Time", time);
        options.put("Size", "" + 10);
        options.put("Page", "" + pageInt);

        mRecyclerView.setAdapter(mProceduralTransaction);
        ((SubMsgPresenter) basePresenter).loadSubMsgData(options);

    }

    /**
     * initDataAndView and the paging callbacks cast basePresenter to SubMsgPresenter, which
     * matches the type returned here.
     */
    @Override
    public SubMsgPresenter getBasePresenter() {
        return new SubMsgPresenter();
    }

    @Override
    public void getSubMsgData(SubMsgBeanTemp subMsgBeanTemp) {
        mProceduralTransaction.addAll(subMsgBeanTemp.getData());
    }

    @Override
    public void onRefresh() {
        // A refresh empties the list and asks for page 0 again.
        pageInt = 0;
        mProceduralTransaction.removeAll();
        options.put("Page", "" + pageInt);
        ((SubMsgPresenter) basePresenter).loadSubMsgData(options);
        // The pull indicator is stopped as soon as the request is sent, not when its data arrives.
        mRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onLoadMore() {
        // After the first load Page is 0, so the first load-more sends 1 and the next sends 2,
        // until a refresh sets it back to 0.
        pageInt++;
        options.put("Page", "" + pageInt);
        ((SubMsgPresenter) basePresenter).loadSubMsgData(options);
        mRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void getSubscriberData() {
        initDataAndView();
    }
}
