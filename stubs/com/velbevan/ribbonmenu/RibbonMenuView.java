/*
 * Stand-in for the RibbonMenu library's slide menu (a small working replacement; the library is
 * served by no registry). It lists a menu resource's items, hidden at first; a tap on an item
 * hides the menu and reports the item's id, a tap beside the list hides it.
 */
package com.velbevan.ribbonmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

public class RibbonMenuView extends LinearLayout {

	private final List<Integer> mItemIds = new ArrayList<Integer>();
	private final ArrayAdapter<CharSequence> mAdapter;
	private RibbonMenuCallback mCallback;

	public RibbonMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(GONE);

		mAdapter = new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1);
		ListView list = new ListView(context);
		list.setBackgroundColor(Color.WHITE);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				hideMenu();
				if (mCallback != null) {
					mCallback.RibbonMenuItemClick(mItemIds.get(position));
				}
			}
		});
		int width = (int) (260 * getResources().getDisplayMetrics().density);
		addView(list, new LayoutParams(width, LayoutParams.MATCH_PARENT));

		View outside = new View(context);
		outside.setBackgroundColor(0x88000000);
		outside.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideMenu();
			}
		});
		addView(outside, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
	}

	public void setMenuClickCallback(RibbonMenuCallback callback) {
		mCallback = callback;
	}

	public void setMenuItems(int menuRes) {
		Menu menu = new PopupMenu(getContext(), this).getMenu();
		new MenuInflater(getContext()).inflate(menuRes, menu);
		mItemIds.clear();
		mAdapter.clear();
		for (int i = 0; i < menu.size(); i++) {
			mItemIds.add(menu.getItem(i).getItemId());
			mAdapter.add(menu.getItem(i).getTitle());
		}
	}

	public void toggleMenu() {
		setVisibility(isMenuVisible() ? GONE : VISIBLE);
	}

	public void hideMenu() {
		setVisibility(GONE);
	}

	public boolean isMenuVisible() {
		return getVisibility() == VISIBLE;
	}
}
