/*
 * RefreshTask runs this callable when the provider's search cache is empty; call runs
 * searchItems.fillRecentSearches with the provider's context and 500, and returns true unless that
 * throws.
 */
package com.zenmevex.abs;

import java.util.concurrent.Callable;

class ClearSearchCallable implements Callable<Boolean> {

	final RefreshTask task;
	
	ClearSearchCallable(RefreshTask task) {
		this.task = task;
	}
	
	public Boolean executeTask() {
		
		task.provider.searchItems.fillRecentSearches(task.provider.getContext(), 500);
	    return true;
		
	}

	@Override
	public Boolean call() throws Exception {
		return executeTask();
	}
}
