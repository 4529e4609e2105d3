/*
 * Turns a DownloadItem into a DownloadRequest. It first looks for a registered request builder
 * matching the item's URI, with video quality parameters taken from the preferences, and otherwise
 * builds a plain request from the referrer URI. Every request gets a label and a folder from the
 * item's type code, plus a file namer that may add an extension once the destination file is
 * known.
 */
package com.app.core;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.app.core.download.DownloadRequest;
import com.sdk.api.extract.RequestBuilderRegistry;

import java.io.File;

public class DownloadFactory {
    private Context context;
    private DownloadItem item;

    /**
     * Type codes map to labels: 1 Movie, 2 Document, 3 Image, and anything else File.
     */
    public static String getTypeLabel(int type) {
        String typeLabel;
        switch (type) {
            case 1: typeLabel = "Movie"; break;
            case 2: typeLabel = "Document"; break;
            case 3: typeLabel = "Image"; break;
            default : typeLabel = "File"; break;
        }
        return typeLabel;
    }

    /**
     * Only 1 and 3 have their own folders, while 2 and every other code go to Downloads.
     */
    public static String getFolderName(int type) {
        String folderName = "Downloads";
        switch (type) {
            case 1: folderName = "Movies"; break;
            case 3: folderName = "Pictures"; break;
        }
        return folderName;
    }

    protected Context getContext() {
        return context;
    }

    private DownloadFactory() {

    }

    public DownloadFactory(Context context, DownloadItem item) {
        this.context = context;
        this.item = item;
    }

    public DownloadRequest buildRequest() {
        final int type = item.getType();
        DownloadRequest request = createRequest(item);

        // The fallback always constructs a request, so request is non-null from here on.
        if (request == null)
            request = createFallbackRequest(item);

        request.setLabel(getTypeLabel(type));
        request.setFileNamer(new DownloadRequest.FileNamer() {
            @Override
            public File resolveFile(DownloadRequest request, File dest, File headerFile) {
                // The type is captured at build time, not re-read from the item.
                return applySuffix(type, dest, headerFile);
            }
        });
        return request;
    }

    protected DownloadRequest createRequest(DownloadItem item) {
        Uri uri = item.getUri();
        String name = item.getFileName();
        String folder = getFolderName(item.getType());
        Uri referrer = item.getReferrerUri();

        if (uri != null) {
            RequestBuilderRegistry.RequestBuilder builder = RequestBuilderRegistry.getInstance().findBuilder(uri);
            // A request with resolved params is made only when the registry knows a builder for
            // the URI, and otherwise null sends the caller to the fallback.
            if (builder != null)
                return new DownloadRequest(uri, name, folder, createParams().resolve(builder), builder, referrer);
        }
        return null;
    }

    protected DownloadRequest createFallbackRequest(DownloadItem item) {
        String name = item.getFileName();
        String folder = getFolderName(item.getType());
        Uri referrer = item.getReferrerUri();

        return new DownloadRequest(referrer, name, folder, null, null);
    }

    // Appends a suffix when the file does not already match the requested type
    protected File applySuffix(int type, File dest, File headerFile) {
        // Type 0 and files already detected as the requested type keep their name, and type 1
        // passes through the switch unchanged.
        if (type != 0 && type != FileTypes.getType(Uri.fromFile(dest))) {
            switch (type) {
                case 2:
                    // For example, a document saved as "report" becomes "report.pdf".
                    dest = new File(dest.getParentFile(), dest.getName() + ".pdf");
                    break;

                case 3:
                    // Image extensions come from the header file, and with none found the name is
                    // kept and only logged.
                    String suffix = FileTypes.getSuffix(headerFile);
                    if (suffix != null)
                        dest = new File(dest.getParentFile(), dest.getName() + "." + suffix);
                    else
                        Log.i(MainApplication.TAG, "no appropriate suffix found for " + dest.getName());
                    break;
            }
        }
        return dest;
    }

    protected boolean isHqVideoEnabled() {
        // HD quality is the default when the preference was never set.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("downloadHQVideos", true);
    }

    private RequestParams createParams() {
        RequestParams params=new RequestParams();
        addQualityParams(params);
        return params;
    }

    protected void addQualityParams(RequestParams params) {
        // The value is an order of preference, so only the first quality differs between the two
        // settings.
        if(isHqVideoEnabled())
            params.put("vimeo.preferredQuality", "hd,sd,mobile");
        else
            params.put("vimeo.preferredQuality", "sd,mobile,hd");
    }
}
