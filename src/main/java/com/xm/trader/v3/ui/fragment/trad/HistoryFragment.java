/*
 * Shows a paged list of the signed-in trader's past trades between two dates the user picks. Each
 * date is kept twice: as text in its view and as a Calendar in that view's tag. reloadAction reads
 * the tags, puts them in order, builds GMT+8 date strings and asks Invoker for page 1;
 * loadMoreAction repeats the stored query for the next page. Answers return through
 * WeakQueryHistoryList, which routes them to onReloadResult or onLoadMoreResult. Those fill
 * MyAdapter and decide, by whether a full page came back, if mLoadParams stays set for more pages.
 */
package com.xm.trader.v3.ui.fragment.trad;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xm.trader.v3.R;
import com.xm.trader.v3.base.BaseFragment;
import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.MarketBean;
import com.xm.trader.v3.model.tradbean.TradUserInfo;
import com.xm.trader.v3.ui.widget.MySwipeRefreshLayout;
import com.xm.trader.v3.util.tradutil.Invoker;
import com.xm.trader.v3.util.tradutil.TradSessionManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class HistoryFragment extends BaseFragment implements DatePickerFragment.Callback,
        View.OnClickListener {
    private static final String TAG_FROM_DATE_PICKER = "fromDatePicker";
    private static final String TAG_TO_DATE_PICKER = "toDatePicker";
    private static final String STATE_TO_TIME_MILLIS = "toTimeMillis";
    /**
     * Rows asked for per request. A page that returns exactly this many rows is taken to mean more
     * rows may follow.
     */
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.tv_fromDate)
    TextView mFromDate;
    @BindView(R.id.tv_toDate)
    TextView mToDate;
    @BindView(R.id.detail_list)
    RecyclerView mDetailList;
    @BindView(R.id.swipeRefreshLayout)
    MySwipeRefreshLayout mSwipeRefreshLayout;

    private MyAdapter mAdapter;
    /**
     * End of the default range. It is taken once at first creation, kept across recreation through
     * the saved state, and only seeds the dates shown when the view is built.
     */
    private long mToTimeMillis;
    /**
     * Query for the next page. It is null when there is nothing more to load or a reload is in
     * flight, and loadMoreAction does nothing while it is null.
     */
    private LoadParams mLoadParams = null;
    /**
     * Query of the latest reload. It becomes mLoadParams (the same object) once that reload
     * returns a full page.
     */
    private LoadParams mPendingLoadParams = null;

    @Override
    public BasePresenter getBasePresenter() {
        return null;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected View createView() {
        View view = View.inflate(getActivity(), R.layout.fragment_trad_history, null);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Calendar cal = Calendar.getInstance();
        // A fresh start uses the current time; after recreation the saved end time keeps the same
        // range.
        if (savedInstanceState == null) {
            mToTimeMillis = cal.getTimeInMillis();
        } else {
            mToTimeMillis = savedInstanceState.getLong(STATE_TO_TIME_MILLIS);
        }
        // The adapter belongs to the fragment rather than the view, so its rows are still there
        // when the view is rebuilt.
        mAdapter = new MyAdapter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(mToTimeMillis);

        formatDateText(mToDate, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));

        // default range: the 30 days before the end date
        long DD = 24 * 60 * 60 * 1000;
        // A day, 86,400,000 ms, fits in an int, but 30 days is 2,592,000,000 ms, beyond int range,
        // so the multiplication by 30 is done on the long.
        DD *= 30;
        cal.setTimeInMillis(mToTimeMillis - DD);
        formatDateText(mFromDate, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));
        // This must run after both date tags are set, since reloadAction reads the Calendars from
        // them.
        reloadAction();
        mDetailList.setAdapter(mAdapter);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.accent1);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadAction();
            }
        });

        mSwipeRefreshLayout.setOnLoadMoreListener(new MySwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                HistoryFragment.this.loadMoreAction();
            }
        });
    }

    @Override
    @OnClick({R.id.tv_fromDate, R.id.tv_toDate})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fromDate:
                pickAction(mFromDate, TAG_FROM_DATE_PICKER);
                break;
            case R.id.tv_toDate:
                pickAction(mToDate, TAG_TO_DATE_PICKER);
                break;
        }
    }

    /**
     * Views are nulled so that later picker results or query answers hit the null checks in
     * formatDateText, updateRefreshing, reloadAction and loadMoreAction instead of touching
     * detached views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mFromDate = null;
        mToDate = null;
        mSwipeRefreshLayout = null;
        mDetailList = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(STATE_TO_TIME_MILLIS, mToTimeMillis);
    }

    /**
     * Opens a picker only if none with this tag is found. The picker starts at the Calendar kept
     * in the view's tag, or at today if the tag holds none.
     */
    private void pickAction(TextView view, String tag) {
        if (getFragmentManager().findFragmentByTag(tag) == null) {
            Object obj = view.getTag();
            Calendar cal;
            if (obj instanceof Calendar) {
                cal = (Calendar) obj;
            } else {
                cal = Calendar.getInstance();
            }
            DatePickerFragment datePickerFragment = DatePickerFragment.newInstance(
                    cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH));

            datePickerFragment.show(getChildFragmentManager(), tag);
        }
    }

    /**
     * Picker results are told apart by their fragment tag, compared without case. Either date
     * change restarts the list from page 1.
     */
    @Override
    public void onDateSet(DatePickerFragment fragment, int year, int monthOfYear, int dayOfMonth) {
        String tag = fragment.getTag();
        if (TAG_FROM_DATE_PICKER.equalsIgnoreCase(tag)) {
            formatDateText(mFromDate, year, monthOfYear, dayOfMonth);
            reloadAction();
        } else if (TAG_TO_DATE_PICKER.equalsIgnoreCase(tag)) {
            formatDateText(mToDate, year, monthOfYear, dayOfMonth);
            reloadAction();
        }
    }

    /**
     * Shows the date as yyyy-MM-dd; monthOfYear is zero-based, so 0 shows as 01. The first call
     * stores a new Calendar at local midnight in the tag; later calls reuse it and change only the
     * day, so the time stays at midnight.
     */
    private void formatDateText(TextView view, int year, int monthOfYear, int dayOfMonth) {
        if (view != null) {
            view.setText(String.format("%04d-%02d-%02d", year, (monthOfYear + 1), dayOfMonth));
            Object obj = view.getTag();
            if (obj instanceof Calendar) {
                Calendar cal = (Calendar) obj;
                cal.set(year, monthOfYear, dayOfMonth);
            } else {
                Calendar cal = Calendar.getInstance();
                cal.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                view.setTag(cal);
            }
        }
    }

    /**
     * The layout is disabled while a request runs, so a second pull cannot start an overlapping
     * reload; it is enabled again when refreshing ends.
     */
    private void updateRefreshing(boolean refreshing) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(refreshing);
            mSwipeRefreshLayout.setEnabled(!refreshing);
        }
    }

    /**
     * Each early return clears the spinner, so a pull with no session, no history URL, no date
     * views or no date tags does not spin forever.
     */
    private void reloadAction() {
        TradUserInfo userInfo = TradSessionManager.getInstance().getUserInfo();
        if (userInfo == null) {
            updateRefreshing(false);
            return;
        }
        String historyUrl = TradSessionManager.getInstance().getHistoryUrl();
        if (historyUrl == null) {
            updateRefreshing(false);
            return;
        }
        if (mFromDate == null || mToDate == null) {
            updateRefreshing(false);
            return;
        }
        Calendar fromCal = (Calendar) mFromDate.getTag();
        Calendar toCal = (Calendar) mToDate.getTag();
        if (fromCal == null || toCal == null) {
            updateRefreshing(false);
            return;
        }
        // swap the dates when the range is reversed
        if (fromCal.getTimeInMillis() > toCal.getTimeInMillis()) {
            // Texts and tags are swapped together so each label still matches its Calendar. For
            // example, from day 10 and to day 3 becomes from day 3 and to day 10.
            CharSequence t1 = mFromDate.getText();
            mFromDate.setText(mToDate.getText());
            mToDate.setText(t1);
            mFromDate.setTag(toCal);
            mToDate.setTag(fromCal);
            Calendar t2 = fromCal;
            fromCal = toCal;
            toCal = t2;
        }
        updateRefreshing(true);
        // Dates are sent as yyyy-MM-dd in GMT+8 whatever the device zone. The start is the GMT+8
        // day holding local midnight of the from date.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        cal.setTimeInMillis(fromCal.getTimeInMillis());
        String startDate = String.format("%tF", cal);
        // With the device in GMT+8 and a to date of day D, local midnight of D plus 47:59:59 is
        // D+1 at 23:59:59, so endDate is the day after D.
        cal.setTimeInMillis(toCal.getTimeInMillis() + 2 * 24 * 60 * 60 * 1000 - 1000); // 本地 to 日最后一秒所在的 GMT+8 日的下一日
        String endDate = String.format("%tF", cal);
        mPendingLoadParams = new LoadParams();
        mPendingLoadParams.url = historyUrl;
        mPendingLoadParams.userId = userInfo.userId;
        mPendingLoadParams.pageIndex = 1;
        mPendingLoadParams.pageSize = PAGE_SIZE;
        mPendingLoadParams.startDate = startDate;
        mPendingLoadParams.endDate = endDate;
        // Clearing the next-page query blocks load-more during the reload, and makes any load-more
        // answer still on its way be ignored.
        mLoadParams = null;
        Invoker.queryHistoryList(historyUrl, userInfo.userId, 1, PAGE_SIZE,
                startDate, endDate, new WeakQueryHistoryList(this, true));
    }

    private void loadMoreAction() {
        if (mLoadParams != null) {
            // A loading row is appended and scrolled into view while the page is fetched;
            // endLoadMore removes it when the answer comes.
            mAdapter.beginLoadMore();

            if (mDetailList != null) {
                int count = mAdapter.getItemCount();
                if (count > 0) {
                    mDetailList.getLayoutManager().scrollToPosition(count - 1);
                }
            }
            // The same query object is reused; its pageIndex was already advanced when the
            // previous page arrived.
            Invoker.queryHistoryList(mLoadParams.url, mLoadParams.userId,
                    mLoadParams.pageIndex, mLoadParams.pageSize, mLoadParams.startDate,
                    mLoadParams.endDate, new WeakQueryHistoryList(this, false));
        }
    }

    /**
     * A successful reload replaces all rows, with an empty list when the range has no trades. Only
     * a full page of 20 arms mLoadParams, with pageIndex 2. A failed answer leaves the old rows in
     * place and sets up no next page.
     */
    private void onReloadResult(Invoker.Result<Invoker.HistoryList> result) {
        updateRefreshing(false);
        if (result.succeeded()) {
            Invoker.HistoryList list = result.getData();
            // 没有成交的日期范围也要清空列表
            if (list != null && list.items != null) {
                mAdapter.reload(getResources(), list.items);
                if (list.items.size() == mPendingLoadParams.pageSize) {
                    mLoadParams = mPendingLoadParams;
                    ++(mLoadParams.pageIndex);
                }
            }
        }
    }

    /**
     * Paging goes on only when a page comes back full. For example, 20 rows advance pageIndex and
     * keep mLoadParams; 7 rows, an empty list or a failure set it to null. mPendingLoadParams is
     * the same object here, so their pageSize values match.
     */
    private void onLoadMoreResult(Invoker.Result<Invoker.HistoryList> result) {
        // a reload sent since (it clears mLoadParams) answers next and replaces these rows
        if (mLoadParams == null) {
            return;
        }
        updateRefreshing(false);
        mAdapter.endLoadMore();
        if (result.succeeded()) {
            Invoker.HistoryList list = result.getData();
            if (list != null && list.items != null && !list.items.isEmpty()) {
                mAdapter.append(getResources(), list.items);
                if (list.items.size() == mPendingLoadParams.pageSize) {
                    ++(mLoadParams.pageIndex);
                    return;
                }
            }
        }

        mLoadParams = null;
    }

    /**
     * Records whether the request was a reload or a next page, so one callback type serves both.
     */
    private static class WeakQueryHistoryList extends Invoker.WeakResultCallback<HistoryFragment,
            Invoker.HistoryList> {
        private boolean mIsReload;

        protected WeakQueryHistoryList(HistoryFragment obj, boolean reload) {
            super(obj);
            mIsReload = reload;
        }

        @Override
        protected void onResult(HistoryFragment obj, Invoker.Result<Invoker.HistoryList> result) {
            // the screen was left before the answer came
            if (!obj.isAdded()) {
                return;
            }
            if (mIsReload) {
                obj.onReloadResult(result);
            } else {
                obj.onLoadMoreResult(result);
            }
        }
    }

    /**
     * Everything needed to repeat a history query; pageIndex is the page the next request will ask
     * for.
     */
    private static class LoadParams {
        String url;
        long userId;
        int pageIndex;
        int pageSize;
        String startDate;
        String endDate;
    }

    /**
     * type holds a layout resource id. It serves both as the RecyclerView view type and as the
     * marker for the loading row.
     */
    private static class MyItem {
        int type;
    }

    private static class HistoryItem extends MyItem {
        String mTimeHis;
        String mIdHis;
        String mTypeHis;
        String mNameHis;
        String mCodeHis;
        String mTransactionPrice;
        String mTransactionNum;
        String mEarnProfit;
        String odType;

        HistoryItem() {
            this.type = R.layout.item_trad_history_list;
        }
    }

    private static class MyHolder extends RecyclerView.ViewHolder {
        public MyHolder(View itemView) {
            super(itemView);
        }
    }

    private static class ItemHolder extends MyHolder {
        TextView mTimeHis;
        TextView mIdHis;
        TextView mNameHis;
        TextView mTypeHis;
        TextView mCodeHis;
        TextView mTransactionPrice;
        TextView mTransactionNum;
        TextView mEarnProfit;
        TextView mDoadverse;

        public ItemHolder(View itemView) {
            super(itemView);
            mTimeHis = (TextView) itemView.findViewById(R.id.history_time);
            mIdHis = (TextView) itemView.findViewById(R.id.history_id);
            mNameHis = (TextView) itemView.findViewById(R.id.name_history);
            mTypeHis = (TextView) itemView.findViewById(R.id.type_history);
            mCodeHis = (TextView) itemView.findViewById(R.id.na_history);
            mTransactionPrice = (TextView) itemView.findViewById(R.id.transaction_price);
            mTransactionNum = (TextView) itemView.findViewById(R.id.transaction_num);
            mEarnProfit = (TextView) itemView.findViewById(R.id.earn_profit);
            mDoadverse = (TextView) itemView.findViewById(R.id.tv_doadverse);
        }
    }

    private static class MyAdapter extends RecyclerView.Adapter<MyHolder> {
        /**
         * Null until the first reload, beginLoadMore or append; getItemCount treats null as empty.
         */
        private List<MyItem> mItems = null;

        /**
         * Turns one trade record into display strings once, so binding only copies text. The
         * caller's cal is expected to be in GMT+8, the zone the trade time is shown in.
         */
        HistoryItem createItem(Resources res, Calendar cal, TradSessionManager sessionManager,
                               Invoker.History history) {
            HistoryItem item = new HistoryItem();
            item.mIdHis = String.valueOf(history.positionId);
            // doadverse values 0 and 1 each pick their own string; any other value falls to the
            // third.
            item.odType = res.getString(history.doadverse == 0 ? R.string.iftdoadverse_0 : history.doadverse == 1 ? R.string.iftdoadverse_1 : R.string.iftdoadverse_2);

            item.mTypeHis = res.getString(history.isBuy ?
                    R.string.iftorderinfo_buy : R.string.iftorderinfo_sale);
            item.mNameHis = "";
            item.mCodeHis = history.productCode;
            item.mTransactionNum = App.getInstance().getFormatHelper()
                    .formatVolume(history.number);
            cal.setTimeInMillis(history.time);
            item.mTimeHis = String.format("%tF %tT", cal, cal);
            MarketBean marketBean = App.getMarketBeanByMpcode(history.productCode);
            // Decimals follow the market's precision when the product is known. Precision 3 builds
            // "%.3f", so 1.5 shows as 1.500; with no market the format is "%f", which gives six
            // decimals.
            item.mTransactionPrice = String.format(marketBean == null ?
                    "%f" : String.format("%%.%df", marketBean.getPrecision()), history.price);
            // Formatted with Locale.US so the decimal mark stays a dot, because onBindViewHolder
            // parses this text back with Double.valueOf to choose its colour.
            item.mEarnProfit = String.format(Locale.US, "%.2f", history.profit);
            return item;
        }

        void reload(Resources res, List<Invoker.History> histories) {
            TradSessionManager sessionManager = TradSessionManager.getInstance();
            // One GMT+8 calendar is reused for every row's time, which shows as yyyy-MM-dd
            // HH:mm:ss.
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
            mItems = new ArrayList<MyItem>();
            for (Invoker.History history : histories) {
                mItems.add(createItem(res, cal, sessionManager, history));
            }
            this.notifyDataSetChanged();
        }

        /**
         * Adds a loading row only when the last row is not one already, so repeated load-more
         * gestures do not stack them.
         */
        void beginLoadMore() {
            if (mItems == null || mItems.isEmpty() ||
                    mItems.get(mItems.size() - 1).type != R.layout.item_trad_history_loading) {
                if (mItems == null) {
                    mItems = new ArrayList<>();
                }
                MyItem loadingItem = new MyItem();
                loadingItem.type = R.layout.item_trad_history_loading;
                mItems.add(loadingItem);
                notifyItemInserted(mItems.size() - 1);
            }
        }

        /**
         * Removes the loading row only if it is the last item.
         */
        void endLoadMore() {
            if (mItems != null && !mItems.isEmpty() &&
                    mItems.get(mItems.size() - 1).type == R.layout.item_trad_history_loading) {
                int pos = mItems.size() - 1;
                mItems.remove(pos);
                notifyItemRemoved(pos);
            }
        }

        void append(Resources res, List<Invoker.History> histories) {
            TradSessionManager sessionManager = TradSessionManager.getInstance();
            if (mItems == null) {
                mItems = new ArrayList<MyItem>();
            }
            // New rows are announced as a range starting at the old end, so existing rows stay in
            // place.
            int pos = mItems.size();
            if (!histories.isEmpty()) {
                Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
                for (Invoker.History history : histories) {
                    mItems.add(createItem(res, cal, sessionManager, history));
                }
                this.notifyItemRangeInserted(pos, histories.size());
            }
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyHolder holder;
            switch (viewType) {
                case R.layout.item_trad_history_list:
                    holder = new ItemHolder(LayoutInflater.from(parent.getContext())
                            .inflate(viewType, parent, false));
                    break;
                case R.layout.item_trad_history_loading:
                    holder = new MyHolder(LayoutInflater.from(parent.getContext())
                            .inflate(viewType, parent, false));
                    break;
                default:
                    holder = null;
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            MyItem item = mItems.get(position);
            switch (item.type) {
                case R.layout.item_trad_history_list:
                    ItemHolder itemHolder = (ItemHolder) holder;
                    HistoryItem historyItem = (HistoryItem) item;
                    itemHolder.mTimeHis.setText(historyItem.mTimeHis);
                    itemHolder.mIdHis.setText(String.format("ID: %s", historyItem.mIdHis));
                    itemHolder.mTypeHis.setText(historyItem.mTypeHis);
                    // The background is chosen by comparing the shown type text with a fixed
                    // literal, so it relies on the buy string resource equalling that literal.
                    itemHolder.mTypeHis.setBackgroundResource(itemHolder.mTypeHis.getText().equals("买") ? R.color.color_trad_buy : R.color.color_trad_sell);
                    itemHolder.mCodeHis.setText(historyItem.mCodeHis);

                    // The product name is looked up at bind time: from the market bean if there is
                    // one, else from App's name lookup by code.
                    MarketBean marketBean = App.getMarketBeanByMpcode(historyItem.mCodeHis);
                    itemHolder.mNameHis.setText(marketBean != null ? marketBean.getMpname() : App.getMpnameByMpcode(historyItem.mCodeHis));
                    itemHolder.mDoadverse.setText(historyItem.odType);
                    itemHolder.mTransactionPrice.setText(historyItem.mTransactionPrice);
                    itemHolder.mTransactionNum.setText(historyItem.mTransactionNum);
                    itemHolder.mEarnProfit.setText(historyItem.mEarnProfit);
                    // Losses show green, gains red and zero grey.
                    itemHolder.mEarnProfit.setTextColor(
                            Double.valueOf(historyItem.mEarnProfit) < 0 ? Color.GREEN :
                                    Double.valueOf(historyItem.mEarnProfit) > 0 ? Color.RED :
                                            Color.GRAY);
                    break;
            }
        }

        @Override
        public int getItemViewType(int position) {
            return mItems.get(position).type;
        }

        @Override
        public int getItemCount() {
            return mItems != null ? mItems.size() : 0;
        }
    }
}
