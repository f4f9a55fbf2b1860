package com.synenix.mathgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.Robolectric;

/** Walks the app as a player does: the start screen, its buttons, the screens they open. */
public final class Games {

	private Games() {
	}

	public static MainActivity startScreen() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Clicks the given views of a new start screen (operator boxes, a level), then taps the button. */
	public static Intent choose(String button, int... clicked) {
		MainActivity start = startScreen();
		for (int id : clicked) {
			start.findViewById(id).performClick();
		}
		return tap(start, button);
	}

	/** Touches the middle of an answer column of a game view at the height y. */
	public static void touchColumn(View game, int column, float y) throws ReflectiveOperationException {
		int width = read(game, "columnWidth");
		game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, width * column + width / 2f, y, 0));
	}

	/** Taps the view that shows the text and returns the intent of the activity it started. */
	public static Intent tap(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The intent of the game that a splash screen, built from the intent, opens when it closes. */
	public static Intent throughSplash(Intent splashIntent) {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		return shadowOf(splash).getNextStartedActivity();
	}

	@SuppressWarnings("unchecked")
	public static <T> T read(Object target, String name) throws ReflectiveOperationException {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(target);
	}
}
