package com.ralravan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Starts the app under Robolectric and prints what its screen shows; run it with
// mvn -B test -Dtest=ShowScreen (its name keeps it out of the plain test run).
@RunWith(RobolectricTestRunner.class)
public class ShowScreen {

	@Test
	public void show() {
		CalculatorActivity activity = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		// A hidden view is skipped with its whole subtree, so the calculator that is not shown
		// prints nothing.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// A view with no id (View.NO_ID is -1) has no entry name, and getResourceEntryName would
		// throw on it.
		String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		// Spinner is itself a ViewGroup, so it must be tested before the ViewGroup branch to print
		// its selection.
		if (view instanceof Spinner) {
			System.out.println(indent + name + ": [" + ((Spinner) view).getSelectedItem() + "]");
		} else if (view instanceof TextView) {
			System.out.println(indent + name + ": " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
