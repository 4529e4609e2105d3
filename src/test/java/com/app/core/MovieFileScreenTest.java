/*
 * Opening MovieFileScreen with a file URI that does not exist shows an alert with the cannot-find
 * message, and pressing its OK button starts no player.
 */
package com.app.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.app.main.res.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MovieFileScreenTest {

    @Test
    public void missingMovieFileShowsMessageWithOk() {
        Intent intent = new Intent().setData(Uri.fromFile(new File("/nowhere/gone.mp4")));
        MovieFileScreen screen = Robolectric.buildActivity(MovieFileScreen.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.dl_ff_cannot_find_movie_file),
                shadowOf(dialog).getMessage().toString());
        // performClick returns true only when the button has a click listener attached.
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
