/*
 * Refills the provider's empty caches in parallel and then announces completion. run checks each
 * of the five caches and submits the matching fill callable to a new pool for every empty one. It
 * waits for all of them and then sends the update intent with an empty term, so listeners are told
 * only after every queued fill has ended.
 */
package com.zenmevex.abs;

import android.content.Intent;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

class RefreshTask implements Runnable {
		
		final WebSearchAutoCompleteProvider provider;
		
		RefreshTask(WebSearchAutoCompleteProvider provider) {
			
			this.provider = provider;
		}
		
		
		@Override
		public void run() {
			
			ArrayList<FutureTask<Boolean>> tasks = new ArrayList<FutureTask<Boolean>>();
			
			// Five threads let all five possible fills run at once. A new pool is created on every
			// run and shut down at the end of it.
			ExecutorService executor = Executors.newFixedThreadPool(5);

			//only queue up a task if the cache is empty
			if (provider.historyItems.size() == 0) {
				Callable<Boolean> clearHistoryCallable = new ClearHistoryCallable(this);
				FutureTask<Boolean> clearHistoryTask = new FutureTask<Boolean>(clearHistoryCallable);
			    tasks.add(clearHistoryTask);
			    executor.execute(clearHistoryTask);
			}
			
			if (provider.bookmarkItems.size() == 0) {
				Callable<Boolean> clearBookmarksCallable = new ClearBookmarksCallable(this);
				FutureTask<Boolean> clearBookmarksTask = new FutureTask<Boolean>(clearBookmarksCallable);
			    tasks.add(clearBookmarksTask);
			    executor.execute(clearBookmarksTask);
			}
			
			if (provider.searchItems.size() == 0) {
				Callable<Boolean> clearSearchCallable = new ClearSearchCallable(this);
				FutureTask<Boolean> clearSearchTask = new FutureTask<Boolean>(clearSearchCallable);
			    tasks.add(clearSearchTask);
			    executor.execute(clearSearchTask);
			}
			
			if (provider.indexItems.size() == 0) {
				Callable<Boolean> clearIndexCallable = new ClearIndexCallable(this);
				FutureTask<Boolean> clearIndexTask = new FutureTask<Boolean>(clearIndexCallable);
			    tasks.add(clearIndexTask);
			    executor.execute(clearIndexTask);	
			}
			
			if (provider.shortcutItems.size() == 0) {
				Callable<Boolean> clearShortcutsCallable = new ClearShortcutsCallable(this);
				FutureTask<Boolean> clearShortcutsTask = new FutureTask<Boolean>(clearShortcutsCallable);
			    tasks.add(clearShortcutsTask);
			    executor.execute(clearShortcutsTask);	
			}

			// get blocks until each task ends. Failures and interrupts are swallowed, so one
			// failing fill neither stops the other fills nor prevents the completion intent.
			for (FutureTask<Boolean> task : tasks) {
				
				try {
					task.get();
					
				} catch (Exception e) {
					;
				}	
			}
			
			// After shutdown the pool accepts no new tasks, and its threads end once they are
			// idle.
			executor.shutdown();
			
			// This intent is sent even when no cache was empty and nothing was queued.
			Intent completedIntent = new Intent(WebSearch.autocompleteUpdateIntent);
			completedIntent.putExtra(WebSearch.autocompleteUpdateTermExtra, "");
			android.support.v4.a.l manager = android.support.v4.a.l.a(provider.getContext());
			manager.a(completedIntent);
								    
		}
		
	}
