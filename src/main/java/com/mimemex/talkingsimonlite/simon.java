/*
 * Runs a full-screen animated character that reacts to touches and to sound readings from a
 * SplEngine thread. The engine posts MY_MSG messages to m_Handler, which compares getMaxValue()
 * with SplEngine.SPL_sens_value: a high reading switches to a listening pose, and the first low
 * reading afterwards switches to a talking loop timed at 1.57 times the loud stretch. A background
 * thread wakes every thread_delay milliseconds and posts one frame step to the main thread; the
 * step picks an animation from animation_control and advances the shared index_thread through a
 * frame table. The initiate...Timer methods set request flags and start a MyCount, and FinishTimer
 * acts on whichever flags are set. Buttons and Back stop the players, end the engine with
 * stop_engine and join, and then switch screens or show the rating dialog.
 */
package com.mimemex.talkingsimonlite;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * State lives in plain fields shared by the listeners, m_Handler, the frame steps and the
 * animation thread. The animation thread itself only reads thread_control, thread_delay and
 * mHandler. The frame steps it posts, the message handler and the click and touch listeners all
 * run on the main thread.
 */
public class simon extends Activity
{
	static double maxvol;
	/**
	 * These are static, so their values outlive this instance and are seen by any later one; the
	 * navigation buttons reset back to 0 before switching screens.
	 */
	static int back=0,rec=0,play=0;
	/**
	 * When this is 1, every frame step appends an animation code to arays_draw and the frame index
	 * after the step to arays_draw_state, and the loud-reading branch leaves recB visible.
	 * FinishTimer's capture branch sets it back to 0.
	 */
	static int rec_mode=0;
	Button recB,fbconnect,silentbutton, button14,button_capture,button_more,button_exit,button_option,button_stoprec,button_ringtone,button_lab;
	int screen_width, screen_height;
	/**
	 * Pixel bounds of the touch regions, computed in onCreate from the screen size; onTouchEvent
	 * treats each i and f pair as exclusive lower and upper limits.
	 */
	int xi_balance, xf_balance, yi_balance,yf_balance;
	int xi_finger, xf_finger, yi_finger,yf_finger;
	int xi_clap2, xf_clap2, yi_clap2,yf_clap2;
	int xi_clap, xf_clap, yi_clap,yf_clap, xi_pain,xf_pain,yi_pain,yf_pain;
	public android.os.Handler m_Handler;
	/**
	 * Message codes switched on in m_Handler: MY_MSG carries a reading, and START_SPL is only
	 * logged.
	 */
	static final int MY_MSG = 1,START_SPL = 2;
	/**
	 * s1 is the time the current loud stretch began, s2 the time the first low reading after it
	 * arrived, and s3 the scaled talk length in milliseconds handed to the play timer.
	 */
	long s1=0,s2=0,s3=0;
	/**
	 * Set to 1 when FinishTimer starts an engine or a loud reading arrives, and to 0 when the low
	 * reading starts the talk. The Back, exit, options and more teardown paths stop the engine
	 * only when it is 1, or when rec_start is 1 for Back and exit.
	 */
	int spl_start_value=0;
	/**
	 * 1 from the first loud reading until FinishTimer's restart. While it is 1, onTouchEvent
	 * starts no gesture, and a low reading may start the talk timer.
	 */
	int rec_start=0;
	boolean flg_recording=false;
	MediaPlayer rec_voice;
	int len;
	/**
	 * False while silent mode is on. The resting-frame step and the Cancel action re-enable
	 * splEngine.flgrec_control only while it is true.
	 */
	boolean flgspl=true;
	
	File file;
	SplEngine splEngine = null;
	private MediaRecorder recorder = null;
	
	AudioTrack audioTrack;
	int cap_state;
	Drawable d,d2;
	
	MediaPlayer thread_voice;
	private int currentFormat = 0;
    
    private static final String AUDIO_RECORDER_FILE_EXT_3GP = ".3gp";
    private static final String AUDIO_RECORDER_FILE_EXT_MP4 = ".mp4";
    private final static String AUDIO_RECORDER_FOLDER = "AudioRecorder";
    String strfilepath;
    /**
     * file_exts is indexed by currentFormat to pick the recording suffix; with currentFormat at 0
     * that is .mp4, which matches the MPEG_4 output format set in startRecording.
     */
    private int[] output_formats = { MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.OutputFormat.THREE_GPP };

