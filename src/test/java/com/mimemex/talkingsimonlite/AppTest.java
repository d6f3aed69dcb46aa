/*
 * Base for the screen tests. It installs the microphone and a media-player hook before each test,
 * resets the shared analytics tracker and engine thresholds, and stops every simon engine
 * afterwards. Tests move between screens with next, which takes the intent the current screen
 * started and builds that activity through Start.open, remembering each simon. idle advances real
 * time and the main looper's clock together in 10 ms steps, and frames, until and the test
 * classes' waits are all built on it.
 */
package com.mimemex.talkingsimonlite;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app's screens as the start does: each next screen is built from the intent that the
 * code started. The microphone gives quiet noise until a test turns it up; every MediaPlayer
 * that the app creates is kept in players.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * JUnit creates a new instance per test, so the mic and player list are per test; the tracker
	 * is a singleton and needs the reset in startApp.
	 */
	final Microphone mic = new Microphone(30);
	final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
	final GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker.getInstance();
	private final List<simon> simons = new ArrayList<simon>();

	@Before
	public void startApp() {
		ShadowAudioRecord.setSource(mic);
		// Every media source reports a 300 ms duration and no preparation delay, so sounds finish
		// quickly under the looper clock.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		// Collects the shadow of every player the app creates, in creation order; sounds() reads
		// this list.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		tracker.started = false;
		tracker.accountId = null;
		tracker.pageViews.clear();
		tracker.events.clear();
		tracker.customVars.clear();
		// the thresholds are static and outlive a test
		SplEngine.SPL_sens_value = 103;
		SplEngine.playtime_sens_value = 15;
	}

	@After
	public void stopApp() {
		for (simon s : simons) {
			// Without this, engine threads started in this test would keep reading the microphone
			// during the next one.
			s.thread_control = false;
			if (s.splEngine != null)
				s.splEngine.stop_engine();
		}
	}

	@SuppressWarnings("unchecked")
	<T extends Activity> T next(Activity from) throws Exception {
		// getNextStartedActivity removes the intent it returns, so each call moves on to another
		// started intent.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		Activity screen = Start.open(intent);
		// Remembered so stopApp can stop this screen's engine.
		if (screen instanceof simon)
			simons.add((simon) screen);
		return (T) screen;
	}

	/** Presses the Back key on a screen. */
	static boolean back(Activity screen) {
		// Calls onKeyDown directly instead of dispatching, and returns whatever the screen's
		// handler returns.
		return screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** The screen has finished and opened simon. */
	void returnedToSimon(Activity screen) throws Exception {
		assertTrue(screen.isFinishing());
		assertTrue(next(screen) instanceof simon);
	}

	/** simon as the app opens it, from track, once its engine listens. */
	simon simon() throws Exception {
		// The screen is reached through track, as the app does, so track's own start-up also runs.
		simon s = next(Start.open(new Intent(RuntimeEnvironment.getApplication(), track.class)));
		idle(500);
		return s;
	}

	/** simon as Android builds it from its intent, with the controller that ends it, once its engine listens. */
	ActivityController<simon> simonScreen() throws Exception {
		ActivityController<simon> screen = Robolectric.buildActivity(simon.class);
		// Registered before setup, so stopApp still stops it even if setup throws.
		simons.add(screen.get());
		screen.setup();
		idle(500);
		return screen;
	}

	/** The sound resources that the app has created players for, in order. */
	List<Integer> sounds() {
		List<Integer> sounds = new ArrayList<Integer>();
		for (ShadowMediaPlayer player : players)
			if (player.getSourceResId() != 0)
				sounds.add(player.getSourceResId());
		return sounds;
	}

	static int frameOf(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** Lets ms pass and returns each frame that the view's background changed to, in order. */
	static List<Integer> frames(View view, long ms) throws InterruptedException {
		List<Integer> seen = new ArrayList<Integer>();
		// Samples every 10 ms and collapses repeats: backgrounds A, A, B, A give [A, B, A]. A run
		// ends on a multiple of 10 ms, so 15 ms samples twice.
		for (long t = 0; t < ms; t += 10) {
			idle(10);
			int frame = frameOf(view);
			// The Integer from the list is unboxed, so this compares resource ids by value.
			if (seen.isEmpty() || seen.get(seen.size() - 1) != frame)
				seen.add(frame);
		}
		return seen;
	}

	/** Lets time pass until the condition holds; fails after ms. */
	static void until(BooleanSupplier condition, long ms) throws InterruptedException {
		// The condition is checked before each step, so one that already holds returns without
		// idling. Otherwise it fails once 10 ms steps reach ms.
		for (long t = 0; !condition.getAsBoolean(); t += 10) {
			assertTrue("waited " + ms + " ms", t < ms);
			idle(10);
		}
	}

	/** Lets time pass for the app's threads and for the main looper's clock alike. */
	static void idle(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 10) {
			// The real sleep lets the app's threads run. idleFor then moves the paused main
			// looper's clock by the same 10 ms, so messages due by then are handled.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}
}
