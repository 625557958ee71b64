/*
 * The client of an ad's hidden WebView. A click URL is loaded into that WebView; any page it then
 * navigates to, such as the target of a redirect, is not loaded there but opened in an outside
 * ACTION_VIEW activity, started from the owner's context as a new task.
 */
package com.dortavex.pump;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AdWebViewClient extends WebViewClient
{

    final BaseAdTemplate owner;

    AdWebViewClient(BaseAdTemplate owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.getContext().startActivity(intent);
        return true;
    }

}
