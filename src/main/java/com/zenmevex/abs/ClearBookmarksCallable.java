/*
 * RefreshTask runs this callable when the provider's bookmark cache is empty; call runs
 * bookmarkItems.fillBookmarks with the provider's context and returns true unless that throws.
 */
package com.zenmevex.abs;

import java.util.concurrent.Callable;

class ClearBookmarksCallable implements Callable<Boolean> {
	
	final RefreshTask task;
	
	ClearBookmarksCallable(RefreshTask task) {
		this.task = task;
	}

	public Boolean executeTask() {
		
		task.provider.bookmarkItems.fillBookmarks(task.provider.getContext());	    	
	    return true;
	    
	}
	
	@Override
	public Boolean call() throws Exception {
		return executeTask();
	}	
}
