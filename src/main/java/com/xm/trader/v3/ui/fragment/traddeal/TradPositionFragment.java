/*
 * Shows the trading user's open positions in a list and, on a tap, hands that position's mpname
 * back to the calling activity. initView registers for market-session state changes and for
 * user-info updates from TradSessionManager. Either event calls loadData, which refills the one
 * list object the adapter holds and tells the adapter. refreshByList switches between the list and
 * the empty text, and runs at the end of initView and in notifyDataSetChanged.
 */
package com.xm.trader.v3.ui.fragment.traddeal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.xm.trader.v3.R;
import com.xm.trader.v3.adapter.market.TradPositionAdapter;
import com.xm.trader.v3.base.BaseFragment;
import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.tradbean.TradPositionInfo;
import com.xm.trader.v3.model.tradbean.TradUserInfo;
import com.xm.trader.v3.ui.activity.user.tradsession.MarketSession;
import com.xm.trader.v3.util.tradutil.TradSessionManager;

import java.util.ArrayList;
import java.util.List;

public class TradPositionFragment extends BaseFragment implements MarketSession.StateChangeListener {

    @BindView(R.id.lv_trad_position)
    ListView mListView;
    /**
     * Created once and then only cleared and refilled, never replaced, because the adapter keeps a
     * reference to this exact list.
     */
    private List<TradPositionInfo> list = new ArrayList<>();

    private TradPositionAdapter adapter;

    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    private MarketSession marketSession;

    private TradSessionManager tradSessionManager;

    TradSessionManager.SimpleListener simpleListener = new TradSessionManager.SimpleListener(){
        @Override
        public void onUpdateUserInfo() {
            loadData(TradSessionManager.getInstance());
        }
    };

    @Override
    public BasePresenter getBasePresenter() {
        return null;
    }

    /**
     * Does nothing unless the manager has user info and initView has already fetched the market
     * session. A null positions list leaves the list empty. For example, a user with 3 positions
     * yields exactly 3 rows, because the previous entries are cleared first.
     */
    private void loadData(TradSessionManager tradSessionManager) {
        TradUserInfo tradUserInfo = tradSessionManager.getUserInfo();
        if (tradUserInfo != null && marketSession != null) {
            List<TradPositionInfo> positions = tradUserInfo.positions;
            list.clear();
            if (positions != null) {
                list.addAll(positions);
            }
            // The adapter shows this list, so it is told of the change.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void initView() {
        // The market session must be stored before loadData runs, because loadData skips
        // everything while it is null.
        marketSession = App.getInstance().getMarketSession();
        marketSession.addStateChangeListener(this);
        tradSessionManager = TradSessionManager.getInstance();
        tradSessionManager.addListener(simpleListener);
        // Runs before the adapter exists, so loadData's null check on adapter matters here. The
        // adapter is then created with the list already filled.
        loadData(tradSessionManager);

        adapter = new TradPositionAdapter(list, getActivity());
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = getActivity().getIntent();
                intent.putExtra("mpname", list.get(position).mpname);
                getActivity().setResult(Activity.RESULT_CANCELED, intent);
                getActivity().finish();
            }
        });
        refreshByList();
    }

    @Override
    protected View createView() {
        return View.inflate(context, R.layout.fragment_position_order_list, null);
    }

    private void refreshByList() {
        if (list.size() == 0) {
            tvEmpty.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.INVISIBLE);
        } else {
            tvEmpty.setVisibility(View.INVISIBLE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStateChanged(MarketSession marketSession) {
        // The passed session is ignored, and positions are reloaded from the stored manager.
        loadData(tradSessionManager);
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        refreshByList();
    }
}
