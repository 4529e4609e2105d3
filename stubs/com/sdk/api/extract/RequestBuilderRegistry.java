package com.sdk.api.extract;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SDK's registry of site-specific download request builders. Nothing is
 * registered by default, so callers fall back to their plain request.
 */
public class RequestBuilderRegistry {

    public interface RequestBuilder {
        boolean canBuild(Uri uri);
    }

    private static final RequestBuilderRegistry instance = new RequestBuilderRegistry();

    private final List<RequestBuilder> builders = new ArrayList<RequestBuilder>();

    public static RequestBuilderRegistry getInstance() {
        return instance;
    }

    public void register(RequestBuilder builder) {
        builders.add(builder);
    }

    public RequestBuilder findBuilder(Uri uri) {
        for (RequestBuilder builder : builders) {
            if (builder.canBuild(uri)) {
                return builder;
            }
        }
        return null;
    }
}