    private String[] file_exts = { AUDIO_RECORDER_FILE_EXT_MP4, AUDIO_RECORDER_FILE_EXT_3GP };
    private Timer timer = new Timer();
    MyCount counterrt,vdoreccounterrt;
    /**
     * Set by initiateVideoRecordingTimer and initiateRingtoneTimer, and consumed and cleared by
     * FinishTimer's engine-start branch.
     */
    boolean flgvdorec,flgringtone;
	 int x=0;
	boolean isRecording=false;
	boolean flgControlStartRecording = true;
	 /**
	  * True while a talk timer is pending. It stops later low readings from starting a second
	  * timer and tells FinishTimer to replace the engine.
	  */
	 boolean flgPlayRecordingTimer = false;
	 /**
	  * A request read by FinishTimer to create and start a new SplEngine; it is cleared when
	  * served.
	  */
	 boolean flgStartSplEngine = false;
	 /**
	  * Set by the options and more buttons. While it or flg_recording is true, the connect button
	  * does nothing.
	  */
	 boolean flg_idle=false;
	 boolean cap_flg=false;
	 	int delay4play=150;
		int  rec_counter=0,  play_counter=0,play_check=0,delay_index1=0,delay_index2=0,indexpic=0,talking_delay=0;
		int recording_1=0,playback_rec=1,listening_Delay3=0,index_cap_flg=0,listening_rec_check=0,icon_check=0;
	EditText txtbox1,txtbox2;
    /**
     * The activity itself, used for toasts and passed to each new SplEngine.
     */
    Context mContext  = this;
    MediaPlayer mp=null;
    /**
     * Created with the activity on the main thread, so the frame steps that the animation thread
     * posts to it run where views may be changed.
     */
    android.os.Handler mHandler = new android.os.Handler();
    /**
     * Back is always consumed: it stops both players, the tracker and, if running, the engine,
     * then shows the rating dialog. Any other key gets the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	boolean retrn;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
        	if(thread_voice!=null)
        		thread_voice.stop();
				if(rec_voice!=null)
        			rec_voice.stop();
				// Any exception from stopping track.tracker is swallowed so that the rest of the
				// teardown still runs.
				try
				{
					track.tracker.stop();
        		}
    		catch(Exception e){}
				
				// The saved voice file at the external storage root is deleted if it exists, so
				// the next visit starts without it.
				File file=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Simon_Voice.wav");
		        if(file.exists())
					{
						file.delete();
					}
				
				boolean retry = true;
        		
        	// Teardown runs while an engine listens (spl_start_value is 1) or while Simon talks
        	// a voice back (rec_start is 1).
        	if(spl_start_value==1 || rec_start==1)
        	{
        		
	   		 // The engine's audio track is stopped, released and cleared before the engine thread
	   		 // is asked to stop.
	   		 if (splEngine.audioTrack != null) 
	   		 {
				splEngine.audioTrack.stop();
				splEngine.audioTrack.release();
				splEngine.audioTrack = null;
			 }
			 if(splEngine != null)
   			 {
	   			 splEngine.stop_engine();
	   			 // join is retried until it returns without an interrupt, so the key handler
	   			 // continues only after join has completed.
	   			 while (retry)
	   			 {
	   			     try
	   			     {
	   			    	 splEngine.join();
	   			         retry = false;
	   			     } 
	   			     catch (InterruptedException e) {}
	   			 }
	   			
   			 }
        	}
	   		// Unlike the exit button, Back shows the rating dialog on every press, even when no
	   		// engine was stopped.
	   		rateapp.show();
        	
	   		 retrn = true;
        }
        
        else
        	{
			
        	 retrn = super.onKeyDown(keyCode, event);
        	}
        	return retrn;
    }
	Thread listening;
    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
     	
     	// The system is asked for running processes, and each one whose name differs from this
     	// package's is passed to killProcess. What actually ends depends on what the platform
     	// lists and allows.
     	ActivityManager manager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
     	 List<ActivityManager.RunningAppProcessInfo> activityes = manager.getRunningAppProcesses();
		
     	for(int i=0;i<activityes.size();i++)
     	{
     		if(!activityes.get(i).processName.equals("com.mimemex.talkingsimonlite"))
     		{
     			
     		 android.os.Process.killProcess(activityes.get(i).pid);
     		}
     	}
     	
     	
     getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
             WindowManager.LayoutParams.FLAG_FULLSCREEN);
     
     // Width and height in pixels, read through the deprecated Display getters that the annotation
     // on onCreate covers.
     Display d = getWindowManager().getDefaultDisplay();
     screen_width = d.getWidth();
     screen_height = d.getHeight();
     iv = (ImageView) findViewById(R.id.ImageView01);
     iv.setBackgroundResource(_clap[0]);
     
     // touch areas as fractions of the screen size
     xi_balance = (int) (0.3354 * screen_width);
     // The int cast truncates each product. On a 480 by 800 screen the balance box is x 160 to 315
     // and y 103 to 218, because 0.3354 * 480 = 160.99 becomes 160 and 0.2728 * 800 = 218.24
     // becomes 218.
     xf_balance = (int) (0.6563 * screen_width);
     yi_balance = (int) (0.1288 * screen_height);
     yf_balance = (int) (0.2728 * screen_height);
     // Finger shares the balance box's x range and begins where balance ends. A y1 exactly on that
     // shared edge falls in neither box, because both tests are strict.
     xi_finger = (int) (0.3354 * screen_width);
     xf_finger = (int) (0.6563 * screen_width);
     yi_finger = (int) (0.2728 * screen_height);
     yf_finger = (int) (0.3923 * screen_height);
     // The two clap boxes sit at the same height on opposite sides of the screen, and a touch in
     // either starts the clap.
     xi_clap = (int) (0.677 * screen_width);
     xf_clap = (int) (0.8208 * screen_width);
     yi_clap = (int) (0.5854 * screen_height);
     yf_clap = (int) (0.7459 * screen_height);
     xi_clap2 = (int) (0.125 * screen_width);
     xf_clap2 = (int) (0.2833 * screen_width);
     yi_clap2 = (int) (0.5854 * screen_height);
     yf_clap2 = (int) (0.7459 * screen_height);
     // The pain box lies below the finger box and between the two clap boxes, so it overlaps
     // neither.
     xi_pain = (int) (0.3313 * screen_width);
     xf_pain = (int) (0.6542 * screen_width);
     yi_pain = (int) (0.5867 * screen_height);
     yf_pain = (int) (0.7201 * screen_height);
     
     // The frame-recording lists are created here, before _idle starts the loop that may append to
     // them.
     arays_draw_state = new ArrayList<Integer>();
     arays_draw = new ArrayList<Integer>();
     iv = (ImageView) findViewById(R.id.ImageView01);
     iv.setBackgroundResource(_clap[0]);
            
            // Engine messages arrive here on the main thread. Only msg.obj is logged; the decision
            // reads splEngine.getMaxValue() directly.
            m_Handler = new android.os.Handler() 
            {
            	 public void handleMessage(Message msg)     
                 {

                	 switch (msg.what) 
                     {
                     	case MY_MSG: 
                     		
            		        	Log.e("SplValue",""+msg.obj);
            		           
            		           // A reading above the sensitivity value, while triggering is
            		           // enabled, puts the character in the listening pose, hides the side
            		           // buttons and stops both players.
            		           if(splEngine.getMaxValue() > SplEngine.SPL_sens_value && splEngine.flgrec_control)
                	        {
            		        	
            		        	flg_recording=true;
            		        	spl_start_value=1;
            		        	 flg_idle=false;
								   silentbutton.setVisibility(View.INVISIBLE);
								   button_ringtone.setVisibility(View.INVISIBLE);
								   if(rec_mode!=1)
								   recB.setVisibility(View.INVISIBLE);
								   
										   if(thread_voice!=null)
											   thread_voice.stop();
										   if(rec_voice!=null)
							         			rec_voice.stop();
							         	   // s1 is stamped only on the first loud reading of a
							         	   // stretch, so later loud readings extend the stretch
							         	   // instead of restarting its clock.
							         	   if (rec_start==0)
							         	   {
							         		s1=System.currentTimeMillis();   
							         	   }
							         	   rec_start=1;
                						   animation_control=6;
										   index_thread=0;
										   idle_count=0;
										   if(thread_voice!=null)
									          thread_voice.stop();
										  if(rec_voice!=null)
									          rec_voice.stop();
                        }
            	 		
            	 // Only the first quiet reading starts the talk; later ones find its timer running.
            	 else if(splEngine.getMaxValue() < SplEngine.SPL_sens_value && rec_start==1 && !flgPlayRecordingTimer)
            	    {
         			 
            		 spl_start_value=0;
            		 animation_control=5;index_thread=0;
            	     // If the stretch ran from s1 = 10000 to s2 = 12000, then s3 = 2000, which is
            	     // scaled to 3140 ms. The talking loop plays during that delay unless a new
            	     // loud reading switches back to listening.
            	     s2=System.currentTimeMillis();   
         		s3=s2-s1;
         		// The cast to long truncates: a 1001 ms stretch gives 1571.57, so the delay is
         		// 1571 ms.
         		s3=(long) (s3*1.57);
         		
         		initiatePlayRecordingTimer(s3);
                     	}
                     break;
                     case START_SPL:
                    	 Log.e("SPLENGINE","Restarting");
                      	 break;
                     	
                     default: 
                    	 
                    	 super.handleMessage(msg);
                     }
                   
                 }
            		
            	};
          

    	// Each button gets its own listener class defined below. Capture, record and ringtone only
    	// show a toast, and stop-recording has an empty handler.
    	silentbutton = (Button) findViewById(R.id.silentbutton);
        silentbutton.setOnClickListener(new clicker_silentbutton());
           
   button_exit = (Button) findViewById(R.id.button_exit);
    	button_exit.setOnClickListener(new clicker0());
        
    	
    	button_option = (Button) findViewById(R.id.option);
        button_option.setOnClickListener(new clicker_opt());
        
        recB = (Button) findViewById(R.id.recB3);
        recB.setOnClickListener(new clickerrec());
        
        button_ringtone = (Button) findViewById(R.id.ringtonebutton3);
        button_ringtone.setOnClickListener(new clickerringtone());
       
        button_capture = (Button) findViewById(R.id.capturebtn);
        button_capture.setOnClickListener(new clickercapture());
        
        button_stoprec = (Button) findViewById(R.id.stoprecbutton);
        button_stoprec.setOnClickListener(new clicker_stoprec());
        
        button_more = (Button) findViewById(R.id.button15);
        button_more.setOnClickListener(new clicker_more());
        
        fbconnect = (Button) findViewById(R.id.fbconnect);
        fbconnect.setOnClickListener(new clicker_fbconnect());
       
        button14  = (Button) findViewById(R.id.button14);
        button14.setOnClickListener(new clicker14());
        
        button_lab  = (Button) findViewById(R.id.button_lab);
        button_lab.setOnClickListener(new clickerlab());
        
        
        Log.e("asdasdasd2222222222", "asdasd");
       
        // Query for speech recognition activities
        PackageManager pm = getPackageManager();
        pm.queryIntentActivities(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        Log.e("asdasdasd", "asdasd");
        // This only requests an engine. In this class splEngine is assigned only inside
        // FinishTimer, so the engine exists once that has run.
        initiateSplEngineTimer();
        
    	// Starts the animation loop. It opens on the idle sequence because animation_control is
    	// still 0.
    	_idle();
    	// These boxes show the coordinates of each touch, written by onTouchEvent.
    	txtbox1=(EditText)findViewById(R.id.txtbox1);
	   	txtbox2=(EditText)findViewById(R.id.txtbox2);
	   	// The rating dialog cannot be cancelled. "No Thanks" finishes and ends this process;
	   	// "Continue" opens this package's store listing, when an app can show it, and finishes.
	   	AlertDialog.Builder buypro_bldd = new AlertDialog.Builder(this);
	   	buypro_bldd
	    		.setMessage("")
	    		.setCancelable(false)
	    		.setPositiveButton("No Thanks",new DialogInterface.OnClickListener() {
	    			public void onClick(DialogInterface dialog,int id) {
	    					finish();
	    		            android.os.Process.killProcess(android.os.Process.myPid());
	    			}
	    		})
	    			.setNegativeButton("Continue", new DialogInterface.OnClickListener() {
	    			public void onClick(DialogInterface dialog,int id) {
	    				 String url = "market://details?id=com.mimemex.talkingsimonlite";
	    		         Intent i = new Intent(Intent.ACTION_VIEW);
	    		         i.setData(Uri.parse(url));
	    		          finish();
			              try { startActivity(i); } catch (ActivityNotFoundException e) {}
	    				}
	    			});
	    	
	   	rateapp = buypro_bldd.create();
	   	rateapp.setTitle("Give Your Comments");
	   	rateapp.setIcon(R.drawable.icon);
	   	
	   	// The wallpaper prompt: No does nothing, and Yes calls take_image, whose body is empty.
	   	AlertDialog.Builder capture1 = new AlertDialog.Builder(this);
	   	capture1
	    		.setMessage("")
	    		.setCancelable(false)
	    		.setPositiveButton("No",new DialogInterface.OnClickListener() {
	    			public void onClick(DialogInterface dialog,int id) {
	    					
	    			}
	    		})
	    			.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
	    			public void onClick(DialogInterface dialog,int id) {
	    				take_image();
	    				}
	    			});
	    	capture = capture1.create();
	    	capture.setTitle("Set as Wallpaper?");
	    	
	    	AlertDialog.Builder ringtone1 = new AlertDialog.Builder(this);
	    	ringtone1
	    	 		.setMessage("")
	    	 		.setCancelable(false)
	    	 		.setPositiveButton("Set as Ringtone",new DialogInterface.OnClickListener() {
	    	 			// Registers strfilepath, the last recording, in MediaStore as a ringtone
	    	 			// entry. The new row becomes the default ringtone through both
	    	 			// RingtoneManager and Settings.System, and then the buttons return and a
	    	 			// new engine is requested. The SIZE and DURATION values are fixed numbers,
	    	 			// not read from the file.
	    	 			public void onClick(DialogInterface dialog,int id) {
			   				File k = new File(strfilepath);
			   				ContentValues values = new ContentValues();
			   				values.put(Media.DATA, k.getAbsolutePath());
			   				values.put(Media.TITLE, "Talking Funny Boy");
			   				values.put(Media.SIZE, 215454);
			   				values.put(Media.MIME_TYPE, "audio/*");
			   				values.put(Media.ARTIST, "");
			   				values.put(Media.DURATION, 230);
			   				values.put(Media.IS_RINGTONE, true);
			   				values.put(Media.IS_NOTIFICATION, false);
			   				values.put(Media.IS_ALARM, false);
			   				values.put(Media.IS_MUSIC, false);

			   				//Insert it into the database
			   				ContentResolver mCr = getApplicationContext().getContentResolver();
			   				Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
			   				
				   				Uri newUri= getContentResolver().insert(uri, values);
				   				try{
				   					mCr.delete(uri, "TITLE ='Talking Funny Boy'",null);
			   					}
			   				catch(Exception e){}
			   				
			   				RingtoneManager.setActualDefaultRingtoneUri(
			   				         getApplicationContext(),
			   				         RingtoneManager.TYPE_RINGTONE, 
			   				         newUri);
			   				 Settings.System.putString(getContentResolver(),
			   				                Settings.System.RINGTONE,newUri.toString());
			   				Toast.makeText(mContext, "Ringtone Changed",Toast.LENGTH_LONG).show();
			   				 button_ringtone.setVisibility(View.VISIBLE);
			   		         button_stoprec.setVisibility(View.INVISIBLE);
			   				initiateSplEngineTimer();
	    	 			}
	    	 		})
	    	 			.setNegativeButton("No", new DialogInterface.OnClickListener() {
	    	 			public void onClick(DialogInterface dialog,int id) {
	    	 				initiateSplEngineTimer();
	    	 				 button_ringtone.setVisibility(View.VISIBLE);
	    			         button_stoprec.setVisibility(View.INVISIBLE);
	    	 				}
	    	 			});
	    	 	 
	    	 	ringtone = ringtone1.create();
	    	 	ringtone.setTitle("Set this recording as Ringtone?");
	    	 	ringtone.setMessage("Note: Ringtone will be changed");
	    	 	
	    	 	AlertDialog.Builder ringtone0 = new AlertDialog.Builder(this);
	    	 	ringtone0
	    	 		.setMessage("")
	    	 		.setCancelable(false)
	    	 		.setPositiveButton("Start Now",new DialogInterface.OnClickListener() {
	    	 			// Triggering is turned off first, so the handler ignores loud readings.
	    	 			// Any listening engine is then torn down before startRecording opens the
	    	 			// microphone, and the ringtone timer runs for the same 5000 ms the
	    	 			// recorder is limited to.
	    	 			public void onClick(DialogInterface dialog,int id) {
			   				Toast.makeText(mContext, "Speak Now",Toast.LENGTH_SHORT).show();
			   				
			   				splEngine.flgrec_control=false;
			   		            					
			   				if(thread_voice!=null)
			   					thread_voice.stop(); 
			   				if(rec_voice!=null)
		               			rec_voice.stop();
			   				
			   				boolean retry = true;
			   				if(spl_start_value==1)
			   				{
			   					
			   	   		 if (splEngine.audioTrack != null) 
			   	   		 {
			   				splEngine.audioTrack.stop();
			   				splEngine.audioTrack.release();
			   				splEngine.audioTrack = null;
			   			 }
			   	   		
			   	   		 if(splEngine != null)
			   			 {
			   	   			 splEngine.stop_engine();
			   	   			 while (retry)
			   	   			 {
			   	   			     try
			   	   			     {
			   	   			    	 splEngine.join();
			   	   			         retry = false;
			   	   			     } 
			   	   			     catch (InterruptedException e) {}
			   	   			 }
			   				 }
			   	   		 
			   			 }
			   				
			   				startRecording(); 
			   				initiateRingtoneTimer();
			   				 button_ringtone.setVisibility(View.INVISIBLE);
					         button_stoprec.setVisibility(View.VISIBLE);
	    	 			}
	    	 		})
	    	 			.setNegativeButton("Back to App", new DialogInterface.OnClickListener() {
	    	 			// Leaving the prompt only requests a new engine; the buttons are left as
	    	 			// they were.
	    	 			public void onClick(DialogInterface dialog,int id) {
	    			         initiateSplEngineTimer();
	    	 				}
	    	 			});
	    	 	 
	    	 	ringtone_ = ringtone0.create();
	    	 	ringtone_.setTitle("Make a Ringtone in your Voice");
	    	 	ringtone_.setMessage("Note: Recording Time is 5 seconds");
	    	 	
	    	 	
	    	 	AlertDialog.Builder record1 = new AlertDialog.Builder(this);
	    	 	record1
	    	 		.setMessage("")
	    	 		.setCancelable(false)
	    	 		.setPositiveButton("Play",new DialogInterface.OnClickListener() {
	    	 			public void onClick(DialogInterface dialog,int id) 
	    	 			{
	    	 				
	    	 				// Play resets play_check and calls take_image2, whose body is empty.
	    	 				play_check=0;
	    	 				take_image2();
	    	 			}
	    	 		})
	    	 			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	    	 			public void onClick(DialogInterface dialog,int id) 
	    	 			{
	    	 				// Cancel hides ivrec, stops both players, clears the captured frame
	    	 				// lists and counters, and deletes the saved voice file. It then
	    	 				// re-enables triggering unless silent mode is on, requests a new
	    	 				// engine and shows pain frame 1.
	    	 				ivrec.setVisibility(View.INVISIBLE);
	    	 				flg_idle=false;
	    	 				if(thread_voice!=null)
	    	 					thread_voice.stop(); 
	    	 				if(rec_voice!=null)
								rec_voice.stop();
							arays_draw_state.clear();
							arays_draw.clear();
							play_check=0;
							recording_1=0;
							icon_check=0;
							ivrec.setBackgroundResource(pain[1]);
							File file=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Baby_Voice2.wav");
				        	if(file.exists())
				        	{
				          		file.delete();
				        	}
				    		rec_counter=0;
	    	 				delay_index1=0;
	    	 				if(flgspl)
	    	 				{
	    	 					splEngine.flgrec_control=true;
	    	 				}
	    	 				initiateSplEngineTimer();
	    	 				iv.setBackgroundResource(pain[1]);
	    	 			}
	    	 		});
	    	 	
	    	 	recording = record1.create();
	    	 	recording.setTitle("Video");
	   
    }
    protected void take_image2() 
    {
    	
	}

    private AlertDialog ringtone,ringtone_; 
    protected void take_image() 
    {
		
	}

	private AlertDialog rateapp,capture;
    
   /**
    * Like help and connect, lab stops and joins the engine without checking spl_start_value before
    * switching screens. Options and more only do that while spl_start_value is 1.
    */
   class clickerlab implements Button.OnClickListener 
   {
    	public void onClick(View v) 
    	{
    		back=0;
    		try
			{
    			// Any exception from the event call is ignored so that the screen switch still
    			// happens.
    			track.tracker.trackEvent("Starting",
    			    	            "clicked",
    			    	            "Lab Button", 1);
    		} 
    		 catch(Exception e) {}
    		splEngine.flgrec_control=false;
			if(thread_voice!=null)
				thread_voice.stop(); 
   			if(rec_voice!=null)
       			rec_voice.stop();
   			
   			boolean retry = true;
   			
   			splEngine.stop_engine();
				while (retry)
				{
				     try
				     {
				    	 splEngine.join();
				         retry = false;
				     } 
				     catch (InterruptedException e) {}
				}
   			
    		Intent OptionsIntent = new Intent(simon.this,
    				lab.class);
    		startActivity(OptionsIntent);
    		// finish removes this screen after starting the next one, which leads to onDestroy,
    		// where the animation loop is stopped.
    		finish();
    		
    	} 
	}
    
