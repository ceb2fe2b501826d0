/*
 * Carries no data; only its type tells receivers what happened.
 */
package com.selritec.wfoj.clean.common.event;

public class CloseFloatWindowEvent {
}
