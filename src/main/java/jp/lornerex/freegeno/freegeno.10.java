package jp.lornerex.freegeno;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class freegeno extends Activity {

	public class freegenoView extends SurfaceView implements
			MediaPlayer.OnCompletionListener, SurfaceHolder.Callback, Runnable {

		// メンバー変数
		int B_p_hp;
		int B_p_mp;
		int SIZE_0;
		int SIZE_256;
		int action;
		Bitmap g_f;
		int game;
		int kara;
		int keika;
		int key;
		int key_f;
		int key_old;
		int mode;
		int money;
		int msg1;
		int p_type;
		int save_f;
		int select;
		int skip;
		int stage;
		int touch;
		int touch_old;
		int waza_f;
		int[] sound = new int[2];
		byte[] event_p = new byte[10];
		int[][] map;
		byte[] keika_j;
		String[] str_group;
		String[] sk;
		final String[] st;
		int[] item_box;
		// 武器屋
		byte[] option_a;
		int[][] option_p;
		// 仲間フラグ(0:加入)
		int p_u_max;
		int[] p_u_f;
		int[][] p_hpmax;
		int[][] p_mpmax;
		int[][] p_attack;
		int[][] p_shoot;
		int[][] p_sp;
		int[][] p_skill;
		int[] p_stock;
		// Lv
		int[] p_lv;
		int[] p_exp;
		int[][][] p_j_skill;
		int[][][] p_j_power;
		int[][] p_option;
		final int[] RGB;
		Bitmap[] g_e;
		Bitmap[] g_i;
		private Graphics g;

		// 各モードの画面処理
		public void SET_UP() throws Exception {
			bgmPlay();

			// セーブ関連
			if (mode == 0) {
				bg_select_type();
				set_box(0, 20, 240, 77);
				drawString1("过关!",
						65, 52, 2);
				select_v_one();
				// Input is handled only when key or touch changes, so a held key acts once.
				if (key != key_old || touch != touch_old) {
					select_t_one_key();
					key();

					if (key_f == 5) {
						SE_set(1);
						// The stage is advanced before the overwrite prompt, so a save stores the
						// next stage.
						stage++;
						mode = 888;
						bunnri();
						char_set();
						skip = 0;
					}
				}
			}
			else if (mode == 888) {
				bg_select_type();
				set_box(0, 40, 160, 80);
				com_box(18, select * 20 + 80, 42, 14);
				drawString1("是否覆盖",
						10, 61, 2);
				drawString1("关卡记录？",
						10, 75, 2);
				
				drawString1("是",
						20, 92, 2);
				drawString1("否",
						20, 112, 2);
				select_v_yes_no();
				if (key != key_old || touch != touch_old) {
					key();
					select_t_yes_no_key();
					select_point(1);
					if (key_f == 5) {
						SE_set(1);
						if (select == 0) {
							SAVE_B(0);
							select = 0;
							mode = 889;
						}
						else {
							select = 0;
							mode = 890;
						}
					}
				}
			}
			else if (mode == 889) {
				bg_select_type();
				set_box(0, 80, 240, 40);
				drawString1("保存完毕",
						5, 100, 2);
				select_v_one();
				if (key != key_old || touch != touch_old) {
					select_t_one_key();
					key();
					if (key_f == 5) {
						SE_set(1);
						select = 0;
						mode = 890;
					}
				}
			}
			else if (mode == 890) {
				bg_select_type();
				// mode is set before the dialog so the next frame continues with mode 1.
				mode = 1;
				showDialog();
			}
			else if (mode == 1) {
				bg_select_type();
				debug("SET_UP_MODE = " + mode);
				if (stage >= 12) {
					event_p[0] = 1;
				}
				if (stage >= 2 && stage <= 24) {
					change(0, 15);
					change(9, 17);
				}
				else {
					change(0, 0);
					change(9, 9);
				}
				if (stage >= 19) {
					change(1, 16);
				}
				else {
					change(1, 1);
				}

				char_set();
				// Everyone starts unjoined (1). Members 0 and 1 always join, and the rest join by
				// stage threshold. Indices up to 8 need p_u_max of at least 9.
				for (int a = 0; a < p_u_max; a++) {
					p_u_f[a] = 1;
				}
				p_u_f[1] = p_u_f[0] = 0;
				if (stage >= 4) {
					p_u_f[2] = 0;
				}
				if (stage >= 5) {
					p_u_f[4] = 0;
				}
				if (stage >= 6) {
					p_u_f[3] = 0;
				}
				if (stage >= 8) {
					p_u_f[6] = 0;
				}
				if (stage >= 11) {
					p_u_f[5] = 0;
				}
				if (stage >= 10) {
					p_u_f[7] = 0;
				}
				if (stage >= 13) {
					p_u_f[8] = 0;
				}
				// Advancing to mode 2 and returning ends this frame here; without the return, the
				// separate mode 2 check below would run the menu in the same call.
				mode++;
				item_box(0);
				keika = 0;
				waza_f = 0;
				select = 0;
				return;
			}
			if (mode == 2) {
				// The screen is redrawn only while msg1 is set, which every handled input does;
				// otherwise the last frame stays.
				if (msg1 != 0) {
					msg1 = 0;
					g.setColor(Color.rgb(0, 0, 0));
					g.fillRect(0, 0, 240, 240);
					bg_select_type();
					set_box(40, 50, 160, 140);
					com_box(45, select * 26 + 55, 150, 24);
					drawString1("  购入零件",
							65, 76, 2);
					drawString1("  装备零件",
							65, 102, 2);
					drawString1("  保存关卡",
							65, 128, 2);
					drawString1("  下一关",
							65, 152, 2);
					drawString1("   标题",
							65, 176, 2);
					select_v_set_up();
				}
				if (key != key_old || touch != touch_old) {
					msg1 = 1;
					key();
					select_t_set_up_key();
					select_point(4);
					if (key_f == 5) {
						SE_set(1);
						if (select == 0) {
							mode = 10;
							action = 0;
							select = 0;
							p_type = 0;
						}
						else if (select == 1) {
							mode = 20;
							select = 0;

							int a;
							// The search starts from 0, which mode 1 always marks joined, so the
							// loop ends at once. It has no upper bound and relies on a joined
							// member being found.
							do {
								a = 0;
								p_type = select;
								if (p_u_f[select] != 0) {
									select += 1;
									a = 1;
								}
							}// 未加入のキャラをスキップ
							while (a == 1);

						}
						else if (select == 2) {
							select = 0;
							p_type = 0;
							game = 100;
							save_f = 0;
						}
						else if (select == 3) {
							mode = 100;
							select = 0;
							p_type = 0;
						}
						else if (select == 4) {
							SIZE_0 = game;
							SIZE_256 = 2;
							select = 1;
							game = 2000;
						}
						// Every confirm in the menu clears both cursor fields before the next
						// screen.
						B_p_mp = 0;
						B_p_hp = 0;
						skip = 0;
					}
				}
			}
			// 購入====================================================
			else if (mode == 10) {
				if (msg1 != 0) {
					msg1 = 0;
					if (action == 0) {
						g.setColor(Color.rgb(0, 0, 0));
						g.fillRect(0, 0, 240, 240);
						bg_select_type();
						set_box(0, 0, 150, 200);
						com_box(5, select * 14 + 5, 140, 14);
						drawString1("返回",
								5, 18, 2);
						drawString1("所持",
								75, 18, 2);
						drawString1("POINT",
								110, 18, 2);
						// 数表示
						kara = 1;
						while (kara < 12) {
							drawString1(str_group[60 + kara],
									5, kara * 14 + 18, 2);
							drawString1("×"
									+ option_a[kara],
									75, kara * 14 + 18, 2);
							drawString1(
									option_p[kara][0]
											+ "",
									110,
									kara * 14 + 18, 2);

							kara++;
						}
						item_help(select);

						set_box(0, 200, 240, 40);
						drawString1("所持POINT:"
								+ money,
								5, 225, 2);

					}
					else if (action == 1) {
						set_box(0, 80, 240, 40);
						drawString1("POINT不足",
								5, 100, 2);

					}
					else if (action == 2) {
						set_box(0, 80, 240, 40);
						drawString1("最大购买数为50",
								5, 100, 2);

					}
					else if (action == 3) {
						set_box(0, 80, 240, 40);
						drawString1(
								str_group[select
										+ 60]
										+ "得到",
								8, 100, 2);

					}
				}
				if (key != key_old || touch != touch_old) {
					key();
					if (action == 0) {
						select_point(11);
						if (key_f == 5) {
							SE_set(1);
							if (select == 0) {
								key_f = 10;// メニューへ戻る
							}
							else if (money >= option_p[select][0]) {
								// A held count of 50 blocks further buying, while at 49 one more
								// is allowed. Points are checked first, so lacking points shows
								// that message even at the cap.
								if (option_a[select] + 1 > 50) {
									action = 2;
								}
								else {
									// Exactly enough points is accepted and leaves money at 0.
									money -= option_p[select][0];
									item_box(select);
									action = 3;
								}
							}
							else {

								action = 1;
							}
						}

						if (key_f == 10) {
							mode = 2;
							select = 0;
							action = 0;
						}

					}
					else if (key_f == 5) {
						SE_set(1);
						action = 0;
					}
					msg1 = 1;
				}

			}
			// 装備====================
			else if (mode == 20) {
				int a = 0;
				int max = 9;
				if (msg1 != 0) {
					msg1 = 0;
					g.clearRect(0, 0, 240, 240);
					set_box(0, 0, 240, 30);
					if (action == 0 || action == 2) {
						drawString1("决定键选择、BACK键返回",
								8, 21, 2);

					}
					if (action == 1) {
						drawString1(
								str_group[60
										+ p_option[p_type][B_p_mp]],
								8, 21, 2);

					}

					if (action <= 1) {
						// キャラクター選択
						set_box(0, 30, 80, 130);
						// 列のBOX
						if (action == 0) {
							com_box(5, p_type * 13 + 34, 70, 14);
						}
						// キャラクター名
						for (int a1 = 0; a1 < p_u_max; a1++) {
							if (p_u_f[a1] == 0) {
								drawString1(
										str_group[22
												+ a1],
										7, a1 * 13 + 47, 2);
							}
						}
					}

					// キャラクター部分
					set_box(80, 30, 160, 130);
					// キャラクター
					bu_set(p_type);
					g.drawImage(g_f, 110, 35);
					drawString1(
							str_group[22
									+ p_type],
							155 - (g.stringWidth(str_group[p_type
									+ 0]) / 4), 142, 2);
					drawString1("LV:"
							+ p_lv[p_type],
							115, 155, 2);
					drawString1("EX:"
							+ p_exp[p_type],
							165, 155, 2);
					// 装備スロット
					set_box(0, 160, 240, 30);
					// Slot icons: an empty slot uses g_i[1], ids 1 to 11 use g_i[2], 12 to 20 use
					// g_i[3], and higher ids use g_i[4].
					for (int l = 0; l < p_stock[p_type]; l++) {

						if (p_option[p_type][l] == 0) {
							g.drawImage(g_i[1], 9 + (l * 13), 160 + 7);
						}
						else if (p_option[p_type][l] <= 11) {
							g.drawImage(g_i[2], 9 + (l * 13), 160 + 7);
						}
						else if (p_option[p_type][l] <= 20) {
							g.drawImage(g_i[3], 9 + (l * 13), 160 + 7);
						}
						else {
							g.drawImage(g_i[4], 9 + (l * 13), 160 + 7);
						}
					}
					if (action >= 1) {
						g.drawImage(g_i[0], 8 + (B_p_mp * 13) + 1, 160 + 6);
					}
					// ステータス
					set_box(0, 190, 130, 50);
					set_box(130, 190, 110, 50);
					if (action != 2) {
						st_point(st[0],
								p_hpmax[p_type][0],
								p_hpmax[p_type][0],
								9999, 50, 5, 207);

						st_point(st[1],
								p_mpmax[p_type][0],
								p_mpmax[p_type][0],
								99, 0, 5, 220);

						st_point(st[5],
								p_skill[p_type][0],
								p_skill[p_type][0],
								255, 0, 5, 233);

						st_point(st[2],
								p_attack[p_type][0],
								p_attack[p_type][0],
								999, 0, 70, 207);

						st_point(st[3],
								p_shoot[p_type][0],
								p_shoot[p_type][0],
								999, 0, 70, 220);

						st_point(st[4], p_sp[p_type][0], p_sp[p_type][0], 99, 10, 70, 233);

					}
					// j_skill
					for (a = 0; a < 3; a++) {
						if (p_j_skill[p_type][a][0] > 0) {
							g.setColor(RGB[2]);
							drawString1(sk[a], a * 35 + 138, 207, 2);
						}
						else {
							g.setColor(RGB[5]);
							drawString1(sk[a], a * 35 + 138, 207, 5);
						}
						if (p_j_power[p_type][a][0] > 0) {
							g.setColor(RGB[2]);
							drawString1(sk[a + 3], a * 35 + 138, 220, 2);
						}
						else {
							g.setColor(RGB[5]);
							drawString1(sk[a + 3], a * 35 + 138, 220, 5);
						}

					}

					if (action == 2) {
						set_box(0, 30, 130, 130);
						set_box(20, 30, 130, 130);
						set_box(10, 30, 130, 130);
						set_box(B_p_hp * 10 + 0, 30, 130, 130);
						com_box(B_p_hp * 10 + 5, select * 13 + 38, 120, 13);
						kara = 0;
						while (kara < max) {
							if (kara == 0 && B_p_hp == 0) {
								drawString1("解除装备",
										B_p_hp * 10 + 10, 50, 2);
							}
							else {
								// Items are read in pages of max entries, at index B_p_hp * max +
								// kara, so page 2, row 4 is entry 22.
								if (item_box[B_p_hp * max + kara] > 0) {
									drawString1(
											str_group[60
													+ item_box[B_p_hp * max
															+ kara]],
											B_p_hp * 10 + 10, kara * 13 + 50, 2);
									drawString1("×"
											+ option_a[item_box[B_p_hp * max + kara]],
											B_p_hp * 10 + 90, kara * 13 + 50, 2);
								}
							}
							kara++;
						}
						if (B_p_hp > 0) {
							g.drawImage(g_e[11], B_p_hp * 10 - 2, 90);
							g.drawImage(g_e[9], B_p_hp * 10 + 55, 28);
						}
						if (B_p_hp < 4 && item_box[(B_p_hp + 1) * max] > 0) {
							g.drawImage(g_e[12], B_p_hp * 10 + 125, 90);
							g.drawImage(g_e[10], B_p_hp * 10 + 55, 155);
						}

						item_help(item_box[select + B_p_hp * max]);

						// The preview adds the highlighted item's bonus and subtracts the bonus of
						// the item now in the slot. Columns 1 to 6 carry HP, MP, attack, shoot, sp
						// and skill. Example: HP 300, new item +50, equipped item +20 shows 330.
						st_point(
								st[0],
								p_hpmax[p_type][0],
								p_hpmax[p_type][0]
										+ (option_p[item_box[select
												+ B_p_hp * max]][1])
										- (option_p[p_option[p_type][B_p_mp]][1]),
								9999, 50, 5, 207);

						st_point(
								st[1],
								p_mpmax[p_type][0],
								p_mpmax[p_type][0]
										+ option_p[item_box[select + B_p_hp
												* max]][2]
										- (option_p[p_option[p_type][B_p_mp]][2]),
								99, 0, 5, 220);
						st_point(
								st[5],
								p_skill[p_type][0],
								p_skill[p_type][0]
										+ option_p[item_box[select + B_p_hp
												* max]][6]
										- (option_p[p_option[p_type][B_p_mp]][6]),
								255, 0, 5, 233);
						st_point(
								st[2],
								p_attack[p_type][0],
								p_attack[p_type][0]
										+ (option_p[item_box[select + B_p_hp
												* max]][3])
										- (option_p[p_option[p_type][B_p_mp]][3]),
								999, 0, 70, 207);

						st_point(
								st[3],
								p_shoot[p_type][0],
								p_shoot[p_type][0]
										+ (option_p[item_box[select + B_p_hp
												* max]][4])
										- (option_p[p_option[p_type][B_p_mp]][4]),
								999, 0, 70, 220);

						st_point(
								st[4],
								p_sp[p_type][0],
								p_sp[p_type][0]
										+ (option_p[item_box[select + B_p_hp
												* max]][5])
										- (option_p[p_option[p_type][B_p_mp]][5]),
								99, 10, 70, 233);
						// j_skill 差分

						for (a = 0; a < 3; a++) {
							if (p_j_skill[p_type][a][0]
									+ (option_p[item_box[select + B_p_hp * max]][a + 7])
									- (option_p[p_option[p_type][B_p_mp]][a + 6]) > 0) {
								if (p_j_skill[p_type][a][0] != 0) {
									// RGB[2] marks a skill that stays, RGB[8] one the new item
									// would add, RGB[3] one it would remove, and RGB[5] one absent
									// either way.
									g.setColor(RGB[2]);
									drawString1(sk[a], a * 35 + 138, 207, 2);
								}
								else {
									g.setColor(RGB[8]);
									drawString1(sk[a], a * 35 + 138, 207, 8);
								}

							}
							else {
								if (p_j_skill[p_type][a][0] != 0) {
									g.setColor(RGB[3]);
									drawString1(sk[a], a * 35 + 138, 207, 3);
								}
								else {
									g.setColor(RGB[5]);
									drawString1(sk[a], a * 35 + 138, 207, 5);
								}
							}

							if (p_j_power[p_type][a][0]
									+ (option_p[item_box[select + B_p_hp * max]][a + 10])
									- (option_p[p_option[p_type][B_p_mp]][a + 9]) > 0) {
								if (p_j_power[p_type][a][0] != 0) {
									g.setColor(RGB[2]);
									drawString1(sk[a + 3], a * 35 + 138, 220, 2);
								}
								else {
									g.setColor(RGB[8]);
									drawString1(sk[a + 3], a * 35 + 138, 220, 8);
								}
							}
							else {
								if (p_j_power[p_type][a][0] != 0) {
									g.setColor(RGB[3]);
									drawString1(sk[a + 3], a * 35 + 138, 220, 3);
								}
								else {
									g.setColor(RGB[5]);
									drawString1(sk[a + 3], a * 35 + 138, 220, 5);
								}
							}

						}
					}

				}
				if (key != key_old || touch != touch_old) {
					key();
					if (action == 0) {
						int b = select;
						if (key_f == 1) {
							SE_set(0);
							if (select > 0) {
								select -= 1;
								// Moves up past unjoined members; if it runs below 0, the cursor
								// returns to where it was.
								do {
									a = 0;
									if (p_u_f[select] != 0) {
										select -= 1;
										a = 1;
									}
									if (select < 0) {
										a = 0;
										select = b;
									}
								} // 未加入のキャラをスキップ
								while (a == 1);
							}
							p_type = select;
						}
						if (key_f == 2) {
							SE_set(0);
							if (select < p_u_max - 1) {
								select += 1;
								// Same skip downward, bounded by p_u_max; running past the end
								// restores the old cursor.
								do {
									a = 0;
									if (p_u_f[select] != 0) {
										select += 1;
										a = 1;
									}
									if (select >= p_u_max) {
										a = 0;
										select = b;
									}
								} while (a == 1);// 未加入のキャラをスキップ
							}
							p_type = select;
						}

					}
					if (action == 1) {
						if (key_f == 3) {
							SE_set(0);
							B_p_mp -= 1;
							if (B_p_mp < 0) {
								B_p_mp = 0;
							}
						}
						if (key_f == 4) {
							SE_set(0);
							B_p_mp += 1;
							// マックス
							B_p_mp = max_over(B_p_mp, p_stock[p_type] - 1);
						}
					}

					if (action == 2) {
						if (key_f == 1) {
							SE_set(0);
							// Up from row 0 goes to row 8 of the previous page, or stays at 0 on
							// the first page.
							select -= 1;
							if (select < 0) {

								select = 0;
								if (B_p_hp > 0) {
									B_p_hp -= 1;
									select = max - 1;
								}

							}

						}
						if (key_f == 2) {
							SE_set(0);
							// Down stops below combined index 27, which allows three pages. It
							// moves only onto a filled entry, and stepping past row 8 wraps to row
							// 0 of the next page.
							if (select + 1 + B_p_hp * max < 27) {
								if (item_box[select + 1 + B_p_hp * max] > 0) {
									select += 1;
								}

								if (select >= max) {
									select = 0;
									B_p_hp += 1;

								}

							}

						}
						if (key_f == 3) {
							B_p_hp -= 1;
							if (B_p_hp < 0) {
								B_p_hp = 0;
							}
							select = 0;
							SE_set(0);

						}

						if (key_f == 4) {
							// Right opens the next page only when that page's first entry is
							// filled.
							if (item_box[(B_p_hp + 1) * max] > 0) {
								B_p_hp += 1;
								select = 0;
							}

							SE_set(0);

						}

					}
					if (key_f == 5) {
						SE_set(1);
						if (action == 2) {
							a = item_box[select + B_p_hp * max];
							int b = p_option[p_type][B_p_mp];

							// A stock of zero or less means unequip: the item in the slot goes
							// back through item_box and the slot is cleared.
							if (option_a[a] <= 0) {

								item_box(b);

								p_option[p_type][B_p_mp] = 0;

							}
							else if (option_a[a] > 0) {
								// Equipping takes one from stock and then passes the replaced item
								// back through item_box.
								p_option[p_type][B_p_mp] = a;

								option_a[a] -= 1;// 装備数1つへる
								// 解除
								item_box(b);
							}
							eq_set();
							// 確定の為一度定義する必要有り
							char_set();
							select = B_p_mp;
							action = 1;

						}
						else {
							action += 1;
							select = 0;
						}
						// Any confirm resets the page, so the item list always opens on page 0.
						B_p_hp = 0;
					}

					if (key_f == 10) {
						B_p_hp = 0;
						if (action == 0) {
							mode = 2;
							select = 1;
						}
						// Action 1 is tested before action 2, so one press steps back one level.
						// Reversing these checks would take action 2 straight to 0.
						if (action == 1) {
							B_p_mp = 0;
							select = p_type;
							action -= 1;
						}
						if (action == 2) {
							select = B_p_mp;
							action -= 1;
						}

					}

					msg1 = 1;

				}
			}
			else if (mode == 100) {
				bg_select_type();
				int a = curtain();
				// curtain returns nonzero once the transition ends; only then is the stage
				// entered, with keika_j[stage] cleared.
				if (a != 0) {
					BGM_stop();
					sound[1] = 1;
					map();
					game = 2;
					keika_j[stage] = 0;
					keika = 0;
					mode = 998;
				}
			}

		}

	}
}
