/*
 * Plays the two-player game with addition at level 1 on a tall screen. A right answer in the
 * bottom row moves the boundary marker 50 px down and a wrong one moves it up; top-row answers
 * move it the other way. Pushing the marker to within 200 px of an edge draws the winner's text
 * and turns input off until the countdown, shortened here, starts a new round at the middle. After
 * the surface is taken away during a countdown and given back, the next win must start a countdown
 * again.
 */
package com.synenix.mathgame.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.synenix.mathgame.Games;
import com.synenix.mathgame.MultiplePlayerActivity;
import com.synenix.mathgame.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BitmapSurfaceShadow.class, qualifiers = "w320dp-h800dp")
public class TwoPlayerGameTest {

	private GameView game;

	@Before
	public void open() {
		MultiplePlayerActivity activity = Robolectric.buildActivity(MultiplePlayerActivity.class,
				Games.throughSplash(Games.choose("双人游戏", R.id.add))).setup().get();
		game = (GameView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		game.surfaceCreated(game.getHolder());
	}

	@After
	public void stop() {
		synchronized (game) {
			game.countdown = 0;
		}
	}

	private int marker() throws Exception {
		return Games.read(game, "boundaryY");
	}

	/** Touches an answer in the bottom row, or in the top row, whose columns are mirrored. */
	private void answer(boolean bottom, boolean right) throws Exception {
		// The top row's columns are mirrored, so a correct index of 0 sits in column 3. A wrong
		// answer takes the next column, wrapping from 3 to 0.
		int column = bottom ? Games.<Integer>read(game, "correctIndex") : 3 - Games.<Integer>read(game, "correctIndex2");
		if (!right) {
			column = (column + 1) % 4;
		}
		// Each row is touched 150 px from the bottom edge or from the top edge.
		Games.touchColumn(game, column, bottom ? game.getHeight() - 150 : 150);
	}

	private void blueWins() throws Exception {
		// Stops once the marker is more than 200 px below the middle's side of the bottom bar; the
		// cap of ten answers ends the loop if the marker never gets there.
		for (int i = 0; i < 10 && marker() <= game.getHeight() - 200; i++) {
			answer(true, true);
		}
	}

	@Test
	public void answersMoveTheMarker() throws Exception {
		int middle = game.getHeight() / 2;
		assertEquals(middle, marker());
		answer(true, true);
		assertEquals(middle + 50, marker());
		answer(false, true);
		assertEquals(middle, marker());
		answer(true, false);
		assertEquals(middle - 50, marker());
		answer(false, false);
		assertEquals(middle, marker());
	}

	@Test
	public void markerInTheBarsShowsTheWinnerAndBlocksInputUntilTheNextRound() throws Exception {
		blueWins();
		assertTrue(BitmapSurfaceShadow.drew(game, "蓝方赢"));
		assertFalse(Games.<Boolean>read(game, "inputEnabled"));
		int end = marker();
		answer(true, true);
		answer(false, true);
		assertEquals(end, marker());

		// Shortens the running countdown; its last step starts the new round.
		synchronized (game) {
			// Setting it to 1 under the game's lock makes the countdown's next step its last.
			game.countdown = 1;
		}
		long deadline = System.currentTimeMillis() + 30000;
		while (!Games.<Boolean>read(game, "inputEnabled") && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
		}
		assertEquals(game.getHeight() / 2, marker());
		Thread.sleep(1500);
		// The new round must start no countdown, since a running one would have stepped down from
		// 10 within 1.5 s.
		assertEquals("no countdown runs in the new round", 10, game.countdown);

		for (int i = 0; i < 10 && marker() >= 200; i++) {
			answer(false, true);
		}
		assertTrue(BitmapSurfaceShadow.drew(game, "红方赢"));
	}

	@Test
	public void leavingDuringTheCountdownLetsTheNextWinCountAgain() throws Exception {
		blueWins();
		BitmapSurfaceShadow.setSurface(game, false);
		// Lets a countdown frame run while lockCanvas returns null.
		Thread.sleep(1500); // the countdown's next frame finds no surface
		BitmapSurfaceShadow.setSurface(game, true);
		blueWins();
		int shown = game.countdown;
		long deadline = System.currentTimeMillis() + 3000;
		while (game.countdown == shown && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
		}
		// A changed value shows that the second win's countdown is ticking.
		assertNotEquals(shown, game.countdown);
	}
}
