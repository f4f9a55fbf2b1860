/*
 * Posted by SplashActivity.openMultiplayer. It copies the operator list and both scopes from the
 * splash screen's Intent into a new Intent for MultiplePlayerActivity. It then starts that
 * activity and finishes the splash, so Back does not return to it.
 */
package com.synenix.mathgame;

import android.content.Intent;

class OpenMultiplayerTask implements Runnable {

	final SplashActivity activity;
	OpenMultiplayerTask(SplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		final Intent intent = new Intent(activity, MultiplePlayerActivity.class);
		intent.putStringArrayListExtra("operators", activity.getIntent().getExtras().getStringArrayList("operators"));
		intent.putExtra("scopeForMultiplyAndDevide", activity.getIntent().getIntExtra("scopeForMultiplyAndDevide", 5));
		intent.putExtra("scopeForAddAndMinus", activity.getIntent().getIntExtra("scopeForAddAndMinus", 10));
		activity.startActivity(intent);
		activity.finish();
	}

}
