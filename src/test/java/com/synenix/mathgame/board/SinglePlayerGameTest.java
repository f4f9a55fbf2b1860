package com.synenix.mathgame.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import cn.domob.android.ads.o;

import com.synenix.mathgame.Games;
import com.synenix.mathgame.R;
import com.synenix.mathgame.SinglePlayerActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * SecondTicker and MonsterMover run beside each test. Every move is checked inside the game's
 * lock, where each of them can change the game once at most before it waits for drawFrame.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BitmapSurfaceShadow.class, qualifiers = "w360dp-h640dp")
public class SinglePlayerGameTest {

	private static final String SCORES = "score_minus_10_10";

	private final List<GameView2> games = new ArrayList<>();

	/** The game as the start screen opens it with minus checked at level 1, its surface not yet made. */
	private GameView2 open() {
		SinglePlayerActivity activity = Robolectric.buildActivity(SinglePlayerActivity.class,
				Games.choose("单人游戏", R.id.minus)).setup().get();
		GameView2 game = activity.findViewById(1);
		games.add(game);
		return game;
	}

	@After
	public void stop() {
		// Ends the threads, and leaves the monster where a running countdown starts no new round.
		for (GameView2 game : games) {
			synchronized (game) {
				game.surfaceDestroyed(game.getHolder());
				game.countdown = 0;
				game.monsterY = game.getHeight() / 2;
			}
		}
	}

	private static void touch(GameView2 game, boolean right) throws Exception {
		int column = Games.<Integer>read(game, "correctIndex");
		if (!right) {
			column = (column + 1) % 4;
		}
		Games.touchColumn(game, column, game.getHeight() - 150);
	}

	private static void assertMonsterAt(GameView2 game, int y) {
		assertTrue("monster at " + game.monsterY + ", not " + y, game.monsterY == y || game.monsterY == y + 3);
	}

	/** A right answer that takes the monster to the top after the given seconds. */
	private static void winAfter(GameView2 game, int seconds) throws Exception {
		int step = Games.read(game, "monsterStep");
		synchronized (game) {
			game.monsterY = 100 + step - 3;
			game.elapsedSeconds = seconds;
			touch(game, true);
		}
		assertFalse(game.running);
	}

	@Test
	public void answersPushTheMonsterAndItsWinSavesTheTime() throws Exception {
		GameView2 game = open();
		ViewGroup layout = (ViewGroup) game.getParent();
		assertTrue(layout.getChildAt(0) instanceof o);
		assertEquals(50, layout.getChildAt(0).getHeight());
		assertSame(game, layout.getChildAt(1));
		assertEquals(640 - 50, game.getHeight());

		game.surfaceCreated(game.getHolder());
		assertTrue(game.running);
		assertTrue(Games.<String>read(game, "question").contains(" - "));
		int step = Games.read(game, "monsterStep");
		synchronized (game) {
			// The monster is drawn centred, half the view's width: from 90 to 270 px.
			Bitmap frame = BitmapSurfaceShadow.lastFrame(game);
			int monster = frame.getPixel(180, game.monsterY);
			assertEquals(monster, frame.getPixel(94, game.monsterY));
			assertNotEquals(monster, frame.getPixel(86, game.monsterY));
			int before = game.monsterY;
			touch(game, true);
			assertMonsterAt(game, before - step);
			before = game.monsterY;
			touch(game, false);
			assertMonsterAt(game, before + step);
		}

		winAfter(game, 7);
		int saved = game.getContext().getSharedPreferences(SCORES, Context.MODE_PRIVATE).getInt("EASY", -1);
		assertTrue("saved " + saved, saved == 7 || saved == 8);
		assertTrue(BitmapSurfaceShadow.drew(game, "新记录"));
	}

	@Test
	public void anAnswerWaitsForTheFrameBeingDrawn() throws Exception {
		GameView2 game = open();
		game.surfaceCreated(game.getHolder());
		Thread tap = new Thread(() -> {
			try {
				touch(game, false);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		synchronized (game) { // as a ticker holds it while it draws
			String question = Games.read(game, "question");
			tap.start();
			tap.join(500);
			assertSame(question, Games.read(game, "question"));
		}
		tap.join();
	}

	@Test
	public void aFrameRightAfterTheWinStartsNoSecondCountdown() throws Exception {
		GameView2 game = open();
		game.surfaceCreated(game.getHolder());
		synchronized (game) {
			game.monsterY = 100;
			game.drawFrame();
			// A ticker's frame right after the win, before the countdown's thread has begun.
			game.countdown = 10;
			game.drawFrame();
		}
		Thread.sleep(1500);
		// One countdown has counted once or twice by now; two would have counted four times.
		assertTrue("countdown at " + game.countdown, game.countdown >= 8);
	}

	@Test
	public void monsterMovesDownAndTheClockCountsWhileTheGameRuns() throws Exception {
		GameView2 game = open();
		game.surfaceCreated(game.getHolder());
		int start = game.monsterY;
		long deadline = System.currentTimeMillis() + 20000;
		while ((game.monsterY == start || game.elapsedSeconds == 0) && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
		}
		assertTrue(game.monsterY > start && (game.monsterY - start) % 3 == 0);
		assertTrue(game.elapsedSeconds > 0);
	}

	@Test
	public void monsterAtTheAnswerBarWinsAndAnswersAreIgnored() throws Exception {
		GameView2 game = open();
		game.surfaceCreated(game.getHolder());
		int step = Games.read(game, "monsterStep");
		synchronized (game) {
			game.monsterY = game.getHeight() - 200 - step;
			touch(game, false);
			assertFalse(game.running);
			String question = Games.read(game, "question");
			touch(game, true);
			assertSame(question, Games.read(game, "question"));
		}
		assertTrue(BitmapSurfaceShadow.drew(game, "怪物胜"));
	}

	@Test
	public void onlyALowerTimeReplacesTheRecordAndTheWordsTellWhich() throws Exception {
		int[][] cases = { { 5, 5 }, { 60, 50 } }; // record before, record after a win at 50 s
		for (int[] recordCase : cases) {
			GameView2 game = open();
			SharedPreferences scores = game.getContext().getSharedPreferences(SCORES, Context.MODE_PRIVATE);
			scores.edit().putInt("EASY", recordCase[0]).commit();
			game.surfaceCreated(game.getHolder());
			winAfter(game, 50);
			int saved = scores.getInt("EASY", -1);
			boolean replaced = recordCase[0] != recordCase[1];
			assertTrue("saved " + saved, saved == recordCase[1] || replaced && saved == 51);
			assertEquals(replaced, BitmapSurfaceShadow.drew(game, "新记录"));
			assertEquals(!replaced, BitmapSurfaceShadow.drew(game, "怪物败"));
		}
	}
}
