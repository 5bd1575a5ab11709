/*
 * Checks combat two ways. The running game gets an enemy placed on the map and turns played with
 * keys. rules() builds the activity without showing its surface, so avoid and damage can be called
 * on their own.
 */
package jp.lornerex.freegeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import org.junit.Test;
import org.robolectric.Robolectric;

public class BattleTest extends GameTest {

	/** Sets enemy slot n to type a at (x, y) as the stage record does. */
	void enemy(int n, int a, int x, int y) {
		// kara is set just before Enemy_Set; the test relies on that to fill slot n.
		view.kara = n;
		view.Enemy_Set(a, x, y, 0, 0);
	}

	@Test
	public void anEnemyMovesTowardAUnitAndAttacksWhenNextToIt() {
		start();
		newGame();
		int p = view.p_type;
		edit(() -> {
			enemy(1, 1, 8, 3);
			// All p_ss and e_ss are zeroed with only e_ss[1] at 149, which the check of e_type
			// against 1 below relies on.
			java.util.Arrays.fill(view.p_ss, 0);
			java.util.Arrays.fill(view.e_ss, 0);
			view.e_ss[1] = 149;
		});
		press("down", "down", "down", "centre");
		until(() -> view.mode == 50, 5000);
		assertEquals(1, view.e_type);
		until(() -> view.game == 1, 10000);
		// One more x and the same y: the enemy ends on the tile to the unit's right.
		assertEquals("it stops next to the unit", view.p_u_x[p] + 1, view.e_u_x[1]);
		assertEquals(view.p_u_y[p], view.e_u_y[1]);
	}

	@Test
	public void aWinningAttackPaysPointAndExperienceAndALevel() {
		start();
		newGame();
		int p = view.p_type, lv = view.p_lv[p];
		// Enemy 2 is put beside the unit with 1 hp; with p_exp at 99, the kill's 14 experience
		// passes 100, giving one level and 13 left, as the last asserts expect.
		edit(() -> {
			enemy(2, 2, view.p_u_x[p] + 1, view.p_u_y[p]);
			view.e_hp[2] = 1;
			view.p_skill[p][0] = 255;
			view.p_exp[p] = 99;
		});
		press("centre", "centre");
		assertEquals(40, view.mode);
		assertEquals("战斗 is offered", 0, view.select);
		press("centre", "centre");
		until(() -> view.game == 1, 5000);
		// At most 40 presses to step through the battle's messages, stopping once game leaves 1.
		for (int i = 0; i < 40 && view.game == 1; i++) press("centre");
		until(() -> view.game == 2, 10000);
		assertEquals(1, view.e_u_f[2]);
		assertEquals("soldier B's money", 100, view.money);
		assertEquals(lv + 1, view.p_lv[p]);
		assertEquals(13, view.p_exp[p]);
	}

	/** The view with its loop not started: the rules are called directly. */
	void rules() {
		freegeno a = Robolectric.buildActivity(freegeno.class).setup().get();
		view = (freegeno.freegenoView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		enemy(2, 2, 5, 5);
		view.b_p[0] = 1;
		view.b_e[0] = 2;
		// b_ef and b_pf start at 100 on both sides, so a 40-damage hit shows as a value below 100.
		java.util.Arrays.fill(view.b_ef, 100);
		java.util.Arrays.fill(view.b_pf, 100);
	}

	@Test
	public void aHitLandsOrMissesByTheHitChance() {
		rules();
		view.p_skill[1][0] = 200;
		// avoid returns 0 for a hit and 2 for a miss; 20 tries at each extreme show the outcome
		// does not vary.
		for (int i = 0; i < 20; i++) assertEquals("certain hit", 0, view.avoid(0, 0, 0, 0));
		view.p_skill[1][0] = -200;
		for (int i = 0; i < 20; i++) assertEquals("certain miss", 2, view.avoid(0, 0, 0, 0));
		assertEquals("回避攻击！", view.b_msg);
	}

	@Test
	public void damageIsFullOnADirectHitAndHalvedOtherwise() {
		rules();
		view.p_skill[1][0] = 200;
		// A direct hit takes the full 40 from 100, leaving 60; with p_skill 0 and combo[0] 0 the
		// same 40 is halved to 20, leaving 80.
		assertEquals(100 - 40, view.damage(100, 0, 0, 0, 0, 0, 40));
		assertTrue(view.b_msg.startsWith("直击！"));
		view.p_skill[1][0] = 0;
		view.combo[0] = 0;
		assertEquals(100 - 20, view.damage(100, 0, 0, 0, 0, 0, 40));
		assertEquals("20造成伤害！", view.b_msg);
	}

	@Test
	public void aKillGivesExperienceAndALevelUpToTheCap() {
		rules();
		view.p_exp[1] = 90;
		view.p_lv[1] = 5;
		// 500 damage against 10 returns 0 and sets b_ef[0] to 1; exp 90 plus 14 passes 100, giving
		// level 6 with 4 left.
		assertEquals(0, view.damage(10, 0, 0, 0, 0, 0, 500));
		assertEquals(1, view.b_ef[0]);
		assertEquals(6, view.p_lv[1]);
		assertEquals(4, view.p_exp[1]);
		view.p_exp[1] = 90;
		view.p_lv[1] = 99;
		view.damage(10, 0, 0, 0, 0, 0, 500);
		// At level 99 no level is gained and exp is held at 99, not 90+14.
		assertEquals("the highest level keeps 99 EXP", 99, view.p_exp[1]);
		assertEquals(99, view.p_lv[1]);
	}
}
