/*
 * RefreshTask runs this callable when the provider's index cache is empty; call runs
 * indexItems.fillSuggestions with a null String and 500, and returns true unless that throws.
 */
package com.zenmevex.abs;

import java.util.concurrent.Callable;

class ClearIndexCallable implements Callable<Boolean> {

	final RefreshTask task;
	
	ClearIndexCallable(RefreshTask task) {
		this.task = task;
	}
	
	public Boolean executeTask() {
		
		task.provider.indexItems.fillSuggestions(task.provider.getContext(), (String)null, 500);
		return true;
		
	}

	@Override
	public Boolean call() throws Exception {
		return executeTask();
	}	
	
}
