/*
 * Carries a list of JunkItem objects across Android Parcels. writeToParcel writes the list, and
 * the Parcel constructor reads it back, resolving elements with JunkItem's class loader. CREATOR,
 * built from NodeCreator, is how the platform rebuilds single instances and arrays.
 */
package com.selritec.wfoj.clean.juwef.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.selritec.wfoj.clean.juwef.model.JunkItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JunkItemNode implements Parcelable, Serializable {

    private List list = new ArrayList();

    public static final Parcelable.Creator CREATOR = new NodeCreator();

    public JunkItemNode() {
    }

    public JunkItemNode(Parcel parcel) {
        // This must read the one list that writeToParcel writes. The class loader lets the list's
        // own element types be rebuilt.
        this.list = parcel.readArrayList(JunkItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeList(list);
    }


    static final class NodeCreator implements Parcelable.Creator {
        @Override
        public final JunkItemNode createFromParcel(Parcel parcel) {
            return new JunkItemNode(parcel);
        }

        @Override
        public final JunkItemNode[] newArray(int size) {
            return new JunkItemNode[size];
        }
    }
}
