/*
 * Each call is kept in public fields or collections for tests to read back, and getInstance always
 * returns the same tracker.
 */
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the Google Analytics SDK tracker, which no registry serves. It keeps what it is
 * given in memory and sends nothing. Only the members that the app calls are here.
 */
public class GoogleAnalyticsTracker {

	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	public String accountId;
	public int dispatchPeriod;
	public boolean started;
	/** slot -> "name=value;scope" */
	public final Map<Integer, String> customVars = new TreeMap<Integer, String>();
	public final List<String> pageViews = new ArrayList<String>();
	/** "category/action/label/value" */
	public final List<String> events = new ArrayList<String>();

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public void start(String accountId, int dispatchPeriod, Context context) {
		this.accountId = accountId;
		this.dispatchPeriod = dispatchPeriod;
		started = true;
	}

	public boolean setCustomVar(int index, String name, String value, int scope) {
		customVars.put(index, name + "=" + value + ";" + scope);
		return true;
	}

	public void trackPageView(String pageUrl) {
		pageViews.add(pageUrl);
	}

	public void trackEvent(String category, String action, String label, int value) {
		events.add(category + "/" + action + "/" + label + "/" + value);
	}

	public void stop() {
		started = false;
	}
}
