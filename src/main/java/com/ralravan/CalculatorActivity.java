/*
 * Computes the weight of a tube or bar from outer diameter, wall thickness, inside diameter and
 * length, and separately lists line-pipe dimensions and weights for a chosen pipe size. Text
 * watchers on the three diameter fields derive whichever of the three is missing once two are
 * known. The derived field is disabled before its text is set, so its own watcher skips that
 * programmatic edit. Each field's text is mirrored into a string field, and calculateWeight puts
 * those strings into the result table. Spinner listeners set the unit, density and pipe size and
 * clear the inputs. A criteria screen started for a result feeds onActivityResult, which reads
 * rows through DBAdapter into the details table.
 */
package com.ralravan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * All state lives in the fields below and in the views found by id. Every listener and watcher
 * reads and writes the same fields.
 */
public class CalculatorActivity extends Activity {
	private static final String DEBUG_TAG = "MySimpleAppLogging";

	/**
	 * The selected application type's label. Only the two labels compared in
	 * ApplicationTypeSelectedListener switch the layout.
	 */
	private String appType = "";
	/**
	 * The selected unit label. Exactly "UK" selects the metric branch of calculateWeight, and any
	 * other label selects the imperial branch.
	 */
	private String unit = "";
	/**
	 * The part of the pipe-size label before its first double-quote character. It is the key
	 * passed to DBAdapter.
	 */
	private String pipeSize = "";
	/**
	 * The full pipe-size label. Only the listener writes it.
	 */
	private String completePipeSize = "";
	/**
	 * Text mirrors of the input fields and results. "-" means no value yet. The watchers compare
	 * the derived values against these strings, and the result row shows them as typed.
	 */
	private String diameterTxt = "-";
	private String thkTxt = "-";
	private String innerDiameterTxt = "-";
	private String lenTxt = "-";
	private String wt_len_Txt = "-";
	private String total_wt_Txt = "-";
	/**
	 * Holds the criteria name returned by the criteria screen.
	 */
	private String pipe_schedule = "";
	/**
	 * Parallel to the material spinner. Index i holds the density for material i, kept as text and
	 * parsed only when a weight is computed.
	 */
	private String densityArrayKgMtr[];
	private String densityArrayLbsFt[];
	/**
	 * The density strings for the current material. They stay empty until a material is selected,
	 * and parsing an empty string throws NumberFormatException inside calculateWeight.
	 */
	private String densityKgMtrTxt = "";
	private String densityLbsFtTxt = "";

	/**
	 * Created in onCreate and shown from the ad listener once it has loaded.
	 */
	private InterstitialAd interstitial;
	
