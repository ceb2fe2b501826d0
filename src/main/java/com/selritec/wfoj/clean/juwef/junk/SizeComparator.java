/*
 * Orders AppCacheInfo entries by cacheSize for sorts that take a raw Comparator. Both arguments
 * are cast to AppCacheInfo, so comparing other types throws ClassCastException.
 */
package com.selritec.wfoj.clean.juwef.junk;

import com.selritec.wfoj.clean.common.bean.AppCacheInfo;

import java.util.Comparator;

/**
 * 按大小降序排列
 */
final class SizeComparator implements Comparator {

    @Override
    public int compare(Object o1,Object o2){
        return compareBySize((AppCacheInfo)o1, (AppCacheInfo)o2);
    }

    public final int compareBySize(AppCacheInfo lhs, AppCacheInfo rhs) {
        // Compares rather than subtracting, so long sizes cannot overflow an int result; for
        // example, 500 against 300 gives -1, which places 500 first.
        return lhs.cacheSize > rhs.cacheSize ? -1 : lhs.cacheSize<rhs.cacheSize ? 1 : 0;
    }
}
