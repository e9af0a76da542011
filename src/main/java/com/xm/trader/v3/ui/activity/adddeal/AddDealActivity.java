/*
 * Lets the user compose a buy or sell order for one commodity on four tabbed forms: market with a
 * price offset, pending at a typed price, stop in price or points mode, and a quick order priced
 * from a chosen reference. The commodity arrives in the launching intent or from
 * CommodityActivity's result. Once it is known, a subscription goes out through PriceConnector,
 * and DealReceiver turns quote broadcasts into the latest price, change percent and five-level
 * depth on screen. The flag isGetData, set together with marketBean, decides whether inputs and
 * buttons are usable, and init runs initData, initView, addTradView and refreshUI in that order
 * because the later steps use views that initView looks up. A buy or sell tap reaches
 * buyAndSellInfo, which reads the visible tab, derives price, quantity and stop strings and passes
 * them to AddDealUseSession.setBuyAndSellDialog, while arriving quotes overwrite some of the input
 * fields.
 */
package com.xm.trader.v3.ui.activity.adddeal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xm.trader.v3.R;
import com.xm.trader.v3.adapter.trad.AbstractLightPopAdapter;
import com.xm.trader.v3.adapter.trad.TradDealAdapter;
import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.base.BaseSimpleActivity;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.global.Constant;
import com.xm.trader.v3.model.bean.MarketBean;
import com.xm.trader.v3.service.market.PriceConnector;
import com.xm.trader.v3.ui.activity.user.tradsession.AddDealLightPopWindow;
import com.xm.trader.v3.ui.activity.user.tradsession.AddDealUseSession;
import com.xm.trader.v3.ui.widget.PagerSlidingTabStrip;
import com.xm.trader.v3.ui.widget.ToastUtils;
import com.xm.trader.v3.util.CommonUtils;
import com.xm.trader.v3.util.LogUtils;
import com.xm.trader.v3.util.MarketDataUtils;
import com.xm.trader.v3.util.ViewHelper;
import com.zcw.togglebutton.ToggleButton;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The item-select callback lets the quick-order reference popup report a choice back to
 * onItemClick, and the click listener serves both the ButterKnife bindings and the quick-order
 * reference label before a commodity is loaded.
 */
public class AddDealActivity extends BaseSimpleActivity implements View.OnClickListener, AbstractLightPopAdapter.IOnItemSelectListener {

    /**
     * Returns the commodity the screen currently trades, or null until one comes from the intent
     * or from a selection.
     */
    public MarketBean getMarketBean() {
        return marketBean;
    }

    /**
     * No presenter is used; all the logic of this screen lives in the activity itself.
     */
    @Override
    public BasePresenter getBasePresenter() {
        return null;
    }

    /**
     * Gives the base class the id of the fill-status view inside this layout.
     */
    @Override
    protected int getTvFillStatusId() {
        return R.id.tv_fill_status;
    }

    /**
     * The order matters: initData sets marketBean and isGetData, initView inflates the tab pages
     * and fills every widget field, and only then can addTradView and refreshUI use those fields;
     * moving either of the last two before initView would dereference null views.
     */
    @Override
    protected void init() {
        initData();
        initView();
        addTradView();
        refreshUI();
    }

    /**
     * Registers the quote receiver, then reads the commodity from the intent; with one present it
     * takes its precision as display scale, picks the price colour and subscribes, otherwise the
     * screen waits for a selection.
     */
    private void initData() {
        receiver = new DealReceiver();
        // Quotes arrive as broadcasts with this action; DealReceiver filters each one by commodity
        // index, so it can be registered before any commodity is known.
        IntentFilter filter = new IntentFilter("com.xm.trader.v3.market_broad");
        CommonUtils.registerOwnReceiver(this, receiver, filter);

        // A missing extra gives null, which leaves every form disabled until the user picks a
        // commodity through deal_choice.
        marketBean = (MarketBean) getIntent().getSerializableExtra(Constant.MARKER);
        if (marketBean != null) {
            scale = marketBean.getPrecision();
            // The colour comes from the sign in the change text: "-0.52%" contains '-' and gives
            // the decrease colour, while "0.52%" or "0.00%" give the increase colour.
            color = marketBean.getChange_range().contains("-") ? CommonUtils.getColor(R.color.color_market_decrease) :
                    CommonUtils.getColor(R.color.color_market_increase);
            isGetData = true;
            // connectServer dereferences marketBean, so it is only reached in this branch.
            connectServer();
        } else {
            isGetData = false;
        }
    }

    /**
     * 根据状态刷新UI
     */
    private void refreshUI() {
        // The "select goods" prompt and the header swap places by isGetData; INVISIBLE rather than
        // GONE keeps both of them in the layout, so their space stays reserved.
        tvSelectGoods.setVisibility(isGetData ? View.INVISIBLE : View.VISIBLE);
        llHeader.setVisibility(isGetData ? View.VISIBLE : View.INVISIBLE);
        // Buy and sell buttons get their market colours only when a commodity is loaded, and the
        // neutral default colour otherwise.
        tvBuy.setBackgroundResource(isGetData ? R.color.color_market_increase : R.color.color_market_default);
        tvSell.setBackgroundResource(isGetData ? R.color.color_market_decrease : R.color.color_market_default);
        // Paint.setFlags replaces every paint flag at once, so anti-aliasing has to be switched on
        // again right after the underline flag or the label text would lose it.
        tvBuy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvBuy.getPaint().setAntiAlias(true);
        tvSell.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvSell.getPaint().setAntiAlias(true);

        // Inputs on all four tabs follow isGetData, with the single exception of editCheckZ just
        // below.
        editPrice.setEnabled(isGetData);
        editPriceG.setEnabled(isGetData);
        editNum.setEnabled(isGetData);
        editNumG.setEnabled(isGetData);
        editPriceZ.setEnabled(isGetData);
        editNumZ.setEnabled(isGetData);
        // The points field is disabled here whatever isGetData says; only the stop-mode toggle
        // listener enables it, when it switches to points mode.
        editCheckZ.setEnabled(false);
        editCheckpriceZ.setEnabled(isGetData);
        mToggleBtn.setClickable(isGetData);
        editNumS.setEnabled(isGetData);
        // Without data the buy and sell labels are made unclickable along with the inputs.
        tvBuy.setClickable(isGetData);
        tvSell.setClickable(isGetData);

        // The depth panel and its companion layout on the market tab stay hidden until a commodity
        // is known.
        llDetailTrad.setVisibility(isGetData ? View.VISIBLE : View.INVISIBLE);
        lll_yout.setVisibility(isGetData ? View.VISIBLE : View.INVISIBLE);

        // The header shows the name followed by the code in parentheses, as "Name(CODE)".
        if (isGetData)
            nameAndCode.setText(String.format(marketBean.getMpname() + "(%s)", marketBean.getMpcode()));
    }

