/*
 * Opened by BaseActivity with a file uri for a downloaded movie. onCreate builds a MovieFileLoader
 * on that path and starts it, with one listener for failure and one for state changes. State 0
 * launches a video player on the file and finishes this screen. A load failure shows a dialog
 * saying the movie file cannot be found. loader must be assigned before either listener fires,
 * because startPlayback reads the file from it.
 */
package com.app.core;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.app.core.download.MovieFileLoader;
import com.app.core.download.ProgressSource;
import com.app.main.res.R;

import java.io.File;

/**
 * Opened with a downloaded movie file: hands it to a player and finishes, or says it is missing.
 */
public class MovieFileScreen extends BaseActivity {

    private MovieFileLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry a data uri with a path; without one this line throws before the
        // loader exists.
        loader = new MovieFileLoader(new File(getIntent().getData().getPath()));
        // Both listeners are set before load, so a result reported during load itself still
        // reaches them.
        loader.setLoadListener(new LoadFailureListener(this));
        loader.setProgressListener(new ReadyListener(this));
        loader.load();
    }

    void startPlayback() {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(loader.getFile()), "video/*");
        // finish is passed as the termination step, so the screen closes right after the player
        // starts.
        new PlayerLauncher(this, intent, this::finish).run();
    }

    static void showError(MovieFileScreen owner, int messageId) {
        // The OK button only closes the dialog; the screen stays open behind it.
        new AlertDialog.Builder(owner)
                .setMessage(messageId)
                .setPositiveButton(R.string.ok, new DismissListener(owner))
                .show();
    }

    static class ReadyListener implements ProgressSource.ProgressListener {
        final MovieFileScreen owner;

        ReadyListener(MovieFileScreen screen) {
            owner = screen;
        }

        @Override
        public void onStateChanged(int state) {
            // Only state 0 triggers startPlayback; all other states are ignored.
            switch(state) {
            default:
                break;
            case 0:
                owner.startPlayback();
                break;
            }
        }

    }

    static class LoadFailureListener implements MovieFileLoader.LoadListener {
        final MovieFileScreen owner;

        LoadFailureListener(MovieFileScreen screen) {
            owner = screen;
        }

        @Override
        public void onLoadFailed(MovieFileLoader.LoadError error) {
            // Every load error shows the same message, whatever error it carries.
            MovieFileScreen.showError(owner, R.string.dl_ff_cannot_find_movie_file);
        }

    }

    static class DismissListener implements DialogInterface.OnClickListener {
        final MovieFileScreen owner;

        DismissListener(MovieFileScreen screen) {
            owner = screen;
        }

        /**
         * An AlertDialog closes itself after a button click, so nothing more is done here.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }

    }

    static class PlayerLauncher implements Runnable {
        final MovieFileScreen owner;
        final Intent intent;
        final Runnable termination;

        PlayerLauncher(MovieFileScreen screen, Intent viewIntent, Runnable finish) {
            owner = screen;
            intent = viewIntent;
            termination = finish;
        }

        @Override
        public void run() {
            // The activity is started before the termination runnable runs.
            owner.startActivity(intent);
            termination.run();
        }

    }
}
