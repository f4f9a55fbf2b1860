/*
 * Maps the checked difficulty radio button onto MainActivity's two scope fields. level1 sets 10
 * and 10, level2 sets 20 and 100, and level3 sets 30 and 1000. Any other id leaves them unchanged.
 */
package com.synenix.mathgame;

import android.widget.RadioGroup;

class LevelListener implements RadioGroup.OnCheckedChangeListener {

	final MainActivity activity;

	LevelListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.level1) {
			activity.scopeForMultiplyAndDevide = 10;
			activity.scopeForAddAndMinus = 10;
		} else if (checkedId == R.id.level2) {
			activity.scopeForMultiplyAndDevide = 20;
			activity.scopeForAddAndMinus = 100;
		} else if (checkedId == R.id.level3) {
			activity.scopeForMultiplyAndDevide = 30;
			activity.scopeForAddAndMinus = 1000;
		}
	}
	
}
