/*
 * Has no fields; its class alone is the message sent.
 */
package com.selritec.wfoj.clean.juwef.model;

public final class JunkCheckEvent {
}
