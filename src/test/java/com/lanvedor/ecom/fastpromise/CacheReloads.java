package com.lanvedor.ecom.fastpromise;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/** Test helper: races a reader of a cached key against reloads of that cache. */
public final class CacheReloads {

	private CacheReloads() {
	}

	/**
	 * Counts the lookups of a cached key that miss (give null or throw) while another thread reloads
	 * the cache the given number of times.
	 */
	public static int missesWhileReloading(Callable<Object> lookup, Runnable reload, int reloads) throws Exception {
		AtomicBoolean done = new AtomicBoolean();
		AtomicInteger misses = new AtomicInteger();
		Thread reader = new Thread(() -> {
			while (!done.get()) {
				try {
					if (lookup.call() == null)
						misses.incrementAndGet();
				} catch (Exception e) {
					misses.incrementAndGet();
				}
			}
		});
		reader.start();
		for (int i = 0; i < reloads; i++)
			reload.run();
		done.set(true);
		reader.join();
		return misses.get();
	}
}
