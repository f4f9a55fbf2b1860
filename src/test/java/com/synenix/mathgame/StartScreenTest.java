/*
 * Drives the start screen: the launch intent must open it with four operator check boxes and level
 * 1 selected. Each picked level must put its two scopes, along with the checked operators, into
 * the single-player intent. With no operator checked, both game buttons show a toast and start
 * nothing. Games.tap returns the next started activity's intent, so null means nothing was
 * started.
 */
package com.synenix.mathgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.RadioButton;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

	@Test
	public void launcherShowsOperatorsLevelsAndBothGames() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

		MainActivity start = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		for (int id : new int[] { R.id.add, R.id.minus, R.id.multiply, R.id.divide }) {
			assertTrue(start.findViewById(id) instanceof CheckBox);
		}
		assertTrue(((RadioButton) start.findViewById(R.id.level1)).isChecked());
		((CheckBox) start.findViewById(R.id.add)).setChecked(true);
		assertEquals(SinglePlayerActivity.class.getName(), Games.tap(start, "单人游戏").getComponent().getClassName());
		assertEquals(SplashActivity.class.getName(), Games.tap(start, "双人游戏").getComponent().getClassName());
	}

	@Test
	public void pickedLevelReachesTheGameWithItsScopes() {
		MainActivity start = Games.startScreen();
		((CheckBox) start.findViewById(R.id.add)).setChecked(true);
		((CheckBox) start.findViewById(R.id.divide)).setChecked(true);

		// Each row holds a level's radio button, its multiply-and-divide scope and its
		// add-and-minus scope. Level 1 comes last so that it is picked again after another level;
		// level 3, for example, must give 30 and 1000.
		int[][] levels = { { R.id.level2, 20, 100 }, { R.id.level3, 30, 1000 }, { R.id.level1, 10, 10 } };
		for (int[] level : levels) {
			start.findViewById(level[0]).performClick();
			Intent game = Games.tap(start, "单人游戏");
			assertEquals(Arrays.asList("add", "divide"), game.getStringArrayListExtra("operators"));
			assertEquals(level[1], game.getIntExtra("scopeForMultiplyAndDevide", 0));
			assertEquals(level[2], game.getIntExtra("scopeForAddAndMinus", 0));
		}
	}

	@Test
	public void nothingCheckedShowsTheToastAndStartsNothing() {
		MainActivity start = Games.startScreen();
		assertNull(Games.tap(start, "单人游戏"));
		assertNull(Games.tap(start, "双人游戏"));
		// Each tap with nothing checked shows one toast, so two taps give a count of two.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("至少选择一种算法。", ShadowToast.getTextOfLatestToast());

		// A box unchecked since an earlier start no longer counts.
		CheckBox minus = start.findViewById(R.id.minus);
		minus.setChecked(true);
		Games.tap(start, "单人游戏");
		minus.setChecked(false);
		// The boxes are read again at each tap, so unchecking minus brings the toast back, as the
		// third one.
		assertNull(Games.tap(start, "单人游戏"));
		assertEquals(3, ShadowToast.shownToastCount());
	}
}
