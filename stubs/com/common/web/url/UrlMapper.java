package com.common.web.url;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the web library's URL mapper: it names a URL by the label kept for its host, and
 * holds no label until one is added.
 */
public class UrlMapper {

    private final Map<String, String> labels = new HashMap<String, String>();

    public String lookup(Uri uri) {
        return labels.get(uri.getHost());
    }
}
