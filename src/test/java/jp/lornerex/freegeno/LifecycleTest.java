/*
 * Checks behaviour around the activity's lifecycle: music stops on pause and plays again after
 * returning, draw_t never advances by less than fps, and back logs a finish-ad request without
 * finishing the activity.
 */
package jp.lornerex.freegeno;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

public class LifecycleTest extends GameTest {

	@Test
	public void leavingPausesTheMusicAndReturningStartsItAgain() throws Exception {
		start();
		press("up", "right");
		MediaPlayer music = app.get().global.BGM[app.get().global.bgm_hozon];
		until(music::isPlaying, 3000);
		app.pause();
		assertFalse(music.isPlaying());
		view.surfaceDestroyed(view.getHolder());
		loop.join(5000);
		app.stop().restart().start().resume();
		view.surfaceCreated(view.getHolder());
		// Read again so close joins whatever thread the field holds now.
		loop = ReflectionHelpers.getField(view, "thread");
		until(music::isPlaying, 5000);
		assertTrue(view.sound_mode == 1 && view.game == 0);
	}

	@Test
	public void noFrameIsShorterThanTheFramePeriod() throws Exception {
		start();
		long last = view.draw_t, shortest = Long.MAX_VALUE, end = System.currentTimeMillis() + 10000;
		// frames starts at -1 so the first change of draw_t only sets last; the gap since the test
		// began is not a whole frame. Polling sleeps 1 ms.
		for (int frames = -1; frames < 30 && System.currentTimeMillis() < end; Thread.sleep(1)) {
			long t = view.draw_t;
			if (t == last) continue;
			if (frames++ >= 0) shortest = Math.min(shortest, t - last);
			last = t;
		}
		// fps is compared as milliseconds, the same unit as the gaps in draw_t.
		assertTrue("shortest frame " + shortest + " ms", shortest >= view.fps);
	}

	@Test
	public void backAsksTheAdStandInForTheFinishAd() {
		start();
		app.get().onBackPressed();
		assertTrue(ShadowLog.getLogsForTag("NendAdInterstitial").stream()
				.anyMatch(l -> l.msg.equals("showFinishAd")));
		assertFalse(app.get().isFinishing());
	}
}
