/*
 * Walks the map phase from a new game: stage 0's start positions and intro, a unit's moves limited
 * by walls and other units, scouting an enemy, the status page, and unit 3 combining with units 4
 * and 5 until the stage clear splits them.
 */
package jp.lornerex.freegeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MapTest extends GameTest {

	@Test
	public void newGameShowsStageZeroAndPlaysItsIntro() {
		start();
		press("centre");
		// Mode 1502 with bgm_no 1 is taken as the intro being shown.
		until(() -> view.game == 2 && view.mode == 1502 && view.bgm_no == 1, 10000);
		assertEquals(0, view.stage);
		assertEquals("第一话", view.StrDraw[5]);
		assertEquals(0, view.p_u_f[0]);
		assertEquals(3, view.p_u_x[0]);
		assertEquals(0, view.e_u_f[0]);
		assertEquals(7, view.e_u_x[0]);
		// p_u_f and e_u_f are 0 for a placed unit and 1 for an empty slot.
		assertEquals("the 9th player slot is empty", 1, view.p_u_f[8]);
		assertEquals("so is the 4th enemy slot", 1, view.e_u_f[3]);
		until(() -> view.mode == 1500, 15000);
		for (int i = 0; i < 30 && view.mode >= 1500; i++) press("centre");
		until(() -> view.mode == 11, 10000);
		assertEquals("斯诺", view.e_name[0]);
	}

	@Test
	public void aUnitMovesWithinItsRangeButNotOntoAWallOrAnotherUnit() {
		start();
		newGame();
		int p = view.p_type, x = view.p_u_x[p], y = view.p_u_y[p];
		assertEquals("unit 1 is the fastest", 1, p);
		press("centre");
		assertEquals(1, view.mov_f);
		press("down");
		until(() -> view.mode == 0, 2000);
		// One press down moves the unit one row once mode is back to 0.
		assertEquals(y + 1, view.p_u_y[p]);
		press("up", "up", "up", "up");
		until(() -> view.mode == 0, 2000);
		// Four presses up from row y+1 stop at row 1.
		assertEquals("row 0 is a wall", 1, view.p_u_y[p]);
		press("down", "down", "left");
		until(() -> view.mode == 0, 2000);
		// down, down, left puts the cursor on unit 0's tile; centre there is refused and mode
		// stays 0.
		assertEquals(view.p_u_x[0], view.p_u_x[p]);
		assertEquals(view.p_u_y[0], view.p_u_y[p]);
		press("centre");
		assertEquals("another unit stands there", 0, view.mode);
		press("right", "centre");
		// right then centre confirms the move: the unit ends at its start x, and mode 40 shows the
		// action menu.
		assertEquals(40, view.mode);
		assertEquals(x, view.p_u_x[p]);
		assertEquals("no enemy is next to it, so 待机 is chosen", 1, view.select);
		press("centre");
		until(() -> view.mode == 11 && view.p_type != p, 10000);
	}

	@Test
	public void scoutingAndTheStatusPage() {
		start();
		newGame();
		int p = view.p_type, x = view.p_u_x[p];
		press("down", "centre");
		assertEquals(0, view.mode);
		assertEquals(0, view.mov_f);
		// The cursor leaves the unit; centre on the tile with e_type 0 gives mode 12 and the unit
		// does not move.
		press("right", "right", "right", "down", "down", "down", "centre");
		assertEquals("the unit stays", x, view.p_u_x[p]);
		assertEquals(12, view.mode);
		assertEquals(0, view.e_type);
		press("centre");
		assertEquals(0, view.mode);
		// A tap at logical (206, 262) leaves mode 0 and leads back to mode 11.
		tap(206, 262);
		until(() -> view.mode == 11, 3000);
		press("down", "down", "centre");
		assertEquals(200, view.mode);
		assertEquals(p, view.pp);
		press("centre");
		until(() -> view.mode == 11, 3000);
		press("down", "down", "down", "centre");
		until(() -> view.mode == 11 && view.p_type != p, 10000);
		assertTrue(view.p_ss[p] < 150);
	}

	@Test
	public void unitThreeCombinesWithFourAndFiveAndTheStageClearSplitsThem() {
		start();
		// Setting stage before newGame makes the new game begin at that stage.
		edit(() -> view.stage = 12);
		newGame();
		edit(() -> {
			java.util.Arrays.fill(view.p_ss, 0);
			java.util.Arrays.fill(view.e_ss, 0);
			// Only p_ss[3] is near 150 and all others are 0, which the wait for p_type 3 below
			// relies on.
			view.p_ss[3] = 149;
		});
		press("down", "down", "down", "centre");
		until(() -> view.mode == 11 && view.p_type == 3, 10000);
		int hp = view.p_hp[3] + view.p_hp[4] + view.p_hp[5];
		press("centre", "centre");
		assertEquals(40, view.mode);
		press("down", "down", "centre");
		assertEquals("合体", 1, view.p_j_gattai[3]);
		assertTrue(view.p_u_f[4] == 1 && view.p_u_f[5] == 1);
		// The combined unit holds the sum of the three units' hp.
		assertEquals(hp, view.p_hp[3]);
		// e_u_f[0] at 1 removes enemy 0, which clears the stage, as in ScriptTest.
		edit(() -> view.e_u_f[0] = 1);
		until(() -> view.mode == 1500 && view.key_lock == 0, 10000);
		for (int i = 0; i < 30 && view.game == 2; i++) press("centre");
		assertEquals(900, view.game);
		press("centre");
		assertEquals(0, view.p_j_gattai[3]);
		assertTrue(view.p_u_f[4] == 0 && view.p_u_f[5] == 0);
		// After the split, unit 4 stands one left of unit 3 and unit 5 one right.
		assertEquals(view.p_u_x[3] - 1, view.p_u_x[4]);
		assertEquals(view.p_u_x[3] + 1, view.p_u_x[5]);
	}
}
