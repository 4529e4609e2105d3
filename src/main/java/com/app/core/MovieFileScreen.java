package com.app.core;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.app.core.download.MovieFileLoader;
import com.app.main.res.AppResources;

import java.io.File;

/**
 * Opened with a downloaded movie file: hands it to a player and finishes, or says it is missing.
 */
public class MovieFileScreen extends BaseActivity {

    private MovieFileLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loader = new MovieFileLoader(new File(getIntent().getData().getPath()));
        loader.setLoadListener(new MovieFileScreen$2(this));
        loader.setProgressListener(new MovieFileScreen$1(this));
        loader.load();
    }

    void onStart1() {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(loader.getFile()), "video/*");
        new MovieFileScreen$4(this, intent, this::finish).run();
    }

    static void access$000(MovieFileScreen owner, int messageId) {
        new AlertDialog.Builder(owner)
                .setMessage(messageId)
                .setPositiveButton(AppResources.string.ok, new MovieFileScreen$3(owner))
                .show();
    }
}