    class clicker14 implements Button.OnClickListener 
    {
    	public void onClick(View v) 
    	{
    		back=0;
    		splEngine.flgrec_control=false;
			if(thread_voice!=null)
				thread_voice.stop(); 
			if(rec_voice!=null)
				rec_voice.stop();	
			boolean retry = true;
			splEngine.stop_engine();
				while (retry)
				{
				     try
				     {
				    	 splEngine.join();
				         retry = false;
				     } 
				     catch (InterruptedException e) {}
				}
    		Intent OptionsIntent = new Intent(simon.this,
    				help.class);
    		startActivity(OptionsIntent);
    		finish();
    		
    	} 
	}
    
    class clicker_fbconnect implements Button.OnClickListener 
    {
    	public void onClick(View v) 
    	{
    		// Connect only acts while neither flg_idle nor flg_recording is set; otherwise the
    		// click has no effect.
    		if(!flg_idle && flg_recording==false)
    		{
    		back=0;
    		splEngine.flgrec_control=false;
			if(thread_voice!=null)
				thread_voice.stop(); 
			if(rec_voice!=null)
				rec_voice.stop();	
			boolean retry = true;
				splEngine.stop_engine();
				while (retry)
				{
				     try
				     {
				    	 splEngine.join();
				         retry = false;
				     } 
				     catch (InterruptedException e) {}
				}
    		Intent OptionsIntent = new Intent(simon.this,
    				App.class);
    		startActivity(OptionsIntent);
    		finish();
    		}
    	} 
	}
    
