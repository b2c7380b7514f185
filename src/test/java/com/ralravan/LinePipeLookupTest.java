/*
 * Tests the criteria lookup round trip. Clicking criteriaBtn starts ExpList for a result. The test
 * builds ExpList from the captured intent, clicks rows in its expandable list, then delivers the
 * result back into the calculator and checks the details table. openCriteria must run before
 * handBack, since it stores the request that handBack answers.
 */
package com.ralravan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LinePipeLookupTest {
	private CalculatorActivity activity;
	/**
	 * This is set by openCriteria so that handBack replies to the same intent.
	 */
	private ShadowActivity.IntentForResult request;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
		selectSize(3); // 2" (DN 50)
	}

	@Test
	public void scheduleLookupShowsDimensionsAndWeight() {
		ExpList expList = openCriteria();
		ExpandableListView list = expList.getExpandableListView();
		// Group 1 has no children, so the adapter hides its indicator. Group 0 is collapsed and
		// shows the minimized drawable.
		assertEquals(View.INVISIBLE, indicator(list, 1).getVisibility());
		assertEquals(R.drawable.expander_ic_minimized, shadowOf(indicator(list, 0).getDrawable()).getCreatedFromResId());
		clickListRow(list, 0); // Schedules
		assertTrue(list.isGroupExpanded(0));
		// Flat positions count visible rows. Once group 0 is expanded, its children take positions
		// 1 upward and the later groups move down.
		assertEquals(R.drawable.expander_ic_maximized, shadowOf(indicator(list, 0).getDrawable()).getCreatedFromResId());
		clickListRow(list, 4); // SCH 40
		handBack(expList);

		assertEquals(View.VISIBLE, details().getVisibility());
		// Row 1 of the details table shows the picked criteria, then OD, wall and weight.
		assertArrayEquals(new String[] { "SCH 40", "60.3", "3.91", "5.44" }, rowTexts(details(), 1));
	}

	@Test
	public void groupPickBackAndSizeChange() {
		ExpList expList = openCriteria();
		// A childless group is picked directly; no child row is needed.
		clickListRow(expList.getExpandableListView(), 1); // Std. Wall Thk/Wt
		handBack(expList);
		assertArrayEquals(new String[] { "Std. Wall Thk/Wt", "60.3", "3.91", "5.44" }, rowTexts(details(), 1));

		expList = openCriteria();
		// Back on the dialog cancels the lookup with no result intent. After handBack, the details
		// keep the earlier pick.
		expList.dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(expList.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(expList).getResultCode());
		assertNull(shadowOf(expList).getResultIntent());
		handBack(expList);
		assertArrayEquals(new String[] { "Std. Wall Thk/Wt", "60.3", "3.91", "5.44" }, rowTexts(details(), 1));

		selectSize(5);
		// Changing the size hides the details table until a new lookup is made.
		assertEquals(View.GONE, details().getVisibility());
	}

	private ExpList openCriteria() {
		activity.findViewById(R.id.criteriaBtn).performClick();
		request = shadowOf(activity).getNextStartedActivityForResult();
		// Building ExpList from the captured intent gives it the extras that the calculator sent.
		ExpList expList = Robolectric.buildActivity(ExpList.class, request.intent).setup().get();
		assertTrue(expList.dialog.isShowing());
		return expList;
	}

	private void handBack(ExpList expList) {
		assertTrue(expList.isFinishing());
		Intent result = shadowOf(expList).getResultIntent();
		// The result is passed back with the original request intent, so the calculator gets it
		// with the request code it used.
		shadowOf(activity).receiveResult(request.intent, shadowOf(expList).getResultCode(), result);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void clickListRow(ExpandableListView list, int flatPosition) {
		// Idling first lets the list lay out any pending expansion before its children are read.
		shadowOf(Looper.getMainLooper()).idle();
		// getChildAt counts from the first visible row, so the first visible position is
		// subtracted. The target row must be on screen.
		View row = list.getChildAt(flatPosition - list.getFirstVisiblePosition());
		list.performItemClick(row, flatPosition, list.getItemIdAtPosition(flatPosition));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ImageView indicator(ExpandableListView list, int flatPosition) {
		shadowOf(Looper.getMainLooper()).idle();
		return (ImageView) list.getChildAt(flatPosition - list.getFirstVisiblePosition()).findViewById(R.id.explist_indicator);
	}

	private void selectSize(int position) {
		((Spinner) activity.findViewById(R.id.pipe_sizes)).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private TableLayout details() {
		return (TableLayout) activity.findViewById(R.id.TableLayout_Details);
	}

	static String[] rowTexts(TableLayout table, int rowIndex) {
		TableRow row = (TableRow) table.getChildAt(rowIndex);
		String[] texts = new String[row.getChildCount()];
		for (int i = 0; i < texts.length; i++) {
			// Each cell is expected to be a LinearLayout with its TextView first; any other layout
			// throws ClassCastException.
			texts[i] = ((TextView) ((LinearLayout) row.getChildAt(i)).getChildAt(0)).getText().toString();
		}
		return texts;
	}
}
