/*
 * Robolectric tests that drive CalculatorActivity only through its views. The helpers select,
 * type, text and result carry input in and read output back. Each one idles the main looper, so
 * posted work has finished before an assertion runs. The result rows are read with
 * LinePipeLookupTest.rowTexts.
 */
package com.ralravan;

import static com.ralravan.LinePipeLookupTest.rowTexts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CalculatorActivityTest {
	private ActivityController<CalculatorActivity> controller;
	private CalculatorActivity activity;

	@Before
	public void start() {
		// setup() runs the lifecycle up to resumed, so the views exist. The controller is kept so
		// orientationSwapsBackgrounds can apply configuration changes to the same activity.
		controller = Robolectric.buildActivity(CalculatorActivity.class).setup();
		activity = controller.get();
	}

	@Test
	public void startShowsLinePipeCalculator() {
		assertEquals(View.VISIBLE, activity.findViewById(R.id.line_pipe_calculator).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.tube_bar_weight_calculator).getVisibility());
		Spinner sizes = (Spinner) activity.findViewById(R.id.pipe_sizes);
		assertEquals("1/2\" (DN 15)", sizes.getSelectedItem());
		assertEquals("Diameter (mm)", text(R.id.diameter_text));
		assertEquals("Length (mtr)", text(R.id.length_text));
	}

	@Test
	public void tubeWeight() {
		// Position 1 of app_type switches to the tube/bar weight calculator.
		select(R.id.app_type, 1);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tube_bar_weight_calculator).getVisibility());
		type(R.id.diameter_val, "100");
		type(R.id.thickness_val, "10");
		// The inside diameter is derived as 100 - 2 × 10 = 80.0.
		assertEquals("80.0", text(R.id.inside_diameter_val));
		assertEquals("Wt (kg/mtr)", rowTexts(result(), 0)[0]);
		// Row 2 holds the values. Length stays blank and the total shows "-" until a length is
		// typed.
		assertArrayEquals(new String[] { "22.195", "100", "10", "80.0", "", "-" }, rowTexts(result(), 2));
		type(R.id.length_val, "6");
		assertEquals("mtr", rowTexts(result(), 1)[4]);
		// The total is the weight per metre times the length: 22.195 × 6 = 133.17.
		assertArrayEquals(new String[] { "22.195", "100", "10", "80.0", "6", "133.17" }, rowTexts(result(), 2));
	}

	@Test
	public void unitsRelabelAndClearInputs() {
		select(R.id.app_type, 1);
		type(R.id.diameter_val, "100");
		// Changing units relabels the fields and also clears any value already typed.
		select(R.id.units, 1);
		assertEquals("Diameter (in)", text(R.id.diameter_text));
		assertEquals("Wall Thickness (in)", text(R.id.thickness_text));
		assertEquals("Inside Diameter (in)", text(R.id.inside_diameter_text));
		assertEquals("Length (ft)", text(R.id.length_text));
		assertEquals("", text(R.id.diameter_val));

		type(R.id.diameter_val, "2.375");
		type(R.id.thickness_val, ".154"); // a lone "." is typed first
		type(R.id.length_val, "20");
		assertEquals("Wt (lb/ft)", rowTexts(result(), 0)[0]);
		// 2.375 - 2 × .154 = 2.067 and 3.656 × 20 = 73.12. The wall value is shown as typed, not
		// reformatted.
		assertArrayEquals(new String[] { "3.656", "2.375", ".154", "2.067", "20", "73.12" }, rowTexts(result(), 2));
	}

	@Test
	public void materialBringsItsDensity() {
		select(R.id.app_type, 1);
		type(R.id.diameter_val, "100");
		select(R.id.materials, 2); // Aluminium
		// Picking a material clears the inputs, as a units change does.
		assertEquals("", text(R.id.diameter_val));
		type(R.id.diameter_val, "100");
		type(R.id.thickness_val, "10");
		// The same 100 × 10 pipe that weighed 22.195 with the default material now weighs 7.634.
		assertEquals("7.634", rowTexts(result(), 2)[0]);
	}

	@Test
	public void orientationSwapsBackgrounds() {
		RuntimeEnvironment.setQualifiers("+land");
		// The backgrounds must follow the new orientation after each configuration change.
		controller.configurationChange();
		assertBackgrounds(R.drawable.bkgrnd2, R.drawable.hor_header);
		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange();
		assertBackgrounds(R.drawable.bkgrnd, R.drawable.ver_header);
	}

	@Test
	public void derivedFieldIsLocked() {
		select(R.id.app_type, 1);
		type(R.id.diameter_val, "50");
		// With OD 50 and ID 0, the wall is derived as (50 - 0) / 2 = 25.0, which is a solid bar.
		// The derived field is disabled so it can't be overwritten.
		type(R.id.inside_diameter_val, "0");
		EditText thickness = (EditText) activity.findViewById(R.id.thickness_val);
		assertEquals("25.0", thickness.getText().toString());
		assertFalse(thickness.isEnabled());
		assertEquals("15.413", rowTexts(result(), 2)[0]);

		// Typing the inside diameter, then the wall, derives and locks the OD instead.
		activity.findViewById(R.id.reset).performClick();
		type(R.id.inside_diameter_val, "80");
		type(R.id.thickness_val, "10");
		// OD = 80 + 2 × 10 = 100.0, the same pipe as in tubeWeight, so it has the same 22.195
		// weight.
		assertEquals("100.0", text(R.id.diameter_val));
		assertFalse(activity.findViewById(R.id.diameter_val).isEnabled());
		assertEquals("22.195", rowTexts(result(), 2)[0]);
	}

	@Test
	public void negativeResultShowsInvalidDataDialog() {
		select(R.id.app_type, 1);
		// A wall of 6 on a diameter of 10 would give an inside diameter of 10 - 12 = -2. No value
		// is written, the result table is emptied and the invalid data dialog is shown.
		type(R.id.diameter_val, "10");
		type(R.id.thickness_val, "6");
		assertEquals("", text(R.id.inside_diameter_val));
		assertEquals(0, result().getChildCount());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.invalid_data), shadowOf(dialog).getMessage());
	}

	@Test
	public void resetClearsAndUnlocksAndEnterMovesFocus() {
		select(R.id.app_type, 1);
		type(R.id.diameter_val, "100");
		EditText diameter = (EditText) activity.findViewById(R.id.diameter_val);
		// Enter on one field moves focus to the next input.
		diameter.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertTrue(activity.findViewById(R.id.thickness_val).isFocused());

		type(R.id.thickness_val, "10");
		type(R.id.length_val, "6");
		activity.findViewById(R.id.reset).performClick();
		// Reset must clear all four inputs and re-enable any field that a derivation locked.
		for (int id : new int[] { R.id.diameter_val, R.id.thickness_val, R.id.inside_diameter_val, R.id.length_val }) {
			assertEquals("", text(id));
			assertTrue(activity.findViewById(id).isEnabled());
		}
		assertEquals(0, result().getChildCount());
	}

	private void assertBackgrounds(int main, int header) {
		// getCreatedFromResId shows which drawable resource each background was loaded from.
		assertEquals(main, shadowOf(activity.findViewById(R.id.mainLayout).getBackground()).getCreatedFromResId());
		assertEquals(header, shadowOf(activity.findViewById(R.id.RelativeLayout01).getBackground()).getCreatedFromResId());
	}

	private void select(int spinnerId, int position) {
		((Spinner) activity.findViewById(spinnerId)).setSelection(position);
		// The spinner's selection callback is not run within setSelection here, so the looper is
		// idled to deliver it and any work it posts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Types one character at a time, as a keyboard does.
	private void type(int editTextId, String value) {
		EditText editText = (EditText) activity.findViewById(editTextId);
		for (char c : value.toCharArray()) {
			// Appending one character at a time fires the activity's text handling on each step,
			// so partial states such as a lone "." are exercised.
			editText.append(String.valueOf(c));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private TableLayout result() {
		// Row 0 holds the headers, row 1 the unit labels and row 2 the values.
		return (TableLayout) activity.findViewById(R.id.TableLayout_Result);
	}
}