    class clicker_more implements Button.OnClickListener 
    {
    	public void onClick(View v) 
    	{
    		// Players are stopped, triggering is disabled and flg_idle is set on every click. The
    		// engine teardown and the switch to Moreapps happen only while spl_start_value is 1;
    		// otherwise the screen stays with triggering off.
    		back=0;
    		flg_idle=true;
    		splEngine.flgrec_control=false;
			if(thread_voice!=null)
			 thread_voice.stop(); 
   			if(rec_voice!=null)
       			rec_voice.stop();
   			
   			boolean retry = true;
   			if(spl_start_value==1)
   			{
   				 if (splEngine.audioTrack != null) 
   		   		 {
   					splEngine.audioTrack.stop();
   					splEngine.audioTrack.release();
   					splEngine.audioTrack = null;
   				 }
   		   		 if(splEngine != null)
   				 {
   		   			 splEngine.stop_engine();
   		   			 while (retry)
   		   			 {
   		   			     try
   		   			     {
   		   			    	 splEngine.join();
   		   			         retry = false;
   		   			     } 
   		   			     catch (InterruptedException e) {}
   		   			 }
   		   		
   		   			
   				 }
		    		
		    		Intent OptionsIntent = new Intent(simon.this,
		    				Moreapps.class);
		    		startActivity(OptionsIntent);
		    		finish();
   			}
    		
    		
    		
    	}
	}
    
    
    class clicker_opt implements Button.OnClickListener 
    {
	    public void onClick(View v) 
	    {
	    	// This follows the same pattern as the more button: when spl_start_value is not 1, the
	    	// click stops the players and disables triggering but does not open options.
	    	back=0;
	    	flg_idle=true;
	    	splEngine.flgrec_control=false;
				if(thread_voice!=null)
					thread_voice.stop(); 
				if(rec_voice!=null)
					rec_voice.stop();
				
				boolean retry = true;
				if(spl_start_value==1)
				{
		    		
		   		 if (splEngine.audioTrack != null) 
		   		 {
					splEngine.audioTrack.stop();
					splEngine.audioTrack.release();
					splEngine.audioTrack = null;
				 }
		   		 if(splEngine != null)
				 {
		   			 splEngine.stop_engine();
		   			 while (retry)
		   			 {
		   			     try
		   			     {
		   			    	 splEngine.join();
		   			         retry = false;
		   			     } 
		   			     catch (InterruptedException e) {}
		   			 }
		   		
		   			
				 }
		    		
		    		Intent OptionsIntent = new Intent(simon.this,
		    				options.class);
		    		startActivity(OptionsIntent);
		    		finish();
				}
	    		
	    		
	    }
	}
 
