/*
 * Runs a lab screen where four mix buttons play frame animations on two image views: iv for the
 * figure and iv2 for a beaker, each with a water sound. Each animation runs on a worker thread
 * that sleeps 150 or 200 ms and posts a tick through mHandler, so every frame change and flag
 * update happens on the main thread. The worker stops once a tick clears its flag, and any flag
 * that is set blocks all four buttons. Every second finished mix, counted in check, starts one of
 * five effect animations. Each effect raises check_event once, and from five on a click shows the
 * buy dialog or a toast instead of a mix.
 */
package com.mimemex.talkingsimonlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.Random;

/**
 * All state lives in package fields that the posted ticks read and write on the main thread; the
 * worker threads only read the flag of their own loop and post.
 */
public class lab extends Activity {
/**
 * iv shows the figure animations; iv2 shows the beaker and is hidden while an effect plays.
 */
ImageView iv,iv2;
/**
 * Only the four mix buttons are looked up and given listeners in onCreate.
 */
Button bluemix,smkblast,fireblast,yellowmix,pinkmix,purplemix,drinking;
/**
 * One player per sound. A run's last tick releases its player and sets the field to null, so every
 * use is null-checked.
 */
MediaPlayer water,drinkingsound,cup,hair,blow;
EditText txtbox1,txtbox2;
/**
 * 0 until buy_pro first shows the dialog, then 1 for the life of this screen.
 */
int buypro_check=0;
private AlertDialog buypro;
/**
 * Each flag is true while its animation worker loops. The worker reads it between sleeps, and the
 * last tick on the main thread clears it. Every click handler refuses to start while any of them
 * is true.
 */
boolean flg_bluemix=false,flg_pinkmix=false,flg_purplemix=false,flg_yellowmix=false,flg_drinking=false,flg_deform=false,flg_fireblast=false,flg_smkblast=false,flg_hairgrow=false,flg_beakershoot=false;
/**
 * An end of mix fires an effect only while boom is false. selected_first starts true and flips at
 * every finished mix of any colour, which picks the beaker sequence for the next mix.
 */
boolean boom=false,selected_first=true;
/**
 * check counts finished mixes toward the next effect and goes back to 0 at 2. check_event counts
 * effects played, and once it reaches 5 the buttons only prompt to buy.
 */
int check=0,check_event=0;
Random r = new Random();
/**
 * Holds the last nextInt(2) result taken at the end of a yellow mix.
 */
int rand=0;
/**
 * Frame cursors, one per animation. Each is changed only on the main thread, by click handlers or
 * posted ticks, and is reset when its run starts.
 */
int index_bluemix=0,index_pinkmix=0,index_purplemix=0,index_yellowmix=0,index_drinking=0,index_beakershoot=0,index_fireblast=0,index_smkblast=0,index_hairgrow=0,index_bluebeaker=0,index_pinkbeaker=0,index_purplebeaker=0,index_yellowbeaker=0;
/**
 * Created with the activity on the main thread, so each posted tick runs there and may touch the
 * views.
 */
Handler mHandler=new Handler();	
/**
 * Frames drawn in order by the blue mix, whose ticks use indices 0 through 9.
 */
int blue_mix[] = {
		 R.drawable.bluemix_00000,R.drawable.bluemix_00002, R.drawable.bluemix_00003,
		 R.drawable.bluemix_00005,
		 R.drawable.bluemix_00008, 
		 R.drawable.bluemix_00010, R.drawable.bluemix_00011,
		 R.drawable.bluemix_00013, R.drawable.bluemix_00014,
		 R.drawable.bluemix_00016,
		 R.drawable.bluemix_00018
             };
     

