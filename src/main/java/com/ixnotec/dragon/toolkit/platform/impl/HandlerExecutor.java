package com.ixnotec.dragon.toolkit.platform.impl;

import android.os.Handler;
import android.os.Looper;

import com.ixnotec.dragon.toolkit.platform.api.TaskExecutor;

import java.util.concurrent.CountDownLatch;

/**
 * Runs tasks on a Looper through a Handler: the given looper, or else the calling thread's
 * (the main looper when the calling thread has none).
 */
public class HandlerExecutor implements TaskExecutor {
	private final Handler handler;

	public HandlerExecutor() {
		this(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
	}

	/** With a null looper, handler() is to be overridden. */
	public HandlerExecutor(Looper looper) {
		handler = looper == null ? null : new Handler(looper);
	}

	/** The handler that runs the tasks. */
	protected Handler handler() {
		return handler;
	}

	@Override
	public boolean post(Runnable task) {
		return handler().post(task);
	}

	@Override
	public boolean execute(Runnable task) {
		return post(task);
	}

	@Override
	public boolean postDelayed(Runnable task, long delay) {
		return handler().postDelayed(task, delay);
	}

	/**
	 * Runs the task at once on the looper's thread; from another thread it waits until the task
	 * has run there.
	 */
	@Override
	public void runNow(final Runnable task) {
		if (Looper.myLooper() == handler().getLooper()) {
			task.run();
			return;
		}
		final CountDownLatch done = new CountDownLatch(1);
		handler().post(new Runnable() {
			@Override
			public void run() {
				try {
					task.run();
				} finally {
					done.countDown();
				}
			}
		});
		try {
			done.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public boolean removeCallbacks(Runnable task) {
		handler().removeCallbacks(task);
		return true;
	}
}
