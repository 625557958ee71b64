/*
 * Style ids used as the last fallback when an ad template is styled: one for the base template
 * and one for the app template.
 */
package com.dortavex.pump;

class ResourceStyles
{

    static final int defaultAdTemplateStyle = R.style.defaultAdTemplateStyle;
    static final int defaultAppTemplateStyle = R.style.defaultAppTemplateStyle;

}
