/*
 * Row widget with title and content text, built in one of two forms. The Context-only constructor
 * inflates the add layout, hides the title and shows the delete ImageButton; the attribute
 * constructors inflate the regular layout and fill both texts from the CommonItemView styleable.
 * The setters and getter act on whichever TextViews were found.
 */
package com.xm.trader.v3.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xm.trader.v3.R;

public class CommonItemApplyView extends RelativeLayout {

    public TextView mContentView;
    private TextView mTitleView;
    public ImageButton mImageButton;

    public CommonItemApplyView(Context context) {
        super(context);
        initItemView(context);
    }

    public CommonItemApplyView(Context context, AttributeSet attrs) {

        super(context,attrs);
        initItemView(attrs);

    }

    public CommonItemApplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initItemView(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CommonItemApplyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initItemView(attrs);

    }

    private void initItemView(AttributeSet attrs) {
        // With null attrs nothing is inflated and the TextView fields stay null.
        if (attrs != null)
        {
            LayoutInflater.from(getContext())
                    .inflate(R.layout.item_common_apply_view, this, true);

            mContentView = (TextView) findViewById(R.id.content);
            mTitleView = (TextView) findViewById(R.id.title);

            TypedArray typedArray = getResources().obtainAttributes(attrs, R.styleable.CommonItemView);

            // Index 0 of the styleable gives the title and index 1 the content; a missing
            // attribute yields null, which TextView shows as empty text.
            String title = typedArray.getString(0);
            String content = typedArray.getString(1);
            // Recycled once both values are read; the TypedArray must not be used after this.
            typedArray.recycle();
            mTitleView.setText(title);
            mContentView.setText(content);
            setBackgroundResource(R.drawable.click_drawable_white_selector);
        }
    }
    private void initItemView(Context context) {

        LayoutInflater.from(getContext())
                .inflate(R.layout.item_common_apply_view_add, this, true);

        mContentView = (TextView) findViewById(R.id.content);
        mTitleView = (TextView) findViewById(R.id.title);
        // mImageButton is looked up only in this form; views built with attributes leave it null.
        mImageButton = (ImageButton) findViewById(R.id.button_del);
        mTitleView.setVisibility(View.GONE);
        mImageButton.setVisibility(View.VISIBLE);
        setBackgroundResource(R.drawable.click_drawable_white_selector);
    }

    public void setTitleText(String txt){
        this.mTitleView.setText(txt);
    }

    public void setContentText(String txt){
        this.mContentView.setText(txt);
    }

    public String getContentText(){
        // Returns the content with surrounding whitespace removed, e.g. "  12 " becomes "12".
        return this.mContentView.getText().toString().trim();
    }

    public void setContentTextColor(int color){
        // Takes a colour resource id, not a colour value; Resources.getColor turns it into the
        // actual colour.
        this.mContentView.setTextColor(getResources().getColor(color));
    }

}
