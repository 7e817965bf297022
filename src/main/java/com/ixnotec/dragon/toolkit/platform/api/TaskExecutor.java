package com.ixnotec.dragon.toolkit.platform.api;

/**
 * Interface for executing tasks and scheduling new ones.
 * 
 */
public interface TaskExecutor {
	/**
	 * Asynchronously run a task.
	 * 
	 * @return boolean true if the task was accepted.
	 */
	public boolean post(Runnable task);

	/**
	 * Asynchronously run a task after a specified delay.
	 * 
	 * @return boolean true if successful
	 */
	public boolean postDelayed(Runnable task, long delay);

	/**
	 * Asynchronously run a task, as post does.
	 *
	 * @return boolean true if the task was accepted.
	 */
	public boolean execute(Runnable task);

	/**
	 * Synchronously run a task.
	 */
	public void runNow(Runnable task);

	/**
	 * Remove the callback to a task.
	 */
	public boolean removeCallbacks(Runnable task);
}
