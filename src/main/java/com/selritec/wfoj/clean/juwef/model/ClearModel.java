/*
 * ItemGroup whose items are ExpandableContent rows added through addContent, while its payload
 * holds the JunkItem being grouped.
 */
package com.selritec.wfoj.clean.juwef.model;

import java.io.Serializable;

public final class ClearModel extends ItemGroup implements Serializable {

    public ClearModel() {
        super();
    }

    public final void addContent(ExpandableContent content) {
        super.addItem(content);
    }

}
