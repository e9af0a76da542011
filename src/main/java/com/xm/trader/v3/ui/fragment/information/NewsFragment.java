/*
 * Shows a paged list of news items for a chosen day, driven by a ConsultPresenter that calls back
 * into showViewQueryByPage. Setup binds the views and builds the list adapter with load-more,
 * no-more and error footers. It then requests page 1 for the current date and wires a date picker
 * to the time label. Pull-to-refresh and a date change reload page 1 for the label's date, while
 * scrolling to the end requests the next page. pageIndex is the state these requests share, and
 * the presenter echoes it back to the callback.
 */
package com.xm.trader.v3.ui.fragment.information;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.xm.trader.v3.R;
import com.xm.trader.v3.adapter.information.subinfoadapter.UtilInfo.UtilInfo;
import com.xm.trader.v3.base.BaseFragment;
import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.model.bean.CalendarInfoBean;
import com.xm.trader.v3.model.bean.CommentInfoBean;
import com.xm.trader.v3.model.bean.MobileBroadcastInfoBean;
import com.xm.trader.v3.presenter.ConsultPresenter;
import com.xm.trader.v3.ui.fragment.information.viewholder.NewsViewHolder;
import com.xm.trader.v3.ui.view.IConsultMvpView;

import java.util.Calendar;

public class NewsFragment extends BaseFragment implements IConsultMvpView, SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener{


    @BindView(R.id.recycler_view)
    EasyRecyclerView recyclerView;
    @BindView(R.id.tv_time)
    TextView tvTime;
    /**
     * Captured once when the fragment is created, so the first query and the default label use
     * that moment, not the time the view is shown.
     */
    Calendar calendar = Calendar.getInstance();
    private RecyclerArrayAdapter adapter;
    private ConsultPresenter consultpresenter = new ConsultPresenter(this);
    private DatePickerDialog dialog;
    /**
     * Page cursor starting at 1. onRefresh resets it to 1, and onLoadMore adds one before each
     * request.
     */
    int pageIndex = 1;
    int pageSize = 15;
    /**
     * Passed through to the presenter and echoed back; the callback fills the list only when it
     * comes back as 1.
     */
    int position = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating and binding only while rootView is null keeps the same view and bindings when
        // the fragment's view is created again.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_news, container, false);
            //绑定视图
            ButterKnife.bind(this,rootView);
        }
        return rootView;
    }

    @Override
    public BasePresenter getBasePresenter() {
        return null;
    }

    @Override
    protected void initView() {
        init();
    }

    @Override
    protected View createView() {
        return View.inflate(context, R.layout.fragment_news, null);
    }

    private void init() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Items are CommentInfoBean.DataBean rows, each rendered by NewsViewHolder.
        adapter = new RecyclerArrayAdapter<CommentInfoBean.DataBean>(getActivity()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new NewsViewHolder(parent,getActivity());
            }
        };
        recyclerView.setAdapterWithProgress(adapter);
        // Registers this fragment as the load-more listener, so reaching the footer calls
        // onLoadMore.
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
            }

            @Override
            public void onNoMoreClick() {
                // Tapping the no-more footer turns load-more back on, so further pages can be
                // requested.
                adapter.resumeMore();
            }
        });
        adapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                // Both showing and tapping the error footer resume load-more.
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
        recyclerView.setRefreshListener(this);
        {
            // The first request uses the captured calendar date and asks for page 1 with refresh
            // set.
            String time = UtilInfo.nowTime(calendar.getTime());
            consultpresenter.showViewQueryByPage(time, "1", pageIndex, pageSize, position, true);
        }
        setNewsTime();
    }
    @Override
    public void showViewQueryByPage(String date, String type, int pageIndex, int pageSize, int position, boolean isRefresh, CommentInfoBean info) {
        // Results for any other position are ignored here.
        if (position == 1) {
            // A failed load gives no bean; the error footer offers the page again.
            if (info == null) {
                adapter.pauseMore();
                return;
            }
            // Page 1 replaces the list, so a refresh or date change does not append to old items;
            // later pages are appended.
            if (pageIndex == 1) {
                adapter.clear();
            }
            adapter.addAll(info.getData());
        }
    }

    @Override
    public void showViewQuery(String time, String action, int position, CalendarInfoBean info) {

    }

    @Override
    public void showViewMobileBroadcast(String action, String newsid, int position, boolean isRefresh, MobileBroadcastInfoBean info) {

    }

    private void setNewsTime() {
        DatePickerDialog.OnDateSetListener DateSet = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Builds a zero-padded year/month/day label. DatePicker months start at 0, so
                // monthOfYear 2 with dayOfMonth 7 gives month "03" and day "07".
                String str = year + "/" + ((monthOfYear + 1) > 9 ? (monthOfYear + 1) : ("0" + (monthOfYear + 1))) + "/" + (dayOfMonth > 9 ? dayOfMonth : ("0" + dayOfMonth));
                System.out.println("set is " + str);//年月日发生改变
                tvTime.setText(str);
                // Reloads from page 1 for the newly shown date.
                onRefresh();
            }
        };
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the picker's start date back from the label, which must hold three
                // slash-separated numbers; otherwise the array index or Integer.valueOf throws.
                String newTime1 = tvTime.getText().toString();
                int sys_year = Integer.valueOf(newTime1.split("/")[0]);
                int sys_month = Integer.valueOf(newTime1.split("/")[1]);
                int sys_day = Integer.valueOf(newTime1.split("/")[2]);
                System.out.println(sys_year + "/" + sys_month + "/" + sys_day);

                // The label's month is 1-based, so one is subtracted for the dialog's 0-based
                // month.
                dialog = new DatePickerDialog(
                        getActivity(),
                        DateSet,
                        sys_year,
                        sys_month - 1,
                        sys_day
                );//年、月、日
                dialog.show();
            }
        });
        // Sets the initial label text, which the click handler, onRefresh and onLoadMore later
        // parse.
        tvTime.setText(UtilInfo.nowTime_01(calendar.getTime()));
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        // The label text, converted by UtilInfo.Format02, is the date sent with each reload.
        consultpresenter.showViewQueryByPage(UtilInfo.Format02(tvTime.getText().toString()),"1", pageIndex, pageSize, position, true);
    }

    @Override
    public void onLoadMore() {
        // Advances before requesting, so the first load-more asks for page 2.
        pageIndex += 1;
        consultpresenter.showViewQueryByPage(UtilInfo.Format02(tvTime.getText().toString()),"1", pageIndex, pageSize, position, true);
    }
}
