/*
 * Holds an item list plus a second list that receives items only while filtering is true. The
 * constructor leaves filtering false, and getItems returns the full list itself.
 */
package com.selritec.wfoj.clean.juwef.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemGroup extends BaseJunk implements Serializable
{
	
	List allItems=null;
	List visibleItems=null;
	boolean filtering=false;
	
	public ItemGroup()
	{
		allItems=new ArrayList();
		visibleItems=new ArrayList();
	}
	
	public void addItem(Object o)
	{
		allItems.add(o);
		if(filtering)visibleItems.add(o);
	}
	
	public List getItems()
	{
		return allItems;
	}

	
}