    class clicker_silentbutton implements Button.OnClickListener
    {
	    public void onClick(View v) {
	    	
	    	// Toggles silent mode. Engine triggering follows the flag, so a loud reading does not
	    	// start listening while silent mode is on.
	    	if(flgspl)
	    	{
	    		flgspl=false;
	    		splEngine.flgrec_control=false;
	    		silentbutton.setBackgroundResource(R.drawable.silentmodeenable);
	    		
	    	}
	    	else
	    	{
	    		flgspl=true;
	    		splEngine.flgrec_control=true;
	    		silentbutton.setBackgroundResource(R.drawable.silentmodedisable);
	    		
	    	}
	    		
	    		
	    }
	}
    
    


class clicker_stoprec implements Button.OnClickListener
{
    public void onClick(View v) 
    {
    }

	
}
/**
 * Capture, like the record and ringtone buttons below, only shows a short toast and changes no
 * state.
 */
class clickercapture implements Button.OnClickListener
{
    public void onClick(View v) 
    {
    	 Toast.makeText(simon.this, "Available in Pro",Toast.LENGTH_SHORT).show();
    	}

	
}
class clickerrec implements Button.OnClickListener
{
	@Override
	 public void onClick(View v) 
	{
		 Toast.makeText(simon.this, "Available in Pro",Toast.LENGTH_SHORT).show();
	   } 
}
class clickerringtone implements Button.OnClickListener
{
	@Override
	 public void onClick(View v) 
	{
		 Toast.makeText(simon.this, "Available in Pro",Toast.LENGTH_SHORT).show();
		   } 
}

    
/**
 * Same teardown as Back, but the rating dialog is shown only with it, while an engine listens or
 * Simon talks.
 */
class clicker0 implements Button.OnClickListener
{
    public void onClick(View v) {
    	if(thread_voice!=null)
    		thread_voice.stop();
			if(rec_voice!=null)
       			rec_voice.stop();
			File file=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Simon_Voice.wav");
			try
			{
				track.tracker.stop();
    		}
		catch(Exception e){}
	        if(file.exists())
	        	{
	        		file.delete();
	        	}
			boolean retry = true;
			if(spl_start_value==1 || rec_start==1)
			{
				
	   		 if (splEngine.audioTrack != null) 
	   		 {
				splEngine.audioTrack.stop();
				splEngine.audioTrack.release();
				splEngine.audioTrack = null;
			 }
			 if(splEngine != null)
   			 {
	   			 splEngine.stop_engine();
	   			 while (retry)
	   			 {
	   			     try
	   			     {
	   			    	 splEngine.join();
	   			         retry = false;
	   			     } 
	   			     catch (InterruptedException e) {}
	   			 }
	   			
   			 }
			rateapp.show();
			}
			
    	
    }
	}
  
	
	
    ImageView iv,ivrec;
    
    int idle_count=0;
    
	   
   public  ArrayList<Integer> arays_draw_state = null;
   public ArrayList<Integer> arays_draw = null;
	
	int index_idle=0;
    int index_thread=0;
    int animation_control=0;
    int thread_delay=85;
    boolean thread_control=false;
    
    int talk2[]={R.drawable.talking_00000,R.drawable.talking_00001,R.drawable.talking_00002,R.drawable.talking_00003,R.drawable.talking_00004,R.drawable.talking_00005,R.drawable.talking_00006,R.drawable.talking_00007,R.drawable.talking_00008,R.drawable.talking_00004,R.drawable.talking_00005,R.drawable.talking_00006,R.drawable.talking_00007,
    R.drawable.talking_00008,R.drawable.talking_00004,R.drawable.talking_00005,R.drawable.talking_00006,R.drawable.talking_00007,R.drawable.talking_00008,R.drawable.talking_00004,R.drawable.talking_00005,R.drawable.talking_00006,R.drawable.talking_00007,R.drawable.talking_00008,R.drawable.talking_00004,
    R.drawable.talking_00005,R.drawable.talking_00006,R.drawable.talking_00007,R.drawable.talking_00008,R.drawable.talking_00004,R.drawable.talking_00005,R.drawable.talking_00006,R.drawable.talking_00007,R.drawable.talking_00008,R.drawable.talking_00004,R.drawable.talking_00005,R.drawable.talking_00006,R.drawable.talking_00007,
    R.drawable.talking_00008};
    
    int pain[]={R.drawable.pain_00000,R.drawable.pain_00001,R.drawable.pain_00002,R.drawable.pain_00003,R.drawable.pain_00004,R.drawable.pain_00005,R.drawable.pain_00005,R.drawable.pain_00005,R.drawable.pain_00005,R.drawable.pain_00005,R.drawable.pain_00005};
    
    int finger[]={R.drawable.finger_0000,R.drawable.finger_0001,R.drawable.finger_0002,R.drawable.finger_0003,R.drawable.finger_0004,R.drawable.finger_0005,
    		R.drawable.finger_0006,R.drawable.finger_0007,R.drawable.finger_0008,R.drawable.finger_0009,R.drawable.finger_0010,R.drawable.finger_0011,R.drawable.finger_0012,
    		R.drawable.finger_0012,R.drawable.finger_0012,R.drawable.finger_0012,R.drawable.finger_0012,R.drawable.finger_0012,R.drawable.finger_0012,R.drawable.finger_0012,
    		R.drawable.finger_0012,R.drawable.finger_0012,R.drawable.finger_0012,R.drawable.finger_0012,R.drawable.finger_0012,R.drawable.finger_0012,R.drawable.finger_0012,
    		R.drawable.finger_0012,R.drawable.finger_0012,R.drawable.finger_0012,R.drawable.finger_0012,R.drawable.finger_0012,R.drawable.finger_0012,R.drawable.finger_0012,
    		R.drawable.finger_0012,R.drawable.finger_0012,R.drawable.finger_0012};
    
    
   int balance[]={R.drawable.balance_00000,R.drawable.balance_00001,R.drawable.balance_00002,R.drawable.balance_00003,R.drawable.balance_00004,R.drawable.balance_00005,R.drawable.balance_00006,
		   R.drawable.balance_00007, R.drawable.balance_00008,R.drawable.balance_00009,R.drawable.balance_00010,R.drawable.balance_00011,R.drawable.balance_00012,R.drawable.balance_00009,R.drawable.balance_00010,
		   R.drawable.balance_00011,R.drawable.balance_00012,R.drawable.balance_00000,R.drawable.balance_00000,R.drawable.balance_00000,R.drawable.balance_00000,R.drawable.balance_00000,R.drawable.balance_00000,
		   R.drawable.balance_00000,R.drawable.balance_00000,R.drawable.balance_00000,R.drawable.balance_00000,R.drawable.balance_00000,R.drawable.balance_00000,R.drawable.balance_00000,R.drawable.balance_00000,
	  	};
   
