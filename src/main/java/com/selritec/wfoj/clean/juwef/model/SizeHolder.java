/*
 * Mutable holder of a single long size, set at construction.
 */
package com.selritec.wfoj.clean.juwef.model;

public class SizeHolder
{
	
	public long size=0;
	
	public SizeHolder(long size)
	{
		this.size=size;
	}
	
	
}
