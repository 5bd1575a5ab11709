/*
 * Base for the game tests. Before each test it resets GlobalVariable statics, deletes the saved
 * files and installs a SecurityManager that turns System.exit into a SecurityException, noting the
 * exiting thread's name. After each test it stops the loop, restores the manager and fails if the
 * game exited unasked. Tests call start, drive input through Play's press and tap, and read or
 * change game state only while holding the frame lock, so the loop never sees half a change.
 */
package jp.lornerex.freegeno;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the game as the host does (through the start example's steps): the activity, its view's
 * surface and loop, input through the view's handlers. System.exit is caught and recorded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

	ActivityController<freegeno> app;
	freegeno.freegenoView view;
	Graphics g;
	Thread loop;
	static volatile String exited;
	boolean ends;
	SecurityManager before;

	@Before
	@SuppressWarnings("removal")
	public void host() {
		// These statics outlive the activity, so they are reset here; tests that start twice also
		// clear syokai before the second start.
		GlobalVariable.syokai = 0;
		GlobalVariable.f_Init_B = 0;
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowLog.clear();
		// Each test begins with no settings, save or move file.
		for (String name : Play.FILES) file(name).delete();
		exited = null;
		before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exited = Thread.currentThread().getName();
				// exited is set before the throw, so until fails at its next check and ended sees
				// the exit.
				throw new SecurityException("exit " + status);
			}
		});
	}

	@After
	@SuppressWarnings("removal")
	public void close() throws Exception {
		if (view != null) stop();
		System.setSecurityManager(before);
		// A test that called ended expects the exit; any other test fails here if one happened.
		if (!ends) assertNull("the game ended on its own", exited);
	}

	static File file(String name) {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
	}

	static void write(String name, int... bytes) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file(name))) {
			for (int b : bytes) out.write(b);
		}
	}

	/** Launches the activity, shows its surface and waits for the title. */
	void start() {
		app = Robolectric.buildActivity(freegeno.class).setup();
		view = Play.show(app.get());
		// Both read by reflection from private fields; loop is read once, so a test that recreates
		// the surface must read it again.
		g = ReflectionHelpers.getField(view, "g");
		loop = ReflectionHelpers.getField(view, "thread");
		// The tests take colour 0x1a3a6e at logical (120, 60) as the title being drawn; the first
		// start may take up to 20 s.
		until(() -> color(120, 60) == 0x1a3a6e, 20000);
	}

	void stop() throws Exception {
		view.surfaceDestroyed(view.getHolder());
		// join waits up to 5 s; a loop still running is not stopped, and nulling view makes close
		// skip stop.
		if (loop != null) loop.join(5000);
		view = null;
	}

	void press(String... keys) {
		for (String key : keys) Play.press(view, Play.code(key));
	}

	void tap(int x, int y) {
		Play.tap(view, x, y);
	}

	void idle(long ms) {
		Play.wait(view, ms);
	}

	/** Waits until the condition holds, idling the main looper. */
	void until(BooleanSupplier done, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!done.getAsBoolean()) {
			assertNull("the game ended", exited);
			// game and mode go into the message to show where the wait stuck.
			if (System.currentTimeMillis() > end) fail("timed out: game=" + view.game + " mode=" + view.mode);
			idle(20);
		}
	}

	/** Runs between two frames of the game loop. */
	void edit(Runnable change) {
		g.drawing.lock();
		try {
			change.run();
		} finally {
			g.drawing.unlock();
		}
	}

	/** The colour of the frame at a logical point. */
	int color(int x, int y) {
		g.drawing.lock();
		try {
			// Logical (x, y) is frame pixel (2x, 2y); the alpha byte is dropped so constants are
			// plain RGB.
			return g.frame.getPixel(x * 2, y * 2) & 0xffffff;
		} finally {
			g.drawing.unlock();
		}
	}

	/** Counts the pixels of the frame in a logical rectangle that are near the colour. */
	int pixels(int x, int y, int w, int h, int rgb) {
		int n = 0;
		g.drawing.lock();
		try {
			Bitmap f = g.frame;
			for (int j = y * 2; j < (y + h) * 2; j++)
				for (int i = x * 2; i < (x + w) * 2; i++) {
					int c = f.getPixel(i, j);
					// Each channel must be within 39 of the target: 0xe01010 counts as 0xff0000
					// (31, 16, 16 apart), while 0xc00000 does not (63 apart in red).
					if (Math.abs(((c >> 16) & 255) - ((rgb >> 16) & 255)) < 40
							&& Math.abs(((c >> 8) & 255) - ((rgb >> 8) & 255)) < 40
							&& Math.abs((c & 255) - (rgb & 255)) < 40) n++;
				}
		} finally {
			g.drawing.unlock();
		}
		return n;
	}

	/** Waits for the game to end the app. */
	void ended() {
		ends = true;
		long end = System.currentTimeMillis() + 5000;
		while (exited == null && System.currentTimeMillis() < end) idle(20);
		assertNotNull("the app ends", exited);
	}

	/** Starts a new game from the title and plays stage 0's intro through to the map. */
	void newGame() {
		press("centre");
		// First the stage must begin: game 2 with mode 1500 or above.
		until(() -> view.game == 2 && view.mode >= 1500, 10000);
		// Then mode 1500 with key_lock 0, after which at most 30 presses step through the intro
		// until mode 11.
		until(() -> view.mode == 1500 && view.key_lock == 0, 15000);
		for (int i = 0; i < 30 && view.mode >= 1500; i++) {
			press("centre");
		}
		until(() -> view.mode == 11, 10000);
	}
}