 /**
  * Frames for the pink mix, whose ticks draw indices 0 through 7.
  */
 int pink_mix[]={R.drawable.pinkmix_00363,R.drawable.pinkmix_00365, R.drawable.pinkmix_00368, 
		 R.drawable.pinkmix_00370, R.drawable.pinkmix_00371,   
		 R.drawable.pinkmix_00373,
		 R.drawable.pinkmix_00375,
		R.drawable.pinkmix_00377, R.drawable.pinkmix_00378
};
 /**
  * Frames for the purple mix, whose ticks draw indices 0 through 10.
  */
 int purple_mix[]={ R.drawable.purplemix_00163, R.drawable.purplemix_00165, R.drawable.purplemix_00166,
 		        R.drawable.purplemix_00168,
 		        R.drawable.purplemix_00170,
 		        R.drawable.purplemix_00171,
 		        R.drawable.purplemix_00172,
 		        R.drawable.purplemix_00173,
 		       R.drawable.purplemix_00174,
 		      R.drawable.purplemix_00175,  R.drawable.purplemix_00176, R.drawable.purplemix_00177 
 		};
 /**
  * Frames for the yellow mix, whose ticks draw indices 0 through 9.
  */
 int yellow_mix[]={R.drawable.yellowmix_00068,
		 R.drawable.yellowmix_00070,
		 R.drawable.yellowmix_00071,
		 R.drawable.yellowmix_00073,
		 R.drawable.yellowmix_00076,
		 R.drawable.yellowmix_00077,
		 R.drawable.yellowmix_00080,
		 R.drawable.yellowmix_00082,
		 R.drawable.yellowmix_00084,
		 R.drawable.yellowmix_00085,
		 R.drawable.yellowmix_00086
 };
 /**
  * Nine drinking frames followed by six deform frames; drinking_deform draws indices 0 through 13.
  */
 int _drinkingyellow[]={R.drawable.drinking_yellow0000, R.drawable.drinking_yellow0001,
	   R.drawable.drinking_yellow0002, R.drawable.drinking_yellow0003, R.drawable.drinking_yellow0004,
	   R.drawable.drinking_yellow0005, R.drawable.drinking_yellow0006, R.drawable.drinking_yellow0007,
	   R.drawable.drinking_yellow0008,R.drawable.drinking_deform,R.drawable.drinking_deform01,R.drawable.drinking_deform02,R.drawable.drinking_deform03,R.drawable.drinking_deform04,R.drawable.drinking_deform05};
	/**
	 * All seven frames are drawn by _fireblast.
	 */
	int fire_blast[]={R.drawable.fireblast_00597, R.drawable.fireblast_00598,
	   R.drawable.fireblast_00599, R.drawable.fireblast_00600, R.drawable.fireblast_00601,
	   R.drawable.fireblast_00602,  R.drawable.fireblast_00603,};
	/**
	 * _smk_blast starts at index 4 and draws through index 11.
	 */
	int smk_blast[]={R.drawable.smkblast_00023,R.drawable.smkblast_00026, R.drawable.smkblast_00029,
			   R.drawable.smkblast_00031,R.drawable.smkblast_00033, R.drawable.smkblast_00034,
			   R.drawable.smkblast_00035, R.drawable.smkblast_00036,R.drawable.smkblast_00037,
			   R.drawable.smkblast_00038, R.drawable.smkblast_00039, R.drawable.smkblast_00040 };
	/**
	 * Nine drinking_blue frames followed by the hairgrow frames. _hairgrow draws indices 0 through
	 * 25, and the end of a blue mix shows index 1 as soon as the effect starts.
	 */
	int hair_grow[]={
			R.drawable.drinking_blue0000,
			R.drawable.drinking_blue0001, R.drawable.drinking_blue0002, R.drawable.drinking_blue0003,
			R.drawable.drinking_blue0004, R.drawable.drinking_blue0005, R.drawable.drinking_blue0006,
			R.drawable.drinking_blue0007, R.drawable.drinking_blue0008,R.drawable.hairgrow_00637,R.drawable.hairgrow_00638,
			R.drawable.hairgrow_00639,
			R.drawable.hairgrow_00640,R.drawable.hairgrow_00641,R.drawable.hairgrow_00642,R.drawable.hairgrow_00643,R.drawable.hairgrow_00644,
			R.drawable.hairgrow_00645,R.drawable.hairgrow_00646,R.drawable.hairgrow_00647,R.drawable.hairgrow_00648,R.drawable.hairgrow_00649,R.drawable.hairgrow_00650,R.drawable.hairgrow_00651,
			R.drawable.hairgrow_00652,R.drawable.hairgrow_00653,R.drawable.hairgrow_00654,
	};
	/**
	 * All five frames are drawn by _beakershoot, at 200 ms per frame.
	 */
	int beaker_shoot[]={R.drawable.beakershoot_00085, R.drawable.beakershoot_00086, R.drawable.beakershoot_00087,
	R.drawable.beakershoot_00088,R.drawable.beakershoot_00089
	};
	/**
	 * Blue beaker poses: indices 0 and 1 during the first sequence, and 3 and 5 as end poses.
	 */
	int bluebeaker[]={R.drawable.bluebeaker_00077,R.drawable.bluebeaker_00078, R.drawable.bluebeaker_00079,R.drawable.bluebeaker_00080,
	R.drawable.bluebeaker_00081, R.drawable.bluebeaker_00082,
	};
	/**
	 * Pink, purple and yellow beaker poses follow one scheme: indices 0 to 2 during a mix, 3 as
	 * the pose after the first sequence, and 0 after the second.
	 */
	int pinkbeaker[]={R.drawable.pink_00077, R.drawable.pink_00078,R.drawable.pink_00079, R.drawable.pink_00080,
			 R.drawable.pink_00081, R.drawable.pink_00082, 
			 };
	int purplebeaker[]={R.drawable.purple_00077,R.drawable.purple_00078, R.drawable.purple_00079,R.drawable.purple_00080,
			  R.drawable.purple_00081, R.drawable.purple_00081 };
	int yellowbeaker[]={R.drawable.yellowbeaker_00077,R.drawable.yellowbeaker_00078, R.drawable.yellowbeaker_00079,R.drawable.yellowbeaker_00080,
			   R.drawable.yellowbeaker_00081, R.drawable.yellowbeaker_00082,
			 }; 


	    /**
	     * Back stops each non-null player, opens simon and finishes this screen, returning true so
	     * the key is consumed; any other key goes to the default handling.
	     */
	    public boolean onKeyDown(int keyCode, KeyEvent event)
	    {
	    	if (keyCode == KeyEvent.KEYCODE_BACK) 
	    	{
	    		// The null checks are needed because an effect's last tick releases its player and
	    		// clears the field.
	    		if(water!=null){
	    		water.stop();}
	    		if(drinkingsound!=null){
		    	drinkingsound.stop();}
		    	if(blow!=null){
		    	blow.stop();}
		    	if(cup!=null){
	    		cup.stop();	
	    			}
	    		if(hair!=null){
			    	hair.stop();	}
			    	Intent OptionsIntent = new Intent(lab.this, simon.class);
	    		startActivity(OptionsIntent);
				finish();
				
	    		return true;
	    	}
			return super.onKeyDown(keyCode, event);
	       
	    }
    
    /**
     * Both views start on the first blue frames, the four mix buttons get their listeners, one
     * player per sound is created, and the buy dialog is built but stays hidden until buy_pro.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lab);
        // FLAG_FULLSCREEN hides the status bar for this window.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        iv=(ImageView)findViewById(R.id.ImageView01);
        iv2=(ImageView)findViewById(R.id.ImageView02);
        
        // These starting frames match the reset state at the end of every effect:
        // R.drawable.bluemix_00000 is blue_mix[0].
        iv.setBackgroundResource(blue_mix[0]);
        iv2.setBackgroundResource(bluebeaker[0]);
        
         bluemix = (Button) findViewById(R.id.bluemix);
         bluemix.setOnClickListener(new clickerbluemix());
         pinkmix = (Button) findViewById(R.id.pinkmix);
         pinkmix.setOnClickListener(new clickerpinkmix());
         purplemix = (Button) findViewById(R.id.purplemix);
         purplemix.setOnClickListener(new clickerpurplemix());
         yellowmix = (Button) findViewById(R.id.yellowmix);
         yellowmix.setOnClickListener(new clickeryellowmix());
         
         // MediaPlayer.create returns a prepared player, so start can be called directly. It
         // returns null if the resource cannot be loaded, and the null checks cover that case.
         water=MediaPlayer.create(getBaseContext(), R.raw.water);
         drinkingsound=MediaPlayer.create(getBaseContext(), R.raw.drinking);
         blow=MediaPlayer.create(getBaseContext(), R.raw.blow);
         cup=MediaPlayer.create(getBaseContext(), R.raw.cup);
         hair=MediaPlayer.create(getBaseContext(), R.raw.hairsound);
         
         
		
		/** Displays a Dialog Box **/	
		AlertDialog.Builder buypro_bld = new AlertDialog.Builder(this);
		// With setCancelable(false), neither Back nor an outside tap dismisses the dialog; only
		// its two buttons close it.
		buypro_bld.setMessage("Buy Full Version to Have More Fun ")
		        .setCancelable(false)
		        .setPositiveButton("Buy Full Version", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int id) {
		            	// Opens the store page for the listed package through an ACTION_VIEW
		            	// intent on a market: URI.
		            	String url="market://details?id=com.mimemex.talkingpoochpro";
		            	Intent i=new Intent(android.content.Intent.ACTION_VIEW);
		            	i.setData(Uri.parse(url));
		            	// finish() only schedules the close, so the store intent below is still
		            	// started when an app can show it.
		            	finish();
		            	// If no app handles the URI, the ActivityNotFoundException is swallowed
		            	// and the screen still closes.
		            	try { startActivity(i); } catch (ActivityNotFoundException e) {}
		            }
		        })
		    	.setNegativeButton("Continue", new DialogInterface.OnClickListener() {
		    		// Continue does nothing more. The dialog button dismisses the dialog by
		    		// default, and since buypro_check stays 1, later blocked clicks get a toast.
		    		public void onClick(DialogInterface dialog, int id) 
		            {
		    		}
		    	});
		buypro = buypro_bld.create();
		buypro.setTitle("Buy Full Version");
		buypro.setIcon(R.drawable.simonpro);
 }
