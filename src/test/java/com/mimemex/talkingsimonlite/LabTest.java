/*
 * Drives the lab screen's colour mixes. Mixes come in pairs: check counts the first mix of a pair,
 * and the second mix starts an effect picked by the pair's colours. check_event counts effects,
 * and after five a further mix shows a one-time upsell dialog and then only a toast. mix and
 * framesWhile sample the screen's image view while the lab's flags are up.
 */
package com.mimemex.talkingsimonlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public class LabTest extends AppTest {

	private lab lab() throws Exception {
		simon s = simon();
		s.button_lab.performClick();
		return next(s);
	}

	/**
	 * True while any mix or effect flag is up; the tests use it as "the lab is busy".
	 */
	private static boolean running(lab l) {
		return l.flg_bluemix || l.flg_pinkmix || l.flg_purplemix || l.flg_yellowmix || l.flg_hairgrow
				|| l.flg_beakershoot || l.flg_fireblast || l.flg_smkblast || l.flg_drinking;
	}

	private static List<Integer> table(int[] frames) {
		List<Integer> table = new ArrayList<Integer>();
		for (int frame : frames)
			table.add(frame);
		return table;
	}

	/** Frames shown while the condition holds, for at most 5 s. */
	private static List<Integer> framesWhile(lab l, BooleanSupplier condition) throws InterruptedException {
		List<Integer> seen = new ArrayList<Integer>();
		// Samples 10 ms at a time while the condition holds, and fails if it still holds after 5
		// s.
		for (int t = 0; condition.getAsBoolean(); t += 10) {
			assertTrue(t < 5000);
			seen.addAll(frames(l.iv, 10));
		}
		return seen;
	}

	/** Taps a mix button, lets the mix run to its end and returns the frames it showed. */
	private static List<Integer> mix(lab l, View button) throws InterruptedException {
		int before = frameOf(l.iv);
		button.performClick();
		assertTrue(running(l));
		List<Integer> seen = framesWhile(l, () -> l.flg_bluemix || l.flg_pinkmix || l.flg_purplemix || l.flg_yellowmix);
		// Drops the resting frame shown before the tap wherever it appears, so only the mix's own
		// frames remain.
		seen.removeAll(List.of(before));
		// a tick posted before the end may still come
		idle(200);
		return seen;
	}

	@Test
	public void twoBlueMixesPlayWithWaterThenHairGrows() throws Exception {
		lab l = lab();
		List<Integer> mix = mix(l, l.bluemix);
		List<Integer> blue = table(l.blue_mix);
		// drinking_blue0000 may also appear during a blue mix, so it is allowed alongside the
		// table.
		blue.add(R.drawable.drinking_blue0000);
		assertTrue(blue.containsAll(mix));
		assertTrue(mix.contains(R.drawable.bluemix_00014));
		assertEquals(R.drawable.bluebeaker_00080, frameOf(l.iv2));
		// 1 means one mix of a pair is done and no effect has started yet.
		assertEquals(1, l.check);
		assertFalse(running(l));

		// the second mix shows every frame too
		assertTrue(mix(l, l.bluemix).containsAll(table(l.blue_mix).subList(1, 6)));
		assertTrue(l.flg_hairgrow);
		// Samples until every flag is down, which covers the whole hair-grow effect.
		List<Integer> effect = framesWhile(l, () -> running(l));
		assertTrue(effect.contains(R.drawable.drinking_blue0004));
		assertTrue(effect.contains(R.drawable.hairgrow_00652));
		assertFalse(running(l));
		assertEquals(1, l.check_event);
		assertEquals(R.drawable.bluemix_00000, frameOf(l.iv));
		assertEquals(R.drawable.bluebeaker_00077, frameOf(l.iv2));
		assertEquals(View.VISIBLE, l.iv2.getVisibility());
		assertTrue(sounds().containsAll(List.of(R.raw.water, R.raw.hairsound, R.raw.drinking)));

		assertTrue(back(l));
		returnedToSimon(l);
	}

	@Test
	public void tapsWaitAndEverySecondMixStartsTheEffectOfItsColour() throws Exception {
		lab l = lab();
		// Taps while a mix runs change nothing: the purple tap starts no mix, and the repeated
		// pink tap leaves index_pinkmix at 0.
		l.pinkmix.performClick();
		l.purplemix.performClick();
		l.pinkmix.performClick();
		assertFalse(l.flg_purplemix);
		assertEquals(0, l.index_pinkmix);
		assertTrue(table(l.pink_mix).containsAll(mix(l, l.pinkmix)));
		assertEquals(1, l.check);
		assertFalse(running(l));

		// Pink then purple starts the fire blast; check goes back to 0 for the next pair.
		assertTrue(table(l.purple_mix).containsAll(mix(l, l.purplemix)));
		assertTrue(l.flg_fireblast);
		assertEquals(0, l.check);
		until(() -> !running(l), 2000);

		// Purple then pink starts the beaker shoot, so the order of a pair matters.
		mix(l, l.purplemix);
		mix(l, l.pinkmix);
		assertTrue(l.flg_beakershoot);
		until(() -> !running(l), 2000);

		// Blue then yellow may start either smoke blast or drinking, so both are accepted.
		mix(l, l.bluemix);
		assertTrue(table(l.yellow_mix).containsAll(mix(l, l.yellowmix)));
		assertTrue(l.flg_smkblast || l.flg_drinking);
		until(() -> !running(l), 3000);
		// Three effects ran, one per completed pair.
		assertEquals(3, l.check_event);
	}

	@Test
	public void afterFiveEffectsMixesShowTheUpsellOnceThenAToast() throws Exception {
		lab l = lab();
		// At five effects the limit is reached, so the next mix starts nothing.
		l.check_event = 5;
		l.yellowmix.performClick();
		assertFalse(running(l));
		AlertDialog upsell = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(upsell.isShowing());
		assertEquals("Buy Full Version", shadowOf(upsell).getTitle());
		upsell.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(10);
		assertFalse(upsell.isShowing());

		// After the dialog has been shown once, a further mix only shows a toast.
		l.bluemix.performClick();
		assertFalse(running(l));
		assertFalse(upsell.isShowing());
		assertEquals("Buy Full Version to Have More Fun ", ShadowToast.getTextOfLatestToast());

		// The dialog is shown again by hand to check that its positive button opens the store and
		// finishes the lab.
		upsell.show();
		upsell.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		Intent store = shadowOf(l).getNextStartedActivity();
		assertEquals("market://details?id=com.mimemex.talkingpoochpro", store.getDataString());
		assertTrue(l.isFinishing());
	}
}
