/*
 * Replaces the given size text with the formatted total of the size fields of a group's children,
 * but only when the group's payload is non-null; otherwise the input text comes back unchanged.
 */
package com.selritec.cleaner.clean.common.util;

import android.content.Context;

import com.selritec.wfoj.clean.juwef.model.BaseJunk;
import com.selritec.wfoj.clean.juwef.model.JunkItem;
import com.selritec.wfoj.clean.juwef.model.JunkStats;
import com.selritec.wfoj.clean.juwef.model.MergingJunkGroup;

public class JunkSizeFormatter {
  public static String buildSizeText(MergingJunkGroup junkGroup, String sizeText, Context context) {
        JunkStats stats = (JunkStats) junkGroup.getPayload();
        if (stats != null) {
            long totalSize = 0;
            for (BaseJunk junk : junkGroup.children) {
                // Every child's payload must be a JunkItem, or the cast throws ClassCastException.
                totalSize += ((JunkItem) junk.getPayload()).size;
            }
            sizeText = StringUtil.formatSize(context, totalSize);
        }
        return sizeText;
    }
}
