package com.mimemex.talkingsimonlite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.Timer;
import java.util.TimerTask;

/**
* Activity that shows a video at the start of the application
* After the video the track activity is brought on the screen; the back key ends the program
*/
public class Animation extends Activity {

	VideoView videoView; 
	Timer animationTimer;
	
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event) 
	{
	if (keyCode== KeyEvent.KEYCODE_BACK)
		{
		 if (videoView != null)	{
			 videoView.stopPlayback();
			}
	this.finish();
	// Kills the whole process, not only this activity, so nothing else in the app outlives the
	// back key.
	android.os.Process.killProcess(android.os.Process.myPid());
		return true;
		}
	else return super.onKeyDown(keyCode, event);
	}
		
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN ,   
                LayoutParams.FLAG_FULLSCREEN);
		// Must come before setContentView: requesting a window feature once content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anim);
		/* get the place holder for the video on the layout */
		videoView = (VideoView) findViewById(R.id.VideoView);

		MediaController mediaController = new MediaController(this);
		mediaController.setAnchorView(videoView);
	
		/* get the URI (location of the video) */
		Uri video = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.ozi);
		videoView.setVideoURI(video);
		videoView.start();
		
		/* Start a timer routine after 8500 msecs */
		MyAnimationRoutine2 mar2 = new MyAnimationRoutine2();
		// A non-daemon timer; the task fires once, 8500 ms after creation, whatever the video's
		// actual length, unless the screen is destroyed first.
		animationTimer = new Timer(false);
		animationTimer.schedule(mar2, 8500);
	}
	
	public void FinishTimer() {
		
	}
	
	@Override	
	public void onDestroy()
	{ 
	    super.onDestroy();
	    animationTimer.cancel();
		try
		{
		if (videoView != null)
			videoView = null;
		}
		catch(Exception e)
		{}
	    // Request garbage collection
	    System.gc();
	    return;
	}
	
	
	
	
	/**
	 * Runs on the timer's thread, not the UI thread. Finishing first is fine: startActivity still
	 * works on a finishing activity.
	 */
	class MyAnimationRoutine2 extends TimerTask {
		@Override
		public void run() {
			/* Create an intent to start the track activity */
			Intent intent = new Intent(Animation.this, track.class);
			
			/* Finish the current activity */
			Animation.this.finish();
			/* Start track activity */
			Animation.this.startActivity(intent);
		}
	}
}
