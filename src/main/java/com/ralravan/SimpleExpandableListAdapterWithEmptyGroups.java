/*
 * Sets each group row's indicator image per call, after the superclass has bound the group layout
 * from groupData. A row can come back through convertView from another group, so its visibility
 * and drawable are always reset here and never kept from earlier use.
 */
package com.ralravan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleExpandableListAdapter;

import java.util.List;
import java.util.Map;

// A SimpleExpandableListAdapter whose groups draw their own expander in group_row, so that a
// group with no children shows none.
public class SimpleExpandableListAdapterWithEmptyGroups extends SimpleExpandableListAdapter {

	public SimpleExpandableListAdapterWithEmptyGroups(Context context,
			List<? extends Map<String, ?>> groupData, int groupLayout,
			String[] groupFrom, int[] groupTo,
			List<? extends List<? extends Map<String, ?>>> childData,
			int childLayout, String[] childFrom, int[] childTo) {
		super(context, groupData, groupLayout, groupFrom, groupTo, childData,
				childLayout, childFrom, childTo);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = super.getGroupView(groupPosition, isExpanded, convertView, parent);
		// The group layout must hold an ImageView with id explist_indicator, or this lookup gives
		// null and the next call throws.
		ImageView indicator = (ImageView) view.findViewById(R.id.explist_indicator);
		if (getChildrenCount(groupPosition) == 0) {
			// INVISIBLE, not GONE, keeps the icon's space, so a childless row's text stays aligned
			// with the others.
			indicator.setVisibility(View.INVISIBLE);
		} else {
			indicator.setVisibility(View.VISIBLE);
			indicator.setImageResource(isExpanded ? R.drawable.expander_ic_maximized
					: R.drawable.expander_ic_minimized);
		}
		return view;
	}
}
