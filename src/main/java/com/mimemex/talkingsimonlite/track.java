/*
 * Starts an analytics tracker, sets two custom variables and records a page view, then opens the
 * simon activity and finishes itself. Each tracker step has its own try block, so a failure skips
 * only that step. If getInstance fails, tracker stays null, and the later calls throw exceptions
 * that their try blocks catch.
 */
package com.mimemex.talkingsimonlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class track extends Activity

{
	// Google Analytics Object...
	  static GoogleAnalyticsTracker tracker ;	

	@Override
	public void onCreate(Bundle savedInstanceState) {

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		super.onCreate(savedInstanceState);
		
	    try {
	      tracker = GoogleAnalyticsTracker.getInstance();
	    } catch (Exception e) { }
	    try {

	      // Start the tracker, dispatching every 30 seconds
	      tracker.start("UA-00000000-1", 30, this);
	    } catch (Exception e) { }
	    
	    try {
	        tracker.setCustomVar (
	                2,  // custom var slot
	                "Talking Simon lite",    // variable name
	                "Starting",  // variable value
	                1                   // scope
	              );
	        tracker.setCustomVar (
	                1,  // custom var slot
	                "Talking Simon lite",    // variable name
	                "Starting",  // variable value
	                2                   // scope
	              );
	        tracker.trackPageView("/simon");
	      } catch (Exception e) { }
	    

	    // No layout is set; the activity forwards to simon straight away, and finish keeps it off
	    // the back stack.
	    Intent OptionsIntent = new Intent(this, simon.class);
		this.startActivity(OptionsIntent);
		
        finish();
	}

}
