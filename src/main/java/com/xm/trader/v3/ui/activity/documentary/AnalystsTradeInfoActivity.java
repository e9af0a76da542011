/*
 * Shows one analyst's trading details in four switchable tabs and lets the user subscribe, or turn
 * off push for a subscribed analyst. onCreate binds views, reads the analyst's data from the
 * launching Intent, wires listeners, removes any fragments restored into the container, then gives
 * the four tab fragments their arguments and checks the starting tab. Each tab change goes through
 * changeFragment, which hides the previous fragment instead of removing it. onResume picks the
 * subscribe or the cancel/continue controls from App.mSubscribeId. A confirmed subscription or a
 * successful cancel response finishes the activity with RESULT_OK and a "data" extra of
 * "subscriber" or "cancel".
 */
package com.xm.trader.v3.ui.activity.documentary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xm.trader.v3.R;
import com.xm.trader.v3.base.BaseActivity;
import com.xm.trader.v3.db.dao.ReadSubMsgDao;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.AnalystsPageBean;
import com.xm.trader.v3.model.bean.MySubscriberBean;
import com.xm.trader.v3.model.bean.RankBean;
import com.xm.trader.v3.model.bean.SearchResultBean;
import com.xm.trader.v3.model.bean.SubscribeResultBean;
import com.xm.trader.v3.presenter.SubscribeResultPresenter;
import com.xm.trader.v3.ui.fragment.documentary.AuthorizeHistoryFragment;
import com.xm.trader.v3.ui.fragment.documentary.CurrentPositionFragment;
import com.xm.trader.v3.ui.fragment.documentary.DealHistoryFragment;
import com.xm.trader.v3.ui.fragment.documentary.MarketViewFragment;
import com.xm.trader.v3.ui.fragment.utilFragment.MyDialogFragment;
import com.xm.trader.v3.ui.view.SubscriberResultView;
import com.xm.trader.v3.ui.widget.CommonTitleBar;
import com.xm.trader.v3.util.Constants;
import com.xm.trader.v3.util.OpenOrCloseJPushUtils;

import java.io.UnsupportedEncodingException;

public class AnalystsTradeInfoActivity extends BaseActivity implements SubscriberResultView, View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, MyDialogFragment.DialogClick {

    private static final String TAG = "AnalystsTradeInfoActivity";
    @BindView(R.id.container)
    FrameLayout mFrameLayout;
    @BindView(R.id.title_analysts_bar)
    CommonTitleBar mTitleBar;
    @BindView(R.id.tv_cancel_subscriber)
    TextView mCancelSub;
    @BindView(R.id.tv_subscribe)
    TextView mSubscriber;
    @BindView(R.id.tv_continuous_sub)
    TextView mContinuous;
    @BindView(R.id.rb_current_position)
    RadioButton mCurrentPosition;
    @BindView(R.id.rb_authorize_history)
    RadioButton mAuthorizeHistory;
    @BindView(R.id.rb_deal_history)
    RadioButton mDealHistory;
    @BindView(R.id.rb_market_view)
    RadioButton mMarketView;
    @BindView(R.id.rg_analysts_info)
    RadioGroup mAnalystsInfo;

    @BindView(R.id.dividervertical1)
    View dividervertical1;
    @BindView(R.id.dividervertical2)
    View dividervertical2;
    /**
     * Created on the first cancel click and reused for later clicks.
     */
    private MyDialogFragment mDialogFragment;

    /**
     * The fragment picked by the last onCheckedChanged; an id matching no case leaves the previous
     * choice in place.
     */
    private Fragment fragment;

    /**
     * The four tab fragments are created once with the activity; initFragments gives them
     * arguments before any is added to the container.
     */
    private CurrentPositionFragment currentPositionFragment = new CurrentPositionFragment();
    private AuthorizeHistoryFragment authorizeHistoryFragment = new AuthorizeHistoryFragment();
    private DealHistoryFragment dealHistoryFragment = new DealHistoryFragment();
    private MarketViewFragment marketViewFragment = new MarketViewFragment();
    /**
     * Analyst's user id as a string; it is the key in App.mSubscribeId and ReadSubMsgDao and is
     * sent on as "uid", "paytouserid" and "BeSubscriberId".
     */
    public String mBeSubscriberId;
    public String muid;
    /**
     * The fragment now shown; null until the first tab is displayed, so changeFragment skips the
     * hide on that first add.
     */
    private Fragment lastFragment;

