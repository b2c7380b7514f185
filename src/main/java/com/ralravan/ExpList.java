/*
 * Shows a dialog holding a two-level list of wall-thickness criteria and returns the user's pick
 * to the calling activity. onCreate builds the group and child data, attaches click listeners,
 * then moves the list view out of the activity layout into an AlertDialog and shows it. Picking a
 * group other than the first, or any child of the first group, sets RESULT_OK with "SelectedVal"
 * (the matching entry of a parallel name array) and "SelectedCriteria" (the display label), then
 * finishes. Back or cancelling the dialog finishes without setting a result.
 */
package com.ralravan;

import android.app.AlertDialog;
import android.app.ExpandableListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpList extends ExpandableListActivity {
	AlertDialog dialog;
	/**
	 * list and db_list are parallel by index: group 1 "Std. Wall Thk/Wt" returns "wall_thickness".
	 */
	static final String[] list = { "Schedules", "Std. Wall Thk/Wt",
			"Extra Strong", "Dbl Extra Strong" };
	private String[] db_list = { "schedules", "wall_thickness", "extra_strong",
			"double_extra_strong" };

	/**
	 * Only group 0 has children, and its entries line up by index with db_schedules. The three
	 * empty arrays give the other groups no rows, so their taps are handled by the group listener.
	 */
	static final String[][] schedules = {
			new String[] { "SCH 10", "SCH 20", "SCH 30", "SCH 40", "SCH 60",
					"SCH 80", "SCH 100", "SCH 120", "SCH 140", "SCH 160" },
			new String[0], new String[0], new String[0] };
	private String[] db_schedules = { "sch_10", "sch_20", "sch_30", "sch_40",
			"sch_60", "sch_80", "sch_100", "sch_120", "sch_140", "sch_160" };
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.main);
		SimpleExpandableListAdapterWithEmptyGroups expListAdapter = new SimpleExpandableListAdapterWithEmptyGroups(
				this, createGroupList(), R.layout.group_row,
				new String[] { "criteria" }, new int[] { R.id.groupname },
				createChildList(), R.layout.child_row,
				new String[] { "schedule" }, new int[] { R.id.childname });
		setListAdapter(expListAdapter);
		ExpandableListView epView = (ExpandableListView) findViewById(android.R.id.list);
		epView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View view,
					int groupPosition, long id) {

				// For group 0, returning false lets the list expand or collapse it as usual. The
				// other groups have no children, so they return their choice at once.
				if (groupPosition != 0) {
					Intent returnIntent = new Intent();
					returnIntent.putExtra("SelectedVal",
							db_list[groupPosition]);
					returnIntent.putExtra("SelectedCriteria",
							list[groupPosition]);
					setResult(RESULT_OK, returnIntent);
					// dialog is assigned later in onCreate, but the listeners only fire after
					// show(), so it is set by then.
					dialog.cancel();
					finish();
				}
				return false;
			}
		});
		epView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Intent returnIntent = new Intent();
				returnIntent.putExtra("SelectedVal", db_schedules[childPosition]);
				// childPosition indexes db_schedules and schedules[0] directly, which holds
				// because only group 0 has children: child 3 returns "sch_40" and "SCH 40".
				returnIntent.putExtra("SelectedCriteria",
						schedules[0][childPosition]);
				setResult(RESULT_OK, returnIntent);
				dialog.cancel();
				finish();
				return true;
			}
		});
		// insert epView into dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select any one from below");
		((LinearLayout) epView.getParent()).removeView(epView); // remove from
																// the enclosing
																// activity
		builder.setView(epView);
		dialog = builder.create();
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface di, int keyCode, KeyEvent event) {
				boolean result = false;
				// Back finishes without calling setResult, so the caller gets RESULT_CANCELED.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
					finish();
					result = true;
				}
				return result;
			}
		});
		// Touching outside cancels the dialog too; that finishes without a result, as Back does.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface di) {
				finish();
			}
		});
		dialog.show();

	}

	/**
	 * Each group map stores its label under "criteria", the key the adapter binds to
	 * R.id.groupname.
	 */
	private List createGroupList() {
		ArrayList result = new ArrayList();
		for (int i = 0; i < list.length; ++i) {
			HashMap m = new HashMap();
			m.put("criteria", list[i]);
			result.add(m);
		}
		return result;
	}

	/**
	 * Builds one list of maps per group, keyed "schedule". A group with no children gets an empty
	 * list.
	 */
	private List createChildList() {
		ArrayList result = new ArrayList();
		for (int i = 0; i < schedules.length; ++i) {
			// Second-level lists
			ArrayList secList = new ArrayList();
			for (int n = 0; n < schedules[i].length; n++) {
				HashMap child = new HashMap();
				child.put("schedule", schedules[i][n]);
				secList.add(child);
			}
			result.add(secList);
		}
		return result;
	}

}
