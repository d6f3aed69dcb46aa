/*
 * Checks the help screen and the Facebook screen, each reached from simon. Both must stop simon's
 * engine on the way out and come back to simon.
 */
package com.mimemex.talkingsimonlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;

public class HelpAndAppTest extends AppTest {

	/**
	 * button14 opens help; the engine must be stopped before the help intent is followed.
	 */
	private help help() throws Exception {
		simon s = simon();
		s.button14.performClick();
		assertFalse(s.splEngine.isAlive());
		return next(s);
	}

	@Test
	public void helpShowsItsPictureAndPlayAgainOrBackReturnToSimon() throws Exception {
		help help = help();
		assertEquals(R.drawable.about, shadowOf(((ImageView) help.findViewById(R.id.img1)).getDrawable()).getCreatedFromResId());
		Button playAgain = help.findViewById(R.id.PlayAgain);
		assertEquals("Play Again", playAgain.getText().toString());
		playAgain.performClick();
		returnedToSimon(help);

		// A new simon and help for the second exit, because the first help has already finished.
		help = help();
		assertTrue(back(help));
		returnedToSimon(help);
	}

	@Test
	public void facebookButtonSharesTheListingThenOpensSimon() throws Exception {
		simon s = simon();
		s.fbconnect.performClick();
		assertFalse(s.splEngine.isAlive());
		App app = next(s);
		// returnedToSimon takes simon's intent, so the share intent is the one left for the next
		// call.
		returnedToSimon(app);
		Intent share = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, share.getAction());
		// getQueryParameter decodes the u value, so the full listing must come back from the
		// encoded parameter.
		assertEquals("https://play.google.com/store/apps/details?id=com.mimemex.talkingsimonlite",
				Uri.parse(share.getDataString()).getQueryParameter("u"));
		assertTrue(share.getDataString().startsWith("https://www.facebook.com/sharer/"));
	}
}
