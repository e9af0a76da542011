/*
 * Shows a calendar list for the day in tvTime, fetched from a Retrofit service and shown in an
 * EasyRecyclerView with more, no-more and error footers. init builds the adapter and footers, sets
 * the date text to today and posts a first refresh one second later. A refresh or a date picked in
 * the dialog calls request with page 1, which asks for the range from the shown date to the next
 * day and replaces the list. Any higher page only stops load-more, so page 1 is the only page
 * fetched. The date text is both shown and parsed back, so it must keep the year/month/day form.
 */
package com.xm.trader.v3.ui.fragment.information;

import android.app.DatePickerDialog;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.xm.trader.v3.R;
import com.xm.trader.v3.adapter.information.subinfoadapter.UtilInfo.UtilInfo;
import com.xm.trader.v3.base.BaseFragment;
import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.model.bean.CalendarInfoBean;
import com.xm.trader.v3.ui.fragment.information.viewholder.CalendarViewHolder;
import com.xm.trader.v3.util.ApiService;
import com.xm.trader.v3.util.NetUtils;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CalendarFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnLoadMoreListener {

    @BindView(R.id.recycler_view)
    EasyRecyclerView recyclerView;

    @BindView(R.id.tv_time)
    TextView tvTime;

    private RecyclerArrayAdapter adapter;

    /**
     * Captured once when the fragment is created and read only for the initial date text.
     */
    Calendar calendar = Calendar.getInstance();

    private DatePickerDialog dialog;

    /**
     * pageIndex starts at 1 and each refresh resets it.
     */
    int pageIndex = 1;
    int pageSize = 15;
    int position = 1;

    @Override
    protected View createView() {
        return View.inflate(context, R.layout.fragment_news, null);
    }

    @Override
    public BasePresenter getBasePresenter() {
        return null;
    }

    @Override
    protected void initView() {

        init();
    }

    private void init() {

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Items are CalendarInfoBean.ResultsBean, and CalendarViewHolder builds each row from the
        // parent and the context.
        adapter = new RecyclerArrayAdapter<CalendarInfoBean.ResultsBean>(getActivity()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new CalendarViewHolder(parent, getContext());
            }
        };
        recyclerView.setAdapterWithProgress(adapter);
        // Registers this fragment, so onLoadMore runs when the more footer is reached.
        adapter.setMore(R.layout.view_more, this);
        // Tapping the no-more footer resumes load-more, so reaching the end again calls
        // onLoadMore.
        adapter.setNoMore(R.layout.view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
            }

            @Override
            public void onNoMoreClick() {
                adapter.resumeMore();
            }
        });
        // Load-more is resumed as soon as the error footer shows, and again on a tap.
        adapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
        recyclerView.setRefreshListener(this);

        // Handler() binds to the looper of the thread running init, so the delayed refresh runs on
        // that thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // 一秒内已离开本页(视图已销毁)则不刷新, 回到本页时视图重建会再次发起
                if (getView() != null) {
                    onRefresh();
                }
            }
        }, 1000); // 延时1秒刷新一下

        //设置日期显示
        setNewsTime();
    }

    @Override
    public void onRefresh() {
        // Page 1 makes request fetch anew and clear the list when the answer arrives.
        pageIndex = 1;
        request(pageIndex);
    }

    @Override
    public void onLoadMore() {
        // After a refresh, the first load-more asks for page 2, which request answers with
        // stopMore instead of a fetch.
        pageIndex++;
        request(pageIndex);
    }

    protected void request(final int i) {

        if (i == 1){
            // Both ends of the range come from the shown text at call time, so each fetch follows
            // the last date set.
            String startTime = UtilInfo.Format02(tvTime.getText().toString());
            String endTime = UtilInfo.Format02AddOne(tvTime.getText().toString());
            // Builds a new service for each page 1 request.
            NetUtils.createService(ApiService.class, "http://api.markets.wallstreetcn.com/")
                    .getNewDateTimeInfoList(startTime, endTime, "")
                    .enqueue(new Callback<CalendarInfoBean>() {

                        @Override
                        public void onResponse(Call<CalendarInfoBean> call, Response<CalendarInfoBean> response) {
                            // Retrofit gives a null body when the response is not successful.
                            CalendarInfoBean infoBean = response.body();
                            // Uses the page that was asked for. A response with no body still
                            // clears the list on page 1.
                            if (i == 1) {
                                adapter.clear();
                            }
                            if (infoBean != null) {
                                adapter.addAll(infoBean.getResults());
                            }
                        }

                        @Override
                        public void onFailure(Call<CalendarInfoBean> call, Throwable t) {
                            // pauseMore shows the error footer.
                            adapter.pauseMore();
                        }
                    });
        } else {
            // stopMore shows the no-more footer. Tapping it resumes load-more, which increments
            // pageIndex and ends up here again.
            adapter.stopMore();
        }
    }

    private void setNewsTime() {
        // 最初初始化时获取系统当前日期

        DatePickerDialog.OnDateSetListener DateSet = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // The dialog's month is zero-based, so 1 is added. A month or day under 10 gets a
                // leading zero: monthOfYear 2 and dayOfMonth 5 give "/03/05" after the year.
                String str =
                        new StringBuilder()
                                .append(year)
                                .append("/")
                                .append(
                                        (monthOfYear + 1) > 9 ? (monthOfYear + 1)
                                                : "0" + (monthOfYear + 1))
                                .append("/")
                                .append(
                                        dayOfMonth > 9 ? dayOfMonth : "0"
                                                + dayOfMonth).toString();
                System.out.println("set is " + str);

                tvTime.setText(str);
                // Picking a date reloads page 1 for the new day.
                onRefresh();
            }
        };

        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String newTime1 = tvTime.getText().toString();
                // Splits the shown text on "/" and needs at least three numeric parts, or
                // Integer.valueOf or the index throws. The month is reduced by 1 to match the
                // dialog's zero-based month.
                int sys_year = Integer.valueOf(newTime1.split("/")[0]);
                int sys_month = Integer.valueOf(newTime1.split("/")[1]);
                int sys_day = Integer.valueOf(newTime1.split("/")[2]);
                System.out.println(sys_year + "/" + sys_month + "/" + sys_day);
                dialog = new DatePickerDialog(getActivity(), DateSet,
                        sys_year, sys_month - 1, sys_day);
                dialog.show();
            }
        });

        // The click handler splits this text on "/" into three numbers, so the initial text must
        // have that form.
        tvTime.setText(UtilInfo.nowTime_01(calendar.getTime()));
    }

}
