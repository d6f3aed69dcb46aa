package com.mimemex.talkingsimonlite;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;

/**
 * Worker thread that reads mono 16-bit microphone audio at 11025 Hz and turns each buffer into a
 * calibrated level. It posts each level to the handler, saves loud stretches to a file and plays
 * them back.
 */
public class SplEngine extends Thread {

	private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
	/**
	 * Reference for the level formula. An RMS of 1000 gives 20*log10(1000/0.000002) ≈ 173.98, and
	 * the default calibration of -80 makes the posted value 93.98.
	 */
	private static final double P0 = 0.000002;
	private static final int CHANNEL = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	private volatile int BUFFSIZE = 0;
	private static final int CALIB_DEFAULT = -80;
	private static final int CALIB_INCREMENT = 3;
	short[] playback;
	private boolean flgInitPlayback = true;

	Thread recordingThread;
	boolean recording_start = false;
	int r_check = 0;
	private int mCaliberationValue = CALIB_DEFAULT;// Caliberation
	int check = 0;
	int rec_state = 0;
	long c2_time = 0;
	boolean flgrec_control = false;

	private static final int FREQUENCY = 11025;
	private static final int MY_MSG = 1;
	private static final int START_SPL = 2;

	private volatile boolean mIsRunning = false;
	private volatile boolean flgControlStartRecording = true;
	private Handler mHandle = null;
	long time_diff = 0;
	boolean isFirstRec = true;
	long stime = 0;
	int ctime = 0;

	private double mMaxValue = 0;
	private volatile boolean mShowMaxValue = false;

	double rmsValue = 0;
	simon mano = new simon();

	private volatile String mode = "FAST";

	AudioRecord mRecordInstance = null;
	Context mContext = null;
	String PREFS_NAME = "SPLMETER";
	int delay = 0;

	public boolean chk_delay = false;
	private boolean flgRecordingStart = false;
	private boolean flgStartRecording = false;
	private boolean flgFileOpened = false;
	private DataOutputStream dos = null;
	private boolean isReverseRecording = false;
	Handler mHandler = new Handler();
	double splValue = 0;
	int rec_off = 0;

	/**
	 * The context must be a simon activity, because the failure path casts it to one.
	 */
	public SplEngine(Handler handle, Context context) {
		try {
			mHandle = handle; // handling thread event
			mContext = context; // application context
			mIsRunning = false; // engine is off
			// Each read is twice the minimum buffer, and the recorder gets twice that again, so
			// one read never takes the whole internal buffer.
			BUFFSIZE = AudioRecord.getMinBufferSize(FREQUENCY, CHANNEL, ENCODING) * 2; // initializing
			mRecordInstance = new AudioRecord(MediaRecorder.AudioSource.MIC,FREQUENCY, CHANNEL,ENCODING, BUFFSIZE * 2);
		} catch (Exception e) {
			((simon) mContext).ShowMicInfo();
		}
	}

