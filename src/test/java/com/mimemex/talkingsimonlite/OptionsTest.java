/*
 * Checks the options screen, reached from simon. Its two dialogs set SplEngine's static
 * thresholds, and its seek bar sets the music volume. choose opens a dialog, checks its title,
 * entries, preselected entry and non-cancelable state, then taps one entry. The preselected entry
 * follows the threshold's current value, so each pick changes what the next dialog preselects.
 */
package com.mimemex.talkingsimonlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class OptionsTest extends AppTest {

	private options options() throws Exception {
		simon s = simon();
		s.button_option.performClick();
		return next(s);
	}

	/** Opens a dialog, checks its entries and preselection, and picks one entry. */
	private static void choose(options o, int button, String title, String[] items, int preselected, int item) {
		o.findViewById(button).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle());
		assertEquals(Arrays.asList(items), Arrays.asList(shadowOf(dialog).getItems()));
		// The preselected entry is the list view's checked position.
		assertEquals(preselected, dialog.getListView().getCheckedItemPosition());
		assertFalse(shadowOf(dialog).isCancelable());
		shadowOf(dialog).clickOnItem(item);
		// A pick shows its entry's text as a toast and leaves the dialog open.
		assertEquals(items[item], ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
	}

	@Test
	public void voiceSensitivitySetsTheEnginesThreshold() throws Exception {
		options o = options();
		String[] levels = { "Very Sensitive", "Sensitive", "Medium", "Loud", "Very Loud" };
		// values[i] is the threshold that levels[i] sets.
		double[] values = { 97, 99, 103, 107, 109 };
		for (int i = 0; i < values.length; i++) {
			// The first pass preselects Medium, from startApp's 103. Later passes preselect the
			// previous pick, for example i = 3 preselects index 2 after Medium set 103.
			choose(o, R.id.inten, "Voice Sensitivity", levels, i == 0 ? 2 : i - 1, i);
			assertEquals(values[i], SplEngine.SPL_sens_value, 0);
		}
		assertTrue(back(o));
		returnedToSimon(o);
	}

	@Test
	public void playingTimeSetsTheEnginesLimit() throws Exception {
		options o = options();
		String[] times = { "Short", "Medium", "Long", "Very Long" };
		double[] values = { 5, 15, 30, 45 };
		for (int i = 0; i < values.length; i++) {
			// 15 from startApp preselects Medium, index 1.
			choose(o, R.id.play, "Playing Time", times, i == 0 ? 1 : i - 1, i);
			assertEquals(values[i], SplEngine.playtime_sens_value, 0);
		}
	}

	@Test
	public void seekBarSetsTheMusicVolume() throws Exception {
		options o = options();
		AudioManager audio = (AudioManager) o.getSystemService(Context.AUDIO_SERVICE);
		SeekBar volume = o.findViewById(R.id.seekBar1);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.getMax());
		assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC), volume.getProgress());
		// setProgress from code still reaches the listener, so the stream volume follows.
		volume.setProgress(3);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void aValueNotInTheListPreselectsTheFirstEntry() throws Exception {
		options o = options();
		// 100 and 20 match no entry, so both dialogs fall back to index 0.
		SplEngine.SPL_sens_value = 100;
		SplEngine.playtime_sens_value = 20;
		choose(o, R.id.inten, "Voice Sensitivity", new String[] { "Very Sensitive", "Sensitive", "Medium", "Loud", "Very Loud" }, 0, 0);
		choose(o, R.id.play, "Playing Time", new String[] { "Short", "Medium", "Long", "Very Long" }, 0, 0);
	}
}
