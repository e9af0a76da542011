/*
 * Hosts a three-page pager that is switched from a radio group, and a title-bar right button whose
 * action depends on the selected tab. initView wires the button so it reads FLAG_RIGHT_BTN at
 * click time and opens either the search or the filter screen. The radio group's listener moves
 * the pager and sets the button text and the flag together. The pager adapter is created at the
 * end of initView and released in onDestroy.
 */
package com.xm.trader.v3.ui.fragment.documentary;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.xm.trader.v3.R;
import com.xm.trader.v3.adapter.documentary.OuterPagerAdapter;
import com.xm.trader.v3.base.BaseFragment;
import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.ui.activity.documentary.FilterActivity;
import com.xm.trader.v3.ui.activity.documentary.SearchAcitivty;
import com.xm.trader.v3.ui.widget.CommonTitleBar;
import com.xm.trader.v3.ui.widget.ForbidScrollViewPager;
import com.xm.trader.v3.util.LogUtils;

public class DocumentaryFragment extends BaseFragment {

    @BindView(R.id.rg_documentary)
    RadioGroup mDocumentary;
    @BindView(R.id.container)
    ForbidScrollViewPager mForbidScrollViewPager;
    @BindView(R.id.rb_master_documentary)
    RadioButton mMasterDocumentary;
    @BindView(R.id.title_bar)
    CommonTitleBar mCommonTitleBar;
    private OuterPagerAdapter adapter;
    /*按钮事件标记  true：搜索  false：滤镜*/
    private boolean FLAG_RIGHT_BTN = false;

    @Override
    protected View createView() {
        return View.inflate(context, R.layout.fragment_documentary, null);
    }

    @Override
    public BasePresenter getBasePresenter() {
        return null;
    }

    @Override
    protected void initView() {

        //右边按钮点击事件
        mCommonTitleBar.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FLAG_RIGHT_BTN) {
                    //开启搜索
                    getContext().startActivity(new Intent(getActivity(), SearchAcitivty.class));
                } else {
                    //开启滤镜
                    getContext().startActivity(new Intent(getActivity(), FilterActivity.class));
                }

            }
        });
        // This runs before the listener is attached at the next step, so it fires no callback: the
        // pager stays on its default page 0, the flag stays false and the button keeps its layout
        // text.
        mMasterDocumentary.setChecked(true);


        mDocumentary.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // Each case keeps the pager page, the button text and the flag in step. An id not
                // listed here leaves all three unchanged.
                switch (i) {
                    case R.id.rb_master_documentary:
                        mForbidScrollViewPager.setCurrentItem(0);
                        mCommonTitleBar.getRightBtn().setText(R.string.filter);
                        FLAG_RIGHT_BTN = false;
                        break;

                    case R.id.rb_strategy:
                        mForbidScrollViewPager.setCurrentItem(1);
                        mCommonTitleBar.getRightBtn().setText(R.string.filter);
                        FLAG_RIGHT_BTN = false;
                        break;

                    case R.id.rb_my_subscription:
                        mForbidScrollViewPager.setCurrentItem(2);
                        mCommonTitleBar.getRightBtn().setText(R.string.add);
                        FLAG_RIGHT_BTN = true;
                        break;

                }
            }
        });
        //ViewPager 预加载
        int childCount = mDocumentary.getChildCount();
        LogUtils.e("mDocumentary.getChildCount() : ", childCount + "");
        // The limit equals the radio group's child count. With three children the limit is 3,
        // which is more than the two other pages, so pages are kept once built rather than
        // recreated when tabs change.
        mForbidScrollViewPager.setOffscreenPageLimit(childCount);
        adapter = new OuterPagerAdapter(getActivity());
        mForbidScrollViewPager.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is null if initView never ran, so release is only called on an adapter that
        // was built.
        if (adapter != null) {
            adapter.release();
        }
    }
}
