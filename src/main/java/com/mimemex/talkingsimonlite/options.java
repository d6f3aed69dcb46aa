/*
 * Lets the user set the voice sensitivity threshold and the playing time by writing the static
 * fields SplEngine.SPL_sens_value and SplEngine.playtime_sens_value, which the SplEngine recording
 * loop reads on each buffer, and sets the music stream volume from a seek bar. Each dialog
 * preselects the row that matches the current field value. The Back key returns to the simon
 * activity.
 */
package com.mimemex.talkingsimonlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Toast;

public class options extends Activity implements SeekBar.OnSeekBarChangeListener

{

	Button intensity;
	Button play_time;
	SeekBar seekbar1;
	AudioManager audioManager;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	

		// cont is the value handed back to the system; true for Back means the key event is
		// consumed here.
		boolean cont = false;
	
		if (keyCode == KeyEvent.KEYCODE_BACK) {
	
			// Back opens simon and then finishes this activity, so options does not stay on the
			// back stack.
			Intent OptionsIntent = new Intent(this, simon.class);
			this.startActivity(OptionsIntent);
			cont = true;
	
			finish();
	
		}
		
		else {
	
			cont = super.onKeyDown(keyCode, event);
	
		}
	
		return cont;
	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opt);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		intensity = (Button) findViewById(R.id.inten);
		intensity.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				alertbox();
			}
		});

		play_time = (Button) findViewById(R.id.play);
		play_time.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alertbox2();
			}
		});

		 // The seek bar's range is the music stream's maximum volume and it starts at the current
		 // volume, so progress maps one to one onto a volume index.
		 seekbar1 = (SeekBar)findViewById(R.id.seekBar1);
		audioManager = 
		  (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = 
		  audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int curVolume = 
		  audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		
		seekbar1.setMax(maxVolume);
		seekbar1.setProgress(curVolume);
		
		seekbar1.setOnSeekBarChangeListener
		  (new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
			  boolean fromUser) {
			  // Every progress change sets the volume at once with flags 0, so no extra flags are
			  // passed.
			  audioManager.setStreamVolume(
			    AudioManager.STREAM_MUSIC, progress, 0);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			
			public void onStopTrackingTouch(SeekBar seekBar) {
			}});
		
		
	}

	public void alertbox() {
		final CharSequence[] items = { "Very Sensitive", "Sensitive", "Medium",
				"Loud", "Very Loud" };

		
		// x is the preselected row; a threshold that matches none of the five values leaves row 0
		// checked. Example: 103 selects row 2, "Medium".
		int x = 0;

		// The thresholds are whole numbers that a double stores exactly, so == matches them.
		if (SplEngine.SPL_sens_value == 97) {
			x = 0;

		} else if (SplEngine.SPL_sens_value == 99) {
			x = 1;

		} else if (SplEngine.SPL_sens_value == 103) {
			x = 2;

		} else if (SplEngine.SPL_sens_value == 107) {
			x = 3;

		} else if (SplEngine.SPL_sens_value == 109) {
			x = 4;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog can't be cancelled from outside; the empty Back listener still closes it
		// because a negative button dismisses its dialog.
		builder.setTitle("Voice Sensitivity").setCancelable(false)
				.setNegativeButton("Back", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {

					}
				});

		builder.setSingleChoiceItems(items, x,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, 
							int item) {
						Toast.makeText(getApplicationContext(),
								items[item], Toast.LENGTH_SHORT).show();
						// A tap changes the threshold at once and leaves the dialog open.
						// SplEngine writes samples only while the level is above this value, so a
						// higher value needs a louder voice. Example: "Loud" sets 107.
						if (item == 0) {
							SplEngine.SPL_sens_value = 97;

						}
						
						else if (item == 1) {
							SplEngine.SPL_sens_value = 99;
						}

						else if (item == 2) {
							SplEngine.SPL_sens_value = 103;
						}
						else if (item == 3) {
							SplEngine.SPL_sens_value = 107;
						} 
						else if (item == 4) {
							SplEngine.SPL_sens_value = 109;
						}

					}
				});

		AlertDialog settings = builder.create();
		settings.show();
	}

	public void alertbox2() {
		final CharSequence[] items = { "Short", "Medium", "Long", "Very Long" };

		
		// As in alertbox, a playing time that matches no row leaves "Short" checked.
		int x= 0;

		if (SplEngine.playtime_sens_value == 5) {
			x = 0;

		} else if (SplEngine.playtime_sens_value == 15) {
			x = 1;

		} else if (SplEngine.playtime_sens_value == 30) {
			x = 2;

		} else if (SplEngine.playtime_sens_value == 45) {
			x = 3;

		}

		AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
		builder2.setTitle("Playing Time").setCancelable(false)
				.setNegativeButton("Back", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {

					}
				});

		builder2.setSingleChoiceItems(items, x,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, 
							int item) {
						Toast.makeText(getApplicationContext(),
								items[item], Toast.LENGTH_SHORT).show();

						// Values are seconds. SplEngine stops collecting once the elapsed seconds
						// reach this value; for example, "Medium" gives 15.
						if (item == 0) {
							SplEngine.playtime_sens_value = 5;
						}

						else if (item == 1) {
							SplEngine.playtime_sens_value = 15;

						}

						else if (item == 2) {
							SplEngine.playtime_sens_value = 30;
						}
						else if (item == 3) {
							SplEngine.playtime_sens_value = 45;
						} 
						

					}
				});

		 AlertDialog play_time = builder2.create();
		 play_time.show();

	}
	
	
	public void onDestroy() {
	    super.onDestroy();
	}
	
	

	/**
	 * The seek bar gets the anonymous listener in onCreate, so these bodies do nothing.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
	  boolean fromUser) {
	 
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	 
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	 
	}
	

}
