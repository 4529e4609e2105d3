/*
 * Collects key-value options in insertion order and encodes them into a query string.
 */
package com.app.core;

import android.net.Uri;

import com.sdk.api.extract.RequestBuilderRegistry;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Options handed to a request builder, resolved to a form-encoded string.
 */
class RequestParams {

    /**
     * LinkedHashMap keeps insertion order, so putting a and then b gives a=..&b=..; putting a key
     * again replaces its value but keeps its first position.
     */
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    void put(String key, String value) {
        values.put(key, value);
    }

    String resolve(RequestBuilderRegistry.RequestBuilder builder) {
        Uri.Builder query = new Uri.Builder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            query.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        // Each pair is percent-encoded, so q with value "a b" becomes q=a%20b. With no entries,
        // getEncodedQuery returns null.
        return query.build().getEncodedQuery();
    }
}
