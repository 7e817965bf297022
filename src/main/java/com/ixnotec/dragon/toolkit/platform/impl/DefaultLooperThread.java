package com.ixnotec.dragon.toolkit.platform.impl;

import android.os.Handler;
import android.os.Looper;

import com.ixnotec.dragon.toolkit.platform.api.LooperThread;
import com.ixnotec.dragon.toolkit.platform.api.TaskExecutor;

import java.util.concurrent.CountDownLatch;

/**
 * A thread that runs an Android Looper. Its executor can be taken before start(); tasks are
 * posted once the looper runs.
 */
public class DefaultLooperThread implements LooperThread {
	private final Thread thread;
	private final CountDownLatch ready = new CountDownLatch(1);
	private volatile Looper looper;
	private volatile Handler handler;
	private final TaskExecutor executor = new HandlerExecutor(null) {
		@Override
		protected Handler handler() {
			try {
				ready.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return handler;
		}
	};

	public DefaultLooperThread() {
		this("LooperThread");
	}

	public DefaultLooperThread(String name) {
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				looper = Looper.myLooper();
				handler = new Handler(looper);
				ready.countDown();
				Looper.loop();
			}
		}, name);
	}

	/** Starts the thread and returns once its looper runs. */
	@Override
	public void start() {
		thread.start();
		try {
			ready.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Lets the looper finish the tasks already due, then ends the thread. */
	@Override
	public void stop() {
		if (looper != null) {
			looper.quitSafely();
		}
	}

	@Override
	public TaskExecutor getExecutor() {
		return executor;
	}

	@Override
	public Thread getThread() {
		return thread;
	}
}
