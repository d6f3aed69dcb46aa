/*
 * Checks the more-apps screen, reached from simon, whose buttons open store links. The second test
 * makes store intents unresolvable and checks that this screen, simon's exit dialog and the lab's
 * upsell dialog all survive a store link with no store app.
 */
package com.mimemex.talkingsimonlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class MoreappsTest extends AppTest {

	private Moreapps moreapps() throws Exception {
		simon s = simon();
		s.button_more.performClick();
		return next(s);
	}

	@Test
	public void storeButtonsOpenTheirLinksAndBackReturnsToSimon() throws Exception {
		Moreapps more = moreapps();
		// buttons and apps are matched by index, so both arrays must grow together.
		int[] buttons = { R.id.angry, R.id.angrypro, R.id.airflight, R.id.airflightpro, R.id.baseball, R.id.baseballpro,
				R.id.dogsout, R.id.dogsoutpro, R.id.gunnsmoke, R.id.gunnsmokepro, R.id.tfb, R.id.tfbp };
		String[] apps = { "BirdHuntingLite", "BirdHuntingPro", "coolLanding", "FlightControlPro", "BassBall2011",
				"BassBall2011Pro", "talkingpoochlite", "talkingpoochpro", "gunsmokelite", "gunsmokepro", "talkingbabylite",
				"talkingbabypro" };
		for (int i = 0; i < buttons.length; i++) {
			more.findViewById(buttons[i]).performClick();
			Intent store = shadowOf(more).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals("market://details?id=com.example." + apps[i], store.getDataString());
		}
		more.findViewById(R.id.back).performClick();
		returnedToSimon(more);

		// A fresh screen for the back key, because the first one has already finished.
		more = moreapps();
		assertTrue(back(more));
		returnedToSimon(more);
	}

	@Test
	public void storeLinksWithNoStoreAppOpenNothing() throws Exception {
		// Makes startActivity throw when no activity can handle the intent, as on a device without
		// a store app.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Moreapps more = moreapps();
		more.findViewById(R.id.angry).performClick();
		// The failed store link leaves the screen open instead of ending it.
		assertFalse(more.isFinishing());

		simon s = simon();
		back(s);
		// The exit dialog's negative button opens the store link; with no store the screen must
		// still finish.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(10);
		assertTrue(s.isFinishing());

		s = simon();
		s.button_lab.performClick();
		lab l = next(s);
		l.check_event = 5;
		l.bluemix.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		assertTrue(l.isFinishing());
		// With no store, the upsell's positive button still finishes the lab, and no intent is
		// recorded.
		assertNull(shadowOf(l).getNextStartedActivity());
	}
}
