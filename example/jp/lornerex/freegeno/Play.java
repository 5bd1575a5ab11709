/*
 * Drives the game from a JUnit test under Robolectric. Saved files are copied from a folder into
 * the app's files directory, and the activity is built and its surface shown. Each -Dkeys step
 * then becomes a lifecycle call or view input, while the main looper is idled in real time. A
 * SecurityManager turns System.exit into ThreadDeath, so only the calling thread stops, and the
 * static ended flag tells the step loop to quit. After the steps the frame is written out, the
 * surface closed and the files copied back, so the next run resumes from them.
 */
package jp.lornerex.freegeno;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the game with Robolectric as its Android host: launches the activity, shows and closes
 * the view's surface, idles the main looper, gives the media player the app's sounds, and keeps
 * the app's files in a folder from one run to the next. Input comes from -Dkeys: up, down, left,
 * right, centre, back, tap:X,Y (logical 240x400), wait:MS, shot:FILE.png, leave and return (home
 * and back to the app); the screen is written to -Dout (screen.png) after the last step, or once
 * the game has ended the app through System.exit, which ends the game's thread instead.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

	/**
	 * The only names copied between the phone folder and the app's files directory; any other file
	 * the app writes is not kept between runs.
	 */
	static final String[] FILES = {"system.dat", "game_save.dat", "game_save_move.dat"};
	/**
	 * Volatile because it is set on the game's thread inside checkExit and read by the test thread
	 * between steps.
	 */
	static volatile boolean ended;

	@Test
	public void play() throws Exception {
		// The folder defaults to "phone" under the working directory; mkdirs lets the first run
		// work with nothing to copy.
		File phone = new File(System.getProperty("phone", "phone"));
		phone.mkdirs();
		// Every sound the app opens reports 1000 ms and no delay, so preparing and playing it find
		// media info.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		copy(phone, files);
		// Kept so the finally block puts the previous manager back even when a step throws.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Every other permission is allowed, so installing this manager changes only exit.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// The process would end here; only the game's thread does, silently.
				ended = true;
				// The default uncaught-exception handling ignores ThreadDeath, so the thread ends
				// quietly; ended is set first so the step loop sees it.
				throw new ThreadDeath();
			}
		});
		try {
			// setup() takes the activity through create, start, resume and visible.
			ActivityController<freegeno> app = Robolectric.buildActivity(freegeno.class).setup();
			freegeno.freegenoView view = show(app.get());
			// 1500 ms of idling lets the loop draw its first frames before the first step.
			wait(view, 1500);
			String keys = System.getProperty("keys", "").trim();
			// An empty property gives no steps rather than one empty step, which code would
			// reject.
			for (String step : keys.isEmpty() ? new String[0] : keys.split("\\s+")) {
				if (ended) {
					break;
				} else if (step.equals("leave")) {
					// Read before the surface is destroyed, so the thread that was running is the
					// one joined.
					Thread loop = ReflectionHelpers.getField(view, "thread");
					app.pause().stop();
					view.surfaceDestroyed(view.getHolder());
					// Waits up to 5 s for the loop to stop; a loop still running after that is
					// left running.
					loop.join(5000);
				} else if (step.equals("return")) {
					app.restart().start().resume();
					view.surfaceCreated(view.getHolder());
				} else if (step.startsWith("wait:")) {
					wait(view, Long.parseLong(step.substring(5)));
				} else if (step.startsWith("shot:")) {
					shot(view, step.substring(5));
				} else if (step.startsWith("tap:")) {
					String[] xy = step.substring(4).split(",");
					// A tap step without a comma throws ArrayIndexOutOfBoundsException; the
					// numbers are logical coordinates and tap scales them.
					tap(view, Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
				} else {
					press(view, code(step));
				}
			}
			if (ended) System.out.println("the game ended the app");
			// Written even after the game ended the app, so the last frame it drew is kept.
			shot(view, System.getProperty("out", "screen.png"));
			view.surfaceDestroyed(view.getHolder());
			// Reached only when no step threw, so the saves this run made are copied back.
			copy(files, phone);
		} finally {
			System.setSecurityManager(before);
		}
	}

	/** Copies the app's files that exist in one folder into the other. */
	static void copy(File from, File to) throws Exception {
		// A name missing from the source is skipped, so a file already at the destination is left
		// as it was, not deleted.
		for (String name : FILES) {
			File f = new File(from, name);
			if (f.exists()) Files.copy(f.toPath(), new File(to, name).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** Shows the game view's surface, as the system does when the window appears. */
	static freegeno.freegenoView show(freegeno app) {
		ViewGroup content = app.findViewById(android.R.id.content);
		// Takes the game view to be the first child of the content frame; the cast throws
		// otherwise.
		freegeno.freegenoView view = (freegeno.freegenoView) content.getChildAt(0);
		view.surfaceCreated(view.getHolder());
		return view;
	}

	/**
	 * Maps a step word to a key code; any other word, including a mistyped one, throws and ends
	 * the run.
	 */
	static int code(String key) {
		switch (key) {
		case "up": return KeyEvent.KEYCODE_DPAD_UP;
		case "down": return KeyEvent.KEYCODE_DPAD_DOWN;
		case "left": return KeyEvent.KEYCODE_DPAD_LEFT;
		case "right": return KeyEvent.KEYCODE_DPAD_RIGHT;
		case "centre": return KeyEvent.KEYCODE_DPAD_CENTER;
		case "back": return KeyEvent.KEYCODE_BACK;
		default: throw new IllegalArgumentException("unknown step " + key);
		}
	}

	/**
	 * Holds the key until the game has read it (at most a second), then lets it go for a while.
	 * The game sees a key only when it differs from the last one read, and a release it has not
	 * read yet can leave the next key ignored, so each key first waits for the game to read the
	 * last release.
	 */
	static void press(freegeno.freegenoView view, int code) {
		// At most 50 waits of at least 20 ms, about a second, for key_old to equal key, that is
		// for the last release to be read.
		for (int t = 0; t < 50 && view.key_old != view.key; t++) wait(view, 20);
		view.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		// Then up to another second for the game to copy this key into key_old; after that the key
		// is released anyway.
		for (int t = 0; t < 50 && view.key_old != code; t++) wait(view, 20);
		view.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
		// The pause after the release gives the game time to read it before the next press.
		wait(view, 300);
	}

	static void tap(freegeno.freegenoView view, int x, int y) {
		// Logical to view pixels: with a 480x800 view, tap:120,200 becomes (120*480/240,
		// 200*800/400) = (240, 400).
		float sx = x * view.getWidth() / 240f, sy = y * view.getHeight() / 400f;
		// Both events share one down time, as one gesture needs.
		long t = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, sx, sy, 0));
		wait(view, 250);
		view.onTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, sx, sy, 0));
		wait(view, 250);
	}

	/**
	 * Sleeps in real time and runs the main looper's pending work every 10 ms, so the game's own
	 * thread keeps going and posted main-thread work runs; ms of 0 returns at once.
	 */
	static void wait(freegeno.freegenoView view, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// Interruption becomes an unchecked exception so callers need not declare it.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static void shot(freegeno.freegenoView view, String file) throws Exception {
		// The private Graphics field, read by reflection so its frame and lock can be used here.
		Graphics g = ReflectionHelpers.getField(view, "g");
		// A game thread that ended the app mid-frame is gone and still holds the frame's lock.
		boolean locked = g.drawing.tryLock(1, TimeUnit.SECONDS);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The quality of 100 is ignored for PNG, which is lossless.
			g.frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			if (locked) g.drawing.unlock();
		}
		// Reports on the entry of BGM at index bgm_hozon; a null entry prints "no music".
		MediaPlayer music = view.global.BGM[view.global.bgm_hozon];
		System.out.println("screen written to " + file + (music == null ? ", no music"
				: music.isPlaying() ? ", music playing" : ", music paused"));
	}
}
