/*
 * Orders SettingsBean objects by memory size, largest first, for sorting.
 */
package com.selritec.cleaner.clean.common.util;

import com.selritec.wfoj.clean.common.bean.SettingsBean;

import java.util.Comparator;

public class DescendingComparator implements Comparator{

    @Override
    public int compare(Object lhs, Object rhs) {
        SettingsBean left = (SettingsBean) lhs;
        SettingsBean right = (SettingsBean) rhs;
        return compareBySize(left, right);
    }

    /**
     * Returns -1 when left is larger, so sizes 300 and 100 give -1, the reverse gives 1, and equal
     * sizes give 0.
     */
    public int compareBySize(SettingsBean left, SettingsBean right){
        return  left.getMemorySize() > right.getMemorySize()? -1 :
                (left.getMemorySize() < right.getMemorySize()? 1 : 0);
    }
}
