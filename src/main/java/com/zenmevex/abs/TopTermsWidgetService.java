package com.zenmevex.abs;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class TopTermsWidgetService extends RemoteViewsService
{
	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent)
	{
		return new SearchWidgetFactory(getApplicationContext(), intent);
	}
}
