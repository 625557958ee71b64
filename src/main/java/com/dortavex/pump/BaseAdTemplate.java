/*
 * An abstract FrameLayout that hosts an ad. A subclass inflates its layout in createViews;
 * findViews then binds the title, description, button, close and content views by id, and
 * applyAttributes styles them from theme attributes. Clicks are handled by helper listeners that
 * read this object's protected fields: ClickUrlListener reads adClickedHandler and webView, and
 * CloseClickListener reads closeHandler. The setters for text, click URL and handlers are called
 * after construction.
 */
package com.dortavex.pump;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortavex.pump.callbacks.ActionCallback;
import com.dortavex.pump.callbacks.ResultCallback;

public abstract class BaseAdTemplate extends FrameLayout
{

    protected LinearLayout contentLayout;
    protected TextView descriptionView;
    protected TextView titleView;
    protected ImageView closeView;
    protected View buttonView;
    /**
     * Left margin of the content layout, captured in findViews.
     */
    protected int leftMargin = 0;
    /**
     * Measured width of the close icon; the icon's padding is derived from it.
     */
    protected int closeWidth = 0;
    protected ActionCallback closeHandler;
    protected WebView webView;
    protected ResultCallback adClickedHandler;
    protected String clickUrl;
    /**
     * Set only by the three-argument constructor; the one-argument constructor leaves it null.
     */
    protected AttributeSet attributes;

    public BaseAdTemplate(Context context)
    {
        super(context);
        // This path never calls applyAttributes, so no themed style is applied.
        createViews();
        findViews();
    }

    public BaseAdTemplate(Context context, AttributeSet attrs)
    {
        this(context, attrs, AttrResources.adTemplateStyle);
    }

    public BaseAdTemplate(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.attributes = attrs;
        // The order matters: findViews needs the inflated views, and applyStyle dereferences the
        // buttonView, titleView and closeView that findViews assigns.
        createViews();
        findViews();
        applyAttributes(context, attrs, defStyle);
    }

    protected abstract void createViews();

    protected void applyAttributes(Context context, AttributeSet attrs, int defStyle)
    {
        applyStyle(context, attrs, defStyle, ResourceStyles.defaultAdTemplateStyle);
    }

    protected void applyStyle(Context context, AttributeSet attrs, int defStyle, int defaultStyle)
    {
        // The values below are read by position (0 to 4) from the StyleableResources.AdTemplate
        // attribute set, with defStyle and the given default style as fallbacks.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableResources.AdTemplate, defStyle, defaultStyle);

        Drawable bgDrawable = typedArray.getDrawable(0);
        // The title colour falls back to ColorResources.defaultLink, and the description colour
        // falls back to black.
        int titleColor = typedArray.getColor(1, ColorResources.defaultLink);
        int descriptionColor = typedArray.getColor(2, Color.BLACK);
        Drawable bgButtonDrawable = typedArray.getDrawable(3);
        Drawable closeDrawable = typedArray.getDrawable(4);
        // The TypedArray is recycled only after every value has been read out of it.
        typedArray.recycle();

        // setBackground exists only from API 16 (JELLY_BEAN), so older releases use the deprecated
        // setter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        {
            //noinspection deprecation
            this.setBackgroundDrawable(bgDrawable);
            //noinspection deprecation
            this.buttonView.setBackgroundDrawable(bgButtonDrawable);
        }
        else
        {
            this.setBackground(bgDrawable);
            this.buttonView.setBackground(bgButtonDrawable);
        }

        // The description view is optional in a layout. The title and close views are not
        // null-checked, so every layout must contain them.
        if(descriptionView != null) {
            descriptionView.setTextColor(descriptionColor);
        }
        titleView.setTextColor(titleColor);
        closeView.setImageDrawable(closeDrawable);
    }

    protected void findViews()
    {
        descriptionView = (TextView) findViewById(ViewResources.adDescription);
        titleView = (TextView) findViewById(ViewResources.adTitle);
        buttonView = findViewById(ViewResources.adButton);
        closeView = (ImageView) findViewById(ViewResources.close);
        contentLayout = (LinearLayout) findViewById(ViewResources.adLayout);

        // The content layout's parent must be a RelativeLayout, or this cast throws.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        leftMargin = lp.leftMargin;

        closeView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeWidth = closeView.getMeasuredWidth();
        // The padding enlarges the close icon's tap area: 0.4 times the width on the left and top,
        // and twice the width on the right and bottom. For example, a 20 px icon gets 8, 8, 40,
        // 40.
        closeView.setPadding((int) (closeWidth * 0.4), (int) (closeWidth * 0.4), closeWidth * 2, closeWidth * 2);
    }

    String getClickUrl()
    {
        return clickUrl;
    }

    public String getDescription()
    {
        return descriptionView.getText().toString();
    }

    public String getTitle()
    {
        return titleView.getText().toString();
    }

    public void setAdClickedHandler(ResultCallback handler)
    {
        this.adClickedHandler = handler;
    }

    public void setClickUrl(final String url)
    {
        this.clickUrl = url;
        // Replaces any earlier click listener with one bound to the new URL.
        this.setOnClickListener(new ClickUrlListener(this, url));
    }

    public void setCloseHandler(final ActionCallback handler)
    {
        this.closeHandler = handler;
        // The listener calls closeHandler directly, so the handler given here must be non-null.
        closeView.setOnClickListener(new CloseClickListener(this));
    }

    public void setDescription(String description)
    {
        if (descriptionView != null) {
            descriptionView.setText(description);
        }
    }

    public void setTitle(String title)
    {
        titleView.setText(title);
    }

}
