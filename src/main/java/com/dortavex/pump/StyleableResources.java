/*
 * The attribute set read by BaseAdTemplate.applyStyle. Its indices are, in order: the background
 * drawable, the title colour, the description colour, the button background drawable and the close
 * drawable.
 */
package com.dortavex.pump;

class StyleableResources
{

    static final int[] AdTemplate = R.styleable.AdTemplate;

}
