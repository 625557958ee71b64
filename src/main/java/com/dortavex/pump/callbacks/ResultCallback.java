/*
 * Declares a callback that receives one String result and returns nothing.
 */
package com.dortavex.pump.callbacks;

public interface ResultCallback {
    void onResult(String result);
}
