/*
 * Checks stage scripts run by the game loop: the victory after enemy 0 falls, a timed
 * reinforcement event, a switch that opens a gate on stage 1, and the last stage's credits and
 * final choice.
 */
package jp.lornerex.freegeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScriptTest extends GameTest {

	@Test
	public void defeatingEnemyZeroPlaysTheVictoryAndClearsTheStage() {
		start();
		newGame();
		int before = view.option_a[1];
		// Setting e_u_f[0] to 1 removes enemy 0 between frames; the loop then starts the victory
		// script.
		edit(() -> view.e_u_f[0] = 1);
		until(() -> view.mode == 1500 && view.key_lock == 0, 10000);
		assertEquals("敌方指挥官被击败了！", view.StrDraw[5]);
		for (int i = 0; i < 30 && view.game == 2; i++) press("centre");
		assertEquals("过关!", 900, view.game);
		assertEquals(0, view.mode);
		assertEquals("the victory's item code", before + 1, view.option_a[1]);
	}

	@Test
	public void theTimedEventPlaysOnceAndMovesAnEnemy() {
		start();
		newGame();
		edit(() -> {
			// The event's time is set so it falls due during the turn played below.
			view.keika_j[0] = 2;
			view.keika = 0;
		});
		press("down", "down", "down", "centre");
		until(() -> view.mode == 1500 && view.key_lock == 0, 10000);
		assertEquals("敌人的援军来了！", view.StrDraw[5]);
		for (int i = 0; i < 30 && view.mode >= 1500; i++) press("centre");
		assertEquals(10, view.e_u_x[1]);
		assertEquals(10, view.e_u_y[1]);
		assertEquals(0, view.e_u_f[1]);
		// Slot 10 stays empty: the event fills only slot 1.
		assertEquals("no other slot is taken", 1, view.e_u_f[10]);
		assertEquals(1, view.event_f[1]);
		until(() -> view.mode == 11 || view.mode == 50, 20000);
	}

	@Test
	public void aUnitOnTheSwitchOpensTheGateAndUnitsThenPass() {
		start();
		edit(() -> view.stage = 1);
		newGame();
		assertEquals(1, view.gate_f[0]);
		int p = view.p_type;
		edit(() -> {
			view.pp = 5;
			// ss_mapzero then move_pp(11, 6) for unit pp 5 fills ss_map with where it can reach;
			// entry [6][13] stays 0 while the gate is shut.
			view.ss_mapzero();
			view.move_pp(11, 6);
		});
		assertEquals("the closed gate stops a move", 0, view.ss_map[6][13]);
		edit(() -> {
			view.ss_mapzero();
			// The unit, the cursor and its origin are all put at (6, 8), so the next move starts
			// from there.
			view.taget_x = view.moto_x = view.p_u_x[p] = 6;
			view.taget_y = view.moto_y = view.p_u_y[p] = 8;
		});
		press("centre", "down");
		until(() -> view.mode == 0, 2000);
		press("centre", "centre");
		// After the unit acts, mode becomes 1200 or 998 and gate_f[0] becomes 2.
		until(() -> view.mode == 1200 || view.mode == 998, 3000);
		assertEquals(2, view.gate_f[0]);
		assertEquals("the cursor shows the gate", 12, view.taget_x);
		until(() -> view.mode != 1200, 3000);
		assertTrue(view.mode >= 10);
		edit(() -> {
			view.pp = 5;
			view.ss_mapzero();
			view.move_pp(11, 6);
		});
		assertTrue("units pass the open gate", view.ss_map[6][13] != 0);
	}

	@Test
	public void theLastStageEndsInTheCreditsAndTheirChoices() {
		start();
		edit(() -> view.stage = 26);
		newGame();
		edit(() -> view.e_u_f[0] = 1);
		until(() -> view.mode == 1500 && view.key_lock == 0, 10000);
		for (int i = 0; i < 30 && view.game == 2; i++) press("centre");
		assertEquals(1000, view.game);
		until(() -> view.action == 1, 3000);
		assertEquals("第二十六话", view.StrDraw[25]);
		// wait is moved forward to skip the credits' timing: 704 brings action 2 and 749 brings
		// action 3.
		edit(() -> view.wait = 704);
		until(() -> view.action == 2, 3000);
		assertEquals("感谢游玩", view.StrDraw[3]);
		edit(() -> view.wait = 749);
		until(() -> view.action == 3, 3000);
		assertEquals(0, view.select);
		press("centre");
		ended();
		// The first choice writes game_save.dat before exiting, unlike the second choice in
		// GameOverTest.
		assertTrue("the carry-over save", file("game_save.dat").exists());
	}
}
