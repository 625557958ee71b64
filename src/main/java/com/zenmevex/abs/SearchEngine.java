package com.zenmevex.abs;

/**
 * Search engines a term can be sent to; each gives its result page URL and query parameter.
 */
public enum SearchEngine
{
	BING ("Bing", "http://www.bing.com/search?", "q");

	private SearchEngine(String name, String searchUrl, String queryKey)
	{
		this.name = name;
		this.searchUrl = searchUrl;
		this.queryKey = queryKey;
	}
	private String name;
	private String searchUrl;
	private String queryKey;

	public String getQueryKey()
	{
		return queryKey;
	}

	public String getSearchUrl()
	{
		return searchUrl;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
