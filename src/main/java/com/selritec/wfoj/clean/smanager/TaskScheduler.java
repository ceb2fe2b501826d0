/*
 * A stateless singleton whose schedule call goes straight to HandlerManager.postDelayed;
 * AppManager.release removes what was posted under the same index.
 */
package com.selritec.wfoj.clean.smanager;

/**
 * Runs tasks later on the indexed handlers of {@link HandlerManager}.
 */
public class TaskScheduler {

	private TaskScheduler() {
	}

	public static TaskScheduler getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * Posts the runnable on the handler at the given index after the given delay.
	 *
	 * @param index
	 *            index of the handler, from 0 to 2
	 */
	public void schedule(int index, Runnable runnable, long delayMillis) {
		HandlerManager.getInstance().postDelayed(index, runnable, delayMillis);
	}

	/**
	 * Initialization-on-demand holder: the class loader builds the single instance on first
	 * access, and the JVM's class-init guarantee makes that thread-safe.
	 */
	private static class InstanceHolder {
		private static TaskScheduler instance = new TaskScheduler();
	}

}
