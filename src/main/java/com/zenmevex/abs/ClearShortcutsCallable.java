/*
 * RefreshTask runs this callable when the provider's shortcut cache is empty; call runs
 * shortcutItems.fillInstalledApps with the provider's context and returns true unless that throws.
 */
package com.zenmevex.abs;

import java.util.concurrent.Callable;

class ClearShortcutsCallable implements Callable<Boolean> {

	final RefreshTask task;
	
	ClearShortcutsCallable(RefreshTask task) {
		this.task = task;
		
	}
	
	public Boolean executeTask() {
		
		task.provider.shortcutItems.fillInstalledApps(task.provider.getContext());
		return true;
		
	}

	@Override
	public Boolean call() throws Exception {
		return executeTask();
	}
}
