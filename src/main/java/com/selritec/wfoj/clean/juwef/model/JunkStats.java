/*
 * Plain holder of a title id and selected and total sizes; MergingJunkGroup keeps its running
 * totals here.
 */
package com.selritec.wfoj.clean.juwef.model;

public final class JunkStats
{
    public int titleId;
    public long selectedSize;
    public long totalSize;

}