	/**
	 * Handles any returned intent that is not null. The "SelectedVal" extra is a criteria key for
	 * DBAdapter, and "SelectedCriteria" is the label shown in the row's first column.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			String val = data.getStringExtra("SelectedVal");
			String criteria = data.getStringExtra("SelectedCriteria");
			pipe_schedule = criteria;
			// Looks up the dimensions for the current pipe size under that key. insertTableRow
			// reads indexes 0 and 1, so the array needs at least two entries.
			String dimensionData[] = getDimensions(pipeSize,val);
			String weight="";
			// For the wall-thickness criterion, the weight is looked up under the "std_weight" key
			// instead of the criterion key.
			if(val.equals("wall_thickness")) {
				weight = getWeight(pipeSize,"std_weight");
			}
			else {
				weight = getWeight(pipeSize,val);
			}
			TableLayout detailsTable = (TableLayout)findViewById(R.id.TableLayout_Details);
			detailsTable.setVisibility(View.VISIBLE);
			// addHeader clears the table first, so each returned selection replaces earlier rows
			// with a header plus one data row.
			addHeader(detailsTable);
			insertTableRow(detailsTable,criteria, dimensionData, weight);
			
			ScrollView sv = (ScrollView)findViewById(R.id.ScrollViewDetails);
			// Scrolls to the bottom so the new row is in view.
			sv.scrollTo(0, sv.getBottom());
		}
	}

	/**
	 * Swaps the background and header drawables to match the new orientation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Checks the orientation of the screen
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	    // The null checks below let a layout without these ids pass without a crash. Orientations
	    // other than portrait and landscape leave the backgrounds unchanged.
	    if (display != null) {
	        int orientation = newConfig.orientation;
			Log.d("lg", "orientation = "+orientation);
	        LinearLayout lt = (LinearLayout) findViewById(R.id.mainLayout);
	        FrameLayout rt = (FrameLayout) findViewById(R.id.RelativeLayout01);
			if(orientation == Configuration.ORIENTATION_PORTRAIT) {
				if(lt!= null && rt!=null) {
					lt.setBackgroundDrawable(getResources().getDrawable(R.drawable.bkgrnd));
					rt.setBackgroundDrawable(getResources().getDrawable(R.drawable.ver_header));
				}
			}
			else if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if(lt!= null && rt!=null) {
					lt.setBackgroundDrawable(getResources().getDrawable(R.drawable.bkgrnd2));
					rt.setBackgroundDrawable(getResources().getDrawable(R.drawable.hor_header));
				}
				
			}
	    }
	}

	/**
	 * Wires each spinner to its adapter and listener, attaches watchers and Enter-key handlers to
	 * the four input fields, and starts loading the banner and interstitial ads.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen);

		Spinner applicationType = (Spinner) findViewById(R.id.app_type);
		ArrayAdapter<CharSequence> applicationTypesAdapter = ArrayAdapter
				.createFromResource(this, R.array.application_types,
						android.R.layout.simple_spinner_item);
		applicationTypesAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_item);
		applicationType.setAdapter(applicationTypesAdapter);
		applicationType.setOnItemSelectedListener(new ApplicationTypeSelectedListener());
		// Seeds the fields from the first spinner item, so they have a value before any selection
		// callback runs.
		appType = "" + applicationType.getItemAtPosition(0);
		
		Spinner units = (Spinner) findViewById(R.id.units);
		ArrayAdapter<CharSequence> unitsAdapter = ArrayAdapter
				.createFromResource(this, R.array.units_array,
						android.R.layout.simple_spinner_item);
		unitsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
		units.setAdapter(unitsAdapter);
		units.setOnItemSelectedListener(new UnitSelectedListener());
		unit = "" + units.getItemAtPosition(0);

		Spinner materials = (Spinner) findViewById(R.id.materials);
		ArrayAdapter<CharSequence> materialsAdapter = ArrayAdapter.createFromResource(this,
				R.array.material_array,
				android.R.layout.simple_spinner_item);
		materialsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
		materials.setAdapter(materialsAdapter);
		materials.setOnItemSelectedListener(new UnitSelectedListener());
		// A spinner keeps only one item-selected listener. This second call replaces the
		// UnitSelectedListener set just above, so material changes go to MaterialSelectedListener.
		materials.setOnItemSelectedListener(new MaterialSelectedListener());
		// Both arrays must have at least as many entries as the material spinner has items,
		// because MaterialSelectedListener indexes them by position.
		densityArrayKgMtr = getResources().getStringArray(R.array.density_array_kg_mtr);
		densityArrayLbsFt = getResources().getStringArray(R.array.density_array_lbs_ft);

		final Button criteriaBtn = (Button) findViewById(R.id.criteriaBtn);
		criteriaBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intnt = new Intent();
				intnt.setClass(CalculatorActivity.this, ExpList.class);
				// Opens the criteria list. Its result comes back through onActivityResult.
				startActivityForResult(intnt, 1);
			}
		});

		Spinner pipeSizes = (Spinner) findViewById(R.id.pipe_sizes);
		ArrayAdapter<CharSequence> pipeSizesAdapter = ArrayAdapter
				.createFromResource(this, R.array.size_array,
						android.R.layout.simple_spinner_item);
		pipeSizesAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_item);
		pipeSizes.setAdapter(pipeSizesAdapter);
		pipeSizes.setOnItemSelectedListener(new PipeSizeSelectedListener());

		pipeSize = "" + pipeSizes.getItemAtPosition(0);
		// Keeps the text before the first double quote. A label such as 2" plus a suffix gives
		// "2". A label with no double quote makes indexOf return -1, and substring then throws.
		pipeSize = pipeSize.substring(0, pipeSize.indexOf("\""));

		// The fields are final so the anonymous key listeners below can read them.
		final EditText thkET = (EditText) findViewById(R.id.thickness_val);
		final EditText innerDiameterET = (EditText) findViewById(R.id.inside_diameter_val);
		final EditText lenET = (EditText) findViewById(R.id.length_val);
		
		final EditText odEText = (EditText) findViewById(R.id.diameter_val);
		odEText.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			 // Runs on every edit of the outer diameter. It derives thickness or inside diameter
			 // from the other filled field, then recomputes the weight.
			 public void onTextChanged(CharSequence s, int start,
	                    int before, int count) {
                 float th=0;
                 float id=0;
                 float len=0;
				 EditText odET = (EditText)findViewById(R.id.diameter_val);
				// A value still being typed, such as a lone ".", is no number yet; nothing is worked
				// out until it is.
				try {
				 // A disabled field holds a value derived by another watcher. Skipping it stops
				 // the setText calls in those watchers from feeding back into this one.
				 if(odET.isEnabled()) {
					 diameterTxt = s.toString();
					 if(!diameterTxt.equals("")) {
						 float od = Float.parseFloat(diameterTxt); 
						 EditText thkET = (EditText)findViewById(R.id.thickness_val);
						 // If thickness is empty or was itself derived, thickness is recomputed
						 // from the inside diameter. Otherwise the user's thickness is used to
						 // derive the inside diameter.
						 if(thkET.getText().toString().equals("") || !thkET.isEnabled()) {
							 EditText innerDiameterET = (EditText)findViewById(R.id.inside_diameter_val);
							 if(!innerDiameterET.getText().toString().equals("") && innerDiameterET.isEnabled()) {
								 innerDiameterTxt = innerDiameterET.getText().toString();
								 id = Float.parseFloat(innerDiameterTxt);
								 // Half the difference of the two diameters. For example, od 100
								 // and id 80 give th 10.
								 th=(od-id)/2;
								 th = round(th, 3);
								 // Only a positive thickness is written. Zero or less clears the
								 // thickness field instead.
								 if(th>0) {
									 if(thkET.getText().toString().equals("")) {
										 // The field is disabled before setText, so the thickness
										 // watcher sees it as derived and returns at once.
										 thkET.setEnabled(false);
										 thkTxt= ""+th;
										 thkET.setText(thkTxt);
									 }
									 else {
										 // Compares against the thkTxt mirror, so the field is
										 // rewritten only when the derived value changed.
										 if(Float.parseFloat(thkTxt) != th) {
											 thkET.setEnabled(false);
											 thkTxt= ""+th;
											 thkET.setText(thkTxt);
										 }
									 }	
								 }
								 else {
									 thkET.setText("");
								 }
							 }
						 }
						 else {
							// The user's thickness drives this branch. For example, od 100 and th
							// 10 give id 100 - 20 = 80.
							thkTxt = thkET.getText().toString();
							th = Float.parseFloat(thkTxt);
							id=od-(2*th);
							id = round(id, 3);
							EditText innerDiameterET = (EditText)findViewById(R.id.inside_diameter_val);
							if(id>0){
								if(innerDiameterET.getText().toString().equals("")) {
									innerDiameterET.setEnabled(false);
									innerDiameterTxt=""+id;
									innerDiameterET.setText(innerDiameterTxt);
								}
								else {
									 if(Float.parseFloat(innerDiameterTxt) != id) {
										 innerDiameterET.setEnabled(false);
										 innerDiameterTxt=""+id;
										 innerDiameterET.setText(innerDiameterTxt);
									 }
								}
							}
							else {
								innerDiameterET.setText("");
							}
						 }
						 EditText lenET = (EditText)findViewById(R.id.length_val);
						 // Length is optional. It stays 0 when empty, and calculateWeight then
						 // shows "-" for the total weight.
						 if(!lenET.getText().toString().equals(""))  {
							 lenTxt = lenET.getText().toString();
							 len = Float.parseFloat(lenTxt);
						 }
						 // A negative diameter or thickness clears the result table and shows the
						 // invalid-data dialog instead of a weight. For example, id 120 with od
						 // 100 gives th -10 here.
						 if(od < 0  || id < 0  || th < 0 )  {
							 TableLayout resultTable = (TableLayout)findViewById(R.id.TableLayout_Result);
							 resultTable.removeAllViews();
							 showDialog();
						 }
						 else {
							 calculateWeight(od,id,th,len);
						 }
					}
				}
				} catch (NumberFormatException e) {
				}
			}
			 
			 // Builds a non-cancelable alert whose OK button only closes it. The thickness watcher
			 // has its own copy, and the inside-diameter watcher calls the activity's method.
			 protected void showDialog() {
					AlertDialog.Builder builder = new AlertDialog.Builder(CalculatorActivity.this);
					builder.setMessage(getResources().getString(R.string.invalid_data))
						     .setTitle(getResources().getString(R.string.invalid_data_title))
						     .setCancelable(false)
						     .setPositiveButton("OK", new DialogInterface.OnClickListener() {
						          public void onClick(DialogInterface dialog,int whichButton) {
						          }
						     });
					builder.show();
			 }

		});

		// On Enter with a non-empty diameter, focus moves to the first empty field in the order
		// thickness, inside diameter, length. The soft keyboard is then hidden.
		odEText.setOnKeyListener(new OnKeyListener() {
		    public boolean onKey(View v, int keyCode, KeyEvent event) {
		        if (keyCode == KeyEvent.KEYCODE_ENTER)  {
		        	// Enter on an empty diameter returns false, so the event is not consumed and
		        	// default handling runs.
		        	if(odEText.getText().length() != 0 ) {
						 EditText innerDiameterET = (EditText)findViewById(R.id.inside_diameter_val);
						 EditText thkET = (EditText)findViewById(R.id.thickness_val);
                         EditText lenET = (EditText)findViewById(R.id.length_val);

						 if(thkET.getText().toString().equals("")) {
							 (thkET).requestFocus();
						 }
						 else if(innerDiameterET.getText().toString().equals("")) {
							 (innerDiameterET).requestFocus();
						 }
						 else if(lenET.getText().toString().equals("")) {
							 (lenET).requestFocus();
						 }
						 
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(lenET.getWindowToken(), 0);						 
		        		// Returning true consumes the Enter key, so the field does not insert a
		        		// newline or move focus itself.
		        		return true;
		        	}
		        }
		        return false;
		    }
		});
		
		thkET.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// actual logic
			 public void onTextChanged(CharSequence s, int start,
	                    int before, int count) {
                 // Mirrors the diameter watcher with thickness as the edited value. It derives the
                 // outer diameter from the inside diameter, or the inside diameter from the outer
                 // diameter.
                 float od=0;
                 float id=0;
                 float th=0;
                 float len=0;
				 EditText thkET = (EditText)findViewById(R.id.thickness_val);
				// As in the diameter watcher, a value still being typed is skipped.
				try {
				 // As with the diameter field, a thickness written by another watcher is disabled
				 // and is skipped here.
				 if(thkET.isEnabled()) {
					 thkTxt = s.toString();
					 if(!thkTxt.equals("")) {
						 th = Float.parseFloat(thkTxt); 
						 EditText odEText = (EditText)findViewById(R.id.diameter_val);
						 // With the outer diameter empty or derived, it is rebuilt from the inside
						 // diameter. Otherwise the outer diameter drives the inside diameter.
						 if(odEText.getText().toString().equals("") || !odEText.isEnabled()) {
							 EditText innerDiameterET = (EditText)findViewById(R.id.inside_diameter_val);
							 if(!innerDiameterET.getText().toString().equals("") && innerDiameterET.isEnabled()) {
								 innerDiameterTxt = innerDiameterET.getText().toString();
								 id = Float.parseFloat(innerDiameterTxt);
								 // For example, id 80 and th 10 give od 80 + 20 = 100.
								 od = id+(2*th);
								 od = round(od, 3);
								 if(od>0) {
									 if(odEText.getText().toString().equals("")) {
										 // Disabled before setText, so the diameter watcher
										 // ignores this write.
										 odEText.setEnabled(false);
										 diameterTxt= ""+od;
										 odEText.setText(diameterTxt);
									 }
									 else {
										 if(Float.parseFloat(diameterTxt) != od) {
											 odEText.setEnabled(false);
											 diameterTxt= ""+od;
											 odEText.setText(diameterTxt);
										 }
									 }	
								 }
								 else {
									 odEText.setText("");
								 }
							 }
						 }
						 else {
							diameterTxt = odEText.getText().toString();
							od = Float.parseFloat(diameterTxt);
							// For example, od 100 and th 15 give id 70. A thickness of 50 or more
							// gives id 0 or less, so the inside-diameter field is cleared.
							id=od-(2*th);
							id = round(id, 3);
							EditText innerDiameterET = (EditText)findViewById(R.id.inside_diameter_val);
							if(id>0){
								if(innerDiameterET.getText().toString().equals("")) {
									innerDiameterET.setEnabled(false);
									innerDiameterTxt=""+id;
									innerDiameterET.setText(innerDiameterTxt);
								}
								else {
									 if(Float.parseFloat(innerDiameterTxt) != id) {
										 innerDiameterET.setEnabled(false);
										 innerDiameterTxt=""+id;
										 innerDiameterET.setText(innerDiameterTxt);
									 }
								}
							}
							else {
								innerDiameterET.setText("");
							}
						 }
						 EditText lenET = (EditText)findViewById(R.id.length_val);
						 if(!lenET.getText().toString().equals(""))  {
							 lenTxt = lenET.getText().toString();
							 len = Float.parseFloat(lenTxt);
						 }
						 // Only a negative value shows the dialog. A cleared or zero field passes
						 // through to calculateWeight.
						 if(od < 0  || id < 0  || th < 0 )  {
							 TableLayout resultTable = (TableLayout)findViewById(R.id.TableLayout_Result);
							 resultTable.removeAllViews();
							 showDialog();
						 }
						 else {
							 calculateWeight(od,id,th,len);
						 }
					}
				}
				} catch (NumberFormatException e) {
				}
			}
			
			 // The same dialog as the activity's showDialog, declared inside this watcher.
			 protected void showDialog() {
					AlertDialog.Builder builder = new AlertDialog.Builder(CalculatorActivity.this);
					builder.setMessage(getResources().getString(R.string.invalid_data))
						     .setTitle(getResources().getString(R.string.invalid_data_title))
						     .setCancelable(false)
						     .setPositiveButton("OK", new DialogInterface.OnClickListener() {
						          public void onClick(DialogInterface dialog,int whichButton) {
						          }
						     });
					builder.show();
			 }
			
		});

		// Enter on a non-empty thickness moves focus to the first empty field in the order
		// diameter, inside diameter, length, then hides the keyboard.
		thkET.setOnKeyListener(new OnKeyListener() {
		    public boolean onKey(View v, int keyCode, KeyEvent event) {
		        if (keyCode == KeyEvent.KEYCODE_ENTER)  {
		        	if(thkET.getText().length() != 0) {
						 EditText innerDiameterET = (EditText)findViewById(R.id.inside_diameter_val);
						 EditText odEText = (EditText)findViewById(R.id.diameter_val);
						 EditText lenET = (EditText)findViewById(R.id.length_val);
						 if((odEText).getText().toString().equals("")) {
							 (odEText).requestFocus();
						 }
						 else if(innerDiameterET.getText().toString().equals("")) {
							 (innerDiameterET).requestFocus();
						 }
						 else if(lenET.getText().toString().equals("")) {
							 (lenET).requestFocus();
						 }
						 InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						 imm.hideSoftInputFromWindow(lenET.getWindowToken(), 0);						 
		        		return true;
		        	}
		        }
		        return false;
		    }
		});
		
		innerDiameterET.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// actual logic
			 public void onTextChanged(CharSequence s, int start,
	                    int before, int count) {
                 // Mirrors the other watchers with inside diameter as the edited value. It derives
                 // the outer diameter from the thickness, or the thickness from the outer
                 // diameter.
                 float od=0;
                 float id=0;
                 float th=0;
                 float len=0;
				 EditText innerDiameterET = (EditText)findViewById(R.id.inside_diameter_val);
				// As in the diameter watcher, a value still being typed is skipped.
				try {
				 // A derived, disabled inside diameter is skipped, which ends the chain started by
				 // the other watchers' setText calls.
				 if(innerDiameterET.isEnabled()) {
					 innerDiameterTxt = s.toString();
					 if(!innerDiameterTxt.equals("")) {
						 id = Float.parseFloat(innerDiameterTxt); 
						 EditText odEText = (EditText)findViewById(R.id.diameter_val);
						 // With the outer diameter empty or derived, it is rebuilt as id plus
						 // twice the thickness. Otherwise thickness is derived from the user's
						 // outer diameter.
						 if(odEText.getText().toString().equals("") || !odEText.isEnabled()) {
							 EditText thkET = (EditText)findViewById(R.id.thickness_val);
							 if(!thkET.getText().toString().equals("") && thkET.isEnabled()) {
								 thkTxt = thkET.getText().toString();
								 th = Float.parseFloat(thkTxt);
								 // For example, id 60 and th 5 give od 70.
								 od = id+(2*th);
								 od = round(od, 3);
								 if(od>0) {
									 if(odEText.getText().toString().equals("")) {
										 odEText.setEnabled(false);
										 diameterTxt= ""+od;
										 odEText.setText(diameterTxt);
									 }
									 else {
										 if(Float.parseFloat(diameterTxt) != od) {
											 odEText.setEnabled(false);
											 diameterTxt= ""+od;
											 odEText.setText(diameterTxt);
										 }
									 }	
								 }
								 else {
									 odEText.setText("");
								 }
							 }
						 }
						 else {
							diameterTxt = odEText.getText().toString();
							od = Float.parseFloat(diameterTxt);
							// For example, od 70 and id 60 give th 5. An id at or above od gives
							// zero or less, and the thickness field is cleared.
							th=(od-id)/2;
							th = round(th, 3);
							EditText thkET = (EditText)findViewById(R.id.thickness_val);
							if(th>0){
								if(thkET.getText().toString().equals("")) {
									thkET.setEnabled(false);
									thkTxt=""+th;
									thkET.setText(thkTxt);
								}
								else {
									 if(Float.parseFloat(thkTxt) != th) {
										 thkET.setEnabled(false);
										 thkTxt=""+th;
										 thkET.setText(thkTxt);
									 }
								}
							}
							else {
								thkET.setText("");
							}
						 }
						 EditText lenET = (EditText)findViewById(R.id.length_val);
						 if(!lenET.getText().toString().equals(""))  {
							 lenTxt = lenET.getText().toString();
							 len = Float.parseFloat(lenTxt);
						 }
						 if(od < 0  || id < 0  || th < 0 )  {
							 TableLayout resultTable = (TableLayout)findViewById(R.id.TableLayout_Result);
							 resultTable.removeAllViews();
							 // No dialog method is declared in this watcher, so this call goes to
							 // the activity's showDialog.
							 showDialog();
						 }
						 else {
							 calculateWeight(od,id,th,len);
						 }
					}
				}
				} catch (NumberFormatException e) {
				}
			}
		});
		
		// Enter on a non-empty inside diameter moves focus to the first empty field in the order
		// diameter, thickness, length, then hides the keyboard.
		innerDiameterET.setOnKeyListener(new OnKeyListener() {
		    public boolean onKey(View v, int keyCode, KeyEvent event) {
		        if (keyCode == KeyEvent.KEYCODE_ENTER)  {
		        	EditText innerDiameterET = (EditText)findViewById(R.id.inside_diameter_val);
		        	if(innerDiameterET.getText().length() != 0) {
						 EditText thkET = (EditText)findViewById(R.id.thickness_val);
						 EditText odEText = (EditText)findViewById(R.id.diameter_val);
						 EditText lenET = (EditText)findViewById(R.id.length_val);
						 if((odEText).getText().toString().equals("")) {
							 (odEText).requestFocus();
						 }
						 else if(thkET.getText().toString().equals("")) {
							 thkET.requestFocus();
						 }
						 else if(lenET.getText().toString().equals("")) {
							 (lenET).requestFocus();
						 }
						 InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						 imm.hideSoftInputFromWindow(lenET.getWindowToken(), 0);						 
		        		return true;
		        	}
		        }
		        return false;
		    }
		});

		lenET.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// actual logic
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Length never derives another field. It rereads all three diameter fields,
				// treating an empty one as 0, and recomputes.
				float len = 0;
				float od = 0;
				float th = 0;
				float id = 0;
				// The mirror is updated before the try, so an unparsable length such as "." is
				// still stored as lenTxt.
				lenTxt = s.toString();
				// As in the diameter watcher, a value still being typed is skipped.
				try {
				if(!lenTxt.equals("")) {
					len = Float.parseFloat(lenTxt);
					EditText odET = (EditText)findViewById(R.id.diameter_val);
					if(!odET.getText().toString().equals(""))  {
						diameterTxt = odET.getText().toString();
						od = Float.parseFloat(diameterTxt);
					}
					EditText thkET = (EditText)findViewById(R.id.thickness_val);
					if(!thkET.getText().toString().equals(""))  {
						thkTxt = thkET.getText().toString();
						th = Float.parseFloat(thkTxt);
					}
					EditText innerDiameterET = (EditText)findViewById(R.id.inside_diameter_val);
					if(!innerDiameterET.getText().toString().equals("")) {
						innerDiameterTxt = innerDiameterET.getText().toString();
						id = Float.parseFloat(innerDiameterTxt);
					}
					
					// No dialog here, unlike the other watchers. A negative value only skips the
					// calculation and leaves the previous result on screen.
					if(!(od < 0  || id < 0  || th < 0 ))  {
						calculateWeight(od,id,th,len);
					}
				}
				} catch (NumberFormatException e) {
				}
			}
		});

		// Enter in the length field consumes the key whether or not the field has text. It moves
		// focus to the first empty field in the order diameter, thickness, inside diameter.
		lenET.setOnKeyListener(new OnKeyListener() {
		    public boolean onKey(View v, int keyCode, KeyEvent event) {
		        if (keyCode == KeyEvent.KEYCODE_ENTER) {
				 EditText thkET = (EditText)findViewById(R.id.thickness_val);
				 EditText odEText = (EditText)findViewById(R.id.diameter_val);
				 EditText innerDiameterET = (EditText)findViewById(R.id.inside_diameter_val);
				 if(odEText.getText().toString().equals("")) {
					 (odEText).requestFocus();
				 }
				 else if(thkET.getText().toString().equals("")) {
					 (thkET).requestFocus();
				 }
				 else if(innerDiameterET.getText().toString().equals("")) {
					 (innerDiameterET).requestFocus();
				 }
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(innerDiameterET.getWindowToken(), 0);						 
		            return true;
		        }
		        return false;
		    }
		});
		
		// Clears the results and all four fields, and re-enables each field. Re-enabling matters
		// because derived fields stay disabled, and their watchers ignore them until this or a
		// spinner change runs.
		Button resButton = (Button)findViewById(R.id.reset);
		resButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				TableLayout resultTable = (TableLayout)findViewById(R.id.TableLayout_Result);
				resultTable.removeAllViews();
				EditText diameterET = (EditText)findViewById(R.id.diameter_val);
				diameterET.setText("");
				// setText("") runs while the field may still be disabled, so its watcher skips
				// that edit. setEnabled(true) comes after it.
				diameterET.setEnabled(true);
				diameterTxt="";
				diameterET.requestFocus();
				EditText thkET = (EditText)findViewById(R.id.thickness_val);
				thkET.setText("");
				thkET.setEnabled(true);
				thkTxt="";
				EditText innerDiameterET = (EditText)findViewById(R.id.inside_diameter_val);
				innerDiameterET.setText("");
				innerDiameterET.setEnabled(true);
				innerDiameterTxt="";
				EditText lengthET = (EditText)findViewById(R.id.length_val);
				lengthET.setText("");
				lengthET.setEnabled(true);
				lenTxt="";
			}
		});

		// The interstitial is created here, and its ad unit id must be set before loadAd is called
		// below.
		interstitial = new InterstitialAd(this);
// Insert the Ad Unit ID
	    interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		 
		AdView adView = (AdView)this.findViewById(R.id.adView);
		// The same request object is used for both the banner and the interstitial.
		AdRequest adRequest = new AdRequest.Builder().build();

// Start loading the ad for the banner
		adView.loadAd(adRequest);
		     
// Start loading the ad for inter
	    interstitial.loadAd(adRequest);

// Show the interstitial as soon as it has loaded.
	    interstitial.setAdListener(new AdListener(){
	    	@Override
	        public void onAdLoaded() {
	            displayInterstitial();
	        }	    	
	    });

	}
	
	/**
	 * The isLoaded guard means a call before loading finishes does nothing.
	 */
	public void displayInterstitial() {
// If Ads are loaded, show Interstitial else show nothing.
	    if (interstitial.isLoaded()) {
	        interstitial.show();
	    }
	}
	
