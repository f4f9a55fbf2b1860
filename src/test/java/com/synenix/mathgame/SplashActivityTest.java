/*
 * Checks the splash screen that the two-player button opens, using a start screen with multiply
 * and level 2 picked. The splash shows one view in its ad container and starts nothing at first.
 * Only after the main looper idles for five seconds does it start the two-player game with the
 * same operators and scopes, and then it finishes. Pressing back first leaves no game started.
 */
package com.synenix.mathgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	/**
	 * Builds the intent through the real start screen, so its extras are the ones the buttons put
	 * in, and checks that it targets the splash.
	 */
	private Intent splashIntent() {
		Intent splash = Games.choose("双人游戏", R.id.multiply, R.id.level2);
		assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
		return splash;
	}

	@Test
	public void closedSplashOpensTheTwoPlayerGameWithTheSameExtras() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent()).setup().get();
		assertEquals(1, ((ViewGroup) splash.findViewById(R.id.ad)).getChildCount());
		// Nothing may start before the delayed close runs on the main looper.
		assertNull(shadowOf(splash).getNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent game = shadowOf(splash).getNextStartedActivity();
		assertEquals(MultiplePlayerActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(Arrays.asList("multiply"), game.getStringArrayListExtra("operators"));
		assertEquals(20, game.getIntExtra("scopeForMultiplyAndDevide", 0));
		assertEquals(100, game.getIntExtra("scopeForAddAndMinus", 0));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backOnTheSplashOpensNoGame() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent()).setup().get();
		splash.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