    /**
     * Header and action views injected by ButterKnife from activity_trad_deal.
     */
    @BindView(R.id.btn_back)
    ImageButton btn_back;
    @BindView(R.id.deal_choice)
    FrameLayout dealChoice;
    @BindView(R.id.tv_deal_price)
    TextView dealPrice;
    @BindView(R.id.tv_deal_tolerance_percent)
    TextView dealTolerance;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.tv_sell)
    TextView tvSell;

    @Override
    @OnClick({R.id.btn_back, R.id.tv_buy, R.id.tv_sell, R.id.deal_choice})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Closing the screen leads to onDestroy, which unregisters the quote receiver.
                finish();

                break;
            case R.id.tv_buy:
                // The flag tells buyAndSellInfo which side of each price rule to apply.
                buyAndSellInfo(true);
                break;
            case R.id.tv_sell:
                buyAndSellInfo(false);
                break;
            case R.id.deal_choice:
                // Request code 0 is sent, but onActivityResult does not check it; any returned
                // "mpname" extra selects the commodity.
                startActivityForResult(new Intent(this, CommodityActivity.class), 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.activity_trad_deal;
    }

    /**
     * Runs on every return, including a cancel with no data, and keeps the current commodity
     * unless a non-empty "mpname" names a new one. Whenever a commodity is set the subscription is
     * sent again and addTradView re-seeds the form fields and re-attaches the listeners, so text
     * typed before leaving the screen is reset to the defaults.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String arg = data == null ? null : data.getStringExtra("mpname");
        // Only a non-null, non-empty name replaces marketBean, with whatever App.searchMarketBean
        // returns for it.
        if (arg != null && arg.length() != 0) {
            marketBean = App.searchMarketBean(arg);
            // Resetting the latest price and buy level 01 to "--" blocks buyAndSellInfo until
            // quotes for the new commodity arrive, so an order cannot be priced from the previous
            // commodity's figures.
            dealPrice.setText("--");
            tvBuyPrice01.setText("--");
        }
        // Also reached after a cancel, so an already loaded commodity is subscribed again and its
        // forms are reset.
        if (marketBean != null) {
            isGetData = true;
            // Scale follows the new commodity's precision, so later quotes are rounded to its
            // number of decimals.
            scale = marketBean.getPrecision();
            nameAndCode.setText(String.format(marketBean.getMpname() + "(%s)", marketBean.getMpcode()));
            connectServer();
        } else {
            isGetData = false;
        }
        refreshUI();
        addTradView();
    }

    /**
     * Turns on pushing in the shared PriceConnector instance and sends the subscription built by
     * filling Constant.json with the commodity index; DealReceiver matches each incoming mapID
     * against that same index. Needs marketBean to be non-null.
     */
    private void connectServer() {
        PriceConnector.getInstance().setPushData(true);
        PriceConnector.getInstance().sendJsonToServer(String.format(Constant.json, marketBean.getIndex()));
    }


    /**
     * ********************************添加交易界面**************************************
     */
    private boolean isMtoggleBtn = false;
    /**
     * Both are found on the market tab page, and refreshUI hides them while there is no data.
     */
    private View llDetailTrad;
    private View lll_yout;
    private LayoutInflater mInflater;
    /**
     * The four pages in tab order; their positions are the indexes buyAndSellInfo reads from the
     * ViewPager.
     */
    private View view1;//市价单界面
    private View view2;//挂单界面
    private View view3;//止损界面
    private View view4;//闪电下单界面

    /**
     * Supplies the pages and titles to the ViewPager.
     */
    private TradDealAdapter tradDealAdapter;

    /**
     * Each tab has its own fields and plus/minus buttons: suffix G belongs to the pending tab, Z
     * to the stop tab, S to the quick tab, and the unsuffixed ones to the market tab.
     */
    private EditText editNum;//编辑数量
    private EditText editPrice;//编辑价格
    private EditText editNumG;//编辑数量
    private EditText editPriceG;//编辑价格
    private EditText editNumZ;//编辑数量
    private EditText editPriceZ;//编辑价格
    private EditText editCheckZ;//编辑止损点
    private EditText editCheckpriceZ;//编辑限价止损
    private EditText editNumS;//编辑数量
    private ImageButton addPrice;//价格加一
    private ImageButton reducePrice;//价格减一
    private ImageButton addNum;//数量加一
    private ImageButton reduceNum;//数量减一
    private ImageButton addPriceG;//价格加一
    private ImageButton reducePriceG;//价格减一
    private ImageButton addNumG;//数量加一
    private ImageButton reduceNumG;//数量减一
    private ImageButton addPriceZ;//价格加一
    private ImageButton reducePriceZ;//价格减一
    private ImageButton addNumZ;//数量加一
    private ImageButton reduceNumZ;//数量减一
    private ImageButton addNumS;//数量加一
    private ImageButton reduceNumS;//数量减一
    private ImageButton addCheckZ;//止损点加一
    private ImageButton reduceCheckZ;//止损点减一
    private ImageButton addCheckpriceZ;//限价止损加一
    private ImageButton reduceCheckpriceZ;//限价止损减一
    /**
     * Scratch value shared by every price stepper; each click reloads it from its own field first,
     * so one field's value never carries into another. addTradView also uses it to seed the market
     * offset.
     */
    private double mCurrentStep;//当前步长，第一次的值
    /**
     * One tick in price units, computed in addTradView as step / 10^precision; for step 5 and
     * precision 2 that is 0.05.
     */
    private double priceStep;//最小订单变动价位
    /**
     * Scratch value for the quantity steppers, reloaded from the field on each click.
     */
    private int numView;
    /**
     * Quick-order reference names from R.array.name; their order decides which pricing rule
     * buyAndSellInfo applies, and entries 0 to 4 are read there.
     */
    private List<String> nameList = new ArrayList<>();
    /**
     * Kept parallel to mViewList, so title i labels page i.
     */
    private List<String> mTitleList = new ArrayList<>();
    private List<View> mViewList = new ArrayList<>();

    /**
     * Dropdown listing nameList, anchored under nameTv.
     */
    private AddDealLightPopWindow mPopWinDow;
    /**
     * Holds the chosen reference name; buyAndSellInfo matches this text against nameList.
     */
    private TextView nameTv;//选择的名称
    @BindView(R.id.trade_viewPager)
    ViewPager tradeViewPager;
    @BindView(R.id.trade_indicator)
    PagerSlidingTabStrip tradeIndicator;

    /**
     * ViewPager page index captured at the moment of a buy or sell tap.
     */
    private int currentItem;//选择的时那一个tab
    /**
     * Five-level depth on the market tab; level 01 of each side also feeds the buy and sell labels
     * and the quick-order prices.
     */
    private TextView tvBuyPrice01, tvBuyPrice02, tvBuyPrice03, tvBuyPrice04, tvBuyPrice05;
    private TextView tvBuyVolume01, tvBuyVolume02, tvBuyVolume03, tvBuyVolume04, tvBuyVolume05;
    private TextView tvSellPrice01, tvSellPrice02, tvSellPrice03, tvSellPrice04, tvSellPrice05;
    private TextView tvSellVolume01, tvSellVolume02, tvSellVolume03, tvSellVolume04, tvSellVolume05;
    /**
     * Commodity code sent with the order, taken from marketBean at submit time.
     */
    private String code;//商品代码
    /**
     * Both candidate prices are computed, and priceLs keeps the side that was chosen after
     * rounding.
     */
    private double buyprice;//买入价格
    private double sellprice;//卖出价格
    private double priceLs;//报价
    /**
     * Stop-tab switch between price mode and points mode.
     */
    private ToggleButton mToggleBtn;

    /**
     * Makes every stepper button reflect isGetData, installs the space filter and sets the stop
     * tab up for the current mode. When a commodity exists, it also seeds default texts and
     * attaches all the stepper, toggle and reference listeners. It runs from init and again after
     * each selection, replacing the listeners and resetting the fields each time.
     */
    private void addTradView() {
        addPrice.setClickable(isGetData);
        addNum.setClickable(isGetData);
        reducePrice.setClickable(isGetData);
        reduceNum.setClickable(isGetData);

        addPriceG.setClickable(isGetData);
        addNumG.setClickable(isGetData);
        reducePriceG.setClickable(isGetData);
        reduceNumG.setClickable(isGetData);

        addPriceZ.setClickable(isGetData);
        addNumZ.setClickable(isGetData);
        addCheckpriceZ.setClickable(isGetData);
        reducePriceZ.setClickable(isGetData);
        reduceNumZ.setClickable(isGetData);
        reduceCheckpriceZ.setClickable(isGetData);
        mToggleBtn.setClickable(isGetData);
        // With data the reference label starts on the trad_opponent_price string resource, and it
        // is blank otherwise.
        nameTv.setClickable(isGetData);
        nameTv.setText(isGetData ? getResources().getString(R.string.trad_opponent_price) : "");
        // tradadd and tradjian are the active images, and the ones ending in 1 are the greyed
        // versions.
        addPrice.setBackgroundResource(isGetData ? R.mipmap.tradadd : R.mipmap.tradadd1);
        addNum.setBackgroundResource(isGetData ? R.mipmap.tradadd : R.mipmap.tradadd1);
        reducePrice.setBackgroundResource(isGetData ? R.mipmap.tradjian : R.mipmap.tradjian1);
        reduceNum.setBackgroundResource(isGetData ? R.mipmap.tradjian : R.mipmap.tradjian1);

        addPriceG.setBackgroundResource(isGetData ? R.mipmap.tradadd : R.mipmap.tradadd1);
        addNumG.setBackgroundResource(isGetData ? R.mipmap.tradadd : R.mipmap.tradadd1);
        reducePriceG.setBackgroundResource(isGetData ? R.mipmap.tradjian : R.mipmap.tradjian1);
        reduceNumG.setBackgroundResource(isGetData ? R.mipmap.tradjian : R.mipmap.tradjian1);

        addPriceZ.setBackgroundResource(isGetData ? R.mipmap.tradadd : R.mipmap.tradadd1);
        addNumZ.setBackgroundResource(isGetData ? R.mipmap.tradadd : R.mipmap.tradadd1);
        addCheckZ.setBackgroundResource(isGetData ? R.mipmap.tradadd : R.mipmap.tradadd1);
        addCheckpriceZ.setBackgroundResource(isGetData ? R.mipmap.tradadd : R.mipmap.tradadd1);
        reducePriceZ.setBackgroundResource(isGetData ? R.mipmap.tradjian : R.mipmap.tradjian1);
        reduceNumZ.setBackgroundResource(isGetData ? R.mipmap.tradjian : R.mipmap.tradjian1);
        reduceCheckZ.setBackgroundResource(isGetData ? R.mipmap.tradjian : R.mipmap.tradjian1);
        reduceCheckpriceZ.setBackgroundResource(isGetData ? R.mipmap.tradjian : R.mipmap.tradjian1);
        addNumS.setBackgroundResource(isGetData ? R.mipmap.tradadd : R.mipmap.tradadd1);
        reduceNumS.setBackgroundResource(isGetData ? R.mipmap.tradjian : R.mipmap.tradjian1);

        // One shared filter instance drops typed spaces and newlines in every input; setFilters
        // replaces any filters a field had before.
        editPrice.setFilters(new InputFilter[]{filter});
        editNum.setFilters(new InputFilter[]{filter});
        editPriceG.setFilters(new InputFilter[]{filter});
        editNumG.setFilters(new InputFilter[]{filter});
        editPriceZ.setFilters(new InputFilter[]{filter});
        editNumZ.setFilters(new InputFilter[]{filter});
        editCheckZ.setFilters(new InputFilter[]{filter});
        editCheckpriceZ.setFilters(new InputFilter[]{filter});
        editNumS.setFilters(new InputFilter[]{filter});
        // In price mode the points field is emptied and both of its buttons are disabled and
        // greyed; points mode enables them again.
        if (!isMtoggleBtn) {
            editCheckZ.setText("");//当关时，价格必输
            reduceCheckZ.setClickable(false);
            addCheckZ.setBackgroundResource(R.mipmap.tradadd1);
            reduceCheckZ.setBackgroundResource(R.mipmap.tradjian1);
            addCheckZ.setClickable(false);
            reduceCheckZ.setClickable(false);
        } else {
            reduceCheckZ.setClickable(true);
            addCheckZ.setBackgroundResource(R.mipmap.tradadd);
            reduceCheckZ.setBackgroundResource(R.mipmap.tradjian);
            addCheckZ.setClickable(true);
            reduceCheckZ.setClickable(true);
        }

        // Everything below needs the commodity's step and precision, so without one the fields and
        // listeners are left as they are.
        if (marketBean != null) {


            // Example: step 5 at precision 2 gives 5 / 100 = 0.05, while precision 0 gives a tick
            // of 5.
            priceStep = marketBean.getStep() / Math.pow(10, marketBean.getPrecision());
            // editPrice is limited to the commodity's number of decimals through ViewHelper.
            ViewHelper.applyNumberFilter(editPrice, marketBean.getPrecision());//限制小数点位数
            //初始默认步长*默认个数
            mCurrentStep = priceStep * 20;
            // Builds a format such as "%.2f" for precision 2; the doubled percent sign produces a
            // literal percent in the pattern.
            String priceformat = String.format("%%.%df", marketBean.getPrecision());
            // Locale.US keeps '.' as the decimal separator, which the steppers need because they
            // parse the text back with Double.valueOf.
            editPrice.setText(String.format(Locale.US, priceformat, mCurrentStep));
            // In points mode the distance starts at one tick, for example "0.05".
            editCheckZ.setText(isMtoggleBtn ? String.format(Locale.US, priceformat, priceStep) : "");
            // Puts the cursor at the end; only the length of the default-locale string is used
            // here.
            editPrice.setSelection(String.format(priceformat, mCurrentStep).length());


            // Each second setInputType call replaces the first, so the price fields end up on the
            // phone keypad class and the quantity fields on the plain number class.
            editPrice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            editPrice.setInputType(InputType.TYPE_CLASS_PHONE);

            editPriceG.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            editPriceG.setInputType(InputType.TYPE_CLASS_PHONE);
            editPriceZ.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            editPriceZ.setInputType(InputType.TYPE_CLASS_PHONE);
            editCheckZ.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            editCheckZ.setInputType(InputType.TYPE_CLASS_PHONE);
            editCheckpriceZ.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            editCheckpriceZ.setInputType(InputType.TYPE_CLASS_PHONE);

            // Quantities start at 1 on every tab.
            editNum.setText("1");
            editNum.setInputType(InputType.TYPE_CLASS_PHONE);
            editNum.setInputType(InputType.TYPE_CLASS_NUMBER);

            editNumG.setText("1");
            editNumG.setInputType(InputType.TYPE_CLASS_PHONE);
            editNumG.setInputType(InputType.TYPE_CLASS_NUMBER);

            editNumZ.setText("1");
            editNumZ.setInputType(InputType.TYPE_CLASS_PHONE);
            editNumZ.setInputType(InputType.TYPE_CLASS_NUMBER);

            editNumS.setText("1");
            editNumS.setInputType(InputType.TYPE_CLASS_PHONE);
            editNumS.setInputType(InputType.TYPE_CLASS_NUMBER);


            //市价单界面事件
            addPrice.setOnClickListener(new View.OnClickListener() {

                // Adds one tick to the typed offset and rounds half-up to the commodity precision
                // to drop binary error, so 1.00 + 0.05 shows 1.05 even when the double sum lands
                // just below it. Empty or non-numeric text throws inside the try, and the field is
                // left unchanged.
                @Override
                public void onClick(View view) {
                    if (marketBean != null) {
                        try {
                            mCurrentStep = Double.valueOf(editPrice.getText().toString());
                            String priceformat = String.format("%%.%df", marketBean.getPrecision());

                            mCurrentStep += priceStep;


                            // new BigDecimal(double) keeps the exact binary value, so the setScale
                            // rounding is what settles the displayed digits.
                            BigDecimal bg = new BigDecimal(mCurrentStep);
                            mCurrentStep = bg.setScale(marketBean.getPrecision(), bg.ROUND_HALF_UP).doubleValue();

                            editPrice.setText(String.format(Locale.US, priceformat, mCurrentStep));
                            editPrice.setSelection(String.format(priceformat, mCurrentStep).length());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Subtracts one tick and clamps at zero: 0.03 − 0.05 = −0.02 becomes 0 and is shown as
            // "0.00" at precision 2.
            reducePrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (marketBean != null) {
                        String priceformat = String.format("%%.%df", marketBean.getPrecision());
                        try {
                            mCurrentStep = Double.valueOf(editPrice.getText().toString());
                            mCurrentStep -= priceStep;
                            if (mCurrentStep <= 0) {
                                mCurrentStep = 0;
                            }
                            BigDecimal bg = new BigDecimal(mCurrentStep);
                            mCurrentStep = bg.setScale(marketBean.getPrecision(), bg.ROUND_HALF_UP).doubleValue();
                            editPrice.setText(String.format(Locale.US, priceformat, mCurrentStep));
                            editPrice.setSelection(String.format(priceformat, mCurrentStep).length());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                }
            });

            // An empty field only shows a toast asking for a quantity. Text longer than nine
            // characters is first replaced with 1000000000 and then parsed and incremented, so it
            // ends as 1000000001, well inside the int limit of 2147483647.
            addNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!editNum.getText().toString().equals("")) {
                        if (editNum.getText().toString().length() > 9) {
                            editNum.setText(Integer.toString(1000000000));
                        }
                        numView = Integer.valueOf(editNum.getText()
                                .toString());
                        numView++;
                        editNum.setText(Integer.toString(numView));
                    } else {
                        new ToastUtils(AddDealActivity.this, R.layout.layout_toast_optional_add,
                                "请输入数量").show();
                    }
                }
            });
            // Text longer than nine characters is reset to 999999999 without a decrement.
            // Otherwise one is subtracted unless the value is already 0 or below, in which case 0
            // is written, so "0" stays "0".
            reduceNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!editNum.getText().toString().equals("")) {
                        if (editNum.getText().toString().length() > 9) {
                            editNum.setText(Integer.toString(999999999));
                        } else {
                            numView = Integer.valueOf(editNum.getText()
                                    .toString());
                            if (numView <= 0) {
                                numView = 0;
                            } else
                                numView--;
                            editNum.setText(Integer.toString(numView));
                        }
                    } else {
                        new ToastUtils(AddDealActivity.this, R.layout.layout_toast_optional_add,
                                "请输入数量").show();
                    }
                }
            });
            //挂单界面事件
            addPriceG.setOnClickListener(new View.OnClickListener() {

                // Same tick stepping and rounding as the market tab, applied to the pending order
                // price.
                @Override
                public void onClick(View view) {
                    if (marketBean != null) {
                        String priceformat = String.format("%%.%df", marketBean.getPrecision());

                        try {
                            mCurrentStep = Double.valueOf(editPriceG.getText().toString());
                            mCurrentStep += priceStep;
                            BigDecimal bg = new BigDecimal(mCurrentStep);
                            mCurrentStep = bg.setScale(marketBean.getPrecision(), bg.ROUND_HALF_UP).doubleValue();
                            editPriceG.setText(String.format(Locale.US, priceformat, mCurrentStep));
                            editPriceG.setSelection(String.format(priceformat, mCurrentStep).length());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Decrement of the pending price, with the same clamp at zero.
            reducePriceG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (marketBean != null) {

                        String priceformat = String.format("%%.%df", marketBean.getPrecision());
                        try {
                            mCurrentStep = Double.valueOf(editPriceG.getText().toString());
                            mCurrentStep -= priceStep;
                            if (mCurrentStep <= 0) {
                                mCurrentStep = 0;
                            }
                            BigDecimal bg = new BigDecimal(mCurrentStep);
                            mCurrentStep = bg.setScale(marketBean.getPrecision(), bg.ROUND_HALF_UP).doubleValue();
                            editPriceG.setText(String.format(Locale.US, priceformat, mCurrentStep));
                            editPriceG.setSelection(String.format(priceformat, mCurrentStep).length());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // An over-long value is only capped to 1000000000 on this click and is not
            // incremented.
            addNumG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!editNumG.getText().toString().equals("")) {
                        if (editNumG.getText().toString().length() > 9) {
                            editNumG.setText(Integer.toString(1000000000));
                        } else {
                            numView = Integer.valueOf(editNumG.getText()
                                    .toString());
                            numView++;
                            editNumG.setText(Integer.toString(numView));
                        }
                    } else {
                        new ToastUtils(AddDealActivity.this, R.layout.layout_toast_optional_add,
                                "请输入数量").show();
                    }
                }
            });
            // Over-long text is set to 999999999 and then decremented in the same click, ending at
            // 999999998; otherwise one is taken off, down to 0.
            reduceNumG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!editNumG.getText().toString().equals("")) {
                        if (editNumG.getText().toString().length() > 9) {
                            editNumG.setText(Integer.toString(999999999));
                        }
                        numView = Integer.valueOf(editNumG.getText()
                                .toString());
                        if (numView <= 0) {
                            numView = 0;
                        } else
                            numView--;
                        editNumG.setText(Integer.toString(numView));
                    } else {
                        new ToastUtils(AddDealActivity.this, R.layout.layout_toast_optional_add,
                                "请输入数量").show();
                    }
                }
            });
            //止损界面事件
            addPriceZ.setOnClickListener(new View.OnClickListener() {
                // Steps the stop-tab price; its buttons are clickable only in price mode.
                @Override
                public void onClick(View view) {
                    if (marketBean != null) {
                        String priceformat = String.format("%%.%df", marketBean.getPrecision());

                        try {
                            mCurrentStep = Double.valueOf(editPriceZ.getText().toString());
                            mCurrentStep += priceStep;
                            BigDecimal bg = new BigDecimal(mCurrentStep);
                            mCurrentStep = bg.setScale(marketBean.getPrecision(), bg.ROUND_HALF_UP).doubleValue();
                            editPriceZ.setText(String.format(Locale.US, priceformat, mCurrentStep));
                            editPriceZ.setSelection(String.format(priceformat, mCurrentStep).length());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Decrement of the stop-tab price, clamped at zero.
            reducePriceZ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (marketBean != null) {

                        String priceformat = String.format("%%.%df", marketBean.getPrecision());
                        try {
                            mCurrentStep = Double.valueOf(editPriceZ.getText().toString());
                            mCurrentStep -= priceStep;
                            if(mCurrentStep<=0){
                                mCurrentStep=0;
                            }
                            BigDecimal bg = new BigDecimal(mCurrentStep);
                            mCurrentStep = bg.setScale(marketBean.getPrecision(), bg.ROUND_HALF_UP).doubleValue();
                            editPriceZ.setText(String.format(Locale.US, priceformat, mCurrentStep));
                            editPriceZ.setSelection(String.format(priceformat, mCurrentStep).length());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Quantity increment on the stop tab, with the same capping as on the pending tab.
            addNumZ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!editNumZ.getText().toString().equals("")) {
                        if (editNumZ.getText().toString().length() > 9) {
                            editNumZ.setText(Integer.toString(1000000000));
                        } else {
                            numView = Integer.valueOf(editNumZ.getText()
                                    .toString());
                            numView++;
                            editNumZ.setText(Integer.toString(numView));
                        }
                    } else {
                        new ToastUtils(AddDealActivity.this, R.layout.layout_toast_optional_add,
                                "请输入数量").show();
                    }
                }
            });
            // Quantity decrement on the stop tab; over-long text ends at 999999998, just as on the
            // pending tab.
            reduceNumZ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!editNumZ.getText().toString().equals("")) {
                        if (editNumZ.getText().toString().length() > 9) {
                            editNumZ.setText(Integer.toString(999999999));
                        }
                        numView = Integer.valueOf(editNumZ.getText()
                                .toString());
                        if (numView <= 0) {
                            numView = 0;
                        } else
                            numView--;
                        editNumZ.setText(Integer.toString(numView));
                    } else {
                        new ToastUtils(AddDealActivity.this, R.layout.layout_toast_optional_add,
                                "请输入数量").show();
                    }
                }
            });
            // The points field holds a price distance rather than a tick count, because
            // buyAndSellInfo adds it to or subtracts it from the latest price; each click moves it
            // by one tick.
            addCheckZ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (marketBean != null) {
                        try {
                            mCurrentStep = Double.valueOf(editCheckZ.getText()
                                    .toString());
                            String priceformat = String.format("%%.%df", marketBean.getPrecision());
                            mCurrentStep += priceStep;
                            BigDecimal bg = new BigDecimal(mCurrentStep);
                            mCurrentStep = bg.setScale(marketBean.getPrecision(), bg.ROUND_HALF_UP).doubleValue();
                            editCheckZ.setText(String.format(Locale.US, priceformat, mCurrentStep));
                            editCheckZ.setSelection(String.format(priceformat, mCurrentStep).length());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // The distance is not allowed below zero.
            reduceCheckZ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (marketBean != null) {

                        String priceformat = String.format("%%.%df", marketBean.getPrecision());
                        try {
                            mCurrentStep = Double.valueOf(editCheckZ.getText().toString());
                            mCurrentStep -= priceStep;
                            if(mCurrentStep<=0){
                                mCurrentStep=0;
                            }
                            BigDecimal bg = new BigDecimal(mCurrentStep);
                            mCurrentStep = bg.setScale(marketBean.getPrecision(), bg.ROUND_HALF_UP).doubleValue();
                            editCheckZ.setText(String.format(Locale.US, priceformat, mCurrentStep));
                            editCheckZ.setSelection(String.format(priceformat, mCurrentStep).length());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Steps the stop-limit price used in price mode.
            addCheckpriceZ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (marketBean != null) {
                        String priceformat = String.format("%%.%df", marketBean.getPrecision());

                        try {
                            mCurrentStep = Double.valueOf(editCheckpriceZ.getText().toString());
                            mCurrentStep += priceStep;
                            BigDecimal bg = new BigDecimal(mCurrentStep);
                            mCurrentStep = bg.setScale(marketBean.getPrecision(), bg.ROUND_HALF_UP).doubleValue();
                            editCheckpriceZ.setText(String.format(Locale.US, priceformat, mCurrentStep));
                            editCheckpriceZ.setSelection(String.format(priceformat, mCurrentStep).length());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Decrement of the stop-limit price, clamped at zero.
            reduceCheckpriceZ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (marketBean != null) {

                        String priceformat = String.format("%%.%df", marketBean.getPrecision());
                        try {
                            mCurrentStep = Double.valueOf(editCheckpriceZ.getText().toString());
                            mCurrentStep -= priceStep;
                            if(mCurrentStep<=0){
                                mCurrentStep=0;
                            }
                            BigDecimal bg = new BigDecimal(mCurrentStep);
                            mCurrentStep = bg.setScale(marketBean.getPrecision(), bg.ROUND_HALF_UP).doubleValue();
                            editCheckpriceZ.setText(String.format(Locale.US, priceformat, mCurrentStep));
                            editCheckpriceZ.setSelection(String.format(priceformat, mCurrentStep).length());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            // The new mode is the opposite of isMtoggleBtn, which matches how the button is
            // drawn. The result is stored in App.allTogglebutton and saved under
            // "allTogglebutton", and isMtoggleBtn follows it.
            mToggleBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    App.allTogglebutton = !isMtoggleBtn;
                    CommonUtils.putBoolean(AddDealActivity.this, "allTogglebutton", App.allTogglebutton);
                    if (App.allTogglebutton) {
                        isMtoggleBtn = true;
                        mToggleBtn.setToggleOn();
                        // Points mode clears and locks both price fields, since buyAndSellInfo
                        // then derives the price from the latest price and the distance.
                        editPriceZ.setText("");
                        editCheckpriceZ.setText("");
                        editPriceZ.setEnabled(false);
                        editCheckpriceZ.setEnabled(false);
                        editCheckZ.setEnabled(true);
                        addPriceZ.setClickable(false);
                        addCheckZ.setClickable(true);
                        addCheckpriceZ.setClickable(false);
                        reducePriceZ.setClickable(false);
                        reduceCheckZ.setClickable(true);
                        reduceCheckpriceZ.setClickable(false);

                        addPriceZ.setBackgroundResource(R.mipmap.tradadd1);
                        addCheckZ.setBackgroundResource(R.mipmap.tradadd);
                        addCheckpriceZ.setBackgroundResource(R.mipmap.tradadd1);
                        reducePriceZ.setBackgroundResource(R.mipmap.tradjian1);
                        reduceCheckZ.setBackgroundResource(R.mipmap.tradjian);
                        reduceCheckpriceZ.setBackgroundResource(R.mipmap.tradjian1);
                        // priceformat comes from the addTradView call that attached this listener,
                        // and the distance restarts at one tick.
                        editCheckZ.setText(String.format(Locale.US, priceformat, priceStep));
                    } else {
                        // Off means stop by explicit prices. Both price fields are seeded with the
                        // latest price from dealPrice once one has arrived, and the points field
                        // is cleared and locked.
                        isMtoggleBtn = false;
                        mToggleBtn.setToggleOff();
                        try {
                            // While dealPrice still shows "--", Double.valueOf throws, the catch
                            // skips the seeding, and both price fields keep their current text.
                            editPriceZ.setText(MarketDataUtils.roundByScale(Double.valueOf(dealPrice.getText().toString()), scale));
                            editPriceZ.setSelection(MarketDataUtils.roundByScale(Double.valueOf(dealPrice.getText().toString()), scale).length());
                            editCheckpriceZ.setText(MarketDataUtils.roundByScale(Double.valueOf(dealPrice.getText().toString()), scale));
                            editCheckpriceZ.setSelection(MarketDataUtils.roundByScale(Double.valueOf(dealPrice.getText().toString()), scale).length());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        editCheckZ.setText("");
                        editCheckZ.setEnabled(false);
                        editPriceZ.setEnabled(true);
                        editCheckpriceZ.setEnabled(true);
                        addPriceZ.setClickable(true);
                        addCheckZ.setClickable(false);
                        addCheckpriceZ.setClickable(true);
                        reducePriceZ.setClickable(true);
                        reduceCheckZ.setClickable(false);
                        reduceCheckpriceZ.setClickable(true);

                        addPriceZ.setBackgroundResource(R.mipmap.tradadd);
                        addCheckZ.setBackgroundResource(R.mipmap.tradadd1);
                        addCheckpriceZ.setBackgroundResource(R.mipmap.tradadd);
                        reducePriceZ.setBackgroundResource(R.mipmap.tradjian);
                        reduceCheckZ.setBackgroundResource(R.mipmap.tradjian1);
                        reduceCheckpriceZ.setBackgroundResource(R.mipmap.tradjian);


                    }
                }
            });
            //闪电下单界面事件
            addNumS.setOnClickListener(new View.OnClickListener() {
                // Quantity increment on the quick tab, capped the same way as on the pending tab.
                @Override
                public void onClick(View view) {
                    if (!editNumS.getText().toString().equals("")) {
                        if (editNumS.getText().toString().length() > 9) {
                            editNumS.setText(Integer.toString(1000000000));
                        } else {
                            numView = Integer.valueOf(editNumS.getText()
                                    .toString());
                            numView++;
                            editNumS.setText(Integer.toString(numView));
                        }
                    } else {
                        new ToastUtils(AddDealActivity.this, R.layout.layout_toast_optional_add,
                                "请输入数量").show();
                    }
                }
            });
            reduceNumS.setOnClickListener(new View.OnClickListener() {
                // Quantity decrement on the quick tab; over-long text ends at 999999998.
                @Override
                public void onClick(View view) {
                    if (!editNumS.getText().toString().equals("")) {
                        if (editNumS.getText().toString().length() > 9) {
                            editNumS.setText(Integer.toString(999999999));
                        }
                        numView = Integer.valueOf(editNumS.getText()
                                .toString());
                        if (numView <= 0) {
                            numView = 0;
                        } else
                            numView--;
                        editNumS.setText(Integer.toString(numView));
                    } else {
                        new ToastUtils(AddDealActivity.this, R.layout.layout_toast_optional_add,
                                "请输入数量").show();
                    }
                }
            });

            // setOnClickListener replaces the activity-level listener attached in initPagerView,
            // so from here on a tap on the label opens the reference popup.
            nameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPopWindow();
                }
            });

        }
    }

    /**
     * The popup takes the label's current width so it lines up under it; getWidth is 0 until the
     * label has been laid out.
     */
    private void showPopWindow() {
        mPopWinDow.setWidth(nameTv.getWidth());
        mPopWinDow.showAsDropDown(nameTv);
    }


    /**
     * Shows the picked entry's text on the label and keeps no other state, so buyAndSellInfo
     * recovers the choice by comparing that text with nameList.
     */
    @Override
    public void onItemClick(int position) {
        if (position >= 0 && position <= nameList.size()) {
            String value = nameList.get(position);
            nameTv.setText(value);

        }
    }

    /**
     * 实例化ViewPager，布局
     */
    public void initView() {
        // Pages and titles are appended in matching order (market, pending, stop, quick), so
        // ViewPager indexes 0 to 3 match the tab branches in buyAndSellInfo; the lists are only
        // appended to, so this expects a single call.
        initPagerView();
        mViewList.add(view1);
        mViewList.add(view2);
        mViewList.add(view3);
        mViewList.add(view4);
        mTitleList.add("市价单");
        mTitleList.add("挂单");
        mTitleList.add("止损");
        mTitleList.add("闪电下单");
        tradDealAdapter = new TradDealAdapter(mViewList, mTitleList);
        tradeViewPager.setAdapter(tradDealAdapter);//给ViewPager设置适配器
        tradeIndicator.setViewPager(tradeViewPager);//将PagerSlidingTabStrip和ViewPager关联起来
        // Tab text size comes from the tab_text dimension.
        tradeIndicator.setTextSize((int) CommonUtils.getDimens(R.dimen.tab_text));
    }

    /**
     * Inflates the four tab layouts without a parent so the ViewPager adapter can attach them,
     * then looks each widget up on its own page. Every widget field used elsewhere is assigned
     * here, so this must run before addTradView or refreshUI.
     */
    private void initPagerView() {
        mInflater = LayoutInflater.from(AddDealActivity.this);

        view1 = mInflater.inflate(R.layout.tab_add_market_order, null);
        view2 = mInflater.inflate(R.layout.tab_add_cancell, null);
        view3 = mInflater.inflate(R.layout.tab_add_loss_view, null);
        view4 = mInflater.inflate(R.layout.tab_add_lightning, null);


        llDetailTrad = view1.findViewById(R.id.ll_detail_trad);
        lll_yout = view1.findViewById(R.id.lll_yout);

        editPrice = (EditText) view1.findViewById(R.id.edit_price);
        editNum = (EditText) view1.findViewById(R.id.edit_num);
        addPrice = (ImageButton) view1.findViewById(R.id.addprice);
        reducePrice = (ImageButton) view1.findViewById(R.id.reduceprice);
        addNum = (ImageButton) view1.findViewById(R.id.addnum);
        reduceNum = (ImageButton) view1.findViewById(R.id.reducenum);
        tvBuyPrice01 = (TextView) view1.findViewById(R.id.tv_buy_price01);
        tvBuyPrice02 = (TextView) view1.findViewById(R.id.tv_buy_price02);
        tvBuyPrice03 = (TextView) view1.findViewById(R.id.tv_buy_price03);
        tvBuyPrice04 = (TextView) view1.findViewById(R.id.tv_buy_price04);
        tvBuyPrice05 = (TextView) view1.findViewById(R.id.tv_buy_price05);

        tvBuyVolume01 = (TextView) view1.findViewById(R.id.tv_buy_volume01);
        tvBuyVolume02 = (TextView) view1.findViewById(R.id.tv_buy_volume02);
        tvBuyVolume03 = (TextView) view1.findViewById(R.id.tv_buy_volume03);
        tvBuyVolume04 = (TextView) view1.findViewById(R.id.tv_buy_volume04);
        tvBuyVolume05 = (TextView) view1.findViewById(R.id.tv_buy_volume05);

        tvSellPrice01 = (TextView) view1.findViewById(R.id.tv_sell_price01);
        tvSellPrice02 = (TextView) view1.findViewById(R.id.tv_sell_price02);
        tvSellPrice03 = (TextView) view1.findViewById(R.id.tv_sell_price03);
        tvSellPrice04 = (TextView) view1.findViewById(R.id.tv_sell_price04);
        tvSellPrice05 = (TextView) view1.findViewById(R.id.tv_sell_price05);

        tvSellVolume01 = (TextView) view1.findViewById(R.id.tv_sell_volume01);
        tvSellVolume02 = (TextView) view1.findViewById(R.id.tv_sell_volume02);
        tvSellVolume03 = (TextView) view1.findViewById(R.id.tv_sell_volume03);
        tvSellVolume04 = (TextView) view1.findViewById(R.id.tv_sell_volume04);
        tvSellVolume05 = (TextView) view1.findViewById(R.id.tv_sell_volume05);

        editPriceG = (EditText) view2.findViewById(R.id.edit_priceG);
        editNumG = (EditText) view2.findViewById(R.id.edit_numG);
        addPriceG = (ImageButton) view2.findViewById(R.id.addpriceG);
        reducePriceG = (ImageButton) view2.findViewById(R.id.reducepriceG);
        addNumG = (ImageButton) view2.findViewById(R.id.addnumG);
        reduceNumG = (ImageButton) view2.findViewById(R.id.reducenumG);

        editPriceZ = (EditText) view3.findViewById(R.id.edit_priceZ);
        editNumZ = (EditText) view3.findViewById(R.id.edit_numZ);
        editCheckZ = (EditText) view3.findViewById(R.id.edit_checkZ);
        editCheckpriceZ = (EditText) view3.findViewById(R.id.edit_checkZprice);
        addPriceZ = (ImageButton) view3.findViewById(R.id.addpriceZ);
        reducePriceZ = (ImageButton) view3.findViewById(R.id.reducepriceZ);
        addNumZ = (ImageButton) view3.findViewById(R.id.addnumZ);
        reduceNumZ = (ImageButton) view3.findViewById(R.id.reducenumZ);
        addCheckZ = (ImageButton) view3.findViewById(R.id.addcheckZ);
        reduceCheckZ = (ImageButton) view3.findViewById(R.id.reducecheckZ);
        addCheckpriceZ = (ImageButton) view3.findViewById(R.id.addcheckZprice);
        reduceCheckpriceZ = (ImageButton) view3.findViewById(R.id.reducecheckZprice);

        mToggleBtn = (ToggleButton) view3.findViewById(R.id.all_togglebutton);

        editNumS = (EditText) view4.findViewById(R.id.edit_numS);
        nameTv = (TextView) view4.findViewById(R.id.tv_name);
        addNumS = (ImageButton) view4.findViewById(R.id.addnumS);
        reduceNumS = (ImageButton) view4.findViewById(R.id.reducenumS);

        // Activity-level listener; the label's clicks reach the default branch of onClick until
        // addTradView installs the popup listener.
        nameTv.setOnClickListener(this);

        // The array order is significant, because buyAndSellInfo maps positions in nameList to
        // pricing rules.
        String[] names = getResources().getStringArray(R.array.name);
        for (int i = 0; i < names.length; i++) {
            nameList.add(names[i]);
        }

        // The popup receives the names and uses this activity as its item listener, reporting
        // choices through onItemClick.
        mPopWinDow = new AddDealLightPopWindow(this);
        mPopWinDow.refreshData(nameList, 0);
        mPopWinDow.setItemListener(this);
    }

    /**
     * 过滤输入的空格和换行
     */
    private InputFilter filter = new InputFilter() {
        // Returning "" drops the inserted text and returning null keeps it. The test matches the
        // whole inserted chunk, so a single typed space or newline is removed, while pasted text
        // that only contains spaces among other characters passes through.
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            if (source.equals(" ") || source.toString().contentEquals("\n")) {
                return "";
            }
            return null;
        }
    };

    /**
     * Order values handed to the session, set per tab by buyAndSellInfo; lossprice is only
     * assigned on the stop tab and otherwise keeps its last value, which is "" before any stop
     * order.
     */
    private String price;
    private String lossprice = "";
    private String number;
    /**
     * Header views that refreshUI toggles between the prompt and the commodity name.
     */
    @BindView(R.id.ll_header)
    LinearLayout llHeader;
    @BindView(R.id.tv_mpNameAndCode)
    TextView nameAndCode;
    @BindView(R.id.tv_select_goods)
    TextView tvSelectGoods;

    /**
     * Does nothing while the latest price or buy level 01 still shows "--". Otherwise it reads the
     * visible tab, stops with a toast at the first empty required field, and derives the price and
     * quantity (and for stop orders the stop price) as strings. For tabs 0 to 3 it then hands
     * these values to a fresh AddDealUseSession.
     */
    public void buyAndSellInfo(boolean isBuy) {
        if (dealPrice.getText().toString().equals("--") || tvBuyPrice01.getText().toString().equals("--"))
            return;
        //获取tab的当前索引
        currentItem = tradeViewPager.getCurrentItem();
        // Relies on marketBean being set; precision 2 yields "%.2f", which formats every derived
        // price below.
        String priceformat = String.format("%%.%df", marketBean.getPrecision());
        if (currentItem == 0) {
            // 先检查输入, 空的追价无法换算成价格
            if (editPrice.getText().toString().equals("")) {
                new ToastUtils(AddDealActivity.this, R.layout.layout_toast_optional_add,
                        "请输入追价").show();
                return;
            }
            if (editNum.getText().toString().equals("")) {
                new ToastUtils(AddDealActivity.this, R.layout.layout_toast_optional_add,
                        getResources().getString(R.string.tishi_number)).show();
                return;
            }
            // Market tab: the offset is added for a buy and subtracted for a sell. With a latest
            // price of 1.2345, an offset of 0.0020 and precision 4, a buy gives 1.2365 and a sell
            // 1.2325 after half-up rounding.
            buyprice = Double.valueOf(dealPrice.getText().toString())
                    + Double.valueOf(editPrice.getText().toString());
            sellprice = Double.valueOf(dealPrice.getText().toString())
                    - Double.valueOf(editPrice.getText().toString());
            priceLs = isBuy ? buyprice : sellprice;
            BigDecimal bg = new BigDecimal(priceLs);
            priceLs = bg.setScale(marketBean.getPrecision(), bg.ROUND_HALF_UP).doubleValue();
            price = String.format(Locale.US, priceformat, priceLs);
            number = editNum.getText().toString();

        } else if (currentItem == 1) {
            // The pending tab sends the typed price unchanged, without rounding; the texts are
            // read before the checks, but an empty field still returns before anything is sent.
            price = editPriceG.getText().toString();
            number = editNumG.getText().toString();

            if (editPriceG.getText().toString().equals("")) {
                new ToastUtils(AddDealActivity.this, R.layout.layout_toast_optional_add,
                        "请输入价格").show();
                return;
            }
            if (editNumG.getText().toString().equals("")) {
                new ToastUtils(AddDealActivity.this, R.layout.layout_toast_optional_add,
                        getResources().getString(R.string.tishi_number)).show();
                return;
            }
        } else if (currentItem == 2) {

            // Price mode sends both typed values unchanged, as the price and the stop-limit price.
            if (!isMtoggleBtn) {
                price = editPriceZ.getText().toString();
                lossprice = editCheckpriceZ.getText().toString();
                if (editPriceZ.getText().toString().equals("")) {
                    new ToastUtils(AddDealActivity.this, R.layout.layout_toast_optional_add,
                            "请输入价格").show();
                    return;
                }

                if (editCheckpriceZ.getText().toString().equals("")) {
                    new ToastUtils(AddDealActivity.this, R.layout.layout_toast_optional_add,
                            "请输入限价止损").show();
                    return;
                }

            } else {
                if (editCheckZ.getText().toString().equals("")) {
                    new ToastUtils(AddDealActivity.this, R.layout.layout_toast_optional_add,
                            "请输入止损点").show();
                    return;
                }
                // Points mode uses the same arithmetic as the market tab, with the distance in
                // place of the offset, and sends the result as both price and stop price; a latest
                // price of 1.2345 and a distance of 0.0050 give 1.2395 for a buy.
                buyprice = Double.valueOf(dealPrice.getText().toString())
                        + Double.valueOf(editCheckZ.getText().toString());
                sellprice = Double.valueOf(dealPrice.getText().toString())
                        - Double.valueOf(editCheckZ.getText().toString());
                priceLs = isBuy ? buyprice : sellprice;
                BigDecimal bg = new BigDecimal(priceLs);
                priceLs = bg.setScale(marketBean.getPrecision(), bg.ROUND_HALF_UP).doubleValue();
                price = String.format(Locale.US, priceformat, priceLs);
                lossprice = price;
            }
            // The quantity is checked only after the price fields have passed.
            number = editNumZ.getText().toString();
            if (number.equals("")) {
                new ToastUtils(AddDealActivity.this, R.layout.layout_toast_optional_add,
                        getResources().getString(R.string.tishi_number)).show();
                return;
            }
        } else if (currentItem == 3) {
            number = editNumS.getText().toString();
            if (number.equals("")) {
                new ToastUtils(AddDealActivity.this, R.layout.layout_toast_optional_add,
                        getResources().getString(R.string.tishi_number)).show();
                return;
            }
            // Reference 0, or the literal label text "对手价", takes the opposite side: a buy is
            // priced at sell level 01 and a sell at buy level 01, as shown.
            if (nameTv.getText().toString().equals(nameList.get(0))
                    || nameTv.getText().toString().equals("对手价")) {
                price = isBuy ? tvSellPrice01.getText().toString()
                        : tvBuyPrice01.getText().toString();
            } else if (nameTv.getText().toString().equals(nameList.get(1))) {
                // Reference 1 goes one tick beyond level 01: with sell 01 at 1.2350 and a tick of
                // 0.0001 a buy is priced 1.2351, and with buy 01 at 1.2348 a sell is priced
                // 1.2347; formatting with the precision rounds the double.
                buyprice = Double.valueOf(tvSellPrice01.getText().toString())
                        + priceStep;
                sellprice = Double.valueOf(tvBuyPrice01.getText().toString())
                        - priceStep;
                price = String.format(Locale.US, priceformat, isBuy ? buyprice : sellprice);
            } else if (nameTv.getText().toString().equals(nameList.get(2))) {
                // Reference 2 goes two ticks beyond level 01 in the same way.
                buyprice = Double.valueOf(tvSellPrice01.getText().toString())
                        + priceStep * 2;
                sellprice = Double.valueOf(tvBuyPrice01.getText().toString())
                        - priceStep * 2;
                price = String.format(Locale.US, priceformat, isBuy ? buyprice : sellprice);
            } else if (nameTv.getText().toString().equals(nameList.get(3))) {
                // References 3 and 4 both send the latest price text as shown.
                price = dealPrice.getText().toString();
            } else if (nameTv.getText().toString().equals(nameList.get(4))) {
                price = dealPrice.getText().toString();
            }
        } else if (currentItem == 4) {
        }

        // A new session object is made for each order; tabs 0 to 3 pass identical arguments, and
        // currentItem tells the session which kind of order it is.
        addDealUseSession = new AddDealUseSession();
        code = marketBean.getMpcode();
        switch (currentItem) {
            case 0:
                addDealUseSession.setBuyAndSellDialog(currentItem, code, price,
                        number, lossprice, isBuy, isMtoggleBtn, this);
                break;
            case 1:
                addDealUseSession.setBuyAndSellDialog(currentItem, code, price,
                        number, lossprice, isBuy, isMtoggleBtn, this);
                break;
            case 2:
                addDealUseSession.setBuyAndSellDialog(currentItem, code, price,
                        number, lossprice, isBuy, isMtoggleBtn, this);
                break;
            case 3:
                addDealUseSession.setBuyAndSellDialog(currentItem, code, price,
                        number, lossprice, isBuy, isMtoggleBtn, this);
                break;
            default:
                break;
        }

    }


