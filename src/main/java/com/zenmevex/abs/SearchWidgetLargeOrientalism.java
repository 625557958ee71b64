/*
 * Adds nothing to SearchWidget; it acts as a separate receiver class running the same widget code.
 */
package com.zenmevex.abs;

public class SearchWidgetLargeOrientalism extends SearchWidget
{
}