/**
 * Plays the smoke effect at the end of a yellow mix: it hides the beaker, stops every player,
 * makes a fresh blow player and animates smk_blast frames 4 through 11 every 150 ms. It is called
 * from a tick on the main thread after flg_yellowmix is already false, and flg_smkblast keeps the
 * buttons blocked until the last frame.
 */
public void _smk_blast ()
{
	iv2.setVisibility(View.INVISIBLE);
	// Resets boom, which the caller set just before this call; the end of a mix fires an effect
	// only while boom is false.
	boom=false;
	// Starting at 4 skips the first four frames. The first tick draws smk_blast[4] and moves the
	// index to 5, which starts the blow sound at once.
	index_smkblast=4;
	flg_smkblast=true;
	if(water!=null){
	water.stop();}
	if(drinkingsound!=null){
	drinkingsound.stop();}
	if(blow!=null){
	blow.stop();}
	if(cup!=null){
		cup.stop();	
			}
	if(hair!=null){
    	hair.stop();	}
	// A stopped MediaPlayer must be prepared again before it can start, so this run uses a freshly
	// created player.
	blow=MediaPlayer.create(getBaseContext(), R.raw.blow);
 	// The worker reads flg_smkblast without locking before each sleep, so one or more ticks may
 	// already be queued when the last tick clears the flag.
 	new Thread(new Runnable(){
         public void run() {
                  while(flg_smkblast==true)
                  {
                   try
                   {
                         // The sleep comes before the post, so the first frame appears 150 ms
                         // after the call. Any exception, including an interrupt, is swallowed and
                         // the loop goes on.
                         Thread.sleep(150);
                         
                         mHandler.post(new Runnable() {
                                   public void run() {
                                    action();
                                   }
                                   private void action() {
                                        
                        // The post-increment draws the current frame, and the checks below then
                        // test the next index.
                        iv.setBackgroundResource(smk_blast[index_smkblast++]);
	   	    	   		// Reached once per run, on the first tick. It counts toward the five
	   	    	   		// effects allowed before clicks show the buy prompt.
	   	    	   		if(index_smkblast==5){
	   	    	   			if(blow!=null){
	   	    	   			   	blow.start();
	   	    	   			}
	   	    	   			check_event++;
	   	    	   		}
	   	    	   		// After frame 11, the last one in smk_blast, the sound is freed and the
	   	    	   		// figure and beaker go back to their first blue frames. Clearing the flag
	   	    	   		// lets the worker leave its loop and the buttons work again.
	   	    	   		if(index_smkblast==12){
	   	    	   			if(blow!=null){
		   	    	   			blow.stop();
		   	    	   			blow.release();
		   	    	   		blow=null;
		   	    	   			}
	   	    	   			// keeps the index in range for a tick that is already queued
	   	    	   			index_smkblast=11;
	   	    	   			iv.setBackgroundResource(R.drawable.bluemix_00000);
	   	    	   			iv2.setVisibility(View.VISIBLE);
	   	    	   			iv2.setBackgroundResource(bluebeaker[0]);
	     	    	   		flg_smkblast=false;
	   	    	   			boom=false;
	   	    	   		}   
                                   
                   }
                  });
                   }
                   catch (Exception e) 
                   {
                         
                   }
                  }
         }
         }).start();


	
}
/**
 * Plays the hair effect at the end of a blue mix. The nine drinking_blue frames come first, with
 * the drinking sound starting on the second tick, and the hairgrow frames follow with the hair
 * sound. Frames 0 through 25 are drawn at 150 ms each, about 3.9 s, before the reset.
 */
