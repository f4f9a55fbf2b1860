/*
 * Hosts a full-screen, portrait, title-less GameView as the whole content. It passes the view the
 * operator list and both scopes taken from the launching Intent.
 */
package com.synenix.mathgame;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.synenix.mathgame.board.GameView;

public class MultiplePlayerActivity extends Activity {

	private GameView gameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Window features must be requested before setContentView, which runs at the end of
		// onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		gameView = new GameView(this);

		Bundle extras = getIntent().getExtras();
		gameView.setOperators(extras.getStringArrayList("operators"));
		
		// The fallbacks 5 and 10 equal GameView's own field defaults and apply only when an extra
		// is absent.
		gameView.setScopeForMultiplyAndDevide(getIntent().getIntExtra("scopeForMultiplyAndDevide", 5));
		gameView.setScopeForAddAndMinus(getIntent().getIntExtra("scopeForAddAndMinus", 10));
		setContentView(gameView);
	}

}
