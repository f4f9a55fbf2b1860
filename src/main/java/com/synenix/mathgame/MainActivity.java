/*
 * Shows the start screen. Checkboxes pick the operators, and a radio group sets the two
 * package-visible scope fields through LevelListener. Each button handler calls startGame with a
 * target activity. startGame rebuilds the operator list from the checkboxes and sends it, with
 * both scopes, as Intent extras to that activity; when no operator is checked it shows a toast
 * instead.
 */
package com.synenix.mathgame;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.util.ArrayList;

public class MainActivity extends Activity {

	private CheckBox addCheckBox;
	private CheckBox minusCheckBox;
	private CheckBox multiplyCheckBox;
	private CheckBox divideCheckBox;

	private ArrayList operators = new ArrayList();
	/**
	 * Clears the list first so that a box unchecked since the last start drops out. The strings
	 * added here are the operator names GameView compares against.
	 */
	private void collectOperators() {
		operators.clear();
		if (addCheckBox.isChecked()) {
			operators.add("add");
		}
		if (minusCheckBox.isChecked()) {
			operators.add("minus");
		}
		if (multiplyCheckBox.isChecked()) {
			operators.add("multiply");
		}
		if (divideCheckBox.isChecked()) {
			operators.add("divide");
		}
		
	}
	
	int scopeForMultiplyAndDevide;
	int scopeForAddAndMinus;

	public void startGame(Class targetClass) {
		collectOperators();
		// onCreate sets both scopes to 10, and LevelListener only writes positive values. So in
		// practice the toast appears only when no operator box is checked.
		if (operators.size() > 0 && scopeForMultiplyAndDevide != 0 && scopeForAddAndMinus != 0) {
			Intent intent = new Intent();
			intent.setClass(this, targetClass);
			intent.putStringArrayListExtra("operators", operators);
			
			intent.putExtra("scopeForMultiplyAndDevide", scopeForMultiplyAndDevide);
			intent.putExtra("scopeForAddAndMinus", scopeForAddAndMinus);
			
			startActivity(intent);
		} else {
			Toast.makeText(this, "至少选择一种算法。", Toast.LENGTH_LONG).show();
		}
	}

	public void multiplePlayer(View view) {
		startGame(SplashActivity.class);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.start);

		addCheckBox = findViewById(R.id.add);
		minusCheckBox = findViewById(R.id.minus);
		multiplyCheckBox = findViewById(R.id.multiply);
		divideCheckBox = findViewById(R.id.divide);

		// These equal level1's values, so the ranges are usable before any radio button changes.
		scopeForMultiplyAndDevide = 10;
		scopeForAddAndMinus = 10;
		
		((RadioGroup) findViewById(R.id.radioGroup)).setOnCheckedChangeListener(new LevelListener(this));
	}

	public void singlePlayer(View view) {
		startGame(SinglePlayerActivity.class);
	}

}
