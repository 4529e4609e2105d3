package com.sdk.bookmark;

/**
 * Stand-in for the bookmark library's store exception: loading or saving failed.
 */
public class BookmarkStoreException extends Exception {

    public BookmarkStoreException(Throwable cause) {
        super(cause);
    }
}
