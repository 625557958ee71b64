/*
 * logError passes the tag, message and throwable to Log.e; logDebug writes nothing.
 */
package com.zenmevex.abs;

import android.util.Log;

class Logger {
	
	public static void logDebug(String tag, String msg) {
		
	}
	
	public static void logError(String tag, String msg, Throwable error) {
		
		Log.e(tag, msg, error);
	}

}
