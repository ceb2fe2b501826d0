package com.selritec.wfoj.clean.adohrsh.ildhk.e.ad;

/**
 * Receives the outcome of a Job: a loaded ad, no fill, or an error carrying the ad and a message.
 */
public interface Callback {
    void onLoaded(Job job, AdItem ad);

    void onNoFill(Job job);

    void onError(Job job, AdItem ad, String error);
}