public void _hairgrow(){
	iv2.setVisibility(View.INVISIBLE);
	boom=false;
	index_hairgrow=0;
	flg_hairgrow=true;
	if(water!=null){
	water.stop();}
	if(drinkingsound!=null){
	drinkingsound.stop();}
	if(blow!=null){
	blow.stop();}
	if(cup!=null){
		cup.stop();	
			}
	if(hair!=null){
    	hair.stop();	}
		
	// Both sounds this effect uses are recreated, because the stops above leave them unable to
	// start without being prepared again.
	hair=MediaPlayer.create(getBaseContext(), R.raw.hairsound);
	drinkingsound=MediaPlayer.create(getBaseContext(), R.raw.drinking);
 	new Thread(new Runnable(){
         public void run() {
                  while(flg_hairgrow==true)
                  {
                   try
                   {
                         Thread.sleep(150);
                         
                         mHandler.post(new Runnable() {
                                   public void run() {
                                    action();
                                   }
                                   private void action() {
                        
                        iv.setBackgroundResource(hair_grow[index_hairgrow++]);
	   	    	   		// Index 2 means frame 0 was drawn on the first tick and frame 1 has just
	   	    	   		// been drawn. The null check covers a create call that returned null.
	   	    	   		if(index_hairgrow==2&&drinkingsound!=null){
	   	    	   			drinkingsound.start();
	   	    	   		}
	   	    	   		// Index 15 is reached after hair_grow[14], the sixth hairgrow frame. This
	   	    	   		// is also where check_event counts the effect.
	   	    	   		if(index_hairgrow==15){
	   	    	   			if(hair!=null){
	   	    	   				hair.start();}
	   	    	   		check_event++;
	   	    	   		}
	   	    	   		// Ends after hair_grow[25]. Setting the index to 25 means a queued tick
	   	    	   		// redraws frame 25 and comes back here with hair already null.
	   	    	   		if(index_hairgrow==26){
	   	    	   			if(hair!=null){
		   	    	   	    	hair.stop();	
		   	    	   		hair.release();
		   	    	   		hair=null;}
	   	    	   			index_hairgrow=25;
	   	    	   			iv.setBackgroundResource(R.drawable.bluemix_00000);
	   	    	   			iv2.setVisibility(View.VISIBLE);
	   	    	   			iv2.setBackgroundResource(bluebeaker[0]);
	     	    	   		flg_hairgrow=false;
	   	    	   			boom=false;
	   	    	   		}   
                                   
                   }
                  });
                   }
                   catch (Exception e) 
                   {
                         
                   }
                  }
         }
         }).start();


}
/**
 * Plays the fire effect at the end of a purple mix: fire_blast frames 0 to 6 every 150 ms, with
 * the blow sound starting once the index reaches 5 and freed after frame 6.
 */
public void _fireblast(){
	iv2.setVisibility(View.INVISIBLE);
	boom=false;
	index_fireblast=0;
	flg_fireblast=true;
	if(water!=null){
	water.stop();}
	if(drinkingsound!=null){
	drinkingsound.stop();}
	if(blow!=null){
	blow.stop();}
	if(cup!=null){
		cup.stop();	
			}
	if(hair!=null){
    	hair.stop();	}
	// A fresh blow player is needed, for the same reason as in _smk_blast.
	blow=MediaPlayer.create(getBaseContext(), R.raw.blow);
 	new Thread(new Runnable(){
         public void run() {
                  while(flg_fireblast==true)
                  {
                   try
                   {
                         Thread.sleep(150);
                         
                         mHandler.post(new Runnable() {
                                   public void run() {
                                    action();
                                   }
                                   private void action() {
                                        
                        iv.setBackgroundResource(fire_blast[index_fireblast++]);
	   	    	   		// Index 5 follows the draw of fire_blast[4]. check_event counts the effect
	   	    	   		// here.
	   	    	   		if(index_fireblast==5){
	   	    	   			if(blow!=null){
	   	    	   			   	blow.start();
	   	    	   			}
	   	    	   			check_event++;
	   	    	   		}
	   	    	   		// There are seven frames, so index 7 is the end. Setting 6 means a queued
	   	    	   		// tick redraws fire_blast[6] and returns here, where the null check skips
	   	    	   		// the released player.
	   	    	   		if(index_fireblast==7){
	   	    	   			if(blow!=null){
		   	    	   			blow.stop();
		   	    	   			blow.release();
		   	    	   		blow=null;
		   	    	   			}
	   	    	   			index_fireblast=6;
	   	    	   			iv.setBackgroundResource(R.drawable.bluemix_00000);
	   	    	   			iv2.setVisibility(View.VISIBLE);
	   	    	   			iv2.setBackgroundResource(bluebeaker[0]);
	     	    	   		flg_fireblast=false;
	   	    	   			boom=false;
	   	    	   		}   
                                   
                   }
                  });
                   }
                   catch (Exception e) 
                   {
                         
                   }
                  }
         }
         }).start();

}
/**
 * Plays the drinking and deform effect, one of the two outcomes of a yellow mix. It draws
 * _drinkingyellow indices 0 to 13 every 150 ms, about 2.1 s; the drinking sound starts on the
 * second tick and is freed after frame 13.
 */
public void drinking_deform (){
	iv2.setVisibility(View.INVISIBLE);
	boom=false;
	index_drinking=0;
	flg_drinking=true;
	if(water!=null){
	water.stop();}
	if(drinkingsound!=null){
	drinkingsound.stop();}
	if(blow!=null){
	blow.stop();}
	if(cup!=null){
		cup.stop();	
			}
	if(hair!=null){
    	hair.stop();	}
	// The drinking player is recreated because the stop above leaves it unable to start again
	// without being prepared.
	drinkingsound=MediaPlayer.create(getBaseContext(), R.raw.drinking);
 	new Thread(new Runnable(){
         public void run() {
                  while(flg_drinking==true)
                  {
                   try
                   {
                         Thread.sleep(150);
                         
                         mHandler.post(new Runnable() {
                                   public void run() {
                                    action();
                                   }
                                   private void action() {
                        
                        iv.setBackgroundResource( _drinkingyellow[index_drinking++]);
	   	    	   		// Besides starting the sound, this is where check_event counts the effect,
	   	    	   		// once per run.
	   	    	   		if(index_drinking==2){
	   	    	   			if(drinkingsound!=null){
	   	    	   			   	drinkingsound.start();
	   	    	   			}
	   	    	   			check_event++;
	   	    	   		}
	   	    	   		// Index 14 follows the draw of frame 13, the last deform frame. Setting 13
	   	    	   		// means a queued tick redraws that frame and lands here again with
	   	    	   		// drinkingsound already null.
	   	    	   		if(index_drinking==14){
	   	    	   			if(drinkingsound!=null){
		   	    	   			drinkingsound.stop();
		   	    	   			drinkingsound.release();
		   	    	   	drinkingsound=null;
		   	    	   			}
	   	    	   			index_drinking=13;
	   	    	   			iv.setBackgroundResource(R.drawable.bluemix_00000);
	   	    	   			iv2.setVisibility(View.VISIBLE);
	   	    	   			iv2.setBackgroundResource(bluebeaker[0]);
	   	    	   			flg_drinking=false;
	   	    	   			boom=false;
	   	    	   		}   
                                   
                   }
                  });
                   }
                   catch (Exception e) 
                   {
                         
                   }
                  }
         }
         }).start();


}
/**
 * Plays the beaker effect at the end of a pink mix, at 200 ms per frame instead of 150: five
 * beaker_shoot frames with the cup sound starting on the first tick, about 1 s in all.
 */
