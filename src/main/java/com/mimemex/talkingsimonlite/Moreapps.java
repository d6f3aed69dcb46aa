/*
 * A full-screen menu of store links plus a way back to the simon screen. onCreate inflates the
 * layout, then looks up each image button and gives it a listener that builds a view intent for a
 * market-scheme details URI and starts it. The back key and the back button take the same path:
 * they finish this activity and start simon. Clicks play clicksound only when that field is set.
 */
package com.mimemex.talkingsimonlite;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;

public class Moreapps extends Activity {
	
	/**
	 * The only view read as a plain Button; the other link views are read as ImageButton.
	 */
	Button backButton;
	/**
	 * Each listener checks this for null before calling start, so clicks make no sound while it is
	 * unset.
	 */
	MediaPlayer	clicksound;
	ImageButton birdhunting;
	ImageButton birdhuntingpro;
	ImageButton airflight;
	ImageButton airflightpro;
	ImageButton baseball;
	ImageButton baseballpro;
	
	ImageButton talkingben;
	ImageButton talkingbenpro;
	
	ImageButton gun;
	ImageButton gunpro;
	
	ImageButton tfb;
	ImageButton tfbpro;
	
	/**
	 * Returning true consumes the back key, so the default handling, which would only close this
	 * screen, does not run; every other key goes to the default handling unchanged.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	if (keyCode== KeyEvent.KEYCODE_BACK)
		{
		
		/* Create an intent to start the simon activity */
		Intent intent = new Intent(Moreapps.this,simon.class);
		/* Finish the current activity */
		this.finish();
		/* Start simon activity */
		this.startActivity(intent);
		return true;
		}
	else return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setContentView has to come before any findViewById call; without the inflated layout
		// each lookup returns null and the following setOnClickListener throws a
		// NullPointerException.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moreapps);
		// Window flags can still be changed after the content is set, so this order still gives a
		// full-screen window.
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,   
                LayoutParams.FLAG_FULLSCREEN);
		// The cast requires the view with id back to be a Button; any other view type throws a
		// ClassCastException here.
		backButton=(Button) this.findViewById(R.id.back);
		
		// Field names and view ids differ here and below (this field reads id angry); each cast
		// requires that view to be an ImageButton.
		birdhunting=(ImageButton)this.findViewById(R.id.angry);
		birdhunting.setOnClickListener(new OnClickListener()
		{

			
			
			@Override
			public void onClick(View v) {
				if(clicksound != null)clicksound.start();
				// The details?id= form asks the store app to open the listing whose package name
				// follows id.
				String url = "market://details?id=com.example.BirdHuntingLite";
				// When no installed app handles the market scheme, the click opens nothing; every
				// store button shares this behaviour.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				// startActivity here resolves to the enclosing activity's method, because the
				// anonymous listener has no method of that name.
				try { startActivity(i); } catch (ActivityNotFoundException e) {}
			}
  			
		});
		
		birdhuntingpro=(ImageButton)this.findViewById(R.id.angrypro);
		birdhuntingpro.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v) {
				if(clicksound != null)clicksound.start();
				String url = "market://details?id=com.example.BirdHuntingPro";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				try { startActivity(i); } catch (ActivityNotFoundException e) {}
			}
		});
		
		airflight=(ImageButton)findViewById(R.id.airflight);
		airflight.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				if(clicksound != null)clicksound.start();
				String url = "market://details?id=com.example.coolLanding";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				try { startActivity(i); } catch (ActivityNotFoundException e) {}
			}
			
		});
		
		airflightpro=(ImageButton)findViewById(R.id.airflightpro);
		airflightpro.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				if(clicksound != null)clicksound.start();
				String url = "market://details?id=com.example.FlightControlPro";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				try { startActivity(i); } catch (ActivityNotFoundException e) {}
			}
			
		});
		
		
		baseball=(ImageButton)findViewById(R.id.baseball);
		baseball.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				if(clicksound != null)clicksound.start();
				String url = "market://details?id=com.example.BassBall2011";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				try { startActivity(i); } catch (ActivityNotFoundException e) {}
			}
			
		});
		
		baseballpro=(ImageButton)findViewById(R.id.baseballpro);
		baseballpro.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				if(clicksound != null)clicksound.start();
				String url = "market://details?id=com.example.BassBall2011Pro";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				try { startActivity(i); } catch (ActivityNotFoundException e) {}
			}
			
		});
		
		
		talkingben=(ImageButton)findViewById(R.id.dogsout);
		talkingben.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				if(clicksound != null)clicksound.start();
				String url = "market://details?id=com.example.talkingpoochlite";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				try { startActivity(i); } catch (ActivityNotFoundException e) {}
			}
			
		});
		
		talkingbenpro=(ImageButton)findViewById(R.id.dogsoutpro);
		talkingbenpro.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				if(clicksound != null)clicksound.start();
				String url = "market://details?id=com.example.talkingpoochpro";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				try { startActivity(i); } catch (ActivityNotFoundException e) {}
			}
			
		});
		
		gun=(ImageButton)findViewById(R.id.gunnsmoke);
		gun.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				if(clicksound != null)clicksound.start();
				String url = "market://details?id=com.example.gunsmokelite";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				try { startActivity(i); } catch (ActivityNotFoundException e) {}
			}
			
		});
		
		gunpro=(ImageButton)findViewById(R.id.gunnsmokepro);
		gunpro.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				if(clicksound != null)clicksound.start();
				String url = "market://details?id=com.example.gunsmokepro";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				try { startActivity(i); } catch (ActivityNotFoundException e) {}
			}
			
		});
		
		
		// Same steps as the back key. finish only marks this activity to close, so the
		// startActivity call after it still runs and simon appears.
		backButton.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v) {
				if(clicksound != null)clicksound.start();
				/* Create an intent to start the simon activity */
				Intent intent = new Intent(Moreapps.this,simon.class);
				/* Finish the current activity */
				Moreapps.this.finish();
				/* Start simon activity */
				Moreapps.this.startActivity(intent);
			}
			
		});
		
		// Reads the view with id tfb; its counterpart below reads id tfbp, not tfbpro.
		tfb=(ImageButton)findViewById(R.id.tfb);
		tfb.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				if(clicksound != null)clicksound.start();
				String url = "market://details?id=com.example.talkingbabylite";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				try { startActivity(i); } catch (ActivityNotFoundException e) {}
			}
			
		});
		
		tfbpro=(ImageButton)findViewById(R.id.tfbp);
		tfbpro.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				if(clicksound != null)clicksound.start();
				String url = "market://details?id=com.example.talkingbabypro";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				try { startActivity(i); } catch (ActivityNotFoundException e) {}
			}
			
		});
	}

}
