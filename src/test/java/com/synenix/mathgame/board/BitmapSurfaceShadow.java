package com.synenix.mathgame.board;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Test-only stand-in for the surface that Robolectric never creates: the holder hands out a Canvas
 * over a Bitmap the view's size and keeps every text drawn on it, and the last frame.
 */
@Implements(SurfaceView.class)
public class BitmapSurfaceShadow extends ShadowSurfaceView {

	private final Holder holder = new Holder();

	@Override
	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	/** Whether a text that starts with the prefix has been drawn on the view's surface. */
	static boolean drew(SurfaceView view, String prefix) {
		return ((Holder) view.getHolder()).texts.stream().anyMatch(text -> text.startsWith(prefix));
	}

	static Bitmap lastFrame(SurfaceView view) {
		return ((Holder) view.getHolder()).last;
	}

	/**
	 * Takes the surface away, as leaving the game does (lockCanvas then gives null, as Android's
	 * does), or gives it back, and tells the view.
	 */
	static void setSurface(SurfaceView view, boolean present) {
		Holder holder = (Holder) view.getHolder();
		holder.gone = !present;
		if (present) {
			((SurfaceHolder.Callback) view).surfaceCreated(holder);
		} else {
			((SurfaceHolder.Callback) view).surfaceDestroyed(holder);
		}
	}

	private class Holder extends FakeSurfaceHolder {

		final List<String> texts = new CopyOnWriteArrayList<>();
		volatile Bitmap last;
		volatile boolean gone;

		@Override
		public Canvas lockCanvas() {
			if (gone) {
				return null;
			}
			Bitmap bitmap = Bitmap.createBitmap(realView.getWidth(), realView.getHeight(), Bitmap.Config.ARGB_8888);
			last = bitmap;
			return new Canvas(bitmap) {
				@Override
				public void drawText(String text, float x, float y, Paint paint) {
					texts.add(text);
					super.drawText(text, x, y, paint);
				}
			};
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
		}
	}
}
