/*
 * Checks the title menu's drawing, its wrapping cursor and the sound test that steps the music
 * number.
 */
package jp.lornerex.freegeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TitleTest extends GameTest {

	@Test
	public void menuIsDrawnAndTheSelectionMovesAndWraps() {
		start();
		for (int row = 0; row < 5; row++) {
			// Rows are 14 pixels apart from y 158, so row 2 is checked at y 186.
			assertTrue("menu row " + row, pixels(75, 158 + row * 14, 90, 14, 0xffffff) > 40);
		}
		press("down");
		assertEquals(1, view.select);
		press("up", "up");
		assertEquals(4, view.select);
		press("down");
		assertEquals(0, view.select);
		tap(121, 344);
		assertEquals("the on-screen pad's down", 1, view.select);
	}

	@Test
	public void soundTestStepsThroughTheMusicAndWraps() {
		start();
		// Up from row 0 wraps to row 4.
		press("up");
		press("right");
		assertEquals(1, view.sound_mode);
		assertEquals(1, view.bgm_no);
		assertTrue(view.global.BGM[1].isPlaying());
		// Two lefts go 1, 0, then wrap to 4.
		press("left", "left");
		assertEquals(4, view.sound_mode);
		press("right");
		assertEquals(0, view.sound_mode);
		assertEquals(0, view.bgm_no);
	}
}