public void _beakershoot(){
	iv2.setVisibility(View.INVISIBLE);
	boom=false;
	index_beakershoot=0;
	flg_beakershoot=true;
	if(water!=null){
	water.stop();}
	if(drinkingsound!=null){
	drinkingsound.stop();}
	if(blow!=null){
	blow.stop();}
	if(cup!=null){
		cup.stop();	
			}
	if(hair!=null){
    	hair.stop();	}
	// The cup player is recreated because the stop above leaves it unable to start again without
	// being prepared.
	cup=MediaPlayer.create(getBaseContext(), R.raw.cup);
 	new Thread(new Runnable(){
         public void run() {
                  while(flg_beakershoot==true)
                  {
                   try
                   {
                         Thread.sleep(200);
                         
                         mHandler.post(new Runnable() {
                                   public void run() {
                                    action();
                                   }
                                   private void action() {
                                        
                        iv.setBackgroundResource( beaker_shoot[index_beakershoot++]);
	   	    	   		// Index 1 means beaker_shoot[0] has just been drawn. The cup sound and the
	   	    	   		// effect count both start here.
	   	    	   		if(index_beakershoot==1){
	   	    	   			if(cup!=null){
	   	    	   			   	cup.start();
	   	    	   			}
	   	    	   			check_event++;
	   	    	   		}
	   	    	   		// After frame 4 the run ends. Index 4 keeps a queued tick on the last
	   	    	   		// frame.
	   	    	   		if(index_beakershoot==5){
	   	    	   			if(cup!=null){
		   	    	   			cup.stop();
		   	    	   			cup.release();
		   	    	   			cup=null;
		   	    	   			}
	   	    	   			index_beakershoot=4;
	   	    	   			iv.setBackgroundResource(R.drawable.bluemix_00000);
	   	    	   			iv2.setVisibility(View.VISIBLE);
	   	    	   			iv2.setBackgroundResource(bluebeaker[0]);
	   	    	   			flg_beakershoot=false;
	   	    	   			boom=false;
	   	    	   		}   
                                   
                   }
                  });
                   }
                   catch (Exception e) 
                   {
                         
                   }
                  }
         }
         }).start();


}

	 /**
	  * Shows the buy dialog the first time the free limit is hit, and a short toast on each later
	  * blocked click. buypro_check is not reset in the shown code, so the dialog appears at most
	  * once per instance of this screen.
	  */
	 public void buy_pro()
	 {
		 if(buypro_check==0)
		 {
			buypro_check=1;
			buypro.show();
		 }
		 else
		 {
			 Toast.makeText(lab.this, "Buy Full Version to Have More Fun ", Toast.LENGTH_SHORT).show();
		 }
		 
	 }
   
 
    /**
     * Starts the blue mix when nothing is animating and fewer than five effects have played. A
     * click during a running animation does nothing, and once the limit is reached the click goes
     * to buy_pro.
     */
    class clickerbluemix implements View.OnClickListener {
		 public void onClick(View v) {
		     		// Every flag is tested, so a click during any mix or effect is ignored rather
		     		// than queued.
		     		if(flg_bluemix==false&&flg_purplemix==false&&flg_yellowmix==false&&flg_beakershoot==false&&flg_hairgrow==false&&flg_drinking==false&&flg_deform==false&&flg_fireblast==false&&flg_smkblast==false&&flg_pinkmix==false)
		     		{	
		     			if(check_event<5){
					    // Of all the flags, only flg_bluemix ends up true, which keeps this mix's
					    // worker loop running.
					    flg_pinkmix=false;
					    flg_purplemix=false;
					    flg_yellowmix=false;
					    flg_drinking=false;
						    flg_deform=false;
						    flg_smkblast=false;
						    flg_fireblast=false;
						    flg_hairgrow=false;
						    flg_beakershoot = false;
						    flg_bluemix=true;
					   
					    // Both cursors restart, so each blue mix plays from its first frame.
					    index_bluemix=0;
					    index_bluebeaker=0;
					    if(water!=null){
					    water.stop();}
					    if(drinkingsound!=null){
				    	drinkingsound.stop();}
				    	if(blow!=null){
				    	blow.stop();}
				    	if(cup!=null){
				    	cup.stop();	
				    	}
				    	if(hair!=null){
						    hair.stop();	
						    }
				    	// The beaker is shown for the mix, since effects hide it.
				    	iv2.setVisibility(View.VISIBLE);
		     			// A fresh water player is needed because any earlier one was either
		     			// stopped or released.
		     			water=MediaPlayer.create(getBaseContext(), R.raw.water);
		     			new Thread(new Runnable(){
		     	            public void run() {
		     	                     while(flg_bluemix==true)
		     	                     {
		     	                      try
		     	                      {
		     	                            Thread.sleep(150);
		     	                            
		     	                            mHandler.post(new Runnable() {
		     	                                      public void run() {
		     	                                       action();
		     	                                      }
		     	                                      private void action() {
		     	                        	// selected_first is shared by all four colours and
		     	                        	// flips at the end of each mix. Blue therefore
		     	                        	// alternates between two beaker sequences:
		     	                        	// bluebeaker[0] and [1] ending on [3], or
		     	                        	// bluebeaker[5] alone.
		     	                        	if(selected_first==true)
		     	                        	{
		     	                        	
		     	                        	 // Indices 0 to 9 are drawn over ten ticks. The water
		     	                        	 // sound starts on the tick that draws blue_mix[5].
		     	                        	 if(index_bluemix<10){
		     	                              if(index_bluemix==5){
		     	                            	  if(water!=null){
		     	                            	  water.start();}
		     	                              }
		     	                        	iv.setBackgroundResource(blue_mix[index_bluemix]);
			    	                			index_bluemix++;
			    	                			
					    	                			// Trace for this pass: drawing blue_mix[6] makes the
					    	                			// index 7, so iv2 shows bluebeaker[0] and iv goes
					    	                			// back to blue_mix[0]; the next tick does the same
					    	                			// with bluebeaker[1]; then index_bluebeaker is 2 and
					    	                			// this block stops. selected_first is true inside
					    	                			// this branch, so the else branch is the one taken.
					    	                			if(index_bluemix>6&&index_bluebeaker<2){
			    	                				iv2.setBackgroundResource(bluebeaker[index_bluebeaker++]);
			    	                				if(selected_first==false){
			    	                					iv2.setBackgroundResource(bluebeaker[3]);
			    	                				}
			    	                				else
			    	                				{
			    	                					iv.setBackgroundResource(blue_mix[0]);
			    	                				}
			    	                			}
			    	                		}
		     	                        	}
		     	                        	else if(selected_first==false){
		     	                        		// The beaker cursor is set to 3 on every tick of
		     	                        		// this pass. From index 7 on, each tick shows
		     	                        		// bluebeaker[3] and then, since selected_first is
		     	                        		// false here, bluebeaker[5] right after.
		     	                        		index_bluebeaker=3;
		     	                        		 if(index_bluemix<10){
				     	                              if(index_bluemix==5){
				     	                            	  if(water!=null){
				     	                            	  water.start();}
				     	                              }
				     	                        	iv.setBackgroundResource(blue_mix[index_bluemix]);
					    	                			index_bluemix++;
					    	                			
							    	                			if(index_bluemix>6&&index_bluebeaker<=5){
							    	                				
					    	                				iv2.setBackgroundResource(bluebeaker[index_bluebeaker++]);
					    	                				if(selected_first==false){
					    	                					iv2.setBackgroundResource(bluebeaker[5]);
					    	                				}
							    	                				else
							    	                				{
							    	                					// Not reached on this pass, where selected_first is
							    	                					// false, so iv keeps the frame drawn just above.
							    	                					iv.setBackgroundResource(blue_mix[0]);
							    	                				}
					    	                			}
					    	                			
					    	                		}
				     	                        
		     	                        	}
		     	                            // After blue_mix[9] the index is 10, which ends the
		     	                            // mix. The flg_bluemix test stops a tick queued behind
		     	                            // this one from flipping selected_first again or
		     	                            // counting check twice.
		     	                            if(index_bluemix==10)
		     	                            {
		     	                            if(flg_bluemix==true){	
		     	                            // The flip makes the next mix of any colour use the
		     	                            // other beaker sequence, and leaves the beaker on
		     	                            // bluebeaker[3] or [5].
		     	                            if(selected_first==true){selected_first=false;iv2.setBackgroundResource(bluebeaker[3]);    }
		     	                        	else
		     	                        		{
		     	                        		selected_first=true;
		     	                        		iv2.setBackgroundResource(bluebeaker[5]);
		     	                        		}
		     	                            flg_bluemix=false;
		     	                            // The figure is left on drinking_blue0000, which is
		     	                            // also hair_grow[0].
		     	                            iv.setBackgroundResource(R.drawable.drinking_blue0000);
		     	                            if(water!=null){
		     	                   		  water.stop();
		     	                		  water.release();
		     	                		water=null;}
		     	                            // Logs check under the CHECK tag before it is
		     	                            // increased.
		     	                            Log.d("CHECK",""+check);
		     	                   		// check counts finished mixes of any colour. For example,
		     	                   		// after a pink mix and then a blue one, the blue end sees
		     	                   		// check 2, resets it to 0 and starts the hair effect.
		     	                   		check++;
		     	                   		if(boom==false){
		     	                   		if(check>=2){
		     	                   			check=0;
		     	                   			boom=true;
		     	                   			// _hairgrow runs inside this tick on the main thread.
		     	                   			// It starts its own worker and raises flg_hairgrow,
		     	                   			// which keeps the buttons blocked.
		     	                   			_hairgrow();
		     	                   			// These lines run right after _hairgrow returns,
		     	                   			// before its first tick 150 ms later, so the figure
		     	                   			// shows hair_grow[1] at once instead of the blue end
		     	                   			// frame.
		     	                   			iv2.setVisibility(View.INVISIBLE);
		     	                   		      
		 		                              iv.setBackgroundResource(hair_grow[1]);
		     	                   		}
		     	                   		}
		     	                            }}
		     	                                      }
		     	                                     });
		     	                      }
		     	                      catch (Exception e) 
		     	                      {
		     	                            
		     	                      }
		     	                     }
		     	            }
		     	            }).start();
		
		     			}
     			else
   	    {
   	    	// Reached only when nothing is animating and check_event is 5 or more.
   	    	buy_pro();
   	    }
			    }
			 }
		}    
    /**
     * Starts the pink mix behind the same gate as blue. It uses one beaker sequence, lets only the
     * pose depend on selected_first, and fires _beakershoot as its effect.
     */
    class clickerpinkmix implements View.OnClickListener {
		 public void onClick(View v) {
     		if(flg_bluemix==false&&flg_purplemix==false&&flg_yellowmix==false&&flg_beakershoot==false&&flg_hairgrow==false&&flg_drinking==false&&flg_deform==false&&flg_fireblast==false&&flg_smkblast==false&&flg_pinkmix==false)
     		{	
     			if(check_event<5){
			    flg_bluemix=false;
			    flg_purplemix=false;
			    flg_yellowmix=false;
				   flg_drinking = false;
				   flg_deform = false;
				   flg_beakershoot=false;
				   flg_smkblast=false;
				   flg_fireblast=false;	
				   flg_hairgrow=false;
				   flg_pinkmix=true;
					   
					    index_pinkmix=0;
					    index_pinkbeaker=0;
					    if(water!=null){
					    water.stop();}
					    if(drinkingsound!=null){
				    	drinkingsound.stop();}
				    	if(blow!=null){
				    	blow.stop();}
				    	if(cup!=null){
					    cup.stop();	
					    }
				    	if(hair!=null){
						    hair.stop();	
						    }
				    	iv2.setVisibility(View.VISIBLE);
		     			water=MediaPlayer.create(getBaseContext(), R.raw.water);
		     			new Thread(new Runnable(){
		     	            public void run() {
		     	                     while(flg_pinkmix==true)
		     	                     {
		     	                      try
		     	                      {
		     	                            Thread.sleep(150);
		     	                            
		     	                            mHandler.post(new Runnable() {
		     	                                      public void run() {
		     	                                       action();
		     	                                      }
		     	                                      private void action() {
		     	                        	// This test comes before the draw, so the sound starts
		     	                        	// on the tick that draws pink_mix[5].
		     	                        	if(index_pinkmix==5){
		     	                        	if(water!=null){
		     	                        	water.start();}
		     	                        	}
		     	                        	 // Indices 0 to 7 of pink_mix are drawn. A tick queued
		     	                        	 // after the end takes the else branch and shows
		     	                        	 // pink_mix[0].
		     	                        	 if(index_pinkmix<8){
		     	                        	iv.setBackgroundResource(pink_mix[index_pinkmix]);
			    	                			index_pinkmix++;
			    	                			// From index 6 to 8, over three ticks, the beaker
			    	                			// steps through pinkbeaker[0], [1] and [2]. When
			    	                			// selected_first is false, each one is replaced by
			    	                			// pinkbeaker[3] right away.
			    	                			if(index_pinkmix>5){
			    	                				if(index_pinkbeaker<5){
			    	                				iv2.setBackgroundResource(pinkbeaker[index_pinkbeaker++]);
			    	                				if(selected_first==false){
			    	                					iv2.setBackgroundResource(pinkbeaker[3]);
			    	                				
			    	                				}
		     	                        	}
			    	                		}
		     	                        	 }
		     	                        	else
		     	                        		{
		     	                        		iv.setBackgroundResource(pink_mix[0]);
		     	                        		}
		     	                            // Index 8 follows the draw of pink_mix[7], after eight
		     	                            // ticks or about 1.2 s. The flag test keeps a queued
		     	                            // tick from repeating the end.
		     	                            if(index_pinkmix==8)
		     	                            {
		     	                            if(flg_pinkmix==true){	
		     	                            // The end pose is pinkbeaker[3] after a first-sequence
		     	                            // mix and pinkbeaker[0] after a second-sequence one.
		     	                            if(selected_first==true){selected_first=false;iv2.setBackgroundResource(pinkbeaker[3]);    }
		     	                        	else
		     	                        		{selected_first=true;
		     	                        		iv2.setBackgroundResource(pinkbeaker[0]);
		     	                        		}
		     	                            flg_pinkmix=false;
		     	                            if(water!=null){
		     	                   		  water.stop();
		     	                		  water.release();
		     	                		water=null;}
		     	                   			
		     	                   		check++;
		     	                   		if(boom==false){
		     	                   		if(check>=2){
		     	                   			check=0;
		     	                   			boom=true;
		     	                   			// Unlike the blue path, this leaves the beaker to
		     	                   			// _beakershoot, which hides it.
		     	                   			_beakershoot();
			     	                   			
			     	                   	}
		     	                   		}
		     	                            }
		     	                            }
		     	                                      }
		     	                                     });
		     	                      }
		     	                      catch (Exception e) 
		     	                      {
		     	                            
		     	                      }
		     	                     }
		     	            }
		     	            }).start();
		
		     			}
     			else
   	    {
   	    	buy_pro();
   	    }
			    }
			 }
		}    
    /**
     * Starts the purple mix behind the same gate: purple_mix indices 0 to 10, water from the tick
     * that draws frame 5, beaker frames on the last three ticks, and _fireblast as its effect.
     */
    class clickerpurplemix implements View.OnClickListener {
		 public void onClick(View v) {
     		if(flg_bluemix==false&&flg_purplemix==false&&flg_yellowmix==false&&flg_beakershoot==false&&flg_hairgrow==false&&flg_drinking==false&&flg_deform==false&&flg_fireblast==false&&flg_smkblast==false&&flg_pinkmix==false)
     		{	
     			if(check_event<5){
			    flg_bluemix=false;
			    flg_pinkmix=false;
			    flg_yellowmix=false;
			    flg_beakershoot=false;
			    flg_hairgrow=false;
			    flg_drinking = false;
			    flg_deform = false;
			    flg_fireblast = false;
			    flg_smkblast = false;
			    flg_purplemix=true;
			    index_purplebeaker=0;
					   
					    index_purplemix=0;
					    if(water!=null){
					    water.stop();}
					    if(drinkingsound!=null){
				    	drinkingsound.stop();}
				    	if(blow!=null){
				    	blow.stop();}
				    	if(cup!=null){
					    cup.stop();	
					    }
				    	if(hair!=null){
						    hair.stop();	
						    }
				    	iv2.setVisibility(View.VISIBLE);
		     			water=MediaPlayer.create(getBaseContext(), R.raw.water);
		     			new Thread(new Runnable(){
		     	            public void run() {
		     	                     while(flg_purplemix==true)
		     	                     {
		     	                      try
		     	                      {
		     	                            Thread.sleep(150);
		     	                            
		     	                            mHandler.post(new Runnable() {
		     	                                      public void run() {
		     	                                       action();
		     	                                      }
		     	                                      private void action() {
		     	                        	if(index_purplemix==5){
		     	                        	if(water!=null){
		     	                        	water.start();}
		     	                        	}
		     	                        	 if(index_purplemix<11){
		     	                        	iv.setBackgroundResource(purple_mix[index_purplemix]);
			    	                			index_purplemix++;
			    	                			// Index 9 to 11 steps purplebeaker[0] to [2], each
			    	                			// replaced by [3] when selected_first is false.
			    	                			if(index_purplemix>8){
			    	                				if(index_purplebeaker<5){
			    	                				iv2.setBackgroundResource(purplebeaker[index_purplebeaker++]);
			    	                				if(selected_first==false){
			    	                					iv2.setBackgroundResource(purplebeaker[3]);
			    	                				
			    	                				}
		     	                        	}
			    	                		}
		     	                        	 }
		     	                        	else
		     	                        		{
		     	                        		iv.setBackgroundResource(purple_mix[0]);
		     	                        		}
		     	                            // Eleven ticks, about 1.65 s, pass before this end
		     	                            // logic runs.
		     	                            if(index_purplemix==11)
		     	                            {
		     	                            if(flg_purplemix==true){	
		     	                            // The end pose is purplebeaker[3] after a
		     	                            // first-sequence mix and purplebeaker[0] after a
		     	                            // second.
		     	                            if(selected_first==true){selected_first=false;iv2.setBackgroundResource(purplebeaker[3]);    }
		     	                        	else
		     	                        		{selected_first=true;
		     	                        		iv2.setBackgroundResource(purplebeaker[0]);
		     	                        		}
		     	                           flg_purplemix=false;
		     	                            if(water!=null){
		     	                   		  water.stop();
		     	                		  water.release();
		     	                		water=null;}
		     	                   			
		     	                   		check++;
		     	                   		if(boom==false){
		     	                   		if(check>=2){
		     	                   			check=0;
		     	                   			boom=true;
		     	                   			// The fire effect runs from this tick and hides the
		     	                   			// beaker itself.
		     	                   			_fireblast();
			     	                   			
			     	                   	}
		     	                   		}
		     	                            }
		     	                            }
		     	                                      }
		     	                                     });
		     	                      }
		     	                      catch (Exception e) 
		     	                      {
		     	                            
		     	                      }
		     	                     }
		     	            }
		     	            }).start();
		
		     			}
     			else
   	    {
   	    	buy_pro();
   	    }
			    }
			
		}  
    }    
    /**
     * Starts the yellow mix behind the same gate: yellow_mix indices 0 to 9, with beaker frames on
     * the last three ticks. Its effect is chosen at random at the end.
     */
    class clickeryellowmix implements View.OnClickListener {
		 public void onClick(View v) {
     		 		if(flg_bluemix==false&&flg_purplemix==false&&flg_yellowmix==false&&flg_beakershoot==false&&flg_hairgrow==false&&flg_drinking==false&&flg_deform==false&&flg_fireblast==false&&flg_smkblast==false&&flg_pinkmix==false)
     		{	
     			if(check_event<5){
			    flg_bluemix=false;
			    flg_pinkmix=false;
			    flg_purplemix=false;
				   flg_drinking = false;
				   flg_deform = false;
				   flg_smkblast=false;
				   flg_fireblast=false;
				   flg_hairgrow=false;
				   flg_beakershoot=false;	
				   flg_yellowmix=true;
			   index_yellowbeaker=0; 
					    index_yellowmix=0;
					    if(water!=null){
					    water.stop();}
					    if(drinkingsound!=null){
				    	drinkingsound.stop();}
				    	if(blow!=null){
				    	blow.stop();}
				    	if(cup!=null){
					    cup.stop();	
					    }
				    	if(hair!=null){
						    hair.stop();	
						    }
				    	iv2.setVisibility(View.VISIBLE);
		     			water=MediaPlayer.create(getBaseContext(), R.raw.water);
		     			new Thread(new Runnable(){
		     	            public void run() {
		     	                     while(flg_yellowmix==true)
		     	                     {
		     	                      try
		     	                      {
		     	                            Thread.sleep(150);
		     	                            
		     	                            mHandler.post(new Runnable() {
		     	                                      public void run() {
		     	                                       action();
		     	                                      }
		     	                                      private void action() {
		     	                        	// The sound starts on the tick that draws
		     	                        	// yellow_mix[5], since this test comes before the
		     	                        	// draw.
		     	                        	if(index_yellowmix==5){
		     	                        	if(water!=null){
		     	                        	water.start();}
		     	                        	}
		     	                        	 if(index_yellowmix<10){
		     	                        	iv.setBackgroundResource(yellow_mix[index_yellowmix]);
			    	                			index_yellowmix++;
			    	                			// Index 8 to 10 steps yellowbeaker[0] to [2], each
			    	                			// replaced by [3] when selected_first is false.
			    	                			if(index_yellowmix>7){
			    	                				if(index_yellowbeaker<5){
			    	                				iv2.setBackgroundResource(yellowbeaker[index_yellowbeaker++]);
			    	                				if(selected_first==false){
			    	                					iv2.setBackgroundResource(yellowbeaker[3]);
			    	                				
			    	                				}
		     	                        	}
			    	                		}
		     	                        	 }
		     	                        	else
		     	                        		{
		     	                        		iv.setBackgroundResource(yellow_mix[0]);
		     	                        		}
		     	                            // Index 10 follows the draw of yellow_mix[9], after
		     	                            // ten ticks or about 1.5 s.
		     	                            if(index_yellowmix==10)
		     	                            {
		     	                            if(flg_yellowmix==true){	
		     	                            // The end pose is yellowbeaker[3] after a
		     	                            // first-sequence mix and yellowbeaker[0] after a
		     	                            // second.
		     	                            if(selected_first==true){selected_first=false;iv2.setBackgroundResource(yellowbeaker[3]);    }
		     	                        	else
		     	                        		{selected_first=true;
		     	                        		iv2.setBackgroundResource(yellowbeaker[0]);
		     	                        		}
		     	                            flg_yellowmix=false;
		     	                            if(water!=null){
		     	                   		  water.stop();
		     	                		  water.release();
		     	                		water=null;}
		     	                   			
		     	                   		check++;
		     	                   		if(boom==false){
		     	                   		if(check>=2){
		     	                   			check=0;
		     	                   			boom=true;
			     	                   		// picks one of the two effects at random
			     	                   		rand = r.nextInt(2);
			     	                   		// nextInt(2) returns 0 or 1, so exactly one branch
			     	                   		// runs: 0 gives the smoke blast and 1 gives the
			     	                   		// drinking deform.
			     	                   		if(rand==0){                  		
			     	                   			_smk_blast();
			     	                   			}
			     	                   		else if(rand==1){               		
			     	                   			drinking_deform();
			     	                   		}
			     	                   			
			     	                   	}
		     	                   		}
		     	                            }
		     	                            }
		     	                                      }
		     	                                     });
		     	                      }
		     	                      catch (Exception e) 
		     	                      {
		     	                            
		     	                      }
		     	                     }
		     	            }
		     	            }).start();
		
		     			}
     			else
   	    {
   	    	buy_pro();
   	    }
			    }
				 
			 
			 }
		}  

/**
 * Each player is released once and its field cleared, so a tick still queued after this point
 * finds null and skips the sound.
 */
public void onDestroy()
{
	// Back and finish only stop the players; they are released with the screen.
	if(water!=null){water.release();water=null;}
	if(drinkingsound!=null){drinkingsound.release();drinkingsound=null;}
	if(blow!=null){blow.release();blow=null;}
	if(cup!=null){cup.release();cup=null;}
	if(hair!=null){hair.release();hair=null;}
	super.onDestroy();
	
}
    
}
