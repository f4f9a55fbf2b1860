package com.synenix.mathgame;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import cn.domob.android.ads.u;
import cn.domob.android.ads.v;

/**
 * Shown before a two-player game. It moves on to MultiplePlayerActivity once the ad step ends, or
 * at once when nothing can be shown.
 */
public class SplashActivity extends Activity {

	/**
	 * 开屏广告接口
	 */
	u splashAd;
	// 广告是否可以进入下一页面
	protected boolean canProceed;

	// 广告容器
	RelativeLayout adContainer;
	
	/**
	 * Posting defers the start until the current callback has returned, instead of starting an
	 * activity from inside it.
	 */
	final void openMultiplayer() {
		//使用消息队列中处理
		new Handler().postDelayed(new OpenMultiplayerTask(this), 0);
	}
	
	@Override
	public void onBackPressed() {
		// Cleared so that a later close callback cannot open the game after the user has left.
		canProceed = false;
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.splash);
		adContainer = this.findViewById(R.id.ad);
		
		canProceed = true;

		// 创建全屏开屏广告
		splashAd = new u(this, "YOUR_PUBLISHER_ID",
						"YOUR_SPLASH_PLACEMENT_ID", v.DomobSplashModeFullScreen);

		// 设置开屏广告回调接口
		splashAd.a(new SplashAdListener(this));

		// 查看是否有广告可以展现
		// Deferred through the queue so the check runs after onCreate has set the layout.
		new Handler().postDelayed(new SplashAdRunnable(this), 0);
	}

}
