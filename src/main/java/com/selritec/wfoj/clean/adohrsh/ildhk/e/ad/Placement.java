/*
 * Identifies an ad slot by name, kind and index. It serves as the map key in AdCache and Loader,
 * so equals and hashCode both cover all three fields.
 */
package com.selritec.wfoj.clean.adohrsh.ildhk.e.ad;

import android.text.TextUtils;

import com.selritec.cleaner.clean.StringDecoder;

public class Placement {
    String name;
    int kind;
    int index;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Placement)) {
            return false;
        }
        Placement other = (Placement) obj;
        // TextUtils.equals treats two null names as equal, so placements without names still match
        // on kind and index.
        return kind == other.kind && index == other.index && TextUtils.equals(name, other.name);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int hashCode() {
        // Hashes a string built from the same three fields that equals compares, so equal
        // placements get equal hash codes.
        return (name + StringDecoder.decode("") + kind + StringDecoder.decode("") + index).hashCode();
    }

    @Override
    public String toString() {
        return hashCode() + StringDecoder.decode("") + name + StringDecoder.decode("") + kind + StringDecoder.decode("") + index + StringDecoder.decode("");
    }
}
