/*
 * Callback fired when an item image is tapped, receiving that image's ItemImgBean.
 */
package com.solrano.sqlt.dyzj.bean;

public interface ItemImgBeanOnclickListener {
	public void onclick(ItemImgBean _bean);
}
