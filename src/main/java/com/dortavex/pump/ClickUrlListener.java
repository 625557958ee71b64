/*
 * The click listener for an ad's body. It routes the URL bound at creation in priority order: the
 * owner's adClickedHandler if one is set; otherwise an external ACTION_VIEW activity when the
 * owner has no WebView; otherwise the owner's WebView.
 */
package com.dortavex.pump;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ClickUrlListener implements View.OnClickListener
{

    /**
     * The owner's fields are read at click time, so a handler set after construction still takes
     * effect.
     */
    final BaseAdTemplate owner;
    final String url;

    ClickUrlListener(BaseAdTemplate owner, String url)
    {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onClick(View v)
    {

        if (owner.adClickedHandler != null)
        {
            owner.adClickedHandler.onResult(url);
            return;
        }

        if (owner.webView == null)
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets the activity start from a context that may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.getContext().startActivity(intent);
            return;
        }

        owner.webView.loadUrl(url);
    }
}
