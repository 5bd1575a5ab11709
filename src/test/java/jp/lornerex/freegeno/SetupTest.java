/*
 * Covers the setup screen between stages (game 900). Clearing a stage saves its record and logs an
 * ad request. The shop, equipping parts, and the save, title and next-stage entries are checked in
 * turn. continueFromTheRecord writes a stage-3 record and opens the setup from the title.
 */
package jp.lornerex.freegeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class SetupTest extends GameTest {

	@Test
	public void aClearedStageIsSavedOverTheOldRecordAndTheAdIsAskedFor() throws Exception {
		start();
		newGame();
		edit(() -> view.e_u_f[0] = 1);
		until(() -> view.mode == 1500 && view.key_lock == 0, 10000);
		// At most 30 presses while game is 2 or mode is 0, reaching mode 888.
		for (int i = 0; i < 30 && (view.game == 2 || view.mode == 0); i++) press("centre");
		assertEquals(888, view.mode);
		assertEquals("the record keeps the next stage", 1, view.stage);
		press("centre");
		assertEquals(889, view.mode);
		try (FileInputStream in = new FileInputStream(file("game_save.dat"))) {
			// The record's first byte is the stage: 1 after clearing stage 0.
			assertEquals(1, in.read());
		}
		press("centre");
		until(() -> view.mode == 2, 3000);
		assertTrue(ShadowLog.getLogsForTag("NendAdInterstitial").stream()
				.anyMatch(l -> l.msg.equals("showAd")));
	}

	/** Opens the setup the way the title's 关卡 does when a stage record exists. */
	void continueFromTheRecord() {
		edit(() -> {
			try {
				view.stage = 3;
				// The record is written with stage 3 and stage is then put back to 0, so only
				// loading the record can make it 3.
				view.SAVE_B(0);
				view.stage = 0;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		press("centre");
		until(() -> view.game == 900 && view.mode == 2, 5000);
		assertEquals(3, view.stage);
	}

	@Test
	public void theShopRefusesWithoutPointsAndPastFiftyAndSellsOtherwise() {
		start();
		continueFromTheRecord();
		press("centre", "down", "centre");
		assertEquals(10, view.mode);
		// With no money, action 1 shows POINT不足.
		assertEquals("POINT不足", 1, view.action);
		press("centre");
		edit(() -> {
			view.money = 9999;
			view.option_a[1] = 50;
		});
		press("centre");
		// At option_a[1] 50 the sale is refused with action 2; at 49 one is sold, reaching 50 and
		// taking money from 9999 to 9499.
		assertEquals("最大购买数为50", 2, view.action);
		press("centre");
		edit(() -> view.option_a[1] = 49);
		press("centre");
		assertEquals(3, view.action);
		assertEquals(50, view.option_a[1]);
		assertEquals(9499, view.money);
	}

	@Test
	public void equippingAPartChangesTheUnitsStats() {
		start();
		continueFromTheRecord();
		// item_box(1) puts one part 1 in stock; equipping it takes it out, leaving option_a[1] at
		// 0.
		edit(() -> view.item_box(1));
		int attack = view.p_attack[0][0];
		press("down", "centre");
		assertEquals(20, view.mode);
		press("centre", "centre");
		assertEquals(2, view.action);
		press("down", "centre");
		assertEquals(1, view.p_option[0][0]);
		assertEquals(0, view.option_a[1]);
		assertEquals("破坏攻击者 adds 25", attack + 25, view.p_attack[0][0]);
	}

	@Test
	public void theItemListShowsInRedTheSkillAndPowerThatTheEquippedPartTakesAway() {
		start();
		continueFromTheRecord();
		edit(() -> {
			view.item_box(12);
			view.item_box(22);
		});
		press("down", "centre", "centre", "centre", "down", "down", "centre");
		assertEquals(22, view.p_option[0][0]);
		press("centre", "down");
		assertEquals("应对 is highlighted", 2, view.action);
		// The 30x12 logical boxes at (208, 195) and (173, 208) turn red for the two values part 22
		// lowers.
		assertTrue("防守", pixels(208, 195, 30, 12, 0xff0000) > 20);
		assertTrue("护罩", pixels(173, 208, 30, 12, 0xff0000) > 20);
	}

	@Test
	public void saveStageNextStageAndTitleFromTheSetup() throws Exception {
		start();
		continueFromTheRecord();
		// Deleted so the assert below shows the save entry wrote it.
		file("game_save.dat").delete();
		press("down", "down", "centre");
		until(() -> view.game == 104, 5000);
		assertTrue("保存关卡", file("game_save.dat").exists());
		press("centre");
		until(() -> view.game == 900 && view.mode == 2, 3000);
		press("up", "centre");
		// up and centre on the title entry open a confirm at game 2000; centre on its first
		// choice, 否, returns to the setup.
		assertEquals(2000, view.game);
		assertEquals(2000, view.game);
		press("centre");
		assertEquals("否 stays in the setup", 900, view.game);
		press("down", "down", "down", "centre");
		// The next-stage entry starts stage 3, whose intro shows 第四话.
		until(() -> view.game == 2 && view.mode == 1502, 10000);
		assertEquals(3, view.stage);
		assertEquals("第四话", view.StrDraw[5]);
	}
}
