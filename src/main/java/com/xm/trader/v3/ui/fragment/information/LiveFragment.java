/*
 * Shows a paged live feed for the day in tvTime, loaded from a Retrofit service and shown in an
 * EasyRecyclerView with more, no-more and error footers. init wires the adapter and footers, sets
 * today's date and posts a refresh after one second. A refresh or a picked date fetches page 1 and
 * replaces the list, while load-more fetches the next page and appends it. A failed load-more
 * steps pageIndex back, so the next load-more asks for the same page again.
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
import com.xm.trader.v3.model.bean.CommentInfoBean;
import com.xm.trader.v3.model.bean.LiveInfoBean;
import com.xm.trader.v3.ui.fragment.information.viewholder.LiveViewHolder;
import com.xm.trader.v3.util.ApiService;
import com.xm.trader.v3.util.LogUtils;
import com.xm.trader.v3.util.NetUtils;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnLoadMoreListener {

    @BindView(R.id.recycler_view)
    EasyRecyclerView recyclerView;

    @BindView(R.id.tv_time)
    TextView tvTime;

    private RecyclerArrayAdapter adapter;

    Calendar calendar = Calendar.getInstance();

    private DatePickerDialog dialog;

    /**
     * pageIndex is the last page asked for; pageSize is sent with every request as the page size.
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
        adapter = new RecyclerArrayAdapter<CommentInfoBean.DataBean>(getActivity()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                // LiveViewHolder builds each row from the parent alone.
                return new LiveViewHolder(parent);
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
        // The error footer appears after pauseMore in onFailure. Tapping it resumes
        // load-more.
        adapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
        recyclerView.setRefreshListener(this);

        // Handler() binds to the looper of the thread running init, so the delayed refresh runs
        // there.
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
        // Page 1 makes the response clear the list before adding to it.
        pageIndex = 1;
        request(pageIndex);
    }

    @Override
    public void onLoadMore() {
        // The page moves forward before the request. For example, after page 1, load-more sends
        // page 2; if that fails, onFailure sets the field back to 1, so the next load-more sends 2
        // again.
        pageIndex++;
        request(pageIndex);
    }

    /**
     * The parameter hides the field. The request and the callback use the parameter; a failed
     * load-more moves the field back through LiveFragment.this.
     */
    private void request(final int pageIndex) {
        LogUtils.e("UpdateLoginJsonView", "request:" + pageIndex);
        // The date comes from the shown text at call time, so every page follows the last date
        // set.
        String time = UtilInfo.Format02(tvTime.getText().toString());

        // Builds a new service for each request, which sends the date, the page and a page size of
        // 15.
        NetUtils.createService(ApiService.class, "http://newsmanage.example/")
                .getLiveInfoList(time, pageIndex, pageSize)
                .enqueue(new Callback<LiveInfoBean>() {

                    @Override
                    public void onResponse(Call<LiveInfoBean> call, Response<LiveInfoBean> response) {
                        // Retrofit gives a null body when the response is not successful.
                        LiveInfoBean infoBean = response.body();
                        LogUtils.e("UpdateLoginJsonView", String.valueOf(infoBean));
                        // Clears at response time when the requested page is 1, so a refresh
                        // replaces the list. A response with no body still clears it.
                        if (pageIndex == 1) {
                            adapter.clear();
                        }
                        if (infoBean != null) {
                            // Pages after the first are appended to what is already shown.
                            adapter.addAll(infoBean.getData());
                        }
                    }

                    @Override
                    public void onFailure(Call<LiveInfoBean> call, Throwable t) {
                        LogUtils.e("UpdateLoginJsonView", t.toString());
                        // Page 1 is never moved back, so a failed refresh leaves the field at 1.
                        if (pageIndex > 1) {
                            LiveFragment.this.pageIndex = pageIndex - 1;
                        }
                        // pauseMore shows the error footer, and a tap on it resumes load-more.
                        adapter.pauseMore();
                    }
                });
    }

    private void setNewsTime() {
        // 最初初始化时获取系统当前日期

        DatePickerDialog.OnDateSetListener DateSet = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // The dialog's month is zero-based, so 1 is added. A month or day under 10 gets a
                // leading zero: monthOfYear 10 and dayOfMonth 3 give "/11/03" after the year.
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
                // Picking a date reloads page 1 for the new day and replaces the list.
                onRefresh();
            }
        };

        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String newTime1 = tvTime.getText().toString();
                // Splits the shown text on "/" and needs at least three numeric parts, or
                // Integer.valueOf or the index throws. The month is reduced by 1 for the
                // zero-based dialog.
                int sys_year = Integer.valueOf(newTime1.split("/")[0]);
                int sys_month = Integer.valueOf(newTime1.split("/")[1]);
                int sys_day = Integer.valueOf(newTime1.split("/")[2]);
                System.out.println(sys_year + "-" + sys_month + "-" + sys_day);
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
