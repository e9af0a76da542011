/*
 * Lists the app-wide optional market entries and lets the user pick one, handing its mpname back
 * to the calling activity. initView binds an adapter directly to the shared App.optionals list.
 * Whatever changes that list shows up once notifyDataSetChanged runs, which also switches between
 * the list and the empty text. The adapter calls cancelOptional back into this fragment to trigger
 * that refresh.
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
import com.xm.trader.v3.adapter.market.TradOptionalAdapter;
import com.xm.trader.v3.base.BaseFragment;
import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.MarketBean;

import java.util.List;

public class TradOptionalFragment extends BaseFragment implements TradOptionalAdapter.OnCancelOptionalListener {

    @BindView(R.id.lv_trad_optional)
    ListView mListView;
    private TradOptionalAdapter optionalAdapter;

    private List<MarketBean> list;

    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    @Override
    public BasePresenter getBasePresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // No copy is made: the adapter and the click handler both read the same list object held
        // by App.
        list = App.optionals;
        optionalAdapter = new TradOptionalAdapter(list, getActivity());
        optionalAdapter.setListener(this);
        mListView.setAdapter(optionalAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MarketBean marketBean = list.get(position);
                // The pick is returned on the intent that started the activity, with
                // RESULT_CANCELED as the result code, and the activity finishes right after.
                Intent intent = getActivity().getIntent();
                intent.putExtra("mpname", marketBean.getMpname());
                getActivity().setResult(Activity.RESULT_CANCELED, intent);
                getActivity().finish();
            }
        });
        refreshByList();
    }

    @Override
    protected View createView() {
        return View.inflate(getActivity(), R.layout.trad_optional, null);
    }

    private void refreshByList() {
        // INVISIBLE rather than GONE keeps the list's layout space while the empty text shows.
        if (list.size() == 0) {
            tvEmpty.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.INVISIBLE);
        } else {
            tvEmpty.setVisibility(View.INVISIBLE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs initView to have run first, since before that optionalAdapter is null.
     */
    public void notifyDataSetChanged() {
        optionalAdapter.notifyDataSetChanged();
        refreshByList();
    }

    @Override
    public void cancelOptional() {
        notifyDataSetChanged();
    }
}
