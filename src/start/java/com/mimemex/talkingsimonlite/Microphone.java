/*
 * Feeds AudioRecord reads with random-sign noise of a set amplitude, taking as long as a real
 * capture of that many samples would. Tests can change the level while a reading thread runs.
 */
package com.mimemex.talkingsimonlite;

import org.robolectric.shadows.ShadowAudioRecord;

import java.util.Random;

/**
 * Microphone stand-in for Robolectric's AudioRecord: noise whose samples are all +amplitude or
 * -amplitude (so its RMS is the amplitude), delivered at a real microphone's pace of SplEngine's
 * 11025 samples a second. Amplitude 0 gives silence.
 */
public class Microphone implements ShadowAudioRecord.AudioRecordSource {

	static final int RATE = 11025;

	/**
	 * volatile, because a test thread changes the level while the engine's thread reads it.
	 */
	public volatile int amplitude;
	private final Random random = new Random();

	public Microphone(int amplitude) {
		this.amplitude = amplitude;
	}

	@Override
	public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
		try {
			// Sleeps the capture time in whole milliseconds: for example, 1024 samples give 1024 *
			// 1000 / 11025 = 92 ms.
			Thread.sleep(sizeInShorts * 1000L / RATE);
		} catch (InterruptedException e) {
			// Restores the interrupt flag, so the reading thread can still see that it was
			// interrupted.
			Thread.currentThread().interrupt();
		}
		// Read once, so one buffer never mixes two levels if a test changes amplitude mid-fill.
		int a = amplitude;
		for (int i = 0; i < sizeInShorts; i++)
			audioData[offsetInShorts + i] = (short) (random.nextBoolean() ? a : -a);
		return sizeInShorts;
	}
}
