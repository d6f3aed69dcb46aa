/*
 * Follows the app from its launcher activity, one started intent at a time, until a simon screen
 * exists, then lets it run and draws its window into a PNG. launch resolves the launcher through
 * the package manager and open builds any named activity. Both are reused by the tests, which step
 * through screens the same way. NATIVE graphics mode lets the window draw real pixels into the
 * bitmap.
 */
package com.mimemex.talkingsimonlite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The app's start under Robolectric, run as Android would: the launcher activity from the
 * manifest, then each activity that the code starts, built from its intent, until simon. What
 * simon's window shows is saved as target/simon.png. Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// A low level keeps the engine reading without the test having to supply sound.
		ShadowAudioRecord.setSource(new Microphone(30));
		Activity activity = launch();
		// When nothing has been started yet, it sleeps 100 ms of real time and idles the main
		// looper, so both background threads and posted messages move on. The loop never ends if
		// simon is never started.
		while (!(activity instanceof simon)) {
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next == null) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
				continue;
			}
			activity = open(next);
		}
		// 30 rounds of 100 ms give simon 3 s of real and looper time to settle before the window
		// is drawn.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		View window = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; a zero width or height would make
		// createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		File png = new File("target/simon.png");
		try (OutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("simon's screen saved as " + png.getAbsolutePath());
	}

	/** Opens the launcher activity that the manifest names. */
	static Activity launch() throws ClassNotFoundException {
		// setPackage limits resolution to this app. resolveActivity returns null when the manifest
		// names no launcher, and the next line then throws.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		// Makes the intent explicit, because open needs a component to name the class.
		intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		return open(intent);
	}

	/** Builds the screen that an intent names and runs it up to resumed, as Android would. */
	static Activity open(Intent intent) throws ClassNotFoundException {
		// An intent with no component, such as an implicit browser intent, throws here, so only
		// explicit screen intents may be passed in.
		System.out.println("screen: " + intent.getComponent().getShortClassName());
		// asSubclass throws ClassCastException if the named class is not an Activity.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup drives the activity through create, start, post-create, resume and visible, as a
		// real launch would.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
