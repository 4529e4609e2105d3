/*
 * Holds shared sizing constants, here the byte budget for the image cache.
 */
package app.playlist;

public class Constants {

	/** Size in bytes of the in-memory cache of loaded images. */
	public static final int IMAGE_CACHE_SIZE = 4 * 1024 * 1024;
}
