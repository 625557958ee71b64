/*
 * Forwards a click on the ad's close view to the owner's closeHandler, which is read at click time
 * and installed by setCloseHandler.
 */
package com.dortavex.pump;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{

    final BaseAdTemplate owner;

    CloseClickListener(BaseAdTemplate owner)
    {
        this.owner = owner;
    }


    @Override
    public void onClick(View v)
    {
        owner.closeHandler.onAction();
    }
}
