package com.lib.net.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the HTTP library: a GET on a background thread whose callback runs on the main
 * looper with the response body.
 */
public class HttpRequest {

    public interface Callback {
        void onComplete(HttpRequest request, boolean success);
    }

    private final String url;
    private final Callback callback;
    private volatile boolean cancelled;
    private byte[] responseBody;

    public HttpRequest(String url, Callback callback) {
        this.url = url;
        this.callback = callback;
    }

    public byte[] getResponseBody() {
        return responseBody;
    }

    public void cancel() {
        cancelled = true;
    }

    public void execute() {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                final boolean success = fetch();
                handler.post(new Runnable() {
                    public void run() {
                        if (!cancelled) {
                            callback.onComplete(HttpRequest.this, success);
                        }
                    }
                });
            }
        }).start();
    }

    private boolean fetch() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
                responseBody = out.toByteArray();
                return true;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return false;
        }
    }
}
