package com.zenmevex.abs;

import android.net.Uri;

import java.util.Map;

public class QueryBuilder
{
	public static String build(Map<String, String> params)
	{
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet())
		{
			if (query.length() > 0)
			{
				query.append('&');
			}
			query.append(Uri.encode(param.getKey())).append('=').append(Uri.encode(param.getValue()));
		}
		return query.toString();
	}
}
