/*
 * Row widget showing a title and content text taken from the CommonItemView styleable when
 * inflated with attributes, on a white selector background. The Context-only constructor passes
 * null attrs, so such an instance inflates no layout and its TextView fields stay null; the
 * setters and getter need an instance built with attributes.
 */
package com.xm.trader.v3.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xm.trader.v3.R;

public class CommonItemView extends RelativeLayout {

    private TextView mContentView;
    private TextView mTitleView;

    public CommonItemView(Context context) {
        super(context);
        initItemView(null);
    }

    public CommonItemView(Context context, AttributeSet attrs) {

        super(context,attrs);
        initItemView(attrs);

    }

    public CommonItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initItemView(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CommonItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initItemView(attrs);
    }

    private void initItemView(AttributeSet attrs) {
        if (attrs != null)
        {
            LayoutInflater.from(getContext())
                    .inflate(R.layout.item_common_view, this, true);

            mContentView = (TextView) findViewById(R.id.content);
            mTitleView = (TextView) findViewById(R.id.title);

            TypedArray typedArray = getResources().obtainAttributes(attrs, R.styleable.CommonItemView);

            // Index 0 of the styleable is the title and index 1 the content; a missing attribute
            // yields null, shown as empty text.
            String title = typedArray.getString(0);
            String content = typedArray.getString(1);
            typedArray.recycle();
            mTitleView.setText(title);
            mContentView.setText(content);
            setBackgroundResource(R.drawable.click_drawable_white_selector);
        }
    }


    public void setTitleText(String txt){
        this.mTitleView.setText(txt);
    }

    public void setContentText(String txt){
        this.mContentView.setText(txt);
    }

    public String getContentText(){
        // Trims surrounding whitespace, so " abc " is returned as "abc".
        return this.mContentView.getText().toString().trim();
    }

    public void setContentTextColor(int color){
        // Expects a colour resource id, which getColor resolves to the actual colour value.
        this.mContentView.setTextColor(getResources().getColor(color));
    }

}
