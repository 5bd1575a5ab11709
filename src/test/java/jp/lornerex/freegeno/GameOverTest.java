/*
 * Covers two ends of play: losing every unit goes through a red game-over screen back to the
 * title, and the ending's second choice exits the app with no save.
 */
package jp.lornerex.freegeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameOverTest extends GameTest {

	@Test
	public void losingEveryUnitShowsGameOverAndReturnsToTheTitle() {
		start();
		newGame();
		edit(() -> java.util.Arrays.fill(view.p_u_f, 1));
		until(() -> view.mode == 2000, 3000);
		// More than 20 near-red pixels in the logical box at 85,95, 90x20, mark the game-over
		// text.
		until(() -> pixels(85, 95, 90, 20, 0xff0000) > 20, 5000);
		until(() -> view.game == 0, 10000);
		assertEquals(0, view.stage);
		until(() -> color(120, 60) == 0x1a3a6e, 3000);
	}

	@Test
	public void theEndingsOtherChoiceEndsWithoutSaving() {
		start();
		edit(() -> {
			view.game = 1000;
			view.action = 3;
		});
		tap(170, 310);
		assertEquals(1, view.select);
		assertTrue(exited == null);
		tap(170, 310);
		ended();
		assertFalse(file("game_save.dat").exists());
	}
}
