/*
 * Drives the game by key presses and checks its state to test that leaving for the title or ending
 * the app first asks 是 or 否.
 */
package jp.lornerex.freegeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SystemMenuTest extends GameTest {

	@Test
	public void titleFromTheMapAsksFirstAndBothAnswersWork() {
		start();
		newGame();
		press("down", "down", "down", "down", "down", "centre");
		assertEquals(2000, view.game);
		press("centre");
		assertEquals("否 goes back to the unit", 2, view.game);
		until(() -> view.mode == 11, 3000);
		// Up before centre moves the answer off the default 否, select 1, to 是.
		press("down", "down", "down", "down", "down", "centre", "up", "centre");
		assertEquals("是 goes to the title", 0, view.game);
		assertEquals(0, view.money);
		// Also waits for a pixel colour, so the title must actually be drawn.
		until(() -> color(120, 60) == 0x1a3a6e, 3000);
	}

	@Test
	public void endGameAsksFirstNoReturnsAndYesEndsTheApp() {
		start();
		newGame();
		press("back");
		assertEquals(3000, view.game);
		assertEquals("否 is the default", 1, view.select);
		press("centre");
		assertEquals("the map's menu again", 2, view.game);
		assertEquals(11, view.mode);
		assertNull(exited);
		// Back reopens the question and up picks 是.
		press("back", "up", "centre");
		ended();
	}

	@Test
	public void theTitlesEndGameEntry() {
		start();
		press("down", "down", "down", "centre");
		assertEquals(3000, view.game);
		press("centre");
		assertEquals(0, view.game);
		assertEquals(3, view.select);
	}
}
