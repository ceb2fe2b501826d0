/*
 * Mutable pairing of a BaseJunk with an int position. They start as null and 0 until the setters
 * assign them.
 */
package com.selritec.wfoj.clean.juwef.model;

public final class JunkPosition
{
	
	private BaseJunk junk=null;
	private int position=0;
	
	public JunkPosition(){}
	
	public final BaseJunk getJunk()
	{
		return this.junk;
	}
	
	public final int getPosition()
	{
		return this.position;
	}
	
	public final void setJunk(BaseJunk junk)
	{
		this.junk=junk;
	}
	
	public final void setPosition(int position)
	{
		this.position=position;
	}

}
