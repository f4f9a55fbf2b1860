/*
 * Posted once from SplashActivity's onCreate. If splashAd.a() is true, it shows splashAd in
 * adContainer; otherwise it opens multiplayer directly.
 */
package com.synenix.mathgame;

class SplashAdRunnable implements Runnable {

	final SplashActivity activity;
	SplashAdRunnable(SplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// 插入开屏广告
		if(activity.splashAd.a()) {
			// 显示开屏
			activity.splashAd.a(activity, activity.adContainer);
		}else {
			// 如果无法获取到开屏，直接跳转
			activity.openMultiplayer();
		}
	}

}