   int _clap[]={R.drawable.clap_00000,R.drawable.clap_00001,R.drawable.clap_00002,R.drawable.clap_00003,R.drawable.clap_00004,R.drawable.clap_00005,R.drawable.clap_00006,R.drawable.clap_00007,R.drawable.clap_00008,R.drawable.clap_00009,R.drawable.clap_00010,R.drawable.clap_00006,R.drawable.clap_00007,R.drawable.clap_00008,R.drawable.clap_00009,R.drawable.clap_00010,

			R.drawable.clap_00006,R.drawable.clap_00007,R.drawable.clap_00008,R.drawable.clap_00009,R.drawable.clap_00010,R.drawable.clap_00011,R.drawable.clap_00007,R.drawable.clap_00008,R.drawable.clap_00009,R.drawable.clap_00010,R.drawable.clap_00011,R.drawable.clap_00012,R.drawable.clap_00013,R.drawable.clap_00014,R.drawable.clap_00015
	   		,R.drawable.clap_00016,R.drawable.clap_00017,R.drawable.clap_00018, R.drawable.clap_00019,R.drawable.clap_00020,R.drawable.clap_00021,R.drawable.clap_00022,R.drawable.clap_00023,R.drawable.clap_00024,R.drawable.clap_00000,R.drawable.clap_00000,R.drawable.clap_00000,R.drawable.clap_00000,
	   		R.drawable.clap_00000,R.drawable.clap_00000,R.drawable.clap_00000,R.drawable.clap_00000,R.drawable.clap_00000,R.drawable.clap_00000,R.drawable.clap_00000,R.drawable.clap_00000,R.drawable.clap_00000};
   
   int idle[]={R.drawable.scrt00_00000,R.drawable.scrt00_00001,R.drawable.scrt00_00002,R.drawable.scrt00_00003,R.drawable.scrt00_00004,R.drawable.scrt00_00005
	   		,R.drawable.scrt00_00006,R.drawable.scrt00_00007,R.drawable.scrt00_00008,R.drawable.scrt00_00009,R.drawable.scrt00_00010,R.drawable.scrt00_00011
	   		,R.drawable.scrt00_00012,R.drawable.scrt00_00013,R.drawable.scrt00_00014,R.drawable.scrt00_00015,R.drawable.scrt00_00016,R.drawable.scrt00_00017
	   		,R.drawable.scrt00_00018,R.drawable.scrt00_00019,R.drawable.scrt00_00020,R.drawable.scrt00_00021,R.drawable.scrt00_00022,R.drawable.scrt00_00023
	   		,R.drawable.scrt00_00024,R.drawable.scrt00_00025,R.drawable.scrt00_00026,R.drawable.scrt00_00027,R.drawable.scrt00_00027,R.drawable.scrt00_00027
	   		,R.drawable.scrt00_00027,R.drawable.scrt00_00027,R.drawable.scrt00_00027,R.drawable.scrt00_00027,R.drawable.scrt00_00027,R.drawable.scrt00_00027
	   		,R.drawable.scrt00_00027,R.drawable.scrt00_00027,R.drawable.scrt00_00027,R.drawable.scrt00_00027,R.drawable.scrt00_00027,R.drawable.scrt00_00027,
	   			R.drawable.scrt00_00027};
   
   /**
    * Shows a long toast and changes no state.
    */
   public void ShowMicInfo()
   {
   	Toast.makeText(this, "MIC buffer not supported, Talking Functionality will be disbaled", Toast.LENGTH_LONG).show();
   }
    
