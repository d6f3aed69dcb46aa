/*
 * Drives simon and its SplEngine under Robolectric with a fake microphone whose amplitude each
 * test sets. The tests advance the clock or wait for a condition, then check what a loud voice
 * followed by quiet leads to: the listening frames, the talk animation and its timer, the saved
 * wav, playback, and the swap to a new engine. The engine helper builds a standalone engine whose
 * level messages are collected in levels. That lets calibration, rounding and the threshold be
 * checked without the activity. Some tests set static sensitivity fields on SplEngine itself.
 */
package com.mimemex.talkingsimonlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class TalkBackTest extends AppTest {

	/**
	 * Amplitude the fake mic gives for a loud voice; every saved sample is expected to have this
	 * magnitude.
	 */
	private static final int LOUD = 8000;

	@Test
	public void aLoudVoiceIsHeardSavedAndPlayedBackLowerWhileSimonTalks() throws Exception {
		simon s = simon();
		SplEngine listening = s.splEngine;
		assertTrue(listening.flgrec_control);

		mic.amplitude = LOUD;
		// Keeping the voice loud this long must put simon on animation 6 with the listening frame
		// and hide the silent button.
		idle(2500);
		assertEquals(6, s.animation_control);
		assertEquals(R.drawable.listining00_00024, frameOf(s.iv));
		assertEquals(View.INVISIBLE, s.silentbutton.getVisibility());

		mic.amplitude = 30;
		// A quiet level ends the recording, after which simon switches to animation 5, the talk.
		until(() -> s.animation_control == 5, 3000);
		long talkBegan = SystemClock.elapsedRealtime();
		idle(150);
		List<Integer> talking = new ArrayList<Integer>();
		for (int frame : s.talk2)
			talking.add(frame);
		assertTrue(talking.containsAll(frames(s.iv, 500)));
		// s3 is the s1 to s2 span scaled by 1.57 and truncated to long; for example, a span of
		// 1000 gives 1570.
		assertEquals((long) ((s.s2 - s.s1) * 1.57), s.s3);
		// a later quiet reading finds the talk timer running and changes nothing
		long s2 = s.s2;
		// Sends one more reading by hand to show that s2 is not reset while talking.
		s.m_Handler.obtainMessage(simon.MY_MSG).sendToTarget();
		idle(50);
		assertEquals(s2, s.s2);

		// The engine thread ends once it has recorded and leaves an AudioTrack behind for
		// playback.
		until(() -> !listening.isAlive() && listening.audioTrack != null, 3000);
		File voice = new File(Environment.getExternalStorageDirectory(), "Simon_Voice.wav");
		// The wav holds 16-bit samples, so halving its byte length gives a sample count, which
		// must be a whole number of buffers twice the minimum record size.
		int samples = (int) voice.length() / 2;
		int buffer = AudioRecord.getMinBufferSize(11025, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT) * 2;
		assertTrue(samples > 0);
		assertEquals("whole loud buffers", 0, samples % buffer);
		DataInputStream saved = new DataInputStream(new FileInputStream(voice));
		for (int i = 0; i < samples; i++) {
			short sample = saved.readShort();
			assertEquals(LOUD, Math.abs(sample));
			// readShort is big-endian; each file sample must equal playback at the same index.
			assertEquals(sample, listening.playback[i]);
		}
		saved.close();
		until(() -> listening.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING, 1000);

		// simon replaces the engine once the talk timer runs out.
		until(() -> s.splEngine != listening, 6000);
		// the timer counts Robolectric's clock, and the talk began within the last 10 ms step
		assertTrue(SystemClock.elapsedRealtime() - talkBegan >= s.s3 - 10);
		// The old engine has released its track, rec_start is back to 0 and a new engine runs,
		// which listens again after a short wait.
		assertNull(listening.audioTrack);
		assertEquals(0, s.rec_start);
		assertTrue(s.splEngine.isAlive());
		idle(400);
		assertTrue(s.splEngine.flgrec_control);
	}

	@Test
	public void backWhileSimonTalksStopsThePlaybackAndNoEngineOutlivesTheScreen() throws Exception {
		ActivityController<simon> screen = simonScreen();
		simon s = screen.get();
		SplEngine talking = s.splEngine;
		mic.amplitude = LOUD;
		idle(1500);
		mic.amplitude = 30;
		until(() -> talking.audioTrack != null, 3000);
		assertEquals(5, s.animation_control);
		// Back while talking is handled and stops playback at once, before its dialog is answered.
		assertTrue(back(s));
		assertNull(talking.audioTrack);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(10);
		screen.destroy();
		// Waiting past the talk time shows that, after destroy, the timer never swaps in a new
		// engine.
		idle(s.s3 + 500);
		assertSame(talking, s.splEngine);
	}

	/**
	 * Levels in arrival order, added on the main looper by the handler built in engine.
	 */
	private final List<Double> levels = new ArrayList<Double>();

	/** An engine that posts its levels to this test, listening as simon's resting frames leave it. */
	private SplEngine engine(int amplitude) {
		mic.amplitude = amplitude;
		SplEngine engine = new SplEngine(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				levels.add((Double) msg.obj);
			}
		}, RuntimeEnvironment.getApplication());
		engine.flgrec_control = true;
		engine.start_engine();
		return engine;
	}

	@Test
	public void levelIsCalibratedAndRoundedHalfUp() throws Exception {
		SplEngine engine = engine(0);
		until(() -> !levels.isEmpty(), 3000);
		// a silent buffer reads as the reference level
		assertEquals(-80, levels.get(0), 0);
		mic.amplitude = 1000;
		until(() -> levels.get(levels.size() - 1) > 0, 3000);
		// Amplitude 1000 reads 93.98; after calibUp the wait skips one more message, which may
		// predate the change, before expecting 96.98.
		assertEquals(93.98, levels.get(levels.size() - 1), 0);
		engine.calibUp();
		int heard = levels.size();
		until(() -> levels.size() > heard + 1, 3000);
		assertEquals(96.98, levels.get(levels.size() - 1), 0);
		engine.stop_engine();

		// Halves round away from zero on both signs: 93.985 gives 93.99 and -93.985 gives -93.99.
		assertEquals(93.99, engine.round(93.985, 2), 0);
		assertEquals(-93.99, engine.round(-93.985, 2), 0);
		engine.setCalibValue(3);
		engine.calibDown();
		assertEquals(-1, engine.getCalibValue());
		engine.calibDown();
		assertEquals(-4, engine.getCalibValue());
	}

	@Test
	public void aLevelEqualToTheThresholdIsNeitherSavedNorPlayed() throws Exception {
		// The threshold is set to exactly the level that amplitude 1000 produces, so this test
		// shows that a reading equal to it records nothing.
		SplEngine.SPL_sens_value = 93.98;
		SplEngine engine = engine(1000);
		until(() -> levels.size() >= 2, 3000);
		idle(1200);
		assertEquals(0, new File(Environment.getExternalStorageDirectory(), "Simon_Voice.wav").length());
		assertNull(engine.playback);
		assertTrue(engine.isAlive());
		engine.stop_engine();
	}

	@Test
	public void thePlayingTimeEndsARecordingThatGoesOnTooLongAndTheEngineRestarts() throws Exception {
		// With a playing time of 1, a recording that never turns quiet is cut off, rec_off becomes
		// 1 and the thread ends.
		SplEngine.playtime_sens_value = 1;
		SplEngine engine = engine(LOUD);
		until(() -> engine.audioTrack != null, 5000);
		assertEquals(1, engine.rec_off);
		assertFalse(engine.isAlive());
		assertEquals(LOUD, Math.abs(engine.playback[0]));

		AudioTrack first = engine.audioTrack;
		// restart must build a new AudioTrack that again holds the loud samples.
		engine.restart();
		until(() -> engine.audioTrack != first && engine.audioTrack != null, 5000);
		assertEquals(LOUD, Math.abs(engine.playback[0]));
	}
}
