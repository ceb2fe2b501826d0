/*
 * Base entry with a selection flag, an int type and an untyped payload that subclasses and callers
 * cast to their own model types.
 */
package com.selritec.wfoj.clean.juwef.model;

import java.io.Serializable;

public class BaseJunk implements Serializable {

    public boolean selected = false;
    public int type = 0;
    Object payload;


    public Object getPayload() {
        return payload;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }


}
