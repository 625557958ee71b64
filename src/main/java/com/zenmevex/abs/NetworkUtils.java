package com.zenmevex.abs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class NetworkUtils
{
	public static boolean isConnected()
	{
		ConnectivityManager manager = (ConnectivityManager) Wedgie.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	public static String fetchPageText(String url, Map<String, String> params) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(url + "?" + QueryBuilder.build(params)).openConnection();
		try
		{
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int read; (read = in.read(buffer)) != -1; )
			{
				out.write(buffer, 0, read);
			}
			return out.toString("UTF-8");
		}
		finally
		{
			connection.disconnect();
		}
	}

	public static String fetchPageText(String url, Map<String, String> params, int offset, int limit) throws IOException
	{
		Map<String, String> pageParams = new HashMap<String, String>(params);
		pageParams.put("offset", String.valueOf(offset));
		pageParams.put("count", String.valueOf(limit));
		return fetchPageText(url, pageParams);
	}
}