   private void _idle() 
   {
        // thread_control guards against starting a second loop. onDestroy sets it back to false,
        // which ends the loop.
        if (!thread_control)
        {
            thread_control = true;
            if(thread_voice  != null)
            	thread_voice.stop();
            
          // Each animation reads and advances the shared index_thread. The code that switches
          // animation_control also zeroes it, and each gesture zeroes it again when it ends.
          index_idle=0;
            new Thread (new Runnable() 
            {
			   public void run() 
			   {
			       // Each pass sleeps first and then posts one step, so the loop produces one step
			       // per sleep. A delay changed inside a step takes effect from the next sleep.
			       while (thread_control) 
			       {
			           try
			           {
			               Thread.sleep(thread_delay);
			               mHandler.post(new Runnable() 
			               {
			                   public void run() 
			                   {
			                	   // Tick lengths per animation: 75 ms for idle, clap and rest,
			                	   // 150 ms for balance and finger, 300 ms for pain, 100 ms for
			                	   // talking and 80 ms for listening.
			                	   if (animation_control==0)
			                	   {
			                		   thread_delay=75;
			                		   simon_idle();
			                	   }
			                	   else if (animation_control==1)
			                	   {
			                		   thread_delay=75;
			                		   simon_clap();
			                	   }
			                	   
			                	   else if (animation_control==2)
			                	   {
			                		   thread_delay=150;
			                		   simon_balance();
			                	   }
			                	   
			                	   else if (animation_control==3)
			                	   {
			                		   thread_delay=150;
			                		   simon_finger();
			                	   }
			                	   
			                	   else if (animation_control==4)
			                	   {
			                		   thread_delay=300;
			                		   simon_pain();
			                		  
			                	   }
			                	   
			                	   else if (animation_control==5)
			                	   { thread_delay=100;
			                	      simon_talk();
			                	   }
			                	   
			                	   else if (animation_control==6)
			                	   { thread_delay=80;
			                	     simon_listen();
			                	   }
			                	   else 
			                       {
			                		   // resting frame; buttons come back after a short pause, idle animation after a longer one
			                		   thread_delay=75;
			                		   iv.setBackgroundResource(R.drawable.scrt00_00000);
			                		   // This branch handles every animation_control outside 0 to
			                		   // 6, such as the 50 that each gesture sets when it ends.
			                		   idle_count++;
			                		   // At 75 ms a tick, the buttons come back after 4 resting
			                		   // frames, about 300 ms. Triggering is re-enabled only while
			                		   // silent mode is off.
			                		   if(idle_count==4)
			                		   {
			                			   recB.setVisibility(View.VISIBLE);
			                			   silentbutton.setVisibility(View.VISIBLE);
			                			   button_ringtone.setVisibility(View.VISIBLE);
			                			   if(flgspl)
			                				   splEngine.flgrec_control=true;
			                		   }
			                		   // After 30 resting frames, about 2.25 s, idle_count starts
			                		   // over and the idle sequence plays.
			                		   if(idle_count==30)
			                		   {
			                			   animation_control=0;
			                			   idle_count=0;
			                		   }
			                		   // In recording mode, a resting frame is logged with code 15
			                		   // and state 1.
			                		   if(rec_mode==1)
			                		   {
			                			   arays_draw.add(15);
			                			   arays_draw_state.add(1);
			                		   }
			                	   }
			                         
			                   }
			                   // Shows idle frames 0 to 27, which is 28 frames at 75 ms or about
			                   // 2.1 s, and then switches to resting. The recorded state is the
			                   // index after the step, from 1 to 28.
			                   private void simon_idle() 
			                   {
									
									iv.setBackgroundResource(idle[index_thread++]);
									if(rec_mode==1)
									{
										arays_draw.add(0);
										arays_draw_state.add(index_thread);
									}
									if(index_thread==28)
									{
										index_thread=0;
										animation_control=50;
										
									}
								}
								// Shows _clap frames 0 to 45; the next tick finds the index at 46,
								// resets it and releases the player, so a clap takes 47 ticks,
								// about 3.5 s. The sound starts once frame 4 has been shown.
								private void simon_clap() 
								{
									Log.d("Index clap",""+index_thread);
									if(index_thread<=45)
									{
										iv.setBackgroundResource(_clap[index_thread++]);
										if(rec_mode==1)
										{
											arays_draw.add(1);
											arays_draw_state.add(index_thread);
										}
										if(index_thread==5)
										{
											if(thread_voice!=null)
										 	{
												thread_voice.stop();
												thread_voice.release();
												thread_voice = null;
											}
											// The previous player is stopped and released before a
											// new one is created. Any exception from prepare is
											// ignored, and the sound still starts if create
											// returned a player.
											thread_voice = MediaPlayer.create(getBaseContext(), R.raw.clapping);
											try 
											{
												thread_voice.prepare();
											} 
											catch(Exception e) {}
											
											if(thread_voice!=null && !thread_voice.isPlaying())
											 {
												thread_voice.start();
												
											 }
										}
										
									}
									else if (index_thread>45)
									{
										index_thread=0;
										animation_control=50;
										if(thread_voice!=null)
										 	{
											thread_voice.stop();
											thread_voice.release();
											thread_voice = null;
											}
										 
									}
								}
								// Shows balance frames 0 to 24 at 150 ms, with the balance sound
								// starting once frame 3 has been shown; one more tick resets the
								// index and frees the player.
								private void simon_balance()
								{
									
									if(index_thread<=24)
									{
										iv.setBackgroundResource(balance[index_thread++]);
										if(rec_mode==1)
										{
											arays_draw.add(2);
											arays_draw_state.add(index_thread);
										}
										if(index_thread==4)
										{
											if(thread_voice!=null)
										 	{
												thread_voice.stop();
												thread_voice.release();
												thread_voice = null;
											}
											thread_voice = MediaPlayer.create(getBaseContext(), R.raw.balance);
											try 
											{
												thread_voice.prepare();
											} 
											catch(Exception e) {}
											
											if(thread_voice!=null && !thread_voice.isPlaying())
											 {
												thread_voice.start();
												
											 }
										}
										
									}
									else if (index_thread>24)
									{
										index_thread=0;
										animation_control=50;
										if(thread_voice!=null)
										 	{
											thread_voice.stop();
											thread_voice.release();
											thread_voice = null;
											}
										
									}
								}
								// Shows finger frames 0 to 15 at 150 ms, starting the finger sound
								// once frame 6 has been shown. The reset happens in the same step
								// that shows frame 15, so no extra tick is needed.
								private void simon_finger()
								{
									iv.setBackgroundResource(finger[index_thread++]);
									if(rec_mode==1)
									{
										arays_draw.add(3);
										arays_draw_state.add(index_thread);
									}
									if(index_thread==7)
									{
										if(thread_voice!=null)
									 	{
											thread_voice.stop();
											thread_voice.release();
											thread_voice = null;
										}
										thread_voice = MediaPlayer.create(getBaseContext(), R.raw.fingersound);
										try 
										{
											thread_voice.prepare();
										} 
										catch(Exception e) {}
										
										if(thread_voice!=null && !thread_voice.isPlaying())
										 {
											thread_voice.start();
											
										 }
									}
									if(index_thread==16)
									{
										index_thread=0;
										animation_control=50;
										if(thread_voice!=null)
										 	{
											thread_voice.stop();
											thread_voice.release();
											thread_voice = null;
											}
										
									}
								}
								// Shows pain frames 0 to 6 at 300 ms, starting the pain sound once
								// frame 1 has been shown; the eighth tick resets the index and
								// frees the player.
								private void simon_pain() 
								{
									if(index_thread<=6)
									{
										iv.setBackgroundResource(pain[index_thread++]);
										if(rec_mode==1)
										{
											arays_draw.add(4);
											arays_draw_state.add(index_thread);
										}
										if(index_thread==2)
										{
											if(thread_voice!=null)
										 	{
												thread_voice.stop();
												thread_voice.release();
												thread_voice = null;
											}
											thread_voice = MediaPlayer.create(getBaseContext(), R.raw.painsound);
											try 
											{
												thread_voice.prepare();
											} 
											catch(Exception e) {}
											
											if(thread_voice!=null && !thread_voice.isPlaying())
											 {
												thread_voice.start();
												
											 }
										}
										
									}
									else if (index_thread>6)
									{
										index_thread=0;
										animation_control=50;
										if(thread_voice!=null)
										 	{
											thread_voice.stop();
											thread_voice.release();
											thread_voice = null;
											}
										
									}
								}
								// Loops talk2 frames 0 to 28 at 100 ms until animation_control
								// changes. Entries from 29 on are not shown when the loop starts
								// at 0.
								private void simon_talk() {
									
									iv.setBackgroundResource(talk2[index_thread++]);
									if(index_thread==29)
									{
										index_thread=0;
									}
								}
								// Holds a single listening frame for as long as loud readings
								// continue.
								private void simon_listen() {
									
									iv.setBackgroundResource(R.drawable.listining00_00024);
								}
								
			                 });
			                	  
			                
			               } 
			               catch (Exception e) 
			               {
			                  // Any exception from the sleep or the post, including an interrupt,
			                  // finishes the activity. The loop keeps running until onDestroy
			                  // clears thread_control.
			                  finish();
			               }
			           }
			       }
		}).start();
       }
   }
   /**
    * The touch point, shifted by one pixel, is tested against clap, balance, finger and pain in
    * that order, and the first match wins. No gesture starts while rec_start is 1, and every touch
    * is consumed.
    */
   @Override
   public boolean onTouchEvent(MotionEvent event) 
	   {
		   float x,y,x1,y1;

		   x = event.getX();
		   y = event.getY();
		   // A touch at x = 159.5 gives x1 = 160.5, which is inside the balance box of a
		   // 480-pixel-wide screen, where xi_balance is 160.
		   x1 = x + 1;
		   y1 = y + 1;
		   txtbox1.setText("x = " +x);
		   txtbox2.setText("y = " +y);
		   
		   
		   if(((x1>xi_clap && x1<xf_clap) && (y1>yi_clap && y1<yf_clap))|| ((x1>xi_clap2 && x1<xf_clap2) && (y1>yi_clap2 && y1<yf_clap2)))
		   {
			   if(rec_start==0)
			   {
				   thread_delay=75;
				   idle_count=0;
				   // Triggering is switched off so that a loud reading cannot interrupt the
				   // gesture; the resting-frame step turns it back on while silent mode is off.
				   splEngine.flgrec_control=false;
				if(thread_voice!=null)
					thread_voice.stop();
				animation_control=1;index_thread=0;
		   }
		   }
		   
		   else if(x1>xi_balance && x1<xf_balance && y1>yi_balance && y1<yf_balance)
		   {

			   if(rec_start==0)
			   {
				   thread_delay=150;
				   splEngine.flgrec_control=false;
					if(thread_voice!=null)
						thread_voice.stop();
					idle_count=0;
                   animation_control=2;index_thread=0;
		   }
		   }
		   
		   else if(x1>xi_finger && x1<xf_finger && y1>yi_finger && y1<yf_finger)
		   {
			  

			   if(rec_start==0)
			   {
				   thread_delay=150;
				   idle_count=0;
				   splEngine.flgrec_control=false;
					if(thread_voice!=null)
						thread_voice.stop();
					animation_control=3;index_thread=0;
		   }
		   }
		   
		   else if(x1>xi_pain && x1<xf_pain && y1>yi_pain && y1<yf_pain)
		   {
			   if(rec_start==0)
			   {
				   thread_delay=300;
				   idle_count=0;
				   splEngine.flgrec_control=false;
					if(thread_voice!=null)
						thread_voice.stop();
					animation_control=4;index_thread=0;
		   }
		   }
		   
		  return true;
     }
   
