/*
 * Click callback that receives which navigation item type was chosen.
 */
package com.smart.armor.Iface;

import com.smart.armor.entity.UIBean;

public interface INavigation {
	public void onclick(UIBean.NavigateItemType type);
}
