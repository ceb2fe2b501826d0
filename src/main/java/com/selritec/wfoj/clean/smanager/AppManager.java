/*
 * A singleton with no state of its own that passes release requests to the HandlerManager
 * singleton; TaskScheduler posts work on the same indexed handlers.
 */
package com.selritec.wfoj.clean.smanager;

/**
 * Releases the tasks waiting on the indexed handlers of {@link HandlerManager}.
 */
public class AppManager {

	private AppManager() {
	}

	public static AppManager getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * Drops every task still waiting on the handler at the given index.
	 *
	 * @param index
	 *            index of the handler, from 0 to 2
	 */
	public void release(int index) {
		HandlerManager.getInstance().removeCallbacks(index);
	}

	/**
	 * The holder class is initialized by the JVM on the first getInstance call, so the instance is
	 * created once, lazily, without explicit locking.
	 */
	private static class InstanceHolder {
		private static AppManager instance = new AppManager();
	}

}
