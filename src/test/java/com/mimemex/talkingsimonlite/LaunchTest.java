/*
 * Checks the splash, track and the first simon screen, as started from the manifest's launcher
 * activity. The splash plays its video and, after a real-time wait, starts track. track starts the
 * analytics tracker and opens simon. The tests also cover a rotated splash and leaving by the back
 * key.
 */
package com.mimemex.talkingsimonlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Arrays;

public class LaunchTest extends AppTest {

	@Test
	public void splashPlaysOziThenTrackStartsAnalyticsAndOpensSimon() throws Exception {
		Animation splash = (Animation) Start.launch();
		ShadowVideoView video = shadowOf(splash.videoView);
		// The video URI is built from the package name and a raw resource id; the next line checks
		// which resource entry that id names.
		assertEquals("android.resource://com.mimemex.talkingsimonlite/2130968583", video.getVideoURIString());
		assertEquals("ozi", splash.getResources().getResourceEntryName(2130968583));
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		// The switch to track waits in real time: nothing is started after 8 s, and the track
		// intent must appear within the next 2 s.
		Thread.sleep(8000);
		assertNull(shadowOf(splash).peekNextStartedActivity());
		until(() -> shadowOf(splash).peekNextStartedActivity() != null, 2000);
		track track = next(splash);
		assertTrue(splash.isFinishing());

		assertTrue(tracker.started);
		assertEquals("UA-00000000-1", tracker.accountId);
		// Two custom variables are set under slots 1 and 2.
		assertEquals("{1=Talking Simon lite=Starting;2, 2=Talking Simon lite=Starting;1}", tracker.customVars.toString());
		// Exactly one page view is logged.
		assertEquals(Arrays.asList("/simon"), tracker.pageViews);

		simon simon = next(track);
		assertTrue(track.isFinishing());
		assertTrue(simon.iv.isShown());
	}

	@Test
	public void aSplashRecreatedOnRotationOpensTrackOnce() throws Exception {
		ActivityController<Animation> splash = Robolectric.buildActivity(Animation.class).setup();
		// recreate rebuilds the splash as a rotation would; after 9 s exactly one track intent
		// must exist, so the second call returns null.
		splash.recreate();
		Thread.sleep(9000);
		assertTrue(shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName().endsWith(".track"));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void backOnTheSplashStopsTheVideoAndEnds() throws Exception {
		Animation splash = (Animation) Start.launch();
		assertTrue(back(splash));
		assertEquals(ShadowVideoView.STOP, shadowOf(splash.videoView).getCurrentVideoState());
		assertTrue(splash.isFinishing());
		// Leaving the splash by back also kills the process.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
