/*
 * Checks the settings screen: six values with their ranges, saved as the first six bytes of
 * system.dat and read back at the next start, where a short file takes defaults for what it lacks.
 */
package jp.lornerex.freegeno;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import org.junit.Test;

public class SettingsTest extends GameTest {

	int[] settings() {
		return new int[] {view.BGM_Vol, view.SE_Vol, view.font_pos, view.touch_mode, view.key_type, view.game_speed};
	}

	@Test
	public void everyRowIsKeptInSystemDatAndReadAtTheNextStart() throws Exception {
		start();
		press("down", "down", "centre");
		assertEquals(999, view.game);
		assertArrayEquals("the defaults", new int[] {3, 3, 3, 0, 0, 0}, settings());
		// From the defaults 3,3,3,0,0,0: left lowers BGM_Vol to 2, each down moves to the next
		// row, right raises it once, and the last row is raised twice, giving 2,4,4,1,1,2.
		press("left", "down", "right", "down", "right", "down", "right", "down", "right", "down", "right", "right");
		int[] set = {2, 4, 4, 1, 1, 2};
		assertArrayEquals(set, settings());
		byte[] saved = Files.readAllBytes(file("system.dat").toPath());
		for (int i = 0; i < 6; i++) assertEquals("system.dat byte " + i, set[i], saved[i]);
		// game_speed 2 gives fps 40; the short-file test shows speed 0 gives 65.
		assertEquals(40, view.fps);
		stop();

		GlobalVariable.syokai = 0;
		start();
		assertArrayEquals(set, settings());
		assertEquals("the frame time follows the saved speed", 40, view.fps);
		// With BGM_Vol 2, the first track plays at a left volume of 0.4.
		assertEquals(0.4f, org.robolectric.Shadows.shadowOf(view.global.BGM[0]).getLeftVolume(), 0.01f);
	}

	@Test
	public void aStepPastEitherEndOfARangeIsIgnored() {
		start();
		press("down", "down", "centre", "right", "right", "right");
		// From 3, three presses right stop at 5.
		assertEquals(5, view.BGM_Vol);
		press("down", "left", "left", "left", "left");
		assertEquals(0, view.SE_Vol);
		press("down", "left", "left", "left", "left");
		assertEquals(0, view.font_pos);
		press("right", "right", "right", "right", "right", "right", "right");
		assertEquals(6, view.font_pos);
		press("down", "down", "down", "right", "right", "right");
		assertEquals(2, view.game_speed);
	}

	@Test
	public void aShortSystemDatGivesTheDefaultsForWhatItLacks() throws Exception {
		// BGM_Vol 1 and SE_Vol 2 are kept, font_pos 9 is out of range and gives 3, and the last
		// three rows take their defaults.
		write("system.dat", 1, 2, 9);
		start();
		assertArrayEquals(new int[] {1, 2, 3, 0, 0, 0}, settings());
		assertEquals(65, view.fps);
	}

	@Test
	public void settingsReturnToTheMapsMenu() {
		start();
		newGame();
		press("down", "down", "down", "down", "down", "down", "centre");
		assertEquals(999, view.game);
		press("up", "centre");
		assertEquals(2, view.game);
		until(() -> view.mode == 11, 3000);
	}
}
