/*
 * Plain holder for one filter entry: its icon name, title, ordering value, category and resource
 * id, all set once by the constructor.
 */
package com.solrano.sqlt.dyzj.bean;

public class FilterItemInfo {
	public String iconname;
	public String title;
	public int orders;
	public int category;
	public int resid;

	public FilterItemInfo(String _iconname, String _title, int _orders, int _category, int _resid) {
		this.iconname = _iconname;
		this.title = _title;
		this.orders = _orders;
		this.category = _category;
		this.resid = _resid;
	}
}
