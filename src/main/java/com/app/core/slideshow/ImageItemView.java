/*
 * Builds its children in code with fixed ids. The image view is added first so the loading
 * indicator draws over it, and a foreground drawable is chosen by the activated state.
 */
package com.app.core.slideshow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.widget.CustomNetworkImageView;

import com.app.base.res.R;

/**
 * A square grid cell: the image, a loading indicator over it until the image is set, and a tint
 * while the cell is checked (the grid marks checked cells activated).
 */
public class ImageItemView extends FrameLayout {

	public ImageItemView(Context context) {
		super(context);

		CustomNetworkImageView imageView = new CustomNetworkImageView(context);
		imageView.setId(R.id.imageView);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		ProgressBar loadingIndicator = new ProgressBar(context);
		loadingIndicator.setId(R.id.loading_indicator);
		addView(loadingIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));

		StateListDrawable checkedTint = new StateListDrawable();
		checkedTint.addState(new int[] { android.R.attr.state_activated }, new ColorDrawable(0x660099cc));
		// States are matched in order, so the empty wildcard set must come after activated or it
		// would always win.
		checkedTint.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
		setForeground(checkedTint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width spec is used for the height too, so the cell is as tall as it is wide.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
