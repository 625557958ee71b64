/*
 * An ad view for app promotions that adds a rating bar and an icon to the base template.
 * createViews inflates the app layout into this view and adds a hidden WebView. Because that
 * WebView exists, ClickUrlListener loads click URLs into it rather than starting an external
 * activity. Construction follows BaseAdTemplate's order: createViews, then findViews, then
 * applyAttributes with the app-template default style.
 */
package com.dortavex.pump;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RatingBar;

public class AppTemplate extends BaseAdTemplate
{

    protected RatingBar ratingBar;
    protected ImageView iconView;

    public AppTemplate(Context context)
    {
        super(context);
    }

    public AppTemplate(Context context, AttributeSet attrs)
    {
        // Passes the shared template style attribute as the default style.
        this(context, attrs, AttrResources.adTemplateStyle);
    }

    public AppTemplate(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void createViews()
    {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutResources.app_template, this, true);

        // The WebView is added invisible; its job is to receive click URLs, handled by
        // AdWebViewClient.
        WebView wv = new WebView(getContext());
        wv.setWebViewClient(new AdWebViewClient(this));
        webView = wv;
        webView.setVisibility(View.INVISIBLE);
        addView(webView);
    }

    @Override
    protected void applyAttributes(Context context, AttributeSet attrs, int defStyle)
    {
        applyStyle(context, attrs, defStyle, ResourceStyles.defaultAppTemplateStyle);
    }

    @Override
    protected void findViews()
    {
        // The base lookups and close-icon sizing run first; after that the rating and icon views
        // are bound from the same inflated layout.
        super.findViews();
        ratingBar = (RatingBar) findViewById(ViewResources.appRating);
        iconView = (ImageView) findViewById(ViewResources.appIcon);
    }

    public void setRating(String rating)
    {
        try
        {
            // Text that cannot be parsed is ignored and the bar keeps its old value. For example,
            // "4.5" sets 4.5, but "n/a" or null changes nothing.
            float ratingValue = Float.parseFloat(rating);
            ratingBar.setRating(ratingValue);
        }
        catch (Exception ignored)
        {
        }
    }

}
