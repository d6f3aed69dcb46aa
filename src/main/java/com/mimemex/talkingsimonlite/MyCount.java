/*
 * A countdown timer that, once it runs out, calls FinishTimer on the simon or SplEngine object
 * passed to its constructor; ticks do nothing.
 */
package com.mimemex.talkingsimonlite;

import android.os.CountDownTimer;

class MyCount extends CountDownTimer {
	
	
	simon objMain;
	SplEngine objE;
	int i=0;
	
	public MyCount(long millisInFuture, long countDownInterval,simon mainobject) {
		super(millisInFuture, countDownInterval);
		objMain=mainobject;
	}
	
	/** Created for SPL Engine Object */
	public MyCount(long millisInFuture, long countDownInterval,SplEngine obj) {
		super(millisInFuture, countDownInterval);
		objE=obj;
	}

	/**
	 * Each constructor sets only one of the two owners, so only the owner passed in is notified; a
	 * null owner leaves onFinish doing nothing.
	 */
	@Override
	public void onFinish() {
		if(objMain!=null)
			objMain.FinishTimer();
		if(objE!=null)
			objE.FinishTimer();
		
	}

	@Override
	public void onTick(long millisUntilFinished) {
		
		
		
	}
	

}
