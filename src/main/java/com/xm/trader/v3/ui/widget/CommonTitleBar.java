/*
 * Title bar that inflates its own layout into itself, fills the title, right text and right image
 * from XML attributes, and makes the back view finish the hosting Activity. Screens change the
 * title or hook clicks on the right text and image through the three getters.
 */
package com.xm.trader.v3.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xm.trader.v3.R;

/**
 * 通用标题栏: 左边返回(关闭所在Activity), 中间标题, 右边文字按钮和图片按钮.
 * XML属性: ctb_title 标题, ctb_right_text 右按钮文字, ctb_right_img 右图片, ctb_show_back 是否显示返回
 */
public class CommonTitleBar extends RelativeLayout {

    private TextView mBack;
    private TextView mTopTitle;
    private TextView mRightBtn;
    private ImageView mRightImg;

    public CommonTitleBar(Context context) {
        super(context);
        // With no AttributeSet the XML block is skipped, so title, right text, image and back
        // visibility stay as the inflated layout defines them.
        init(null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_common_title_bar, this, true);
        mBack = (TextView) findViewById(R.id.title_bar_back);
        mTopTitle = (TextView) findViewById(R.id.title_bar_title);
        mRightBtn = (TextView) findViewById(R.id.title_bar_right_btn);
        mRightImg = (ImageView) findViewById(R.id.title_bar_right_img);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
            mTopTitle.setText(a.getString(R.styleable.CommonTitleBar_ctb_title));
            mRightBtn.setText(a.getString(R.styleable.CommonTitleBar_ctb_right_text));
            mRightImg.setImageDrawable(a.getDrawable(R.styleable.CommonTitleBar_ctb_right_img));
            // ctb_show_back defaults to true, so back shows unless the XML sets it false; a
            // missing title, text or image attribute is read as null and leaves that view empty.
            mBack.setVisibility(a.getBoolean(R.styleable.CommonTitleBar_ctb_show_back, true) ? VISIBLE : GONE);
            // Recycling hands the TypedArray back for reuse, so every value must be read before
            // this call.
            a.recycle();
        }

        mBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
    }

    public TextView getmTopTitle() {
        return mTopTitle;
    }

    public TextView getRightBtn() {
        return mRightBtn;
    }

    public ImageView getRightImg() {
        return mRightImg;
    }
}
