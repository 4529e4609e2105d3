/*
 * Builds Volley image loaders that share one request queue, started lazily on first use. The queue
 * has no response cache, so every miss in a loader's bitmap cache goes to ThumbnailNetwork again.
 * Each loader gets its own in-memory LRU of decoded bitmaps, sized in bytes.
 */
package app.playlist.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.LruCache;

import app.playlist.util.ThumbnailUtil;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NoCache;

public class VolleyUtil {

	/**
	 * Created once on first use and kept for the life of the process; it is only read and written
	 * inside the synchronized getter.
	 */
	private static RequestQueue requestQueue;

	/**
	 * An image loader with an in-memory cache of cacheSize bytes. Its requests share one queue,
	 * whose network reads x-thumbnail urls through ThumbnailUtil and others over HTTP.
	 */
	public static ImageLoader createImageLoader(Context context, int cacheSize) {
		return new ImageLoader(getRequestQueue(context), new BitmapCache(cacheSize));
	}

	private static synchronized RequestQueue getRequestQueue(Context context) {
		if (requestQueue == null) {
			// The application context is passed so that the static queue never keeps an activity
			// alive.
			requestQueue = new RequestQueue(new NoCache(), new ThumbnailNetwork(context.getApplicationContext()));
			requestQueue.start();
		}
		return requestQueue;
	}

	private static class ThumbnailNetwork implements Network {
		private final Context context;
		private final Network network = new BasicNetwork(new HurlStack());

		ThumbnailNetwork(Context context) {
			this.context = context;
		}

		@Override
		public NetworkResponse performRequest(Request<?> request) throws VolleyError {
			Uri uri = Uri.parse(request.getUrl());
			if (!ThumbnailUtil.SCHEME_THUMBNAIL.equals(uri.getScheme())) {
				return network.performRequest(request);
			}
			byte[] data = ThumbnailUtil.readThumbnail(context, uri);
			if (data == null) {
				// Throwing fails the request, and Volley delivers the error to the request's error
				// listener instead of a bitmap.
				throw new VolleyError("no thumbnail for " + uri);
			}
			// The one-argument constructor builds a 200 response with no headers, which the image
			// request decodes like downloaded bytes.
			return new NetworkResponse(data);
		}
	}

	private static class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
		BitmapCache(int maxSize) {
			super(maxSize);
		}

		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Counting bytes makes maxSize a byte budget: a 96x96 ARGB_8888 bitmap counts 96 * 96
			// * 4 = 36864 bytes.
			return value.getByteCount();
		}

		@Override
		public Bitmap getBitmap(String url) {
			return get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			put(url, bitmap);
		}
	}
}
