/*
 * Saves a changed map through the map menu, stops the game, starts again and loads the save from
 * the title's second entry; without a save, that entry leaves the title as it was.
 */
package jp.lornerex.freegeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SaveTest extends GameTest {

	@Test
	public void savingOnTheMapAndLoadingItFromTheTitle() throws Exception {
		start();
		newGame();
		int p = view.p_type;
		edit(() -> {
			view.p_u_x[p] = 5;
			view.p_hp[p] = 77;
			view.e_u_x[1] = 9;
			view.e_u_y[1] = 12;
		});
		// Four downs and centre reach mode 1110; up and centre then save, ending at game 104.
		press("down", "down", "down", "down", "centre");
		assertEquals(1110, view.mode);
		press("up", "centre");
		until(() -> view.game == 104, 5000);
		assertTrue(file("game_save_move.dat").length() > 100);
		stop();

		// syokai is cleared as host does, so the second start runs like the first.
		GlobalVariable.syokai = 0;
		start();
		press("down", "centre");
		until(() -> view.game == 2, 10000);
		assertEquals(0, view.stage);
		assertEquals(5, view.p_u_x[p]);
		assertEquals(77, view.p_hp[p]);
		assertEquals(12, view.e_u_y[1]);
		assertEquals("斯诺", view.e_name[0]);
		until(() -> view.mode == 11, 5000);
	}

	@Test
	public void theSaveEntryDoesNothingWithoutASave() {
		start();
		press("down", "centre");
		idle(500);
		assertEquals(0, view.game);
		assertEquals(1, view.select);
		assertFalse(file("game_save_move.dat").exists());
	}
}
