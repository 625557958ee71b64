/*
 * Declares a callback with no arguments and no result, used to signal an action.
 */
package com.dortavex.pump.callbacks;

public interface ActionCallback {
    void onAction();
}