	/**
	 * Computes weight per unit length as (od - th) * th * pi * density, then scales it by the unit
	 * system's divisor. Each branch either writes a header plus one row to the result table or
	 * clears the table.
	 */
	private void calculateWeight(float od,float id, float th, float len) {
		float total_wt = 0;
		float tubeWeightPerMtr = 0;
		boolean processed = false;

		// Metric uses the kg/mtr density text and divides by 1,000,000. Any other unit label uses
		// the lbs/ft density text and divides by 144.
		if(unit.equals("UK")) {
			// If no material was selected, this string is empty and parseFloat throws. The
			// exception reaches the calling watcher's catch, so no result appears.
			float density = Float.parseFloat(densityKgMtrTxt);
			// A zero outer diameter or thickness, such as an empty field, clears the table rather
			// than showing a zero weight.
			if (od != 0 && th != 0) {
				// E.g. od 100, th 10, density 7850: 90 * 10 * pi * 7850 = 22,195,573, divided by
				// 1,000,000 gives 22.195.
				tubeWeightPerMtr = (float) ((od - th) * density * th * Math.PI);
				tubeWeightPerMtr = tubeWeightPerMtr / 1000000;
				tubeWeightPerMtr = round(tubeWeightPerMtr, 3);
				processed = true;

			} else {
				TableLayout resultTable = (TableLayout) findViewById(R.id.TableLayout_Result);
				resultTable.removeAllViews();
			}

			if (processed) {
				// A zero length still shows the weight per length, with "-" as the total.
				if (len != 0) {
					// Length is in metres, e.g. 22.195 per metre and length 6 give 133.17.
					total_wt = tubeWeightPerMtr * len;
					total_wt = round(total_wt, 3);
					total_wt_Txt = "" + total_wt;
				} else {
					total_wt_Txt = "-";
				}
				// The per-length weight mirror is set in both the length and no-length cases.
				wt_len_Txt = "" + tubeWeightPerMtr;
				
				TableLayout resultTable = (TableLayout)findViewById(R.id.TableLayout_Result);
				
				// addMKSHeader clears the table, so the result table holds two header rows and one
				// data row.
				addMKSHeader(resultTable);
				// The row uses the text mirrors, not the floats. Diameter, thickness and inside
				// diameter appear exactly as typed or derived.
				insertWeigtTableRow(resultTable,wt_len_Txt,diameterTxt,thkTxt,innerDiameterTxt,lenTxt,total_wt_Txt);
			} else {
				wt_len_Txt = "-";
			}
		}
		else {
			// For example, od 4, th 0.5 and density 490 give 3.5 * 0.5 * 490 * pi = 2693.89.
			// Dividing by 144 and rounding gives 18.708.
			float density = Float.parseFloat(densityLbsFtTxt);
			if (od != 0 && th != 0) {
				tubeWeightPerMtr = (float) ((od - th) * density * th * Math.PI);
				tubeWeightPerMtr = tubeWeightPerMtr / 144; 
				tubeWeightPerMtr = round(tubeWeightPerMtr, 3);
				processed = true;

			} else {
				TableLayout resultTable = (TableLayout) findViewById(R.id.TableLayout_Result);
				resultTable.removeAllViews();
			}

			if (processed) {
				if (len != 0) {
					total_wt = (tubeWeightPerMtr * len);
					total_wt = round(total_wt, 3);
					total_wt_Txt = "" + total_wt;
				} else {
					total_wt_Txt = "-";
				}
				wt_len_Txt = "" + tubeWeightPerMtr;
				
				TableLayout resultTable = (TableLayout)findViewById(R.id.TableLayout_Result);
				addFPSHeader(resultTable);
				insertWeigtTableRow(resultTable,wt_len_Txt,diameterTxt,thkTxt,innerDiameterTxt,lenTxt,total_wt_Txt);
			} else {
				wt_len_Txt = "-";
			}
			
		}
		// Scrolls so the freshly written result is visible. It also runs when the table was
		// cleared.
		ScrollView sv = (ScrollView)findViewById(R.id.ScrollViewDetails);
		sv.scrollTo(0, sv.getBottom());
	}
    
