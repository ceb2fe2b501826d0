/*
 * Replaces MobclickAgent.onEvent under Robolectric so that each analytics event the app reports is
 * recorded as its event id and its context; the attribute map is dropped.
 */
package com.selritec.wfoj.clean.adohrsh.ildhk.e.manager;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Test shadow: notes the events the app hands to the analytics stand-in. */
@Implements(MobclickAgent.class)
public class RecordingMobclickAgent {
    static final List<String> eventIds = new ArrayList<>();
    static final List<Context> contexts = new ArrayList<>();

    @Implementation
    protected static void onEvent(Context context, String eventId, Map<String, String> map) {
        // Both adds happen in one call, so equal indexes in the two lists describe one event; the
        // shown code never clears them.
        eventIds.add(eventId);
        contexts.add(context);
    }
}