    private String bookfee;
    private String user_name;
    /**
     * Starting tab from the "whichButton" extra, 0 when absent; 0 to 3 select current position,
     * authorize history, deal history and market view.
     */
    private int currentIndex;
    private String avatar;
    /**
     * Marks results coming back from SubscribeConfirmActivity in onActivityResult.
     */
    private static final int REQUESTCODE_SUBSCRIBER = 1002;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_info);
        ButterKnife.bind(this);
        initViews();
        initListener();
        // After recreation the FragmentManager restores old fragment instances into the container,
        // which differ from the new field instances; removing them keeps restored tabs from
        // stacking under the fresh ones added by initFragments.
        if (savedInstanceState != null && getSupportFragmentManager().getFragments() != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment restored : getSupportFragmentManager().getFragments()) {
                if (restored != null && restored.getId() == R.id.container) {
                    transaction.remove(restored);
                }
            }
            transaction.commit();
        }
        // Must run after initViews, since it needs muid, mBeSubscriberId, avatar and currentIndex.
        initFragments();
    }


    private void initListener() {
        mTitleBar.getRightImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AnalystsTradeInfoActivity.this, CommentActivity.class)
                        .putExtra("BeSubscriberId", mBeSubscriberId));
            }
        });
        // Starts SubscribeConfirmActivity with the same extras as the subscribe button, but
        // without a request code, so no result returns and this screen stays open.
        mContinuous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AnalystsTradeInfoActivity.this, SubscribeConfirmActivity.class);
                intent.putExtra("username", user_name);
                intent.putExtra("submoney", bookfee);
                intent.putExtra("paytouserid", mBeSubscriberId);
                intent.putExtra("muid", muid);
                startActivity(intent);
            }
        });

    }

    private void initViews() {
        Intent intent = getIntent();
        // Selects which extra carries the analyst's user type; -1 when absent falls to the default
        // branch.
        int from = intent.getIntExtra("from", -1);

        // The Intent must carry this extra; it is dereferenced without a check.
        AnalystsPageBean.DataBean analystsPageBean = (AnalystsPageBean.DataBean) intent.getSerializableExtra("analystsPageBean");

        avatar = analystsPageBean.getAvatar();

        mBeSubscriberId = analystsPageBean.getUserID() + "";

        // The user name arrives Base64 encoded and is decoded as UTF-8; for example "YWJj" becomes
        // "abc".
        byte[] user_name_encode = Base64.decode(analystsPageBean.getUserName(), Base64.NO_WRAP);
        try {
            user_name = new String(user_name_encode, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            user_name = "";
        }
        // Fee and MUID are turned into strings by concatenating "", whatever their numeric type.
        bookfee = analystsPageBean.getSubscribeFee() + "";
        muid = analystsPageBean.getMUID() + "";

        // User type "3" hides the market view tab; only the rank branch also gives the deal
        // history button the right-edge background so it closes the row.
        switch (from) {
            //用户类型为3时隐藏市场观点
            case Constants.fromRank:
                RankBean.DataBean rankDataBean1 = intent.getParcelableExtra("RankDataBean");
                if (rankDataBean1.getUser_type().equals("3")) {
                    mDealHistory.setBackgroundResource(R.drawable.selector_second_rb_right);
                    mMarketView.setVisibility(View.GONE);

                }
                break;

            case Constants.fromSearch:
                SearchResultBean.DataBean searchResultBean = (SearchResultBean.DataBean) intent.getSerializableExtra("SearchResultBean");
                if (searchResultBean.getUser_type().equals("3")) {
                    mMarketView.setVisibility(View.GONE);

                }
                break;

            // The first entry in App.mSubscribeDataList with this analyst's id decides; the inner
            // break leaves only the loop, and no match keeps market view visible.
            case Constants.fromSubList:
                //在已订阅列表中查找该分析师
                for (MySubscriberBean.DataBean mDataBean : App.mSubscribeDataList) {
                    if (mDataBean.getBeSubscriberId().equals(mBeSubscriberId)) {
                        if (mDataBean.getUser_type().equals("3")) {
                            mMarketView.setVisibility(View.GONE);
                        }
                        break;
                    }
                }
                break;
            default:
                // Reads RankDataBean like the rank branch but leaves the deal history background
                // unchanged.
                RankBean.DataBean rankDataBean2 = intent.getParcelableExtra("RankDataBean");
                if (rankDataBean2.getUser_type().equals("3")) {
                    mMarketView.setVisibility(View.GONE);
                }
                break;
        }

        currentIndex = intent.getIntExtra("whichButton", 0);
    }

    /**
     * 根据订阅状态重设显示内容
     */
    @Override
    protected void onResume() {
        // Runs on every resume before super.onResume; a subscribed analyst loses the subscribe
        // button, anyone else loses cancel, continue and both dividers.
        if (App.mSubscribeId.contains(mBeSubscriberId)) {
            mSubscriber.setVisibility(View.GONE);
        } else {
            mCancelSub.setVisibility(View.GONE);
            mContinuous.setVisibility(View.GONE);
            dividervertical1.setVisibility(View.GONE);
            dividervertical2.setVisibility(View.GONE);
        }
        super.onResume();
    }

    private void initFragments() {
        Bundle b1 = new Bundle();
        b1.putString("muid", muid);
        b1.putString("uid", mBeSubscriberId);
        currentPositionFragment.setArguments(b1);

        Bundle b2 = new Bundle();
        b2.putString("muid", muid);
        b2.putString("uid", mBeSubscriberId);
        authorizeHistoryFragment.setArguments(b2);

        // Deal history gets an empty bundle, unlike the other three tabs, which receive muid and
        // uid.
        Bundle b3 = new Bundle();
        dealHistoryFragment.setArguments(b3);

        Bundle b4 = new Bundle();
        b4.putString("muid", muid);
        b4.putString("uid", mBeSubscriberId);
        b4.putString("avatar", avatar);
        marketViewFragment.setArguments(b4);
        // The listener is set before any button is checked, so the check below fires
        // onCheckedChanged and adds the first fragment.
        mAnalystsInfo.setOnCheckedChangeListener(this);

        switch (currentIndex) {
            case 0:
                mCurrentPosition.setChecked(true);
                break;
            case 1:
                mAuthorizeHistory.setChecked(true);
                break;
            case 2:
                mDealHistory.setChecked(true);
                break;
            case 3:
                mMarketView.setChecked(true);
                break;
        }
        // check on an already checked id does not fire the listener again, so this repeats the
        // switch harmlessly; it relies on the group's child at currentIndex being the matching
        // button, and getChildAt returns null for an index with no child.
        mAnalystsInfo.check(mAnalystsInfo.getChildAt(currentIndex).getId());
    }


    @Override
    public SubscribeResultPresenter getBasePresenter() {
        return new SubscribeResultPresenter(this);
    }

    @OnClick({R.id.tv_subscribe, R.id.tv_cancel_subscriber})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_subscribe:
                Intent intent = new Intent(this, SubscribeConfirmActivity.class);
                intent.putExtra("username", user_name);
                intent.putExtra("submoney", bookfee);
                intent.putExtra("paytouserid", mBeSubscriberId);
                intent.putExtra("muid", muid);
                startActivityForResult(intent, REQUESTCODE_SUBSCRIBER);
                break;

            case R.id.tv_cancel_subscriber:
                // The dialog's confirm button leads to sure().
                if (mDialogFragment == null) {
                    mDialogFragment = new MyDialogFragment();
                    mDialogFragment.setDialogClick(this);
                    mDialogFragment.setBtn_num(3);
                    mDialogFragment.setBtnCloseString("取消");
                    mDialogFragment.setBtnLookString("确认");
                    mDialogFragment.setReason("关闭推送,将无法接收该分析师的订阅消息");
                    mDialogFragment.setTitle("关闭推送确认");
                }
                mDialogFragment.show(getSupportFragmentManager(), "cancel_subscriber");
                break;

            default:
                break;
        }
    }


    @Override
    public void sure() {
        //关闭该分析师的推送
        if (OpenOrCloseJPushUtils.openOrCloseJpush(muid, OpenOrCloseJPushUtils.CLOSE_JPUSH)) {
            showToast("取消成功,将不再接收该分析师动态");
        } else {
            showToast("修改失败");
        }

    }

    @Override
    public void getSubscriberData(SubscribeResultBean subscribeResultBean) {

        if (subscribeResultBean != null && subscribeResultBean.getMsg().contains("success")) {

            App.mSubscribeId.remove(mBeSubscriberId);

            // Lets other screens that list subscriptions refresh; the action string must match
            // their receivers.
            App.localBroadcastManager.sendBroadcast(new Intent("com.xm.trader.v3.adapter.subscribelistchanged"));

            showToast("取消成功,将不再接收该分析师动态");

            ReadSubMsgDao.delete(mBeSubscriberId);
            //删除该订阅者的Jpush识别
            OpenOrCloseJPushUtils.deleteJpush(muid);

            Intent intent = new Intent();
            intent.putExtra("data", "cancel");
            setResult(RESULT_OK, intent);
            finish();
        } else {
            showToast("修改失败");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for a subscribe request passes "subscriber" back and finishes; a canceled
        // confirmation leaves this screen as is.
        if (requestCode == REQUESTCODE_SUBSCRIBER) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, new Intent().putExtra("data", "subscriber"));
                finish();
            }
        }

    }

    /**
     * A fragment is added on first use and only hidden or shown afterwards, so each tab keeps its
     * state; e.g. tab 0 to 2 hides current position and adds deal history, and back to 0 hides
     * deal history and shows current position.
     */
    public void changeFragment(Fragment targetFragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!targetFragment.isAdded()) {
            if (lastFragment != null) {
                transaction.hide(lastFragment);
            }
            transaction.add(R.id.container, targetFragment).commit();
        } else {
            transaction.hide(lastFragment).show(targetFragment).commit();
        }
        // Recorded after the transaction is committed, so the next switch hides this fragment.
        lastFragment = targetFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_current_position:
                fragment = currentPositionFragment;
                break;
            case R.id.rb_authorize_history:
                fragment = authorizeHistoryFragment;
                break;
            case R.id.rb_deal_history:
                fragment = dealHistoryFragment;
                break;
            case R.id.rb_market_view:
                fragment = marketViewFragment;
                break;
        }
        changeFragment(fragment);
    }
}
