/*
 * Builds a vertical LinearLayout with an o view on top and a GameView2 below it. GameView2 gets
 * the operator list and both scopes from the launching Intent, the same way MultiplePlayerActivity
 * configures GameView. The layout is shown full-screen in portrait.
 */
package com.synenix.mathgame;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.domob.android.ads.o;

import com.synenix.mathgame.board.GameView2;

public class SinglePlayerActivity extends Activity {

	private LinearLayout layout;
	
	private GameView2 singlePlayerView;
	private o banner;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This runs before setContentView, as the framework requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		// 创建广告视图
		banner = new o(this,
				"YOUR_PUBLISHER_ID",
				"YOUR_BANNER_PLACEMENT_ID", 
				"FLEXIBLE_BANNER");
		
		singlePlayerView = new GameView2(this);

		Bundle extras = getIntent().getExtras();
		singlePlayerView.setOperators(extras.getStringArrayList("operators"));
		
		singlePlayerView.setScopeForMultiplyAndDevide(getIntent().getIntExtra("scopeForMultiplyAndDevide", 5));
		singlePlayerView.setScopeForAddAndMinus(getIntent().getIntExtra("scopeForAddAndMinus", 10));
		
		singlePlayerView.setId(1);
		
		// 添加广告视图到 layout
		layout.addView(banner);
		
		// It is added after the o view, so the game view sits below it in the vertical layout.
		layout.addView(singlePlayerView);
		
		// 将 layout 作为 View 视图设置给 Activity
		setContentView(layout);
	}


}