/**********************************************刷新交易行情*****************************************/
    //定义广播接收器接收数据
    private DealReceiver receiver;
    //监听数据位数变化
    private int scale;
    //监听最新价的增跌，判断颜色变化
    private int color;
    //是否有商品数据的标志，刷新数据时要判断
    private boolean isGetData;

    /**
     * 获取选择或传过来的MarketBean
     */
    private MarketBean marketBean;

    /**
     * 接收行情广播，更新UI
     */
    public class DealReceiver extends BroadcastReceiver {
        /**
         * Only logs creation; initData makes the single instance.
         */
        public DealReceiver() {
            LogUtils.e(this, "DetailReceiver实例化");
        }

        /**
         * Only the first decoded record of each push is used, and only when it is this screen's
         * commodity (a push for an earlier subscription may still arrive). Type 2 refreshes
         * everything, 3 only the five depth levels and 4 only the latest price. A missing type
         * arrives as -1 and is ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("type", -1);
            // The raw payload is decoded by the MarketDataUtils parser that matches the type.
            byte[] bytes = intent.getByteArrayExtra("data");
            // Without a commodity the index is -1, so only a record that carries mapID -1 could
            // match.
            int index = marketBean == null ? -1 : marketBean.getIndex();
            switch (type) {
                case 2:
                    MarketDataUtils.DataType2 type2 = MarketDataUtils.analysisData2(bytes).get(0);
                    if (type2.mapID == index)
                        refreshWholeData(type2);
                    break;

                case 3:
                    MarketDataUtils.DataType3 type3 = MarketDataUtils.analysisData3(bytes).get(0);
                    if (type3.mapID == index)
                        refreshArrayData(type3);
                    break;
                case 4:
                    MarketDataUtils.DataType4 type4 = MarketDataUtils.analysisData4(bytes).get(0);
                    if (type4.mapID == index)
                        refreshDetailData(type4);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 刷新所有信息
     */
    private void refreshWholeData(MarketDataUtils.DataType2 type2) {
        // Each full snapshot overwrites the pending price field with the latest price. In price
        // mode it also overwrites the stop price fields and draws the toggle as off.
        dealPrice.setText(MarketDataUtils.roundByScale(type2.fLatestPrice, scale));
        editPriceG.setText(MarketDataUtils.roundByScale(type2.fLatestPrice, scale));
        editPriceG.setSelection(MarketDataUtils.roundByScale(type2.fLatestPrice, scale).length());
        if (!isMtoggleBtn) {
            mToggleBtn.setToggleOff();
            editPriceZ.setText(MarketDataUtils.roundByScale(type2.fLatestPrice, scale));
            editPriceZ.setSelection(MarketDataUtils.roundByScale(type2.fLatestPrice, scale).length());
            editCheckpriceZ.setText(MarketDataUtils.roundByScale(type2.fLatestPrice, scale));
            editCheckpriceZ.setSelection(MarketDataUtils.roundByScale(type2.fLatestPrice, scale).length());
        }
        // Moves the quick tab's cursor to the end of its current quantity.
        editNumS.setSelection(editNumS.getText().toString().length());
        // The change percent is computed from the latest and previous close prices, and its text
        // decides the colour below exactly as in initData.
        String range = MarketDataUtils.getPercent(type2.fLatestPrice, type2.fClosePrice);
        // Writes the latest and close prices back into marketBean, so they travel with it.
        marketBean.setNewest_price(type2.fLatestPrice);
        marketBean.setfClosePrice(type2.fClosePrice);
        dealTolerance.setText(range);

        color = range.contains("-") ? CommonUtils.getColor(R.color.color_market_decrease) :
                CommonUtils.getColor(R.color.color_market_increase);
        dealPrice.setTextColor(color);
        dealTolerance.setTextColor(color);
        tvBuyPrice01.setTextColor(color);
        tvBuyPrice02.setTextColor(color);
        tvBuyPrice03.setTextColor(color);
        tvBuyPrice04.setTextColor(color);
        tvBuyPrice05.setTextColor(color);
        tvSellPrice01.setTextColor(color);
        tvSellPrice02.setTextColor(color);
        tvSellPrice03.setTextColor(color);
        tvSellPrice04.setTextColor(color);
        tvSellPrice05.setTextColor(color);

        // The buy label quotes sell level 01 and the sell label quotes buy level 01, the same
        // prices the quick tab's reference 0 uses.
        tvBuy.setText(String.format("买 %s", MarketDataUtils.roundByScale(type2.fSellPrice[0], scale)));
        tvSell.setText(String.format("卖 %s", MarketDataUtils.roundByScale(type2.fBuyPrice[0], scale)));
        tvBuy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvBuy.getPaint().setAntiAlias(true);
        tvSell.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvSell.getPaint().setAntiAlias(true);

        // Five price levels per side at the commodity scale; volumes use scale 0, so they show as
        // whole numbers.
        tvBuyPrice01.setText(MarketDataUtils.roundByScale(type2.fBuyPrice[0], scale));
        tvBuyPrice02.setText(MarketDataUtils.roundByScale(type2.fBuyPrice[1], scale));
        tvBuyPrice03.setText(MarketDataUtils.roundByScale(type2.fBuyPrice[2], scale));
        tvBuyPrice04.setText(MarketDataUtils.roundByScale(type2.fBuyPrice[3], scale));
        tvBuyPrice05.setText(MarketDataUtils.roundByScale(type2.fBuyPrice[4], scale));

        tvBuyVolume01.setText(MarketDataUtils.roundByScale(type2.fBuyVolume[0], 0));
        tvBuyVolume02.setText(MarketDataUtils.roundByScale(type2.fBuyVolume[1], 0));
        tvBuyVolume03.setText(MarketDataUtils.roundByScale(type2.fBuyVolume[2], 0));
        tvBuyVolume04.setText(MarketDataUtils.roundByScale(type2.fBuyVolume[3], 0));
        tvBuyVolume05.setText(MarketDataUtils.roundByScale(type2.fBuyVolume[4], 0));

        tvSellPrice01.setText(MarketDataUtils.roundByScale(type2.fSellPrice[0], scale));
        tvSellPrice02.setText(MarketDataUtils.roundByScale(type2.fSellPrice[1], scale));
        tvSellPrice03.setText(MarketDataUtils.roundByScale(type2.fSellPrice[2], scale));
        tvSellPrice04.setText(MarketDataUtils.roundByScale(type2.fSellPrice[3], scale));
        tvSellPrice05.setText(MarketDataUtils.roundByScale(type2.fSellPrice[4], scale));

        tvSellVolume01.setText(MarketDataUtils.roundByScale(type2.fSellVolume[0], 0));
        tvSellVolume02.setText(MarketDataUtils.roundByScale(type2.fSellVolume[1], 0));
        tvSellVolume03.setText(MarketDataUtils.roundByScale(type2.fSellVolume[2], 0));
        tvSellVolume04.setText(MarketDataUtils.roundByScale(type2.fSellVolume[3], 0));
        tvSellVolume05.setText(MarketDataUtils.roundByScale(type2.fSellVolume[4], 0));
    }

    /**
     * 刷新买入和卖出的数组数据
     *
     * @param type3 type3中的五档价格和成交量
     */
    private void refreshArrayData(MarketDataUtils.DataType3 type3) {
        // Depth-only update: prices and volumes of all five levels and the two button labels
        // change, while text colours stay as set by the last full snapshot.
        tvBuyPrice01.setText(MarketDataUtils.roundByScale(type3.fBuyPrice[0], scale));
        tvBuyPrice02.setText(MarketDataUtils.roundByScale(type3.fBuyPrice[1], scale));
        tvBuyPrice03.setText(MarketDataUtils.roundByScale(type3.fBuyPrice[2], scale));
        tvBuyPrice04.setText(MarketDataUtils.roundByScale(type3.fBuyPrice[3], scale));
        tvBuyPrice05.setText(MarketDataUtils.roundByScale(type3.fBuyPrice[4], scale));

        tvBuyVolume01.setText(MarketDataUtils.roundByScale(type3.fBuyVolume[0], 0));
        tvBuyVolume02.setText(MarketDataUtils.roundByScale(type3.fBuyVolume[1], 0));
        tvBuyVolume03.setText(MarketDataUtils.roundByScale(type3.fBuyVolume[2], 0));
        tvBuyVolume04.setText(MarketDataUtils.roundByScale(type3.fBuyVolume[3], 0));
        tvBuyVolume05.setText(MarketDataUtils.roundByScale(type3.fBuyVolume[4], 0));

        tvSellPrice01.setText(MarketDataUtils.roundByScale(type3.fSellPrice[0], scale));
        tvSellPrice02.setText(MarketDataUtils.roundByScale(type3.fSellPrice[1], scale));
        tvSellPrice03.setText(MarketDataUtils.roundByScale(type3.fSellPrice[2], scale));
        tvSellPrice04.setText(MarketDataUtils.roundByScale(type3.fSellPrice[3], scale));
        tvSellPrice05.setText(MarketDataUtils.roundByScale(type3.fSellPrice[4], scale));

        tvSellVolume01.setText(MarketDataUtils.roundByScale(type3.fSellVolume[0], 0));
        tvSellVolume02.setText(MarketDataUtils.roundByScale(type3.fSellVolume[1], 0));
        tvSellVolume03.setText(MarketDataUtils.roundByScale(type3.fSellVolume[2], 0));
        tvSellVolume04.setText(MarketDataUtils.roundByScale(type3.fSellVolume[3], 0));
        tvSellVolume05.setText(MarketDataUtils.roundByScale(type3.fSellVolume[4], 0));
        tvBuy.setText(String.format("买 %s", MarketDataUtils.roundByScale(type3.fSellPrice[0], scale)));
        tvSell.setText(String.format("卖 %s", MarketDataUtils.roundByScale(type3.fBuyPrice[0], scale)));
    }

    /**
     * 刷新交易详情
     */
    private void refreshDetailData(MarketDataUtils.DataType4 type4) {
        // Latest-price-only update: the change text is read back from marketBean.getChange_range()
        // rather than computed from this price, and the colour from initData or the last full
        // snapshot is reused.
        if (marketBean != null) {
            marketBean.getfClosePrice();
            marketBean.setNewest_price(type4.fLatestPrice);
            dealPrice.setText(MarketDataUtils.roundByScale(type4.fLatestPrice, scale));
            dealTolerance.setText(marketBean.getChange_range());
            dealPrice.setTextColor(color);
            dealTolerance.setTextColor(color);
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is set once initData has run, so the null check only guards a screen
        // destroyed before init.
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }
    /**
     * Enables the buy and sell labels only when both the latest price and buy level 01 show a
     * value, the same condition buyAndSellInfo checks before doing anything.
     */
    public void isDateUtil(){
        if(dealPrice.getText().toString().equals("--")||tvBuyPrice01.getText().toString().equals("--")){
            tvBuy.setEnabled(false);
            tvSell.setEnabled(false);
        }else{
            tvBuy.setEnabled(true);
            tvSell.setEnabled(true);
        }
    }
    /**
     * Replaced by buyAndSellInfo on each buy or sell tap that passes validation.
     */
    public AddDealUseSession addDealUseSession;

}
