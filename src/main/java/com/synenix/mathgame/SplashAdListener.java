/*
 * Callback handed to SplashActivity's u object. On b_ it opens multiplayer unless Back has already
 * cleared canProceed.
 */
package com.synenix.mathgame;

import cn.domob.android.ads.w;

class SplashAdListener implements w {
	final SplashActivity activity;
	SplashAdListener(SplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a_() {
	}

	@Override
	public void b_() {
		// 关闭开屏
		if (activity.canProceed) {
			activity.openMultiplayer();
		}
	}

	@Override
	public void c_() {
	}
}
