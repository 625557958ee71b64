/*
 * Theme attribute ids used by the ad views. adTemplateStyle is the attribute whose style, when a
 * theme sets it, is the default style of an ad template.
 */
package com.dortavex.pump;

class AttrResources
{

    static final int adTemplateStyle = R.attr.adTemplateStyle;

}
