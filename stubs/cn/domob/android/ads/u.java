// Stand-in for the ad SDK's splash ad, which no registry serves. It fetches and shows no ad: a
// plain placeholder fills the container, and the listener is told that the splash is shown and,
// a few seconds later on the main thread, that it closed.
package cn.domob.android.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class u {

	private static final long SHOWN_MILLIS = 3000;

	private w listener;

	public u(Activity activity, String publisherId, String placementId, v mode) {
	}

	public void a(w listener) {
		this.listener = listener;
	}

	/** Whether a splash is ready to show; the placeholder always is. */
	public boolean a() {
		return true;
	}

	public void a(Activity activity, ViewGroup container) {
		View placeholder = new View(activity);
		placeholder.setBackgroundColor(Color.DKGRAY);
		container.addView(placeholder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		listener.a_();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				listener.b_();
			}
		}, SHOWN_MILLIS);
	}
}
