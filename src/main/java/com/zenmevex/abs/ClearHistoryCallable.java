/*
 * RefreshTask runs this callable when the provider's history cache is empty; call runs
 * historyItems.fillContacts with the provider's context and returns true unless that throws.
 */
package com.zenmevex.abs;

import java.util.concurrent.Callable;

class ClearHistoryCallable implements Callable<Boolean> {

	final RefreshTask task;
	
	ClearHistoryCallable(RefreshTask task) {
		this.task = task;
	}
	
	public Boolean executeTask() {
		
		task.provider.historyItems.fillContacts(task.provider.getContext());	    				
	    return true;			
		
	}

	@Override
	public Boolean call() throws Exception {
		return executeTask();
	}
}
