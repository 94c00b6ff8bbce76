/*
 * Stand-in for the RibbonMenu library's click callback (a small working replacement; the
 * library is served by no registry).
 */
package com.velbevan.ribbonmenu;

public interface RibbonMenuCallback {

	void RibbonMenuItemClick(int itemId);
}
