/*
 * Adapts AdManager.DoneListener so implementers write only onFinish, and onDone forwards every
 * call to it.
 */
package com.selritec.wfoj.clean.adohrsh.ildhk.e.manager;

/**
 * Hears when a full-screen ad is done (clicked or closed), by the name onFinish.
 */
public interface FinishListener extends AdManager.DoneListener {
    void onFinish();

    @Override
    default void onDone() {
        onFinish();
    }
}
