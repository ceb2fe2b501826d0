/*
 * Wraps a single ClearModel reference, which is read through getModel.
 */
package com.selritec.wfoj.clean.juwef.model;

public final class ModelHolder {
    private ClearModel model;
    public ModelHolder() {
    }

    public final ClearModel getModel() {
        return model;
    }
}
