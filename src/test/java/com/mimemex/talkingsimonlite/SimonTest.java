/*
 * Checks the main simon screen: its idle animation, touch areas with their frames and sounds, and
 * the silent and pro buttons. It also covers the exit paths and the buttons that open other
 * screens. Frames are read from the iv image view's background. animation_control holds the
 * running animation: 0 is idle, 1 to 4 are clap, balance, finger and pain, and 50 means the
 * animation has ended. reaction waits for 50 and then for the resting frame scrt00_00000.
 */
package com.mimemex.talkingsimonlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SimonTest extends AppTest {

	private static void touch(simon s, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Dispatches through the activity, so touches take the same path a real tap does.
		s.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/** Frames shown until the running animation has given way to the resting frame. */
	private static List<Integer> reaction(simon s) throws InterruptedException {
		// Samples 100 ms, then up to 100 more rounds of 100 ms (10 s in all) until
		// animation_control reaches 50, then fails if it never did.
		List<Integer> seen = frames(s.iv, 100);
		for (int t = 0; s.animation_control != 50 && t < 100; t++)
			seen.addAll(frames(s.iv, 100));
		assertEquals(50, s.animation_control);
		// After the end, the resting frame must appear within 1 s.
		until(() -> frameOf(s.iv) == R.drawable.scrt00_00000, 1000);
		return seen;
	}

	/**
	 * Every frame seen must come from the table or be the resting frame, and the peak frame must
	 * be among them, so a skipped or foreign animation fails.
	 */
	private static void assertPlays(int[] table, int peak, List<Integer> seen) {
		List<Integer> frames = new ArrayList<Integer>();
		for (int frame : table)
			frames.add(frame);
		frames.add(R.drawable.scrt00_00000);
		assertTrue(seen.toString(), frames.containsAll(seen));
		assertTrue(seen.contains(peak));
	}

	@Test
	public void idleFramesRunThenRestAndButtonsComeBack() throws Exception {
		simon s = simon();
		// 4 is View.INVISIBLE.
		s.recB.setVisibility(4);
		s.silentbutton.setVisibility(4);
		s.button_ringtone.setVisibility(4);
		s.splEngine.flgrec_control = false;
		s.idle_count = 0;
		// With idle_count at 0, 400 ms bring back the three buttons and turn detection back on.
		idle(400);
		assertEquals(View.VISIBLE, s.recB.getVisibility());
		assertEquals(View.VISIBLE, s.silentbutton.getVisibility());
		assertEquals(View.VISIBLE, s.button_ringtone.getVisibility());
		assertTrue(s.splEngine.flgrec_control);

		until(() -> s.animation_control == 0, 3000);
		List<Integer> seen = reaction(s);
		// Only the first 28 idle frames are allowed, and scrt00_00027 must show after
		// scrt00_00001.
		assertPlays(Arrays.copyOf(s.idle, 28), R.drawable.scrt00_00027, seen);
		assertTrue(seen.indexOf(R.drawable.scrt00_00001) < seen.indexOf(R.drawable.scrt00_00027));
	}

	@Test
	public void touchesPlayTheirFramesAndSounds() throws Exception {
		simon s = simon();
		touch(s, 240, 310);
		assertEquals("x = 240.0", s.txtbox1.getText().toString());
		assertEquals("y = 310.0", s.txtbox2.getText().toString());
		// A touch turns voice detection off while its animation runs.
		assertFalse(s.splEngine.flgrec_control);
		assertPlays(s._clap, R.drawable.clap_00024, reaction(s));
		// 240,310 and 60,310 lie in different clap areas that play the same animation.
		touch(s, 60, 310);
		assertPlays(s._clap, R.drawable.clap_00024, reaction(s));
		touch(s, 160, 90);
		assertPlays(s.balance, R.drawable.balance_00012, reaction(s));
		touch(s, 160, 150);
		assertPlays(Arrays.copyOf(s.finger, 16), R.drawable.finger_0012, reaction(s));
		touch(s, 160, 300);
		assertPlays(Arrays.copyOf(s.pain, 7), R.drawable.pain_00005, reaction(s));
		// One player per touch, in touch order, so each sound resource shows up once per touch.
		assertEquals(Arrays.asList(R.raw.clapping, R.raw.clapping, R.raw.balance, R.raw.fingersound, R.raw.painsound), sounds());
	}

	@Test
	public void touchAreasKeepTheirEdgesOrderAndCaptureLock() throws Exception {
		simon s = simon();
		// the +1 shift: an area's left and top pixel are inside, the pixel before is not
		s.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, s.xi_clap, s.yi_clap, 0));
		assertEquals(1, s.animation_control);
		s.animation_control = 50;
		s.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, s.xi_clap - 1, s.yi_clap, 0));
		assertEquals(50, s.animation_control);
		// balance and finger share an edge, which belongs to neither
		s.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, s.xi_finger + 5, s.yi_finger - 1, 0));
		assertEquals(50, s.animation_control);

		// where areas overlap, clap wins, then balance, then finger, then pain
		s.xi_clap = s.xi_clap2 = s.xi_balance = s.xi_finger = s.xi_pain = 0;
		s.yi_clap = s.yi_clap2 = s.yi_balance = s.yi_finger = s.yi_pain = 0;
		s.xf_clap = s.xf_clap2 = s.xf_balance = s.xf_finger = s.xf_pain = 100;
		s.yf_clap = s.yf_clap2 = s.yf_balance = s.yf_finger = s.yf_pain = 100;
		for (int expected = 1; expected <= 4; expected++) {
			s.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
			assertEquals(expected, s.animation_control);
			if (expected == 1)
				s.xf_clap = s.xf_clap2 = 0;
			if (expected == 2)
				s.xf_balance = 0;
			if (expected == 3)
				s.xf_finger = 0;
		}

		// while a voice is being captured, touches change nothing
		s.animation_control = 6;
		s.rec_start = 1;
		s.splEngine.flgrec_control = true;
		s.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
		assertEquals(6, s.animation_control);
		assertTrue(s.splEngine.flgrec_control);
	}

	@Test
	public void aScreenLeftForTheLabStopsItsAnimationAndReleasesItsSound() throws Exception {
		// The controller is kept so the screen can be destroyed as Android would end it.
		ActivityController<simon> screen = simonScreen();
		simon s = screen.get();
		touch(s, 240, 310);
		// Waits for the clap sound's player to exist before leaving.
		until(() -> sounds().contains(R.raw.clapping), 1000);
		s.button_lab.performClick();
		screen.destroy();
		// END is the state a released player reaches, so destroy released the last sound.
		assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 1).getState());
		idle(200);
		// One distinct frame over 500 ms means the animation stopped.
		assertEquals(1, frames(s.iv, 500).size());
	}

	@Test
	public void silentButtonTogglesDetectionAndItsArt() throws Exception {
		simon s = simon();
		// The silent button turns detection off and swaps its art. The idle reset that turns
		// detection back on in the first test leaves it off here.
		s.silentbutton.performClick();
		assertFalse(s.splEngine.flgrec_control);
		assertEquals(R.drawable.silentmodeenable, frameOf(s.silentbutton));
		s.idle_count = 0;
		idle(500);
		assertFalse(s.splEngine.flgrec_control);
		s.silentbutton.performClick();
		assertTrue(s.splEngine.flgrec_control);
		assertEquals(R.drawable.silentmodedisable, frameOf(s.silentbutton));
	}

	@Test
	public void proButtonsSayAvailableInPro() throws Exception {
		simon s = simon();
		for (View button : new View[] { s.button_capture, s.recB, s.button_ringtone }) {
			button.performClick();
			assertEquals("Available in Pro", ShadowToast.getTextOfLatestToast());
		}
		// Exactly three toasts, so no other toast was shown on the way.
		assertEquals(3, ShadowToast.shownToastCount());
	}

	/**
	 * Runs an exit path and checks its clean-up: the voice file on external storage is deleted,
	 * the tracker is stopped, the engine's recorder is null and its thread has ended. It returns
	 * the rating dialog, which must be showing.
	 */
	private AlertDialog exitedBy(simon s, Runnable exit) throws Exception {
		File voice = new File(Environment.getExternalStorageDirectory(), "Simon_Voice.wav");
		assertTrue(voice.exists());
		exit.run();
		assertFalse(voice.exists());
		assertFalse(tracker.started);
		assertNull(s.splEngine.mRecordInstance);
		assertFalse(s.splEngine.isAlive());
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(rate.isShowing());
		assertEquals("Give Your Comments", shadowOf(rate).getTitle());
		return rate;
	}

	@Test
	public void exitButtonAndBackShowTheRatingDialog() throws Exception {
		simon s = simon();
		// The positive button finishes simon and kills the process.
		exitedBy(s, s.button_exit::performClick).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		assertTrue(s.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

		simon again = simon();
		// The negative button opens the app's own store listing and finishes the screen.
		exitedBy(again, () -> back(again))
				.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(10);
		Intent store = shadowOf(again).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.mimemex.talkingsimonlite", store.getDataString());
		assertTrue(again.isFinishing());
	}

	@Test
	public void exitButtonShowsTheDialogOnlyWhileAnEngineRuns() throws Exception {
		simon s = simon();
		// With spl_start_value at 0, the exit button does nothing, so no dialog is ever created.
		s.spl_start_value = 0;
		s.button_exit.performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void buttonsStopTheEngineAndOpenTheirScreens() throws Exception {
		List<Class<?>> opened = new ArrayList<Class<?>>();
		// button15 is the more-apps button; each button gets a fresh simon because each one
		// finishes its screen.
		for (int button : new int[] { R.id.option, R.id.button15, R.id.button_lab }) {
			simon s = simon();
			s.findViewById(button).performClick();
			assertFalse(s.splEngine.isAlive());
			assertTrue(s.isFinishing());
			opened.add(next(s).getClass());
		}
		assertEquals(Arrays.asList(options.class, Moreapps.class, lab.class), opened);
		// Only the lab button logs an analytics event.
		assertEquals(Arrays.asList("Starting/clicked/Lab Button/1"), tracker.events);
	}

	@Test
	public void optionsAndMoreOpenOnlyWhileAnEngineRuns() throws Exception {
		simon s = simon();
		// With spl_start_value at 0, neither button starts a screen or finishes simon.
		s.spl_start_value = 0;
		s.button_option.performClick();
		s.button_more.performClick();
		assertNull(shadowOf(s).getNextStartedActivity());
		assertFalse(s.isFinishing());
	}
}
