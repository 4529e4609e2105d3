/*
 * Extends Volley's network image view with one optional listener, which is called after every
 * setImageBitmap call with the view and the bitmap. The bitmap may be null.
 */
package app.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A NetworkImageView that tells its listener each time a bitmap, or none, is set.
 */
public class CustomNetworkImageView extends NetworkImageView {

	public interface OnImageBitmapSetListener {
		void onImageBitmapSet(NetworkImageView imageView, Bitmap bmp);
	}

	private OnImageBitmapSetListener onImageSetListener;

	public CustomNetworkImageView(Context context) {
		super(context);
	}

	public void setOnImageSetListener(OnImageBitmapSetListener listener) {
		onImageSetListener = listener;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// The bitmap is applied before the listener runs, so the listener sees the view already
		// updated. With no listener set, nothing more happens.
		super.setImageBitmap(bm);
		if (onImageSetListener != null) {
			onImageSetListener.onImageBitmapSet(this, bm);
		}
	}
}