   	/**
   	 * Creates the AudioRecorder folder under external storage if it is absent and returns the
   	 * folder's own path. startRecording appends the suffix directly, so the output path is
   	 * AudioRecorder.mp4 next to that folder.
   	 */
   	private String getFilename()
	{
    	String filepath = Environment.getExternalStorageDirectory().getPath();
        file = new File(filepath, AUDIO_RECORDER_FOLDER);
        if(!file.exists())
        {
	        file.mkdirs();
        }
        return (file.getAbsolutePath());
		
	}
    
    private void startRecording() 
    {
		{
        // The output path is kept in strfilepath, which the ringtone dialog later reads.
        // Exceptions from prepare or start are printed and swallowed, and recorder stays assigned.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        strfilepath = getFilename()+file_exts[currentFormat];
        recorder.setOutputFile(strfilepath);
        recorder.setMaxDuration(5000); // 5 seconds
        recorder.setOnErrorListener(errorListener);
        recorder.setOnInfoListener(infoListener);

        try {
           recorder.prepare();
           recorder.start();
        } catch (IllegalStateException e) {
           e.printStackTrace();
        } catch (IOException e) {
           e.printStackTrace();
          
        }
		}
    }
    
    private void stopRecording()
    {
		// The null check lets this run when nothing was started. stop, reset and release run in
		// that order, and then the field is cleared.
		if (null != recorder)
		{
            recorder.stop();
            recorder.reset();
            recorder.release();

            recorder = null;
		}
	}
    
    
    private MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener()
    {
        @Override
        public void onError(MediaRecorder mr, int what, int extra)
        {
        }
    };
    private MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener()
    {
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra)
        {
        }
    };
	public void initiateRingtoneTimer()
	{
		// The 5000 ms matches the recorder's maximum duration. flgringtone makes FinishTimer's
		// engine-start branch show the ringtone prompt.
		counterrt = new MyCount(5000, 5000,this);
		counterrt.start();
		flgringtone = true;
		
	}
	public void initiateVideoRecordingTimer()
	{
		// The 59000 ms timer is paired with flgvdorec, which makes FinishTimer end capture mode
		// and show the recording dialog.
		vdoreccounterrt = new MyCount(59000, 59000,this);
		vdoreccounterrt.start();
		flgvdorec = true;
		
	}
	
	@Override
	public void onDestroy() 
	{
		// The animation loop, the gesture sound, a pending talk timer and the engine end with
		// the screen.
		thread_control=false;
		if(thread_voice!=null)
		{
			thread_voice.release();
			thread_voice = null;
		}
		// Clearing the flag makes FinishTimer skip its engine-replacement branch if it runs after
		// this point.
		flgPlayRecordingTimer = false;
		if(splEngine!=null)
			splEngine.stop_engine();
          super.onDestroy();
    }

   public void setIsRecording(boolean isRecording)
	{
		this.isRecording = isRecording;
	}
	
	public boolean getIsRecording()
	{
		return isRecording;
	}
	
	public void initiateSplEngineTimer()
	{
		flgStartSplEngine = true;
		Log.e("StartSplEngineTimer",""+flgStartSplEngine);
		// Only sets the request and starts a MyCount with zero duration and interval; the engine
		// itself is built in FinishTimer.
		MyCount counter = new MyCount(0, 0,this);
        counter.start();
	}
    
	public void initiatePlayRecordingTimer(long s3)
	{
		// The same s3 is given as both duration and interval. The flag is set after start, and it
		// blocks further low readings from scheduling another timer.
		MyCount counter = new MyCount(s3, s3,this);
        counter.start();
        flgPlayRecordingTimer = true;
	}
	
	private AlertDialog recording;
	/**
	 * Serves two requests in turn: a pending talk timer, then a pending engine start. Both can run
	 * in the same call, and each assigns a new SplEngine to splEngine.
	 */
	public void FinishTimer()
	{
		if (flgPlayRecordingTimer)
		{
			setIsRecording(true);
			
			animation_control=50;
			index_thread=0;
			
			// The engine that played the voice back is stopped, with its track, before a fresh
			// one takes over.
			if (splEngine.audioTrack != null)
			{
				splEngine.audioTrack.stop();
				splEngine.audioTrack.release();
				splEngine.audioTrack = null;
			}
			splEngine.stop_engine();
			try
			{
				splEngine.join();
			}
			catch (InterruptedException e) {}
			// The replacement reuses m_Handler, so its readings go through the same loud and quiet
			// logic. Clearing rec_start and flg_recording lets touches and the connect button work
			// again.
			splEngine = new SplEngine(m_Handler,mContext);
	    	splEngine.start_engine();
	    	spl_start_value=1;
	    	
			flgPlayRecordingTimer = false;
        	rec_start=0;
        	flg_recording=false;
        	}
		if(flgStartSplEngine)
		{
			flgStartSplEngine = false;
			splEngine = new SplEngine(m_Handler,mContext);
        	splEngine.start_engine();
        	spl_start_value=1;
        	rec_start=0;
        	animation_control=50;
        	index_thread=0;
        	// The ringtone prompt is shown once per ringtone timer request, because the flag is
        	// cleared as soon as it is shown.
        	if(flgringtone)
        	{
        		ringtone.show();
        		flgringtone=false;
        	}
        	if(flgvdorec)
        	{
        		// Ending capture leaves recording mode, restores recB's icon, stops both players
        		// and shows the recording dialog with d2 as its icon.
        		flgvdorec=false;
        		cap_flg=false;
         		rec_mode=0;
         		recB.setBackgroundResource(R.drawable.reco2);
				if(thread_voice!=null)
				{
					thread_voice.stop();
				
				}
				if(rec_voice!=null)
				{
					rec_voice.stop();
				}
				recording.setIcon(d2);
				recording.show();
        	}
		}
	}
}
