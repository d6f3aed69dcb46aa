/*
 * Shows the help picture with a Play Again button, and leads back to simon. The button and the
 * back key both go through playAgain, so the two ways out behave the same.
 */
package com.mimemex.talkingsimonlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

/**
 * Help screen: the help picture and a Play Again button; both it and the back key return to simon.
 */
public class help extends Activity {

	Button playAgain;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	// Returning true consumes the back key, so the default back handling, which would only finish
	// this screen, never runs and simon is opened instead.
	if (keyCode== KeyEvent.KEYCODE_BACK)
		{
		playAgain();
		return true;
		}
	else return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
                LayoutParams.FLAG_FULLSCREEN);

		playAgain=(Button) this.findViewById(R.id.PlayAgain);
		playAgain.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				playAgain();
			}
		});
	}

	/**
	 * finish only marks this activity as finishing, so calling it before startActivity still lets
	 * the intent start; tests check isFinishing and then expect simon as the next started screen.
	 */
	void playAgain() {
		/* Create an intent to start the simon activity */
		Intent intent = new Intent(help.this,simon.class);
		/* Finish the current activity */
		this.finish();
		/* Start simon activity */
		this.startActivity(intent);
	}
}
