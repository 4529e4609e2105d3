/*
 * Builds the launcher screen, follows the intent it starts into a TopScreen, and walks that
 * window's view tree to standard output.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.core.TopScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: launches the launcher activity in Robolectric and prints the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The intent the splash started during setup is reused to build TopScreen.
        Intent next = shadowOf(splash).getNextStartedActivity();
        TopScreen top = Robolectric.buildActivity(TopScreen.class, next).setup().get();
        System.out.println("Screen: " + top.getClass().getName());
        print(top.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // An invisible view is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Every TextView subclass prints its text, buttons and edit fields included. Empty
            // text adds the hint in parentheses.
            System.out.println(indent + view.getClass().getSimpleName() + ": " + text.getText()
                    + (text.getText().length() == 0 ? "(" + text.getHint() + ")" : ""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children keep the same indent, so the output is flat rather than nested.
                print(group.getChildAt(i), indent);
            }
        }
    }
}
