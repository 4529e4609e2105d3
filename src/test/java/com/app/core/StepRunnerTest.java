/*
 * Exercises StepRunner with three steps. The page loader only records each requested index and its
 * callback, so the tests finish steps by hand. The ProgressDisplay subclass supplies fixed texts
 * and records dismissal. start binds the display, sets it as listener, and then starts the runner,
 * in that order, because start requests step 0 at once.
 */
package com.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StepRunnerTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final List<Integer> requested = new ArrayList<>();
	private final List<StepRunner.StepCallback> pending = new ArrayList<>();
	private final TextView message = new TextView(context);
	private final TextView count = new TextView(context);
	private final ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
	private boolean dismissed;
	/**
	 * The loader never calls back itself; a step completes only when the test invokes its saved
	 * callback.
	 */
	private final StepRunner runner = new StepRunner(3, new StepRunner.PageLoader() {
		public void loadPage(int index, StepRunner.StepCallback callback) {
			requested.add(index);
			pending.add(callback);
		}
	});
	private final StepRunner.ProgressDisplay display = new StepRunner.ProgressDisplay(context, message, count, bar) {
		protected CharSequence buildStepMessage(int index) {
			return "page " + index;
		}

		protected CharSequence buildFinishMessage(Context context, int total) {
			return total + " pages";
		}

		protected void dismiss() {
			dismissed = true;
		}
	};

	private void start() {
		display.bind(runner);
		runner.setListener(display);
		runner.start();
	}

	@Test
	public void stepsRunOneAfterAnotherAndFinishWithToast() {
		start();
		assertEquals(Arrays.asList(0), requested);
		assertEquals("page 0", message.getText().toString());
		// The count shows the one-based number of the step in flight over the total, the bar's
		// maximum is the total, and its progress is the number of completed steps.
		assertEquals("1/3", count.getText().toString());
		assertEquals(3, bar.getMax());

		pending.get(0).onResult(0, true);
		assertEquals(Arrays.asList(0, 1), requested);
		assertEquals("page 1", message.getText().toString());
		assertEquals("2/3", count.getText().toString());
		assertEquals(1, bar.getProgress());
		assertFalse(dismissed);

		// A false result still counts as completed: after three callbacks getCompleted is 3.
		pending.get(1).onResult(1, false);
		pending.get(2).onResult(2, true);
		assertEquals(3, runner.getCompleted());
		assertEquals("3/3", count.getText().toString());
		// After the last step the display is dismissed and a toast shows the finish message built
		// with a total of 3.
		assertTrue(dismissed);
		assertEquals("3 pages", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancelDropsTheStepInFlight() {
		start();
		// After cancel, the callback of the step in flight is ignored: nothing completes, no next
		// page is requested, and no dismissal or toast follows.
		display.cancel();
		pending.get(0).onResult(0, true);
		assertEquals(0, runner.getCompleted());
		assertEquals(Arrays.asList(0), requested);
		assertFalse(dismissed);
		assertNull(ShadowToast.getLatestToast());
	}
}
