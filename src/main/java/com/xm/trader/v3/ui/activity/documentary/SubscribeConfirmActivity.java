/*
 * Lets the user choose a subscription length in whole months for one trader, shows the total price
 * and expiry date, and submits the subscription. onCreate reads username, submoney, paytouserid
 * and muid from the intent and shows a one-month default. onClick steps the month count and keeps
 * the days, total and expiry text in line; on confirm it sends a SubscribeResultMap through
 * SubscribeResultPresenter behind a progress dialog. The answer reaches getSubscriberData, which
 * on success registers a push tag, records the subscription and ends with RESULT_OK, and otherwise
 * shows a failure dialog and sets RESULT_CANCELED.
 */
package com.xm.trader.v3.ui.activity.documentary;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xm.trader.v3.R;
import com.xm.trader.v3.base.BaseActivity;
import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.db.dao.ReadSubMsgDao;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.SubscribeResultBean;
import com.xm.trader.v3.model.bean.SubscribeResultMap;
import com.xm.trader.v3.presenter.SubscribeResultPresenter;
import com.xm.trader.v3.ui.view.SubscriberResultView;
import com.xm.trader.v3.util.CommonUtils;
import com.xm.trader.v3.util.OpenOrCloseJPushUtils;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class SubscribeConfirmActivity extends BaseActivity implements View.OnClickListener, SubscriberResultView {
    private static final String TAG = "SubscribeConfirmActivity";
    @BindView(R.id.btn_reduce_month)
    Button mJianshao;

    @BindView(R.id.month)
    TextView mMonthsTV;

    @BindView(R.id.days)
    TextView mDaysTV;

    @BindView(R.id.btn_add_month)
    Button mAdd;

    @BindView(R.id.allMoney)
    TextView mAllMoneyTV;

    @BindView(R.id.rate)
    TextView mRateTV;

    @BindView(R.id.timeout)
    TextView mTimeOutTV;

    @BindView(R.id.username)
    TextView mUsernameTV;


    @BindView(R.id.btn_ensure)
    Button mEnsure;

    @BindView(R.id.btn_Protocol)
    Button mProtocol;

    // 订阅的人 id
    String paytouserid;

    String mUsername;

    /**
     * Per-month price kept as the raw intent string and parsed as a double again wherever a total
     * is computed.
     */
    String mSubMonery;

    // 订阅的人的 muid
    String muid;

    @BindView(R.id.instructContext)
    TextView mTitleContext;
    @BindView(R.id.isAgreeCB)
    CheckBox mIsAgreeCB;

    /**
     * Expiry date for the chosen length: it starts 30 days from now and moves 30 days with each
     * month step, so it stays months × 30 days after the screen opened.
     */
    Calendar instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_confirm);
        setTitle("订阅确认");
        ButterKnife.bind(this);

        instance = Calendar.getInstance();
        instance.add(Calendar.DATE, 30);

        mUsername = getIntent().getStringExtra("username");

        mTitleContext.setText("用户通过订阅服务可获得 " + mUsername + " 的交易动态信息,信息以消息的形式发送给用户,在主界面的消息栏,选择订阅交易动态中查看已订阅的交易动态。");

        mUsernameTV.setText(mUsername);

        mSubMonery = getIntent().getStringExtra("submoney");
        // submoney must parse as a number; with "50" the total line reads 合计: 50.0币, because a
        // double is joined into the text.
        double monery = Double.parseDouble(mSubMonery);

        paytouserid = getIntent().getStringExtra("paytouserid");
        muid = getIntent().getStringExtra("muid");

        mAllMoneyTV.setText("合计: " + monery + "币");
        mDaysTV.setText("30天");
        mRateTV.setText(monery + "呼啸币/月" + "(" + "30天)");
        // 30L makes the product a long, since 30 * 24 * 60 * 60 * 1000 is 2,592,000,000, more than
        // an int can hold.
        mTimeOutTV.setText(CommonUtils.formatDate(System.currentTimeMillis() + (30L * 24 * 60 * 60 * 1000)));
        // "%2d" pads to two places, so 1 shows as " 1"; onClick trims this text before parsing it
        // back.
        mMonthsTV.setText(String.format(Locale.CANADA, "%2d", 1));
    }

    @Override
    public BasePresenter getBasePresenter() {
        return new SubscribeResultPresenter(this);
    }

    @OnClick({R.id.btn_ensure, R.id.btn_reduce_month, R.id.btn_add_month, R.id.btn_Protocol})
    @Override
    public void onClick(View view) {
        // The month count is read back from the TextView on every click, so that text is the only
        // record of the chosen length.
        int month = Integer.parseInt(mMonthsTV.getText().toString().trim());
        switch (view.getId()) {
            case R.id.btn_ensure://确定订阅
                // Nothing is sent until the agreement checkbox is ticked.
                if (!mIsAgreeCB.isChecked()) {
                    showSnackbar(mIsAgreeCB, "请确认同意协议");
                    return;
                }
                // Period is the month count and paytype, mtype and scribletype are fixed codes;
                // money is the one-month price, not the total.
                SubscribeResultMap subscribeResultMap = new SubscribeResultMap.Builder()
                        .setPaytype("0").setPaytouserid(paytouserid).setMtype("2")
                        .setPeriod(Integer.parseInt(mMonthsTV.getText().toString().trim())).setScribletype("1")
                        .setMuid(muid).setMoney("" + Double.parseDouble(mSubMonery)).build();
                ((SubscribeResultPresenter) basePresenter).loadMySubscriberData(subscribeResultMap);
                // The progress dialog stays up until getSubscriberData calls dismissProgress.
                showProgress("正在为您订阅...", false);
                break;

            case R.id.btn_reduce_month:
                // The count cannot drop below one month; the else branch shows the one-month
                // values again and leaves the calendar alone.
                if (month > 1) {
                    mMonthsTV.setText(String.format(Locale.CANADA, "%2d", month - 1));
                    mDaysTV.setText((month - 1) * 30 + "天");
                    double monery = Double.parseDouble(mSubMonery);
                    instance.add(Calendar.DATE, -30);
                    mTimeOutTV.setText(CommonUtils.formatDate(instance.getTime(), "yyyy-MM-dd"));
                    mAllMoneyTV.setText("合计: " + (month - 1) * monery + "币");
                } else {
                    mMonthsTV.setText(String.format(Locale.CANADA, "%2d", 1));
                    mDaysTV.setText("30天");
                    double monery = Double.parseDouble(mSubMonery);
                    mAllMoneyTV.setText("合计: " + monery + "币");
                }
                break;

            case R.id.btn_add_month:
                // Example: with price "50" and 2 months, this shows 3 months, 90天 and 合计: 150.0币,
                // and moves the expiry 30 days later.
                mMonthsTV.setText(String.format(Locale.CANADA, "%2d", month + 1));
                mDaysTV.setText((month + 1) * 30 + "天");
                double money = Double.parseDouble(mSubMonery);
                instance.add(Calendar.DATE, 30);
                mTimeOutTV.setText(CommonUtils.formatDate(instance.getTime(), "yyyy-MM-dd"));
                mAllMoneyTV.setText("合计: " + (month + 1) * money + "币");
                break;

            case R.id.btn_Protocol:
                Intent itent = new Intent(SubscribeConfirmActivity.this, ProtocolActivity.class);
                startActivity(itent);
                break;
        }
    }

    @Override
    public void getSubscriberData(SubscribeResultBean subscribeResultBean) {
        try {
            // Code 0 means success; every other code is shown as a failed subscription with the
            // insufficient-balance message.
            int code = subscribeResultBean.getCode();
            if (code == 0) {
                // 成功
                Set<String> tags = new HashSet<>();
                // muid becomes a push tag for this trader, registered through
                // OpenOrCloseJPushUtils.
                tags.add(muid);
                OpenOrCloseJPushUtils.addJpush(tags);
                // The trimmed id is added to App.mSubscribeId, a local broadcast tells receivers
                // of the subscribelistchanged action, and ReadSubMsgDao stores the current time
                // for muid.
                App.mSubscribeId.add(paytouserid.trim());
                Intent intent = new Intent("com.xm.trader.v3.adapter.subscribelistchanged");
                App.localBroadcastManager.sendBroadcast(intent);
                ReadSubMsgDao.insert(muid, "" + System.currentTimeMillis());

                // The dialog cannot be cancelled, so only its 确定 button sets RESULT_OK and closes
                // the screen.
                new android.support.v7.app.AlertDialog.Builder(SubscribeConfirmActivity.this)
                        .setTitle("订阅成功")
                        .setMessage("默认交易动态信息为打开状态,可在操盘手主页里进行更改。")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        })
                        .setCancelable(false)
                        .show();
            } else {
                AlertDialog.Builder alertBuilder;
                (alertBuilder = new AlertDialog.Builder(this))
                        .setTitle("订阅失败")
                        .setMessage("订阅失败,余额不足！")
                        .setCancelable(false)
                        .setPositiveButton("充值", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                alertBuilder.show();
                // The result is set while the dialog is still open, and the screen itself stays
                // open.
                setResult(Activity.RESULT_CANCELED);
            }
        } catch (Exception e) {
            // Any exception thrown while handling the result ends here, with a general failure
            // dialog and RESULT_CANCELED.
            new android.support.v7.app.AlertDialog.Builder(SubscribeConfirmActivity.this)
                    .setTitle("订阅失败")
                    .setMessage("订阅过程出现异常。")
                    .setPositiveButton("确定", null)
                    .show();

            setResult(Activity.RESULT_CANCELED);
        }
        // Runs after the success, failure and exception paths alike and closes the dialog opened
        // by the confirm click.
        dismissProgress();
    }
}