	// clear sharedpreference value
	public void reset() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("CalibSlow", CALIB_DEFAULT);
		editor.putInt("CalibFast", CALIB_DEFAULT);
		editor.commit();
		mCaliberationValue = CALIB_DEFAULT;
	}

	public void start_engine() {
		// Starting engine
		mIsRunning = true;
		// Thread.start() may run only once per object; a second call throws
		// IllegalThreadStateException.
		start();
	}

	public void restart() {
		// Starting engine
		mIsRunning = true;
		// A thread starts only once, so the loop runs again on a new one. stop_engine() released
		// the recorder and the track, and a playing-time stop left rec_off set; each is renewed.
		if (mRecordInstance == null)
			mRecordInstance = new AudioRecord(MediaRecorder.AudioSource.MIC, FREQUENCY, CHANNEL, ENCODING, BUFFSIZE * 2);
		flgInitPlayback = true;
		rec_off = 0;
		new Thread(this).start();
	}

	public void stop_engine() {
		// Stopping engine
		if (mRecordInstance != null) {
			if (mRecordInstance.getState() == AudioRecord.STATE_INITIALIZED) {
				mIsRunning = false;
				// stoping record instance
				mRecordInstance.stop();
				mRecordInstance.release();
				mRecordInstance = null;
			}
			// The track is released only while the recorder reference is still non-null.
			if (audioTrack != null) {
				if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
					audioTrack.flush();
					audioTrack.stop();
					audioTrack.release();
					audioTrack = null;
				}
			}
		}

	}

	// call by thread to stop
	public void setRecordingflg(boolean val) {
		flgControlStartRecording = val;
	}

	// getting control flag
	public boolean getRecordingflg() {
		return flgControlStartRecording;
	}

	// setting caliberation mode
	public void setMode(String mode) {
		this.mode = mode;

		if ("SLOW".equals(mode)) {
			// SLOW reads 30 minimum buffers per level and FAST reads 2, so SLOW averages over a
			// window 15 times longer.
			BUFFSIZE = AudioRecord.getMinBufferSize(FREQUENCY, CHANNEL, ENCODING) * 30;
		} else {
			BUFFSIZE = AudioRecord.getMinBufferSize(FREQUENCY, CHANNEL, ENCODING) * 2;
		}
	}

	// getting caliberation value
	public int getCalibValue() {
		return mCaliberationValue;
	}

	public void setCalibValue(int value) {
		mCaliberationValue = value;
	}

	// incrementing the caliberation value
	public void calibUp() {
		mCaliberationValue += CALIB_INCREMENT;
	}

	// decrementing the caliberation value
	public void calibDown() {
		mCaliberationValue -= CALIB_INCREMENT;
		// A step down never leaves the value at 0: 3 goes to 0 and then to -1.
		if (mCaliberationValue == 0)
			mCaliberationValue = mCaliberationValue - 1;
	}

	// getting max value
	public double getMaxValue() {
		return mMaxValue;
	}

	// setting max value
	public void setMaxValue(double max) {
		mMaxValue = max;
	}

	public void run() {
		int i;
		try {
			int bufferReadResult = 0;
			mRecordInstance.startRecording();

			splValue = 0;
			rmsValue = 0;
			// The size is copied once, so setMode() during a run takes effect only on the next
			// run.
			int SIZE = BUFFSIZE;
			short[] tempBuffer = new short[SIZE];

			File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Simon_Voice.wav");
			if (file.exists())
				file.delete();
			try {
				file.createNewFile();
			} catch (IOException e) {
				throw new IllegalStateException("Failed to create " + file.toString());
			}
			try {
				OutputStream os = new FileOutputStream(file);
				BufferedOutputStream bos = new BufferedOutputStream(os);
				DataOutputStream dos = new DataOutputStream(bos);

				while (mRecordInstance != null) {
					bufferReadResult = mRecordInstance.read(tempBuffer, 0, SIZE);
					Log.d("Bufer", tempBuffer + "");

					rmsValue = 0;
					for (i = 0; i < SIZE; i++) {
						// A short times a short is computed as an int; the largest square, 32768²,
						// is 2^30 and fits.
						rmsValue += (tempBuffer[i] * tempBuffer[i]);
					}
					rmsValue = rmsValue / SIZE;
					rmsValue = Math.sqrt(rmsValue);

					// A silent buffer (RMS 0) reads as the reference, 0 before calibration.
					splValue = (20 * (Math.log10(Math.max(rmsValue, P0) / P0))); // value calculated here

					splValue += mCaliberationValue;
					splValue = round(splValue, 2);

					setMaxValue(splValue);

					Message msg = mHandle.obtainMessage(MY_MSG, splValue);
					mHandle.sendMessage(msg);
					Log.d("Spl Value Record Stop", "" + getMaxValue());
					recording_flag = true;
					// After the play time is reached, the level is forced to 0 on every pass. That
					// is below every threshold the options offer (97 to 109), so the quiet branch
					// runs and ends the recording.
					if (rec_off == 1) {
						setMaxValue(0);
					}

					if (flgrec_control) {
						Log.d("Running SPlValue", "" + splValue);

						// Only buffers louder than the threshold are saved. A value exactly equal
						// to it takes neither branch.
						if (getMaxValue() > SPL_sens_value) {
							if (isFirstRec) {
								stime = System.currentTimeMillis();
								isFirstRec = false;
								Log.d("Stime", "" + stime);
							}

							Message msg1 = mHandle.obtainMessage(MY_MSG, splValue);
							mHandle.sendMessage(msg1);
							for (int x = 0; x < bufferReadResult; x++) {
								// DataOutputStream writes each sample big-endian with no header,
								// and readShort() below reads the same order.
								dos.writeShort(tempBuffer[x]);
							}
							rec_state = 1;
							c2_time = System.currentTimeMillis();
							// Whole seconds since the first loud buffer. At 15 (the Medium
							// setting) or more, rec_off ends the recording.
							time_diff = (c2_time - stime) / 1000;

							Log.d("Ctime", "" + time_diff);

							if (time_diff >= playtime_sens_value) {
								isFirstRec = true;
								rec_off = 1;
							}
						} else if (getMaxValue() < SPL_sens_value) {

							// This runs on every quiet buffer, whether anything was recorded or
							// not. Playback starts only when rec_state shows that samples were
							// written. The buffered samples are flushed first, so the file
							// holds the whole voice.
							dos.flush();
							InputStream is = new FileInputStream(file);
							BufferedInputStream bis = new BufferedInputStream(is);
							DataInputStream dis = new DataInputStream(bis);
							i = 0;
							int musicLength = (int) (file.length());
							// The array is sized by bytes, so it holds twice the sample count: a
							// 22050-byte file fills the first 11025 slots and leaves the rest 0,
							// which play() does not write.
							playback = new short[musicLength];
							while (dis.available() > 0) {
								playback[i] = dis.readShort();
								i++;
							}
							dis.close();

							Message msg2 = mHandle.obtainMessage(MY_MSG, splValue);
							mHandle.sendMessage(msg2);
							if (rec_state == 1) {
								simon.play = 1;

								Log.d("Spl Value Record Stop", "" + getMaxValue());
								recording_flag = false;
								// stop_engine() sets mRecordInstance to null, which also ends the
								// while loop, so playback starts without stopping this thread.
								stop_engine();
								playrec();
								rec_state = 0;
							}
						}
					}
				}
				dos.close();
			} catch (Throwable t) {
				Log.e("AudioRecord", "Recording Failed");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	boolean recording = false;
	boolean recording_flag = false;

	public void rec() {
		new Thread(new Runnable() {
			public void run() {
				record();
			}
		}).start();
	}

	public void playrec() {
		new Thread(new Runnable() {
			public void run() {
				play();
			}
		}).start();
	}

	public void record() {
        
    }

	public void initiateSplEngineTimer() {
		MyCount counter = new MyCount(4000, 4000, this);
		counter.start();
		Log.d("Timer", "Timer initiated");
	}

	public void FinishTimer() {
		mRecordInstance.startRecording();
		Log.d("Recorder", "Recorder Started");

	}

	/**
	 * Rounds half up to the given places, so 93.985 becomes 93.99. A NaN or infinite input makes
	 * the BigDecimal constructor throw NumberFormatException.
	 */
	public double round(double d, int decimalPlace) {
		// the String constructor keeps the decimal value as printed
		BigDecimal bd = new BigDecimal(Double.toString(d));
		bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
		return bd.doubleValue();
	}

	/**
	 * Shared with the options screen, which sets only 97, 99, 103, 107 or 109; 103 is its Medium
	 * choice.
	 */
	static double SPL_sens_value = 103; // Initially set to Default Sensitivity

	/**
	 * Compared with whole seconds; the options screen sets 5, 15, 30 or 45.
	 */
	static double playtime_sens_value = 15; // Play Time intially set to Medium
										// time(15sec)

	static boolean isRecording = false;

	AudioTrack audioTrack = null;

	public void play() {
		short[] ss;
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Simon_Voice.wav");
		int musicLength = (int) (file.length());
		ss = new short[musicLength];

		try {

			// The track is built only on the first call, and later calls reuse it.
			if (flgInitPlayback) {
				// Open a new AudioTrack instance that will handle the data
				// and play back in real time.
				audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, FREQUENCY, AudioFormat.CHANNEL_CONFIGURATION_MONO, ENCODING,
						musicLength, AudioTrack.MODE_STREAM);
				flgInitPlayback = false;
			}
			// Playing at 9000 Hz what was recorded at 11025 Hz lowers the pitch and stretches the
			// time, so 15 s of audio lasts about 18.4 s.
			audioTrack.setPlaybackRate(9000);
			// musicLength counts bytes, two to a sample
			audioTrack.write(playback, 0, musicLength / 2);
			audioTrack.play();

		} catch (Throwable t) {
			Log.e("AudioTrack", "Playback Failed");
		}

	}

}
