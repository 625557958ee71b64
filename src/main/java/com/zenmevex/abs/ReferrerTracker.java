/*
 * Handles the install referrer broadcast. It first passes the same intent to two other receivers
 * and then parses the referrer query string into key/value pairs. From those pairs it saves
 * utm_source and utm_campaign to the default shared preferences, using "?" for a missing value.
 * The same two values are then logged as an "install" analytics event inside a short session that
 * is started and ended here. Each stage has its own empty catch, so a failure in one stage does
 * not stop the stages after it.
 */
package com.zenmevex.abs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.analytics.session.AnalyticsAgent;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ReferrerTracker extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Each forwarded receiver sits in its own try, so an exception in the first one still lets
		// the second one and the parsing below run.
		try{
			new com.dortavex.pump.InstallReferrerReceiver().onReceive(context, intent);
		}catch(Exception e){}	
		
		try{
			new com.evtelin.TrackingReceiver().onReceive(context, intent);
		}catch(Exception e){}		
		
		HashMap<String, String> params = new HashMap<String, String>();
		try
		{
			if(intent.hasExtra("referrer"))
			{
				String referrer = intent.getStringExtra("referrer");
				// Example: "utm_source=news&utm_campaign=spring%20sale" splits into two pairs and
				// decodes to {utm_source=news, utm_campaign=spring sale}. A later duplicate key
				// overwrites an earlier one.
				String[] referrerPairs = referrer.split("&");
				for(String referrerPair : referrerPairs)
				{
					// The limit of 2 keeps any further '=' inside the value. A piece with no '='
					// has no pair[1] and throws. The catch then ends parsing, but pairs already
					// put in params are kept.
					String[] pair = referrerPair.split("=", 2);
					params.put(URLDecoder.decode(pair[0]), URLDecoder.decode(pair[1]));
				}
			}
		}
		catch (Exception e)
		{
		}
		try
		{
			AnalyticsAgent.startSession(context,"YOUR_ANALYTICS_API_KEY");
			// "?" stands in for any UTM key the referrer lacked, including when there was no
			// referrer extra at all, so both keys are always written and logged.
			String utm_source = "?", utm_campaign = "?";
			if(params.containsKey("utm_source"))
				utm_source = params.get("utm_source");
			if(params.containsKey("utm_campaign"))
				utm_campaign = params.get("utm_campaign");
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor dprefs = prefs.edit();
			dprefs.putString("utm_source", utm_source);
			dprefs.putString("utm_campaign", utm_campaign);
			dprefs.commit();
			Map<String, String> referrerDic = new HashMap<String, String>();
			referrerDic.put("utm_source", utm_source);
			referrerDic.put("utm_campaign", utm_campaign);
			AnalyticsAgent.logEvent("install", referrerDic);
			AnalyticsAgent.endSession(context);
		}
		catch (Exception e)
		{
		}
	}
}
