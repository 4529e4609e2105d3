package com.common.web.url;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Stand-in for the web library's URL rules: the patterns of pages that are one downloadable item
 * each. It holds no rule until one is added.
 */
public class UrlRules {

    private static final UrlRules instance = new UrlRules();

    private final List<Pattern> patterns = new ArrayList<Pattern>();

    public static UrlRules getInstance() {
        return instance;
    }

    public boolean matches(Uri uri) {
        for (Pattern pattern : patterns) {
            if (pattern.matcher(uri.toString()).matches()) {
                return true;
            }
        }
        return false;
    }
}
