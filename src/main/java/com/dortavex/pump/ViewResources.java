/*
 * View ids of the ad layouts, looked up by the templates' findViews methods.
 */
package com.dortavex.pump;

class ViewResources
{

    static final int adTitle = R.id.adTitle;
    static final int adDescription = R.id.adDescription;
    static final int adButton = R.id.adButton;
    static final int close = R.id.close;
    static final int adLayout = R.id.adLayout;
    static final int appRating = R.id.appRating;
    static final int appIcon = R.id.appIcon;

}
