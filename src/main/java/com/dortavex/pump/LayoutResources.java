/*
 * Layout ids used by the ad views. app_template is the layout that AppTemplate inflates: the
 * content with title, description, rating and icon, a button and a close icon.
 */
package com.dortavex.pump;

class LayoutResources
{

    static final int app_template = R.layout.pump_app_template;

}