	/**
	 * Rounds to Rpl decimal places by scaling, rounding to a whole number and scaling back. For
	 * example, 7.12345 with 3 places becomes 7123.45, then 7123, then 7.123.
	 */
	private float round(float Rval, int Rpl) {
		float p = (float)Math.pow(10,Rpl);
		// Math.round(float) returns an int. With 3 places, any value above about 2,147,483.647 is
		// clamped to Integer.MAX_VALUE before dividing back.
		float tmp = Math.round(Rval*p);
		return tmp/p;
	}

	/**
	 * A new pipe size updates pipeSize and hides the details table, so rows for the previous size
	 * are not shown under the new one.
	 */
	public class PipeSizeSelectedListener implements
			OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			// Stores the full label. Like onCreate, the substring below needs a double quote in
			// the label.
			completePipeSize = parent.getItemAtPosition(pos).toString();
			pipeSize = completePipeSize.substring(0,completePipeSize.indexOf("\""));
			TableLayout detailsTable = (TableLayout)findViewById(R.id.TableLayout_Details);
			detailsTable.setVisibility(View.GONE);
		}

		public void onNothingSelected(AdapterView<?> parent) {
		    // Do nothing.
		}
	}
	
	 /**
	  * A unit change relabels the input units, clears the results and empties and re-enables every
	  * field. Values typed in one system are not carried into the other.
	  */
	 public class UnitSelectedListener implements OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				unit = parent.getItemAtPosition(pos).toString();
				TableLayout resultTable = (TableLayout)findViewById(R.id.TableLayout_Result);
				resultTable.removeAllViews();
				// "UK" gives mm and mtr labels. Every other unit gets in and ft.
				if(unit.equals("UK"))
					changeMeasuringSystem("mm","mtr");
				else
					changeMeasuringSystem("in","ft");
				EditText diameterET = (EditText)findViewById(R.id.diameter_val);
				diameterET.setText("");
				diameterET.setEnabled(true);
				diameterTxt="";
				diameterET.requestFocus();
				EditText thkET = (EditText)findViewById(R.id.thickness_val);
				thkET.setText("");
				thkET.setEnabled(true);
				thkTxt="";
				EditText innerDiameterET = (EditText)findViewById(R.id.inside_diameter_val);
				innerDiameterET.setText("");
				innerDiameterET.setEnabled(true);
				innerDiameterTxt="";
				EditText lengthET = (EditText)findViewById(R.id.length_val);
				lengthET.setText("");
				lengthET.setEnabled(true);
				lenTxt="";
        }

		/**
		 * Appends the unit in parentheses to each input label, for example the diameter label
		 * followed by " (mm)".
		 */
		private void changeMeasuringSystem(String diaUnit, String lenUnit) {
			TextView diameterText = (TextView)findViewById(R.id.diameter_text);
			diameterText.setText(getResources().getString(R.string.diameter)+" ("+diaUnit+")");
			TextView thicknessText = (TextView)findViewById(R.id.thickness_text);
			thicknessText.setText(getResources().getString(R.string.thickness)+" ("+diaUnit+")");
			TextView idText = (TextView)findViewById(R.id.inside_diameter_text);
			idText.setText(getResources().getString(R.string.inside_diameter)+" ("+diaUnit+")");
			TextView lengthText = (TextView)findViewById(R.id.length_text);
			lengthText.setText(getResources().getString(R.string.length)+" ("+lenUnit+")");
			
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
		
	}
	 
	 /**
	  * Selects the density pair for the material at this position, then clears results and inputs
	  * as a unit change does.
	  */
	 public class MaterialSelectedListener implements OnItemSelectedListener {

	        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
	        		// The same position indexes both density arrays. A spinner longer than either
	        		// array throws ArrayIndexOutOfBoundsException.
	        		densityKgMtrTxt = densityArrayKgMtr[pos];
	        		densityLbsFtTxt = densityArrayLbsFt[pos];
					TableLayout resultTable = (TableLayout)findViewById(R.id.TableLayout_Result);
					resultTable.removeAllViews();
					EditText diameterET = (EditText)findViewById(R.id.diameter_val);
					diameterET.setText("");
					diameterET.setEnabled(true);
					diameterTxt="";
					diameterET.requestFocus();
					EditText thkET = (EditText)findViewById(R.id.thickness_val);
					thkET.setText("");
					thkET.setEnabled(true);
					thkTxt="";
					EditText innerDiameterET = (EditText)findViewById(R.id.inside_diameter_val);
					innerDiameterET.setText("");
					innerDiameterET.setEnabled(true);
					innerDiameterTxt="";
					EditText lengthET = (EditText)findViewById(R.id.length_val);
					lengthET.setText("");
					lengthET.setEnabled(true);
					lenTxt="";
	        }

			public void onNothingSelected(AdapterView<?> parent) {
			}
			
	 }
	 
	 /**
	  * Shows one of the two calculator panels by exact label match. A label matching neither only
	  * updates appType.
	  */
	 public class ApplicationTypeSelectedListener implements OnItemSelectedListener {

	        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
					appType = parent.getItemAtPosition(pos).toString();
					if(appType.equals("Line Pipe Calculator")) {
						LinearLayout linePipeCalculator = (LinearLayout)findViewById(R.id.line_pipe_calculator);
						linePipeCalculator.setVisibility(View.VISIBLE);
						LinearLayout tubeBarWeightCalculator = (LinearLayout)findViewById(R.id.tube_bar_weight_calculator);
						tubeBarWeightCalculator.setVisibility(View.GONE);
						
						Spinner pipeSizes = (Spinner) findViewById(R.id.pipe_sizes);
						// The spinner is made focusable in touch mode so requestFocus can take
						// focus from the text fields. The keyboard is then hidden against the
						// diameter field's window.
						pipeSizes.setFocusable(true);
						pipeSizes.setFocusableInTouchMode(true);
						pipeSizes.requestFocus();
						
						EditText diameterET = (EditText)findViewById(R.id.diameter_val);
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(diameterET.getWindowToken(), 0);						 
					}
					else if(appType.equals("Tube/Bar Weight Calculator")) {
						LinearLayout linePipeCalculator = (LinearLayout)findViewById(R.id.line_pipe_calculator);
						linePipeCalculator.setVisibility(View.GONE);
						LinearLayout tubeBarWeightCalculator = (LinearLayout)findViewById(R.id.tube_bar_weight_calculator);
						tubeBarWeightCalculator.setVisibility(View.VISIBLE);
						
						EditText diameterET = (EditText)findViewById(R.id.diameter_val);
						diameterET.setText("");
						diameterET.setEnabled(true);
						diameterTxt="";
						diameterET.requestFocus();
						EditText thkET = (EditText)findViewById(R.id.thickness_val);
						thkET.setText("");
						thkET.setEnabled(true);
						thkTxt="";
						EditText innerDiameterET = (EditText)findViewById(R.id.inside_diameter_val);
						innerDiameterET.setText("");
						innerDiameterET.setEnabled(true);
						innerDiameterTxt="";
						EditText lengthET = (EditText)findViewById(R.id.length_val);
						lengthET.setText("");
						lengthET.setEnabled(true);
						lenTxt="";
						
						// Switching to the tube calculator also clears the results, along with the
						// inputs above.
						TableLayout resultTable = (TableLayout)findViewById(R.id.TableLayout_Result);
						resultTable.removeAllViews();
					}
					
	        }

			public void onNothingSelected(AdapterView<?> parent) {
			}
			
	 }


	/**
	 * Clears the table and writes two header rows: column names, then units. The first unit cell
	 * is empty, under the per-length weight column.
	 */
	private void addMKSHeader(TableLayout resTable) {
		resTable.removeAllViews();
		TableRow newRow = new TableRow(this);

		int headerColor = getResources().getColor(R.color.header_color);
		float textSize = getResources().getDimension(R.dimen.header_size);
		String p = getResources().getString(R.string.mks_wt_l);
		addTextToRowWithValuesCenterAlignedNoBottomBorder(newRow, p, headerColor, textSize);
		
		p = getResources().getString(R.string.mks_diameter);
		addTextToRowWithValuesCenterAlignedNoBottomBorder(newRow, p, headerColor, textSize);
		
		p = getResources().getString(R.string.mks_thickness);
		addTextToRowWithValuesCenterAlignedNoBottomBorder(newRow, p, headerColor, textSize);
		
		p = getResources().getString(R.string.mks_inside_diameter);
		addTextToRowWithValuesCenterAlignedNoBottomBorder(newRow, p, headerColor, textSize);
		
		p = getResources().getString(R.string.mks_length);
		addTextToRowWithValuesCenterAlignedNoBottomBorder(newRow, p, headerColor, textSize);
		
		p = getResources().getString(R.string.mks_total_weight);
		addTextToRowWithValuesCenterAlignedNoBottomBorder(newRow, p, headerColor, textSize);
		
	
		// The name row uses cells without a bottom margin, so it sits directly on the unit row
		// below.
		resTable.addView(newRow);
		newRow = new TableRow(this);

		p = "";
		addTextToRowWithValuesCenterAligned(newRow, p, headerColor, textSize);
		
		p = getResources().getString(R.string.mks_diameter_unit);
		addTextToRowWithValuesCenterAligned(newRow, p, headerColor, textSize);
		
		p = getResources().getString(R.string.mks_thickness_uniit);
		addTextToRowWithValuesCenterAligned(newRow, p, headerColor, textSize);
		
		p = getResources().getString(R.string.mks_inside_diameter_unit);
		addTextToRowWithValuesCenterAligned(newRow, p, headerColor, textSize);
		
		p = getResources().getString(R.string.mks_length_unit);
		addTextToRowWithValuesCenterAligned(newRow, p, headerColor, textSize);
		
		p = getResources().getString(R.string.mks_total_weight_unit);
		addTextToRowWithValuesCenterAligned(newRow, p, headerColor, textSize);
		
	
		resTable.addView(newRow);
	}
	
	/**
	 * Writes one data row in the same column order as both headers: per-length weight, diameter,
	 * thickness, inside diameter, length and total weight.
	 */
	private void insertWeigtTableRow(TableLayout resTable,String weight, String diameter, String thickness, String innerDiameter, String length, 
			String totalWeight) {
		TableRow newRow = new TableRow(this);
		int textColor = getResources().getColor(R.color.title_glow);
		float textSize = getResources().getDimension(R.dimen.tube_text_size);

		addTextToRowWithValuesCenterAligned(newRow, weight, textColor, textSize);
		addTextToRowWithValuesCenterAligned(newRow, diameter, textColor, textSize);
		addTextToRowWithValuesCenterAligned(newRow, thickness, textColor, textSize);
		addTextToRowWithValuesCenterAligned(newRow, innerDiameter, textColor, textSize);
		addTextToRowWithValuesCenterAligned(newRow, length, textColor, textSize);
		addTextToRowWithValuesCenterAligned(newRow, totalWeight, textColor, textSize);
		
	
		resTable.addView(newRow);
	}
	
	
	/**
	 * The imperial counterpart of addMKSHeader, with the same two-row layout and column order. Its
	 * first name cell uses the center-aligned style, and its text size comes from
	 * tube_header_size.
	 */
	private void addFPSHeader(TableLayout resTable) {
		resTable.removeAllViews();
		TableRow newRow = new TableRow(this);

		int headerColor = getResources().getColor(R.color.header_color);
		float textSize = getResources().getDimension(R.dimen.tube_header_size);
		String p = getResources().getString(R.string.fps_wt_l);
		addTextToRowWithValuesCenterAligned(newRow, p, headerColor, textSize);
		
		p = getResources().getString(R.string.fps_diameter);
		addTextToRowWithValuesCenterAlignedNoBottomBorder(newRow, p, headerColor, textSize);
		
		p = getResources().getString(R.string.fps_thickness);
		addTextToRowWithValuesCenterAlignedNoBottomBorder(newRow, p, headerColor, textSize);
		
		p = getResources().getString(R.string.fps_inside_diameter);
		addTextToRowWithValuesCenterAlignedNoBottomBorder(newRow, p, headerColor, textSize);
		
		p = getResources().getString(R.string.fps_length);
		addTextToRowWithValuesCenterAlignedNoBottomBorder(newRow, p, headerColor, textSize);
		
		p = getResources().getString(R.string.fps_total_weight);
		addTextToRowWithValuesCenterAlignedNoBottomBorder(newRow, p, headerColor, textSize);
		
	
		resTable.addView(newRow);
		newRow = new TableRow(this);

		p = "";
		addTextToRowWithValuesCenterAligned(newRow, p, headerColor, textSize);
		
		p = getResources().getString(R.string.fps_diameter_unit);
		addTextToRowWithValuesCenterAligned(newRow, p, headerColor, textSize);
		
		p = getResources().getString(R.string.fps_thickness_unit);
		addTextToRowWithValuesCenterAligned(newRow, p, headerColor, textSize);
		
		p = getResources().getString(R.string.fps_inside_diameter_unit);
		addTextToRowWithValuesCenterAligned(newRow, p, headerColor, textSize);
		
		p = getResources().getString(R.string.fps_length_unit);
		addTextToRowWithValuesCenterAligned(newRow, p, headerColor, textSize);
		
		p = getResources().getString(R.string.fps_total_weight_unit);
		addTextToRowWithValuesCenterAligned(newRow, p, headerColor, textSize);
		
	
		resTable.addView(newRow);
	}


	/**
	 * Clears the details table and writes a single four-column header: criteria, outer diameter,
	 * wall thickness and weight. This matches the array overload of insertTableRow.
	 */
	private void addHeader(TableLayout detailsTable) {
		detailsTable.removeAllViews();
		TableRow newRow = new TableRow(this);

		int headerColor = getResources().getColor(R.color.header_color);
		float textSize = getResources().getDimension(R.dimen.header_size);
		String criteria = getResources().getString(R.string.criteria);
		// The top-border variant adds top and bottom margins, so the black row background frames
		// the header on all sides.
		addTextToRowWithValuesCenterAlignedTopBorder(newRow, criteria, headerColor, textSize);
		
		String od = getResources().getString(R.string.od);
		addTextToRowWithValuesCenterAlignedTopBorder(newRow, od, headerColor, textSize);
		
		String walThk = getResources().getString(R.string.wal_thk);
		addTextToRowWithValuesCenterAlignedTopBorder(newRow, walThk, headerColor, textSize);
		
		String disWt = getResources().getString(R.string.weight_header);
		addTextToRowWithValuesCenterAlignedTopBorder(newRow, disWt, headerColor, textSize);
		detailsTable.addView(newRow);
	}
	
	/**
	 * Creates a new DBAdapter for each lookup and returns its result unchanged.
	 */
	private String[] getDimensions(String pipeSize,String criteria) {
		    DBAdapter dbAdapter = new DBAdapter(this);
			return dbAdapter.getDimensions(pipeSize,criteria);

	}
	
	private String getWeight(String pipeSize,String criteria) {
		    DBAdapter dbAdapter = new DBAdapter(this);
			return dbAdapter.getWeight(pipeSize,criteria);

	}

	/**
	 * Walks the parser's events until END_DOCUMENT. Each "field" start tag adds a row named by its
	 * "name" attribute, paired with the matching entries of both arrays.
	 */
	private void processDetails(TableLayout detailsTable, XmlResourceParser details,String dimensionData[], String weightData[]) throws XmlPullParserException, IOException {
		// -1 is not a parser event, so the first pass only calls next() to reach the first real
		// event.
		int eventType = -1;
		int ctr=0;
		while (eventType != XmlResourceParser.END_DOCUMENT) {
			if (eventType == XmlResourceParser.START_TAG) {
				// Get the name of the tag (eg field or Size)
				String strName = details.getName();
				// ctr counts "field" tags only. Both arrays need at least as many entries as there
				// are such tags, or indexing throws.
				if (strName.equals("field")) {
					String filedName = details.getAttributeValue(null, "name");
					insertTableRow(detailsTable,filedName, dimensionData[ctr],weightData[ctr]);
					ctr++;
				}
			}
			eventType = details.next();
		}
	}

	
	/**
	 * Writes one details row. The criteria label is left-aligned and the two dimensions and the
	 * weight are centered, so dimensionData needs indexes 0 and 1.
	 */
	private void insertTableRow(TableLayout detailsTable,String criteria, String dimensionData[], String weightData) {
		TableRow newRow = new TableRow(this);
		int textColor = getResources().getColor(R.color.title_glow);
		float textSize = getResources().getDimension(R.dimen.text_size);

		addTextToRowWithValues(newRow, criteria, textColor, textSize);
		addTextToRowWithValuesCenterAligned(newRow, dimensionData[0], textColor, textSize);
		addTextToRowWithValuesCenterAligned(newRow, dimensionData[1], textColor, textSize);
		addTextToRowWithValuesCenterAligned(newRow, weightData, textColor, textSize);
	
		detailsTable.addView(newRow);
	}
	
	/**
	 * The three-column overload used by processDetails, with one dimension string and one weight
	 * string per field.
	 */
	private void insertTableRow(TableLayout detailsTable,String fieldName, String dimensionData, String weightData) {
		TableRow newRow = new TableRow(this);
		int textColor = getResources().getColor(R.color.title_glow);
		float textSize = getResources().getDimension(R.dimen.text_size);

		addTextToRowWithValues(newRow, fieldName, textColor, textSize);
		addTextToRowWithValuesCenterAligned(newRow, dimensionData, textColor, textSize);
		addTextToRowWithValuesCenterAligned(newRow, weightData, textColor, textSize);
	
		detailsTable.addView(newRow);
	}

	
	/**
	 * Each cell is a white LinearLayout on a black row background. The 1-pixel right margin and
	 * the row's 1-pixel bottom padding let the black show through as grid lines.
	 */
	private void addTextToRowWithValues(TableRow tableRow, String string,int textColor, float textSize) {
		tableRow.setBackgroundColor(Color.BLACK);
		// The row's background and padding are set again for every cell added. When styles are
		// mixed in one row, the last cell's helper sets the padding.
		tableRow.setPadding(0, 0, 0, 1);
		LayoutParams llp = new LayoutParams(
		                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.setMargins(0, 0, 1, 0);
	    LinearLayout cell = new LinearLayout(this);
	    cell.setBackgroundColor(Color.WHITE);
	    cell.setLayoutParams(llp);
		TextView textView = new TextView(this);
		textView.setTextSize(textSize);
		textView.setTextColor(textColor);
		textView.setText(string);
		cell.addView(textView);
		tableRow.addView(cell);
	}
	
	/**
	 * Like addTextToRowWithValues, but the cell fills the row height and centers its text
	 * horizontally. Matching heights keep the grid lines even across cells.
	 */
	private void addTextToRowWithValuesCenterAligned(TableRow tableRow, String string,int textColor, float textSize) {
		tableRow.setBackgroundColor(Color.BLACK);
		tableRow.setPadding(0, 0, 0, 1);
		LayoutParams llp = new LayoutParams(
		                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		llp.setMargins(0, 0, 1, 0);
	    LinearLayout cell = new LinearLayout(this);
	    cell.setBackgroundColor(Color.WHITE);
	    cell.setGravity(Gravity.CENTER_HORIZONTAL );
	    cell.setLayoutParams(llp);
		TextView textView = new TextView(this);
		textView.setTextSize(textSize);
		textView.setTextColor(textColor);
		textView.setText(string);
		cell.addView(textView);
		tableRow.addView(cell);
	}
	

	/**
	 * Zero row padding plus top, right and bottom cell margins draw a full border around each
	 * header cell.
	 */
	private void addTextToRowWithValuesCenterAlignedTopBorder(TableRow tableRow, String string,int textColor, float textSize) {
		tableRow.setBackgroundColor(Color.BLACK);
		tableRow.setPadding(0, 0, 0, 0);
		LayoutParams llp = new LayoutParams(
		                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		llp.setMargins(0, 1, 1, 1);
	    LinearLayout cell = new LinearLayout(this);
	    cell.setBackgroundColor(Color.WHITE);
	    cell.setGravity(Gravity.CENTER_HORIZONTAL );
	    cell.setLayoutParams(llp);
		TextView textView = new TextView(this);
		textView.setTextSize(textSize);
		textView.setTextColor(textColor);
		textView.setText(string);
		cell.addView(textView);
		tableRow.addView(cell);
	}
	
	/**
	 * A top and right margin with zero row padding leaves no line under the cell, so the row below
	 * joins it.
	 */
	private void addTextToRowWithValuesCenterAlignedNoBottomBorder(TableRow tableRow, String string,int textColor, float textSize) {
		tableRow.setBackgroundColor(Color.BLACK);
		tableRow.setPadding(0, 0, 0, 0);
		LayoutParams llp = new LayoutParams(
		                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		llp.setMargins(0, 1, 1, 0);
	    LinearLayout cell = new LinearLayout(this);
	    cell.setBackgroundColor(Color.WHITE);
	    cell.setGravity(Gravity.CENTER_HORIZONTAL );
	    cell.setLayoutParams(llp);
		TextView textView = new TextView(this);
		textView.setTextSize(textSize);
		textView.setTextColor(textColor);
		textView.setText(string);
		cell.addView(textView);
		tableRow.addView(cell);
	}
	
	
	/**
	 * Shows the invalid-data alert with a single OK button that only closes it. The
	 * inside-diameter watcher calls this method directly.
	 */
	private void showDialog() {
			AlertDialog.Builder builder = new AlertDialog.Builder(CalculatorActivity.this);
			builder.setMessage(getResources().getString(R.string.invalid_data))
				     .setTitle(getResources().getString(R.string.invalid_data_title))
				     .setCancelable(false)
				     .setPositiveButton("OK", new DialogInterface.OnClickListener() {
				          public void onClick(DialogInterface dialog,int whichButton) {
				          }
				     });
			builder.show();
	 }
	
}
