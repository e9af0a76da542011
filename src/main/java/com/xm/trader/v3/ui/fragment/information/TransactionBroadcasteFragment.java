/*
 * Shows a paged broadcast feed fetched directly with Retrofit rather than through a presenter.
 * Setup builds the adapter with footers, schedules the first refresh one second later, and sets up
 * a date label that it then hides. onRefresh requests index 0, and the list is cleared when that
 * reply arrives. onLoadMore requests with the id saved from the previous reply in newsid_staic, so
 * each page's cursor comes from the last response. A failed request pauses load-more.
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
import com.xm.trader.v3.model.bean.MobileBroadcastInfoBean;
import com.xm.trader.v3.ui.fragment.information.viewholder.TransactionBroadcasteViewHolder;
import com.xm.trader.v3.util.ApiService;
import com.xm.trader.v3.util.CommonUtils;
import com.xm.trader.v3.util.LogUtils;
import com.xm.trader.v3.util.NetUtils;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransactionBroadcasteFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {


    @BindView(R.id.recycler_view)
    EasyRecyclerView recyclerView;
    @BindView(R.id.tv_time)
    TextView tvTime;
    Calendar calendar = Calendar.getInstance();
    private RecyclerArrayAdapter adapter;
    private DatePickerDialog dialog;
    /**
     * Holds the index last requested; 0 means a refresh.
     */
    int pageIndex = 1;
    /**
     * Paging cursor kept as text. After each non-empty reply it holds the first item's id from the
     * first data group, or the requested index if that group is empty. onLoadMore parses it with
     * Integer.valueOf, which throws on a non-numeric id.
     */
    String newsid_staic = "0";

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
        // Rows are MobileBroadcastInfoBean.DataBean items shown by
        // TransactionBroadcasteViewHolder.
        adapter = new RecyclerArrayAdapter<MobileBroadcastInfoBean.DataBean>(getActivity()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new TransactionBroadcasteViewHolder(parent,getActivity());
            }
        };
        recyclerView.setAdapterWithProgress(adapter);
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
            }
            @Override
            public void onNoMoreClick() {
                // Tapping the no-more footer turns load-more back on.
                adapter.resumeMore();
            }
        });
        adapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }
            @Override
            public void onErrorClick() {
                // Only tapping the error footer resumes loading; showing it does nothing.
                adapter.resumeMore();
            }
        });
        recyclerView.setRefreshListener(this);
        {
            // The first load is posted to a Handler 1000 ms later instead of running inside init.
            // The Handler belongs to the thread that runs init.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRefresh();
                }
            }, 1000);
        }
        // The initial label shows the current date; setNewsTime sets the same value again.
        tvTime.setText("" + UtilInfo.nowTime(calendar.getTime()));
        setNewsTime();
    }

    @Override
    public void onRefresh() {
        // Index 0 marks a refresh, because the response handler clears the list only for this
        // index.
        pageIndex = 0;
        request(pageIndex);
    }

    @Override
    public void onLoadMore() {
        // The cursor comes from the previous response, not from a counter. Before any data has
        // arrived it is still "0", so the request is handled like a refresh and clears the list.
        pageIndex = Integer.valueOf(newsid_staic);
        request(pageIndex);
    }
    private void request(final int index){
        LogUtils.e("UpdateLoginJsonView", "request:"+index);
        // Credentials are read through CommonUtils under the keys username and password,
        // defaulting to the string "error" when absent.
        String account = CommonUtils.getString(context, "username", "error");
        String pwd = CommonUtils.getString(context, "password", "error");
        String action = "brlist";
        ApiService service = NetUtils.createService(ApiService.class, "http://203.0.113.1:8097");
        // The index is sent as a string along with the account, password and action.
        Call<MobileBroadcastInfoBean> info = service.getBroadcastData(account, pwd, action, "" + index);
        // enqueue runs the call asynchronously, and the callbacks update the adapter when the
        // reply arrives.
        info.enqueue(new Callback<MobileBroadcastInfoBean>() {
            @Override
            public void onResponse(Call<MobileBroadcastInfoBean> call, Response<MobileBroadcastInfoBean> response) {
                MobileBroadcastInfoBean infoBean = response.body();
                LogUtils.e("UpdateLoginJsonView", String.valueOf(infoBean));
                // Clearing happens before the null check, so a refresh whose body is null or empty
                // leaves the list empty.
                if (index == 0) {
                    adapter.clear();
                }
                if(infoBean != null && infoBean.getData() != null && infoBean.getData().size()>0){
                    // Only the first group in getData() is used; UtilInfo.recombinationList02
                    // turns it into the rows that are added.
                    adapter.addAll(UtilInfo.recombinationList02(null, infoBean.getData().get(0)));
                    int g = infoBean.getData().get(0).size();
                    // Example: if the first group's first item has id "120", the next load-more
                    // requests index 120. An empty group keeps the current index.
                    newsid_staic = g == 0 ? ("" + index) : infoBean.getData().get(0).get(0).getId();
                }
            }
            @Override
            public void onFailure(Call<MobileBroadcastInfoBean> call, Throwable t) {
                LogUtils.e("UpdateLoginJsonView", t.toString());
                // pauseMore stops load-more until the error footer is tapped, which calls
                // resumeMore.
                adapter.pauseMore();
            }
        });
    }
    private void setNewsTime() {
        DatePickerDialog.OnDateSetListener DateSet = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Builds a dash-separated, zero-padded label; monthOfYear is 0-based, so 0 with
                // day 5 gives "01" and "05".
                String str = year + "-" + ((monthOfYear + 1) > 9 ? (monthOfYear + 1) : ("0" + (monthOfYear + 1))) + "-" + (dayOfMonth > 9 ? dayOfMonth : ("0" + dayOfMonth));
                System.out.println("set is " + str);//年月日发生改变
                tvTime.setText(str);
                // A date change triggers a refresh, though request does not send the date.
                onRefresh();
            }
        };
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newTime1 = tvTime.getText().toString();
                // Parses the label back into numbers for the dialog, so the label must hold three
                // dash-separated numbers.
                int sys_year = Integer.valueOf(newTime1.split("-")[0]);
                int sys_month = Integer.valueOf(newTime1.split("-")[1]);
                int sys_day = Integer.valueOf(newTime1.split("-")[2]);
                System.out.println(sys_year + "-" + sys_month + "-" + sys_day);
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
        tvTime.setText(UtilInfo.nowTime(calendar.getTime()));
        // With the label GONE, its click listener cannot be reached.
        tvTime.setVisibility(View.GONE);
    }

}
