/*
 * An ImageView that, when given a positive height ratio, makes its measured height a fixed
 * multiple of its measured width; otherwise it measures like a normal ImageView.
 */
package com.jalbedor.coloring.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DynamicHeightImageView extends ImageView {
	private double heightRatio;

	public DynamicHeightImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DynamicHeightImageView(Context context) {
		super(context);
	}

	public void setHeightRatio(double ratio) {
		// Relayout is requested only when the ratio actually changes.
		if (ratio != heightRatio) {
			heightRatio = ratio;
			requestLayout();
		}
	}

	public double getHeightRatio() {
		return heightRatio;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The default ratio of 0 falls through to normal measuring. With a ratio, the height spec
		// is ignored, and the product is truncated: width 400 with ratio 1.5 gives 600, and width
		// 333 with ratio 0.5 gives 166.
		if (heightRatio > 0.0) {
			// set the image views size
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = (int) (width * heightRatio);
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
