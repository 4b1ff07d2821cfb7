/*
 * A ViewPager subclass that only adds a context-only constructor.
 */
package com.solrano.sqlt.dyzj.view;

import android.content.Context;
import android.support.v4.view.ViewPager;

public class MyFavoriteFroumViewpager extends ViewPager 
{
	
	public MyFavoriteFroumViewpager(Context context)
	{
		super(context);
	}
}
