/*
 * Shows the detail of one broadcast item whose summary arrives in the intent under
 * "MobileBroadcastInfoBean.DataBean". init asks ConsultPresenter, which is built with this
 * activity as its view, for the "brdetail" entry with that id. showViewMobileBroadcastDetail
 * renders the reply: the title, a round avatar, a colored nickname, the time, the body text and
 * one image view per comma-separated figure URL. A reply whose code is not 0 leaves the screen
 * unchanged.
 */
package com.xm.trader.v3.ui.activity;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xm.trader.v3.R;
import com.xm.trader.v3.adapter.information.subinfoadapter.UtilInfo.UtilInfo;
import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.base.BaseSimpleActivity;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.MobileBroadcastInfoBean;
import com.xm.trader.v3.model.bean.MobileBroadcastInfoDetailBean;
import com.xm.trader.v3.presenter.ConsultPresenter;
import com.xm.trader.v3.ui.view.IConsultMvpDetailView;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class NewsBroadcastActivity extends BaseSimpleActivity implements IConsultMvpDetailView {

    @BindView(R.id.news_title_broadcast)
    TextView newTitleBroadcast;
    @BindView(R.id.newsInfo_activity_broadcast)
    TextView newsInfoActivityBroadcast;
    @BindView(R.id.news_time_activity_broadcast)
    TextView newsTimeActivityBroadcast;
    @BindView(R.id.headPic_broadcast)
    ImageView headPic;
    @BindView(R.id.headName_broadcast)
    TextView headName;

    private MobileBroadcastInfoBean.DataBean dataBean;


    @Override
    protected void init() {
        dataBean = (MobileBroadcastInfoBean.DataBean) getIntent().getSerializableExtra("MobileBroadcastInfoBean.DataBean");
        // Any exception from the request, including the one a missing extra causes at getId, is
        // printed and swallowed, so the screen keeps its layout defaults.
        try {
            ((ConsultPresenter) basePresenter).showViewMobileBroadcastDetail("brdetail", dataBean.getId(), 0, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.activity_news_broadcast_info;
    }

    @Override
    protected int getTvFillStatusId() {
        return R.id.tv_fill_status;
    }

    @Override
    public BasePresenter getBasePresenter() {
        return new ConsultPresenter(this);
    }

    @OnClick(R.id.btn_back_broadcast)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_broadcast:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void showViewMobileBroadcastDetail(String tag, String id, int type, boolean toRefresh, MobileBroadcastInfoDetailBean data) {
        MobileBroadcastInfoDetailBean.DataBean mDataBean = new MobileBroadcastInfoDetailBean.DataBean();
        // Only the first element of the data list is shown.
        if (data.getCode() == 0) {
            mDataBean = data.getData().get(0);
            newTitleBroadcast.setText(mDataBean.getTitle());
            // An empty title hides its view instead of leaving a blank line.
            if (mDataBean.getTitle().isEmpty()) {
                newTitleBroadcast.setVisibility(View.GONE);
            } else {
                newTitleBroadcast.setVisibility(View.VISIBLE);
            }
            // The avatar is cropped to a circle, decoded at 44 by 44 pixels, previewed at a tenth
            // of its size and faded in over 1000 ms; only the transformed result is cached, on
            // disk and not in memory.
            Glide.with(this)
                    .load(mDataBean.getAvater())
                    .bitmapTransform((new CropCircleTransformation(Glide.get(App.context).getBitmapPool())))
                    .crossFade(1000)
                    .skipMemoryCache(true)
                    .override(44, 44)
                    .thumbnail(0.1f)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(headPic);
            String name = mDataBean.getNickname();
            SpannableStringBuilder spanStrContent = new SpannableStringBuilder(name);
            // The span covers the whole name; SPAN_EXCLUSIVE_INCLUSIVE would also color any text
            // appended at its end.
            ForegroundColorSpan span_1 = new ForegroundColorSpan(Color.rgb(74, 165, 255));
            spanStrContent.setSpan(span_1, 0, name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            headName.setText(spanStrContent);
            newsTimeActivityBroadcast.setText(UtilInfo.StringDateFormat02(mDataBean.getTime()));
            // The body gets a four-space indent and a trailing line break.
            newsInfoActivityBroadcast.setText("    " + mDataBean.getContent() + "\r\n");

            String imageURL = mDataBean.getFigure();
            // An empty figure string adds no images.
            if (!"".equals(imageURL)) {
                // "a.jpg,b.jpg" yields two image views in that order; String.split drops trailing
                // empty strings, so "a.jpg," yields only one.
                String[] imageUrl = imageURL.split(",");
                ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup_broadcast);
                ImageView[] imageViews = new ImageView[imageUrl.length];
                for (int i = 0; i < imageViews.length; i++) {
                    ImageView imageView = new ImageView(this);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    imageViews[i] = imageView;
                    // The launcher icon shows until Glide replaces it with the loaded image.
                    imageView.setImageResource(R.mipmap.ic_launcher);
                    Glide.with(App.context)
                            .load(imageUrl[i])
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .into(imageView);
                    // Views are appended to viewGroup_broadcast without clearing it, so a second
                    // successful reply adds another set after the first.
                    group.addView(imageView);
                }
            }
        }
    }
}
