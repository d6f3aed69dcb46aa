/*
 * Opens Facebook's share page in the browser with this app's listing as the page's u parameter,
 * then starts simon and finishes. Both intents are started from onCreate, so the screen does its
 * whole job during creation.
 */
package com.mimemex.talkingsimonlite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager.LayoutParams;

/**
 * Facebook connect screen: shares this app's store listing through Facebook's share page in the
 * browser, then, like track, opens the main screen and finishes.
 */
public class App extends Activity {

	static final String LISTING = "https://play.google.com/store/apps/details?id=com.mimemex.talkingsimonlite";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
                LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		Intent share = new Intent(Intent.ACTION_VIEW);
		// Uri.encode escapes the listing's colon, slashes, question mark and equals sign, so the
		// whole listing travels as the single u value and getQueryParameter("u") decodes it back
		// intact.
		share.setData(Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(LISTING)));
		startActivity(share);

		// simon is started after the share intent, so both are started; finish ends this screen.
		Intent OptionsIntent = new Intent(this, simon.class);
		this.startActivity(OptionsIntent);
		finish();
	}
}
