package com.selritec.wfoj.clean.smanager;

import android.os.Handler;
import android.os.HandlerThread;

import com.selritec.wfoj.clean.StringDecoder;

import java.security.InvalidParameterException;

public class HandlerManager {
	private static final Handler[] handlers = new Handler[3];

	private static final String[] threadNames = { StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode("") };

	private HandlerManager() {
		handlers[0] = new Handler();
	}

	public static HandlerManager getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * Posts the runnable on the handler at the given index after the given delay.
	 * 
	 * @param index
	 *            index of the handler, from 0 to 2
	 * @param runnable
	 * @param delayMillis
	 */
	public void postDelayed(int index, Runnable runnable, long delayMillis) {
		obtainHandler(index).postDelayed(runnable, delayMillis);
	}

	public void removeCallbacks(int index) {
		obtainHandler(index).removeCallbacksAndMessages(null);
	}

	private Handler obtainHandler(int index) {
		if (index < 0 || index >= 3) {
			throw new InvalidParameterException();
		}
		if (handlers[index] == null) {
			synchronized (handlers) {
				if (handlers[index] == null) {
					HandlerThread handlerThread = new HandlerThread(threadNames[index]);
					if (index != 0) {
						// background threads run at the lowest priority
						handlerThread.setPriority(Thread.MIN_PRIORITY);
					}
					handlerThread.start();
					handlers[index] = new Handler(handlerThread.getLooper());
				}
			}
		}
		return handlers[index];
	}

	private static class InstanceHolder {
		private static HandlerManager instance = new HandlerManager();
	}

}
