/*
 * Holds no fields; final, so receivers match its exact type.
 */
package com.selritec.wfoj.clean.common.event;

public final class ScanStoppedEvent {
}
