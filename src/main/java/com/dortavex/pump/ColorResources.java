/*
 * Colour values used by the ad views. defaultLink, an opaque link blue, colours an ad's title
 * when no style sets one.
 */
package com.dortavex.pump;

class ColorResources
{

    static final int defaultLink = 0xFF1A0DAB;

}
