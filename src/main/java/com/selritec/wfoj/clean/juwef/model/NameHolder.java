/*
 * Holds one name string, which is null until setName assigns it.
 */
package com.selritec.wfoj.clean.juwef.model;

public final class NameHolder
{
	
	private String name=null;
	
	public NameHolder(){}
	
	
	public final void setName(String name)
	{
		this.name=name;
	}

}
