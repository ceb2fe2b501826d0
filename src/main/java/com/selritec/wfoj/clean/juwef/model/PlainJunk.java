/*
 * BaseJunk subtype that adds no members, so it carries only selection, type and payload.
 */
package com.selritec.wfoj.clean.juwef.model;

import java.io.Serializable;

public final class PlainJunk extends BaseJunk implements Serializable {
}
