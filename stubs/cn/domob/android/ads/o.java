// Stand-in for the ad SDK's banner view, which no registry serves. It shows no ad: it is a plain
// grey strip a banner's height, so that the layout around it is as it would be with a real banner.
package cn.domob.android.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class o extends View {

	private static final int BANNER_HEIGHT_DP = 50;

	public o(Context context, String publisherId, String placementId, String size) {
		super(context);
		setBackgroundColor(Color.GRAY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (BANNER_HEIGHT_DP * getResources().getDisplayMetrics().density);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}
}
