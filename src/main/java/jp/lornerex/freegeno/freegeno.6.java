package jp.lornerex.freegeno;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class freegeno extends Activity {

	/**
	 * Map-phase view: it is the media completion listener, the surface callback and the Runnable.
	 * Most state lives in shared fields that the mode handlers below reuse for unrelated purposes.
	 */
	public class freegenoView extends SurfaceView implements
			MediaPlayer.OnCompletionListener, SurfaceHolder.Callback, Runnable {
		byte[] event_p = new byte[10];
		byte[] event_f = new byte[5];
		int[] event_SP = new int[5];
		int[] event_mode = new int[5];
		int[][] map; // MAP
		int[] grand; // MAPの位置
		// 初期
		int wait; // ウェイト
		int select;
		int save_select;

		int mode;
		int taget_x;
		int taget_y;
		int g_o;
		int g_o2;
		int save_game;
		int bg_type; // 背景
		int bg_mo;
		int bg_zero;

		int move_v[]; // MOVE 位置
		int ss_map[][]; // MOVE 位置（展示用）
		int mm[][]; // 4方向位置
		int kara;
		int kara2;
		int m_point;
		int burst_group[];
		String str_group[];
		int b_p[];
		int b_pf[];
		int b_e[];
		int b_ef[];
		int damage_p[]; // 数字表现
		int lv_exp[];
		int map_loop_start_x;
		int map_loop_start_y;
		int waza_f;
		int glo_x;
		int glo_y;
		int turn;
		int auto_event;
		int pp;
		int xx;
		int px;
		int msg1; // 初期表示
		int mov_f; // 移動中
		int save_f;
		int game; // ゲーム区分
		int hanyou; // 汎用
		int action;
		int demo_p;
		int face_no;
		int e_type;
		int p_type;
		int ido_v;
		int moto_x;
		int moto_y;
		int key;
		int touch;
		int key_old;
		int touch_old;
		int key_f;
		int event_save;
		int stage;
		int old_p;

		// ポジション
		int sc_x; // ずれ x
		int sc_y; // ずれ y

		private Graphics g;
		final int RGB[];
		int SIZE_0;
		int SIZE_256;

		// 画像
		Bitmap g_p[][];
		Bitmap g_en[][];

		Bitmap g_map[]; // 画面背景
		Bitmap g_map_m[]; // 画面背景（人造）
		Bitmap g_e[]; // 效果画像
		Bitmap g_u[]; // 其它画像
		Bitmap g_title;
		Bitmap g_i[]; // 图标
		Bitmap g_f;

		int p_u_max;
		int[] p_u_x;
		int[] p_u_y;
		int[] p_u_f;
		int[] p_u_g;
		int[][] p_hpmax;
		int[][] p_mpmax;
		int[][] p_sp;
		String[] pj_name;
		int[] p_face_g;
		int[] p_hp;
		int[] p_mp;
		int[] p_t;
		int[] p_ss;
		int[] p_waza;
		int[] p_waza_lv;
		int[] p_size;
		int[][][] p_j_power;
		int[] p_j_gattai;
		int[][] ppp;
		int e_u_max;
		int[] e_u_x;
		int[] e_u_y;
		int[] e_u_f;
		String[] e_name;
		String[] ej_name;
		int[] e_face_g;
		int[] e_u_g;
		int[] e_move_type;
		int[] e_hpmax;
		int[] e_hp;
		int[] e_mpmax;
		int[] e_mp;
		int[] e_t;
		int[] e_sp;
		int[] e_ss;
		int[] e_waza;
		int[] e_waza_lv;
		int[] e_size;
		int[] point_y;
		int gate_max;
		byte[] gate_f;
		int[] gate_x;
		int[] gate_y;
		int[] switch_x;
		int[] switch_y;

		/**
		 * Per-frame update and draw of the map phase, dispatched on mode. Groups: below 10 is
		 * cursor and movement, 10-12 and 40-49 are menus and actions, 50 is the enemy turn,
		 * 990-999 are transitions, 1500-1510 is story events, 2000 is game over.
		 */
		public void MOVE() throws Exception {
			bgmPlay();

			// auto_event is raised on one frame and consumed on the next. The event text and its
			// mode offset are picked through event_save.
			if (auto_event == 1) {
				g_o = 0;
				action = 0;
				demo_p = 0;
				auto_event = 0;
				face_no = 100;
				LoadString(event_SP[event_save]);
				mode = 1500 + event_mode[event_save];
			}

			// While not already in an event, a nonzero flag on enemy 0 queues event 10 * stage + 1
			// (stage 3 gives 31).
			if (e_u_f[0] != 0) {
				if (mode < 1500) {
					auto_event = 1;
					Event_Set(0, 10 * stage + 1, 0, 0);
				}
			}
			// If no player unit still has flag 0, every later frame goes to the game-over screen
			// in mode 2000.
			if (mode < 1500) {
				waza_f = 0;
				for (kara = 0; kara < p_u_max; kara++) {
					if (p_u_f[kara] == 0) {
						waza_f = 1;
					}
				}
				if (waza_f == 0) {
					g_o = 0;
					action = 0;
					wait = 0;
					mode = 2000;
				} else {
					if (stage == 11) {
						if (p_u_f[0] == 1) {
							// event_f[1] makes the stage 11 event 112 fire only once.
							if (event_f[1] == 0) {
								auto_event = 1;
								event_f[1] = 1;
								Event_Set(0, 112, 0, 0);
							}
						}
					}
				}
			}
			if (bg_type == 0) {
				// 背景作成
				bg_type = 100;

				// glo_x and glo_y are pixel scroll offsets, zero or negative. Dividing by -32
				// gives the first tile of the 7x7 window, so glo_x = -96 gives column 3.
				map_loop_start_x = glo_x / (-32);
				map_loop_start_y = glo_y / (-32);
				if (map_loop_start_x < 0) {
					map_loop_start_x = 0;
				}
				if (map_loop_start_y < 0) {
					map_loop_start_y = 0;
				}

				// This keeps the 7-tile window inside the map and snaps the scroll back to a whole
				// tile when clamped. It assumes the map is at least 7 tiles wide and tall.
				if (map_loop_start_x + 7 >= map[0].length) {
					map_loop_start_x = map[0].length - 7;
					glo_x = map_loop_start_x * (-32);
				}
				if (map_loop_start_y + 7 >= map.length) {
					map_loop_start_y = map.length - 7;
					glo_y = map_loop_start_y * (-32);
				}
				// There are two caches. bg_mo == 0 repaints the tile bitmap g_title, and bg_type
				// == 0 only recomposes the frame from it. Clear both when tiles or overlays
				// change.
				if (bg_mo == 0) {
					bg_mo = 1;
					g_title = Bitmap.createBitmap(448, 448,
							Bitmap.Config.ARGB_8888);
					Canvas bitmapCanvas = new Canvas(g_title);
					int aa = 0, bb = 0;
					for (int ly = map_loop_start_y; ly < map_loop_start_y + 7; ly++) {
						for (int lx = map_loop_start_x; lx < map_loop_start_x + 7; lx++) {
							kara = map[ly][lx];
							// Tile codes of 100 and above fold into the 20s and up, so 105 draws
							// tile 25. Codes below 40 come from g_map, and the rest come from
							// g_map_m at code - 40.
							if (kara >= 100) {
								kara = kara % 100 + 20;
							}
							if (kara < 40) {
								drawImage(bitmapCanvas, g_map[kara], grand[aa],
										grand[bb]);
							} else {
								drawImage(bitmapCanvas, g_map_m[kara - 40],
										grand[aa], grand[bb]);
							}
							// 移動マップ
							if (mov_f == 1) {
								if (ss_map[ly][lx] != 0 && mode < 1500) {
									drawImage(bitmapCanvas, g_u[3], grand[lx]
											+ glo_x, grand[ly] + glo_y);
								}
							}
							// 汎用移動マップ
							if (hanyou != 0) {
								if (ss_map[ly][lx] != 0) {
									drawImage(bitmapCanvas, g_u[3], grand[lx]
											+ glo_x, grand[ly] + glo_y);
								}
							}
							// aa and bb are the column and row inside the window. They index grand
							// for the screen position, while lx and ly are map coordinates.
							aa++;
						}
						bb++;
						aa = 0;
					}

				}
				// ido_v 1-4 is the scroll direction. While the offset is mid-tile, the row or
				// column entering the view is drawn separately. Directions 1 and 3 shift the main
				// bitmap by a full tile to leave room for it.
				int x = 0;
				int y = 0;
				if (ido_v == 1) {
					if (glo_y % 32 != 0) {
						y = 32;
						moveing2(map_loop_start_x, map_loop_start_y,
								map_loop_start_x + 7, map_loop_start_y + 1, 8,
								glo_y % 32 + 8);
					}
				}
				if (ido_v == 2) {
					if (glo_y % 32 != 0) {
						moveing2(map_loop_start_x, map_loop_start_y + 7,
								map_loop_start_x + 7, map_loop_start_y + 8, 8,
								glo_y % 32 + 224 + 8);
					}
				}
				if (ido_v == 3) {
					if (glo_x % 32 != 0) {
						x = 32;
						moveing2(map_loop_start_x, map_loop_start_y,
								map_loop_start_x + 1, map_loop_start_y + 7,
								glo_x % 32 + 8, 8);
					}
				}
				if (ido_v == 4) {
					if (glo_x % 32 != 0) {
						moveing2(map_loop_start_x + 7, map_loop_start_y,
								map_loop_start_x + 8, map_loop_start_y + 7,
								glo_x % 32 + 224 + 8, 8);
					}
				}
				// Java's % keeps the dividend's sign, so for negative glo_x the sub-tile shift is
				// between -31 and 0. The +8 is the border width.
				g.drawImage(g_title, glo_x % 32 + x + 8, glo_y % 32 + y
						+ 8);

				if (mov_f != 0 || mode == 50) {
					g.drawImage(g_u[1], taget_x * 32 + glo_x + sc_x + 8,
							taget_y * 32 + glo_y + sc_y + 8);
				}
				for (kara = 0; kara < gate_max; kara++) {
					int a = gate_y[kara] * 32 + glo_y + 8;
					int b = switch_y[kara] * 32 + glo_y + 8;
					int c = point_y[kara] * 32 + glo_y + 8;
					// Gates and switches are drawn only when the point, gate or switch row is at
					// or above y = 240. A flag of 1 shows the gate and its switch, with the switch
					// hidden on stages 11 and 13. Any other nonzero flag shows only g_i[7] at the
					// switch.
					if (c <= 240) {
						if (gate_f[kara] != 0) {
							if (gate_f[kara] == 1) {
								if (a <= 240) {
									g.drawImage(g_i[5],
											gate_x[kara] * 32 + glo_x + 8,
											gate_y[kara] * 32 + glo_y + 8);
								}
								if (b <= 240 && stage != 11 && stage != 13) {
									g.drawImage(g_i[6],
											switch_x[kara] * 32 + glo_x + 8,
											switch_y[kara] * 32 + glo_y + 8);
								}
							} else {
								if (b <= 240) {
									g.drawImage(g_i[7],
											switch_x[kara] * 32 + glo_x + 8,
											switch_y[kara] * 32 + glo_y + 8);
								}
							}
						}
						if (mov_f == 1) {
							if (ss_map[switch_y[kara]][switch_x[kara]] != 0
									&& mode < 1500) {
								g.drawImage(g_u[3], switch_x[kara]
										* 32 + glo_x + 8, switch_y[kara]
										* 32 + glo_y + 8);
							}
						}
					}
				}

				// This is the occupancy grid for sprites: 10 + index for players and 50 + index
				// for enemies. Positions must be below 24, and player codes stay below 50 only
				// while p_u_max is at most 40. A later unit on the same cell replaces an earlier
				// one.
				int[][] p_map = new int[24][24];

				// 角色画像的生成

				for (kara = 0; kara < p_u_max; kara++) {
					if (p_u_f[kara] == 0) {
						// The unit being moved is left out here and drawn at the cursor further
						// down. The enemy loop does the same for e_type when mov_f is 2.
						if (mov_f == 0 || (mov_f == 1 && kara != p_type)
								|| mov_f == 2) {
							p_map[p_u_y[kara]][p_u_x[kara]] = 10 + kara;
						}
					}
				}

				for (kara = 0; kara < e_u_max; kara++) {
					if (e_u_f[kara] == 0) {
						if (mov_f != 0 && mov_f == 2) {
							if (e_type == kara) {
								continue;
							}
						}
						p_map[e_u_y[kara]][e_u_x[kara]] = 50 + kara;
					}
				}
				// Rows are drawn top to bottom, so units lower on screen overlap taller sprites
				// above them.
				for (int ly = 0; ly < 24; ly++) {
					for (int lx = 0; lx < 24; lx++) {
						if (p_map[ly][lx] >= 10 && p_map[ly][lx] < 50) {
							drawchar(g_p[p_u_g[p_map[ly][lx] - 10]][0], lx
									* 32 + glo_x, ly * 32 + glo_y + 8,
									p_size[p_map[ly][lx] - 10]);
							if (mode < 1500) {
								g.drawImage(g_e[16], lx * 32 + glo_x
										+ 16, ly * 32 + glo_y
										- p_size[p_map[ly][lx] - 10] * 32);
							}
						}
						if (p_map[ly][lx] >= 50) {
							drawchar(g_en[e_u_g[p_map[ly][lx] - 50]][0], lx
									* 32 + glo_x + 8, ly * 32 + glo_y + 8,
									e_size[p_map[ly][lx] - 50]);
							if (mode < 1500) {
								g.drawImage(g_e[17], lx * 32 + glo_x
										+ 16, ly * 32 + glo_y
										- e_size[p_map[ly][lx] - 50] * 32);
							}
						}
					}
				}

				// 移動中
				if (mov_f == 1) {
					drawchar(g_p[p_u_g[p_type]][1], taget_x * 32 + glo_x
							+ sc_x + 8, taget_y * 32 + glo_y + sc_y + 8,
							p_size[p_type]);
				}
				if (mov_f == 2) {
					drawchar(g_en[e_u_g[e_type]][1], taget_x * 32 + glo_x
							+ sc_x + 8, taget_y * 32 + glo_y + sc_y + 8,
							e_size[e_type]);
				}

				// 移動カーソル
				if (mov_f == 0) {
					waza_f = 0;
				} else {
					waza_f = 1;
				}

				if (mov_f == 2 || (mov_f == 0 && (mode == 0 || mode == 1))) {
					g.drawImage(g_u[waza_f], taget_x * 32 + glo_x
							+ sc_x + 8, taget_y * 32 + glo_y + sc_y + 8);
				}
				// The 8-pixel black frame hides tiles drawn past the view edges. Event modes add
				// wider bars for the message area.
				g.setColor(Color.rgb(0, 0, 0));
				g.fillRect(0, 0, 240, 8);
				g.fillRect(0, 248 - 16, 240, 8);
				g.fillRect(0, 0, 8, 240);
				g.fillRect(240 - 8, 0, 8, 240);
				if (mode >= 1500) {
					g.fillRect(0, 0, 240, 15);
					g.fillRect(0, 240 - 40, 240, 40);
				}
			}
			bg_type(240);
			if (mode == 1501 || mode == 1502) {
				g.setColor(Color.rgb(0, 0, 0));
				g.fillRect(0, 0, 240, 240);
			}
			if (mode < 1500) {
				if (mode < 10 || (mode == 50 && action != 0)) {
					if (taget_x <= 25) {
						map_all(170, 170);
					} else {
						map_all(12, 170);
					}
				}
			}

			// 爆発エフェクト
			for (kara = 0; kara < 14; kara++) {
				// burst_group holds 14 slots as four blocks of 14: x at +0, y at +14, active at
				// +28 and frame count at +42. Frames 1-2 show g_e[0], later frames show g_e[1],
				// and the slot clears when the count passes 6. bg_type = 0 forces a redraw every
				// frame while any slot is active.
				if (burst_group[kara + 28] != 0) {
					bg_type = 0;
					burst_group[kara + 42]++;

					if (burst_group[kara + 42] < 3) {
						g.drawImage(g_e[0], burst_group[kara + 0] + 12,
								burst_group[kara + 14] + 12);
					} else {
						g.drawImage(g_e[1], burst_group[kara + 0] + 12,
								burst_group[kara + 14] + 12);
					}
					if (burst_group[kara + 42] > 6) {
						burst_group[kara + 28] = 0;
						burst_group[kara + 42] = 0;
					}
				}
			}
			// 主要移动
			if (mode == 0) {
				key();
				// 相手状態の表示
				if (mov_f == 0) {
					for (kara = 0; kara < p_u_max; kara++) {
						if (p_u_f[kara] == 0) {
							if (taget_x == p_u_x[kara]
									&& taget_y == p_u_y[kara]) {
								set_box(150, 8, 82, 50);
								drawString1(str_group[kara + 22], 155, 25, 2);
								drawString1("HP:" + p_hp[kara], 155, 40, 2);
								// hanyou == 0 limits this to the first frame over the unit: its
								// range is computed once and marked 2 for a player, 1 for an
								// enemy. Moving the cursor away clears the overlay and resets
								// hanyou.
								if (hanyou == 0) {
									pp = pp_chk();

									ss_mapzero();

									hanyou = 2;
									move_pp(p_u_x[kara], p_u_y[kara]);
									bg_zero = 0;
									bg_mo = 0;
								}
							}
						}
					}

					for (kara = 0; kara < e_u_max; kara++) {
						if (e_u_f[kara] == 0) {
							if (taget_x == e_u_x[kara]
									&& taget_y == e_u_y[kara]) {
								set_box(150, 8, 82, 50);
								drawString1(e_name[kara], 155, 25, 2);
								drawString1("HP:" + e_hp[kara], 155, 40, 2);

								if (hanyou == 0) {
									pp = pp_chk();
									ss_mapzero();
									hanyou = 1;
									move_pp(e_u_x[kara], e_u_y[kara]);
									bg_zero = 0;
									bg_mo = 0;
								}
							}
						}
					}
				}

				// key_f 1-4 are directions, 5 confirms and 10 cancels. Setting key_f to 100 marks
				// the key as consumed for the rest of the frame.
				if (mov_f == 0 && key_f >= 1 && key_f <= 4) {
					select = key_f - 1;
					mode = 1;
					if (hanyou != 0) {
						ss_mapzero();
						// 背景作り直し
						bg_type = 0;
						bg_zero = 0;
					}
				} else if (key_f >= 1 && key_f <= 4) {
					Move_p_Chk(key_f);
					// 確定（エンター）
				} else if (key_f == 5) {
					SE_set(1);
					key_f = 100;
					// 主角地点选择
					if (mov_f == 0) {
						if (p_u_f[p_type] == 0) {
							if (taget_x == p_u_x[p_type]
									&& taget_y == p_u_y[p_type]) {
								mode = 10;
								bg_mo = 0;
								bg_type = 0;
								mov_f = 0;
								lot_set();
								if (hanyou != 0) {
									ss_mapzero();
									// 背景作り直し
									bg_type = 0;
									bg_zero = 0;
								}
							}
						}
						for (kara = 0; kara < p_u_max; kara++) {
							if (kara != p_type && p_u_f[kara] == 0) {
								if (taget_x == p_u_x[kara]
										&& taget_y == p_u_y[kara]) {
									mode = 200;
									pp = kara;
									select_v_key_null();
								}
							}
						}
						for (kara = 0; kara < e_u_max; kara++) {
							if (e_u_f[kara] == 0) {
								if (taget_x == e_u_x[kara]
										&& taget_y == e_u_y[kara]) {
									mode = 12;
									e_type = kara;
									select_v_key_null();
								}
							}
						}
					} else {
						if (mov_f == 1) { // 主角行动时
							int a = 0;
							for (kara = 0; kara < p_u_max; kara++) {
								if (p_u_f[kara] == 0 && p_type != kara) {
									if (taget_x == p_u_x[kara]
											&& taget_y == p_u_y[kara]) {
										// 选择地点已有角色
										a = 1;
									}
								}
							}
							if (a == 0) {
								bg_mo = 0;
								bg_type = 0;
								mov_f = 0;
								mode = 40;
								System.out.println("OK" + p_type);
							}

						}

					}
				} else if (key_f == 10) {
					select = 0;
					mode = 10;
					bg_mo = 0;
					bg_type = 0;
					mov_f = 0;
					// Cancel during a move puts the unit back on the tile saved when the move
					// began.
					taget_x = p_u_x[p_type] = moto_x;
					taget_y = p_u_y[p_type] = moto_y;
					lot_set();
					if (hanyou != 0) {
						ss_mapzero();
						// 背景作り直し
						bg_type = 0;
						bg_zero = 0;
					}

				}
			} else if (mode == 1) {
				Move_GO(select);
			} else if (mode == 10) {
				// The status panel slides in over five frames at x = -180, -135, -90, -45, 0, then
				// the command menu in mode 11 takes over.
				if (wait <= 4) {
					Draw_ST(str_group[p_type + 22], pj_name[p_type],
							p_face_g[p_type], p_t[p_type], p_hpmax[p_type][0],
							p_hp[p_type], p_mpmax[p_type][0], p_mp[p_type],
							p_waza[p_type], p_waza_lv[p_type],
							wait * 45 - 180, 180);
					wait++;
				} else {

					Draw_ST(str_group[p_type + 22], pj_name[p_type],
							p_face_g[p_type], p_t[p_type], p_hpmax[p_type][0],
							p_hp[p_type], p_mpmax[p_type][0], p_mp[p_type],
							p_waza[p_type], p_waza_lv[p_type], 0, 180);
					select_v_key_null();
					mode++;
					wait = 0;
					ido_v = 0;
				}
			} else if (mode == 11) {
				if (msg1 != 0) {
					set_box(0, 0, 240, 30);
					set_box(0, 30, 50, 140);
					com_box(5, select * 18 + 35, 35, 18);
					drawString1("行动", 8, 50, 2);
					drawString1("侦查", 8, 68, 2);
					drawString1("能力", 8, 86, 2);
					drawString1("待机", 8, 104, 2);
					drawString1("保存", 8, 122, 2);
					drawString1("标题", 8, 140, 2);
					drawString1("设定", 8, 158, 2);
					String x_help[] = { "角色行动开始", "查看地图", "表示能力值",
							"回合结束、解放战略据点", "保存游戏", "回到标题界面", "游戏音量等设定", };
					drawString1(x_help[select], 8, 21, 2);
					Draw_ST(str_group[p_type + 22], pj_name[p_type],
							p_face_g[p_type], p_t[p_type], p_hpmax[p_type][0],
							p_hp[p_type], p_mpmax[p_type][0], p_mp[p_type],
							p_waza[p_type], p_waza_lv[p_type], 0, 180);
					set_box(150, 30, 90, 100);
					int[] p_mv = new int[p_u_max];
					int[] e_mv = new int[e_u_max];
					boolean cc;
					int ttt = 0;
					int ppp = 0;
					int eee = 0;
					int a;
					for (a = 0; a < p_u_max; a++) {
						p_mv[a] = p_ss[a];
					}
					for (a = 0; a < e_u_max; a++) {
						e_mv[a] = e_ss[a];
					}
					drawString1("NEXT ACTION", 155, 50, 2);
					// 次に行動する5体を求める
					for (a = 0; a < 5; a++) {
						// This predicts the next five actors without touching real state. Copies
						// of the gauges rise by one per living unit per pass, a unit acts on
						// reaching 150, and then it restarts from its speed. Full player passes
						// alternate with full enemy passes, and at least one unit must have flag 0
						// for each while loop to finish.
						cc = false;
						while (cc == false) {
							if (ttt == 0) {
								if (ppp < p_u_max) {
									if (p_u_f[ppp] == 0) {
										p_mv[ppp]++;
										if (p_mv[ppp] >= 150) {
											cc = true;
											p_mv[ppp] = p_sp[ppp][0];
											g.setColor(Color.rgb(255, 255, 255));
											drawString1((a + 1) + ":"
													+ str_group[ppp + 22], 155,
													a * 13 + 68, 2);

										}
										ppp++;
									} else {
										ppp++;
									}
								} else {
									ttt = 1;
									eee = 0;
									ppp = 0;
								}
							} else {
								if (eee < e_u_max) {
									if (e_u_f[eee] == 0) {
										e_mv[eee]++;
										if (e_mv[eee] >= 150) {
											cc = true;
											e_mv[eee] = e_sp[eee];
											g.setColor(Color.rgb(255, 255, 0));
											drawString1((a + 1) + ":"
													+ e_name[eee], 155, a * 13
													+ 68, 6);
										}
										eee++;
									} else {
										eee++;
									}

								} else {
									ttt = 0;
									eee = 0;
									ppp = 0;
								}
							}
						}
					}
					select_v_move_A();
					msg1 = 0;
				}
				if (key != key_old || touch != touch_old) {
					msg1 = 1;
					key();
					select_t_move_A_key();
					select_point(6);
					// 确定键
					if (key_f == 5) {
						SE_set(1);
						// By default the menu index times 100 becomes the mode. Choices 0-4
						// override it below; choices 5 and 6 leave it as is and switch game
						// instead.
						mode = select * 100;
						if (select == 0) {
							// pp becomes the movement budget for move_pp. The start tile is stored
							// so a cancel can return there.
							pp = m_point + 1;
							ss_mapzero();
							move_pp(p_u_x[p_type], p_u_y[p_type]);
							mov_f = 1; // 移動開始
							moto_x = taget_x;
							moto_y = taget_y;
							key_f = 100;
							select = 0;
						}
						if (select == 1) {
							mov_f = 0;
							mode = 0;
							key_f = 100;
							select = 0;
						} else if (select == 2) {
							pp = p_type;
							mode = 200;
							select = 0;
							key_f = 100;
						} else if (select == 3) {
							mode = 49;
							select = 0;
						} else if (select == 4) {
							mode = 1110;
							select = 1;
						} else if (select == 5) {
							SIZE_0 = game; // 画面状態保存
							SIZE_256 = 10;

							select = 1;

							game = 2000;
						} else if (select == 6) {
							save_game = game; // 画面状態保存
							save_select = select;
							select = 0;
							game = 999;

						}
						bg_mo = 0;
						bg_type = 0;
					}
					if (key_f == 10) {
						mode = 10;
						select = 0;
						key_f = 100;
					}
				}
			} else if (mode == 12) {

				if (msg1 != 0) {
					face_no = 100;
					Draw_ST2(1, e_type);
					msg1 = 0;
					select_v_one();
				}
				if (key != key_old || touch != touch_old) {
					select_t_one_key();
					key();
					if (key_f == 5 || key_f == 10) {
						bg_type = 0;
						select = 0;
						mode = 0;
						msg1 = 1;
						key_f = 100;
						SE_set(1);
					}
				}
			} else if (mode == 40) {
				// 主角行动选项画面
				if (msg1 != 0) {
					set_box(0, 0, 240, 30);
					set_box(0, 30, 50, 100);

					// 移动目的地周围有怪物
					int a, c;
					// a records whether a living enemy is next to the destination. Without one,
					// the cursor skips "战斗" and it is drawn with color 5.
					a = 0;
					for (kara = 0; kara < e_u_max; kara++) {
						for (kara2 = 0; kara2 < 4; kara2++) {
							if (e_u_f[kara] == 0) {
								if (taget_x + mm[kara2][0] == e_u_x[kara]
										&& taget_y + mm[kara2][1] == e_u_y[kara]) {
									a = 1;
								}
							}
						}
					}
					if (a == 0 && select == 0) {
						select = 1;
					}

					// 修理确认
					g_o = 0;
					// Repair is offered only if the unit has p_j_power[p_type][0][0], has at least
					// one MP, and a living player is adjacent.
					if (p_j_power[p_type][0][0] != 0 && p_mp[p_type] > 0) {
						for (kara = 0; kara < p_u_max; kara++) {
							for (kara2 = 0; kara2 < 4; kara2++) {
								if (p_u_f[kara] == 0) {
									if (taget_x + mm[kara2][0] == p_u_x[kara]
											&& taget_y + mm[kara2][1] == p_u_y[kara]) {
										g_o = 1;
									}
								}
							}
						}

					}
					c = 0;
					g_o2 = 0;
					// Combining needs unit 3, event_p[0] set, no earlier combine, and units 4 and
					// 5 both adjacent; c counts hits over all four sides.
					if (p_type == 3 && event_p[0] == 1
							&& p_j_gattai[3] == 0) {
						for (kara = 0; kara < 4; kara++) {
							if (p_u_f[4] == 0) {
								if (taget_x + mm[kara][0] == p_u_x[4]
										&& taget_y + mm[kara][1] == p_u_y[4]) {
									c++;
								}
							}
							if (p_u_f[5] == 0) {
								if (taget_x + mm[kara][0] == p_u_x[5]
										&& taget_y + mm[kara][1] == p_u_y[5]) {
									c++;
								}
							}
							if (c >= 2) {
								g_o2 = 1;
							}
						}
					}
					String help[] = { "用在周围的单位战斗", "回合结束、解放战略据点",
							"消耗弹药修理同伴", "和相邻的单位合体！", "角色再次行动" };
					com_box(5, select * 18 + 35, 35, 18);
					int b1;
					b1 = 2;
					if (a == 0) {
						b1 = 5;
					}
					drawString1("战斗", 8, 50, b1);

					g.setColor(RGB[2]);
					drawString1("待机", 8, 68, 2);

					b1 = 2;
					if (g_o == 0) {
						b1 = 5;
					}
					drawString1("修理", 8, 86, b1);

					if (g_o2 == 0) {
						b1 = 5;
					} else {
						b1 = 2;
					}
					drawString1("合体", 8, 104, b1);

					g.setColor(RGB[2]);
					drawString1("返回", 8, 122, 2);

					g.setColor(RGB[2]);
					drawString1(help[select], 8, 21, 2);
					msg1 = 0;
				}
				if (key != key_old || touch != touch_old) {
					msg1 = 1;
					key();
					select_point(4);
					if (key_f == 5) {
						SE_set(1);
						if (select == 0) { // 战斗
							mode = 41;
							// The default target is the last adjacent enemy found in loop order,
							// and direction keys in mode 41 can change it.
							for (kara = 0; kara < e_u_max; kara++) {
								for (kara2 = 0; kara2 < 4; kara2++) {
									if (e_u_f[kara] == 0) {
										if (taget_x + mm[kara2][0] == e_u_x[kara]
												&& taget_y + mm[kara2][1] == e_u_y[kara]) {
											select = kara;
											e_type = kara;
										}
									}
								}
							}
						} else if (select == 1) {
							mode = 49;
						} else if (select == 2 && g_o != 0) { // 确认有无需修理目标
							mode = 42;
							for (kara = 0; kara < p_u_max; kara++) {
								for (kara2 = 0; kara2 < 4; kara2++) {
									if (p_u_f[kara] == 0) {
										if (taget_x + mm[kara2][0] == p_u_x[kara]
												&& taget_y + mm[kara2][1] == p_u_y[kara]) {
											select = kara;
											pp = kara;
										}
									}
								}
							}
						} else if (select == 3 && g_o2 != 0) { // 确认有无可合体目标
							if (p_j_gattai[p_type] == 0) {
								gattai();
							}
							mode = 49;
						} else if (select == 4) {
							// Setting key_f to 10 lets the cancel block below run in the same
							// frame, so the unit can move again.
							key_f = 10;
						}
						// 背景作り直し
						bg_type = 0;
						select = 0;
					}
					if (key_f == 10) {
						bg_mo = 0;
						bg_type = 0;
						select = 0;
						mode = 0;
						mov_f = 1;
						key_f = 100;
					}
				}
			} else if (mode == 41) {
				// 恶魔选择画面
				int x = taget_x;
				int y = taget_y;
				g.drawImage(g_u[1], x * 32 + glo_x + 8, y * 32 + glo_y
						+ 8);
				for (kara = 0; kara < 4; kara++) {
					if (mm[kara][0] + x != e_u_x[e_type]
							|| mm[kara][1] + y != e_u_y[e_type]) {
						g.drawImage(g_u[1], (mm[kara][0] + x) * 32
								+ glo_x + 8, (mm[kara][1] + y) * 32 + glo_y + 8);
					}
				}
				x = e_u_x[e_type];
				y = e_u_y[e_type];
				g.drawImage(g_u[0], x * 32 + glo_x + 8, y * 32 + glo_y
						+ 8);
				for (kara = 0; kara < 4; kara++) {
					if (mm[kara][0] + x != taget_x
							|| mm[kara][1] + y != taget_y) {
						g.drawImage(g_u[0], (mm[kara][0] + x) * 32
								+ glo_x + 8, (mm[kara][1] + y) * 32 + glo_y + 8);
					}
				}
				// 主角1,2,3 + 恶魔
				int bp = 1, be = 1;
				// Up to three helpers per side join the fight: at most one per direction, and only
				// when both the main unit and the helper have size 0. b_p[0] and b_e[0] are the
				// main pair.
				set_box(8, 8, 128, 68);
				set_box(104, 164, 128, 68);
				drawString1(str_group[p_type + 22], 108, 181, 2);
				drawString1("HP:" + p_hp[p_type], 178, 181, 2);
				drawString1(e_name[e_type], 13, 25, 2);
				drawString1("HP:" + e_hp[e_type], 83, 25, 2);
				for (kara = 0; kara < 4; kara++) {
					for (int c = 0; c < p_u_max; c++) {
						if (p_u_f[c] == 0) {
							if (p_u_x[p_type] + mm[kara][0] == p_u_x[c]
									&& p_u_y[p_type] + mm[kara][1] == p_u_y[c]
									&& p_size[p_type] == 0
									&& p_size[c] == 0) {
								if (bp < 4) {
									b_p[bp] = c;
									b_pf[bp] = 0;
									drawString1(str_group[c + 22], 108, bp
											* 15 + 181, 2);
									drawString1("HP:" + p_hp[c], 178, bp
											* 15 + 181, 2);
									bp++;
								}
								break;
							}
						}
					}
					for (int c = 0; c < e_u_max; c++) {
						if (e_u_f[c] == 0) {
							if (e_u_x[e_type] + mm[kara][0] == e_u_x[c]
									&& e_u_y[e_type] + mm[kara][1] == e_u_y[c]
									&& e_size[e_type] == 0
									&& e_size[c] == 0) {
								if (be < 4) {
									b_e[be] = c;
									b_ef[be] = 0;
									drawString1(e_name[c], 13, be * 15
											+ 25, 2);
									drawString1("HP:" + e_hp[c], 83,
											be * 15 + 25, 2);
									be++;
								}
								break;
							}
						}
					}
				}

				if (key != key_old || touch != touch_old) {
					key();
					waza_f = 0;
					bg_type = 0;
					if (key_f >= 1 && key_f <= 4) {
						for (kara = 0; kara < e_u_max; kara++) {
							if (e_u_f[kara] == 0) {
								if (taget_x + mm[key_f - 1][0] == e_u_x[kara]
										&& taget_y + mm[key_f - 1][1] == e_u_y[kara]) {
									e_type = kara;
								}
							}
						}
						SE_set(0);
					} else if (key_f == 5) {
						// 战斗开始
						SE_set(1);
						mode = 999;
					} else if (key_f == 10) {
						select = 0;
						mode = 40;
					}
				}
			} else if (mode == 42) {
				// 主角修理选择画面
				int x = taget_x;
				int y = taget_y;
				g.drawImage(g_u[1], x * 32 + glo_x + 8, y * 32 + glo_y
						+ 8);

				x = p_u_x[pp];
				y = p_u_y[pp];
				g.drawImage(g_u[0], x * 32 + glo_x + 8, y * 32 + glo_y
						+ 8);
				set_box(150, 8, 82, 50);
				drawString1(str_group[pp + 22], 155, 25, 2);
				drawString1("HP:" + p_hp[pp], 155, 40, 2);
				if (key != key_old || touch != touch_old) {
					key();
					waza_f = 0;
					bg_type = 0;
					if (key_f >= 1 && key_f <= 4) {
						for (kara = 0; kara < p_u_max; kara++) {
							if (p_u_f[kara] == 0) {
								if (taget_x + mm[key_f - 1][0] == p_u_x[kara]
										&& taget_y + mm[key_f - 1][1] == p_u_y[kara]) {
									pp = kara;
									waza_f = 1;
								}
							}
						}
						SE_set(0);
					} else if (key_f == 5) {
						// 修理
						SE_set(1);
						mode = 990;
						lv_exp[0] = 998;
						// Repair restores a third of max HP using integer math, so max 95 gives
						// 950 / 30 = 31. Mode 990 shows the number, then returns to lv_exp[0].
						p_hp[pp] = max_over(p_hp[pp] + p_hpmax[pp][0] * 10
								/ 30, p_hpmax[pp][0]);
						damage_p[0] = p_hpmax[pp][0] * 10 / 30;
						p_mp[p_type]--;
					} else if (key_f == 10) {
						select = 0;
						mode = 40;
					}
				}
			} else if (mode == 49) {
				// 机关开关
				int a = 0;
				// Ending a turn on the switch of a gate with flag 1 sets it to 2 and moves the
				// cursor to the gate for mode 1200. Otherwise the turn ends through mode 998.
				for (kara = 0; kara < gate_max; kara++) {
					if (gate_f[kara] == 1) {
						if (p_u_x[p_type] == switch_x[kara]
								&& p_u_y[p_type] == switch_y[kara]) {
							gate_f[kara] = 2;
							a = 1;
							key_f = 100;
							mode = 1200;
							taget_x = gate_x[kara];
							taget_y = gate_y[kara];
							lot_set();
						}
					}
				}
				if (a == 0) {
					mode = 998;
				}
			} else if (mode == 50) {
				if (action == 0) {
					// 恶魔移动前工作（画面显示）
					if (wait <= 4) {
						// The enemy panel slides in over five frames. The map is redrawn at frame
						// 13, and moving starts after 16 frames.
						Draw_ST(e_name[e_type], ej_name[e_type],
								e_face_g[e_type], e_t[e_type],
								e_hpmax[e_type], e_hp[e_type],
								e_mpmax[e_type], e_mp[e_type],
								e_waza[e_type], e_waza_lv[e_type],
								wait * 45 - 180, 180);
					} else {
						Draw_ST(e_name[e_type], ej_name[e_type],
								e_face_g[e_type], e_t[e_type],
								e_hpmax[e_type], e_hp[e_type],
								e_mpmax[e_type], e_mp[e_type],
								e_waza[e_type], e_waza_lv[e_type], 0, 180);
					}
					if (wait == 13) {
						bg_type = 0;
					}

					if (wait < 15) {
						wait++;
					} else {
						action++;
						wait = 0;
					}
				} else if (action == 1) {
					// 恶魔移动

					old_p = 10000;
					// old_p starts at 10000, the distance given to dead units, so any reachable
					// target wins. Within m_point, the lowest HP wins and ties go to the later
					// index; otherwise the nearest wins.
					int old_t = 0;
					int at_t = 0;
					// 接近移动型
					if (e_move_type[e_type] == 0) {
						// p_type is the loop variable here and is left holding the chosen target.
						for (p_type = 0; p_type < p_u_max; p_type++) {
							// 角色生存
							if (p_u_f[p_type] != 0) {
								pp = 10000;
							} else {
								move_chk(e_u_x[e_type], e_u_y[e_type],
										p_u_x[p_type], p_u_y[p_type]);
							}
							if (pp <= m_point) {
								old_p = m_point;
								if (at_t == 0 || p_hp[p_type] <= p_hp[old_t]) {
									old_t = p_type;
								}
								at_t = 1;
							} else if (pp <= old_p) {
								old_p = pp;
								old_t = p_type;
							}
						}
						pp = old_p;
						p_type = old_t;
						xx = 0;
						move_ee(e_u_x[e_type], e_u_y[e_type], p_u_x[p_type],
								p_u_y[p_type], 0);
					}
					// Type 1 never moves. With px at 0, action 2 goes straight to the attack
					// check.
					if (e_move_type[e_type] == 1) {
						action++;
						pp = 0;
						px = 0;
					}
					// 味方へ接近する型
					if (e_move_type[e_type] == 2) {
						for (int ee_t = 0; ee_t < e_u_max; ee_t++) {
							// 角色生存
							if ((e_u_f[ee_t] == 0) && (ee_t != e_type)) {
								move_chk(e_u_x[e_type], e_u_y[e_type],
										e_u_x[ee_t], e_u_y[ee_t]);
							} else {
								pp = 10000;
							}
							if (pp <= m_point) {
								old_p = m_point;
								if (at_t == 0 || e_hp[ee_t] <= e_hp[old_t]) {
									old_t = ee_t;
								}
								at_t = 1;
							} else if (pp <= old_p) {
								old_p = pp;
								old_t = ee_t;
							}
						}
						pp = old_p;
						int ee_t = old_t;
						move_ee(e_u_x[e_type], e_u_y[e_type],
								e_u_x[ee_t], e_u_y[ee_t], 0);
					}

				} else if (action == 2) {
					// With no step left, type 2 goes to healing in action 4 and the others go to
					// attacking in action 3. Otherwise each step reuses the player move code
					// through mode 1 with mov_f = 2.
					if (px <= 0) {
						action++;
						if (e_move_type[e_type] == 2) {
							action = 4;
						}
					} else {
						select = move_v[pp];
						mov_f = 2;
						mode = 1;
					}
				} else if (action == 3) {
					// 移动后工作（结束）

					int ohp = 0;
					// The enemy attacks the adjacent player with the lowest HP. ohp == 0 means
					// none has been picked yet.
					for (kara = 0; kara < p_u_max; kara++) {
						boolean a = false;
						for (int b = 0; b < 4; b++) {
							if (p_u_f[kara] == 0) {
								if (e_u_x[e_type] + mm[b][0] == p_u_x[kara]
										&& e_u_y[e_type] + mm[b][1] == p_u_y[kara]) {
									a = true;
								}
							}
						}
						if (a) {
							if (p_hp[kara] <= ohp || ohp == 0) {
								p_type = kara;
								ohp = p_hp[kara];
							}
							mode= 999;
						}
					}
					if (mode!= 999) {
						action = 0;
						mov_f = 0;
						mode = 998;
					}
				} else if (action == 4) {

					int ohp = 0;
					for (kara = 0; kara < e_u_max; kara++) {
						boolean a = false;
						for (int b = 0; b < 4; b++) {
							if (e_u_f[kara] == 0) {
								if (e_u_x[e_type] + mm[b][0] == e_u_x[kara]
										&& e_u_y[e_type] + mm[b][1] == e_u_y[kara]) {
									a = true;
								}
							}
						}
						if (a) {
							// px is reused as the index of the ally to heal. Healing needs MP left
							// and a wounded target; otherwise the turn ends.
							if ((e_hp[kara] < ohp && e_hp[kara] < e_hpmax[kara])
									|| ohp == 0) {
								px = kara;
								ohp = e_hp[kara];
							}
							mode = 990;
							lv_exp[0] = 998;
						}
					}
					if (mode == 990 && e_mp[e_type] != 0
							&& e_hp[px] < e_hpmax[px]) {
						e_hp[px] = max_over(e_hp[px] + e_hpmax[px] * 10
								/ 30, e_hpmax[px]);
						damage_p[0] = e_hpmax[px] * 10 / 30;
						e_mp[e_type]--;
					} else {
						action = 0;
						mov_f = 0;
						mode = 998;
					}
				}
			} else if (mode == 200) {
				// 角色情报显示
				if (msg1 != 0) {
					face_no = 100;
					msg1 = 0;
					Draw_ST2(0, pp);
					select_v_one();
				}
				if (key != key_old || touch != touch_old) {
					select_t_one_key();
					key();
					if (key_f > 0) {
						key_f = 100;
						face_no = 100;
						msg1 = 1;
						select = 0;
						bg_type = 0;
						mode = 0;
						// Viewing the active unit's own stats returns to its command panel rather
						// than the map.
						if (p_type == pp) {
							mode = 10;
						}
					}
				}
			} else if (mode == 990) {
				// 数字表现

				wait++;

				// The number shows for 15 frames while the icon rises one pixel per frame. The
				// screen flashes on frames 5, 10 and 15. turn 0 marks the player unit pp,
				// otherwise the enemy px.
				if (wait <= 15) {
					set_font(2);
					if (turn == 0) {
						g.drawImage(g_e[8], p_u_x[pp] * 32 + glo_x + 8,
								p_u_y[pp] * 32 + glo_y + 8 - wait);
						drawString2("" + damage_p[0], p_u_x[pp] * 32 + glo_x
								+ 8, p_u_y[pp] * 32 + glo_y + 26, 2, 4);
					} else {
						g.drawImage(g_e[8], e_u_x[px] * 32 + glo_x + 8,
								e_u_y[px] * 32 + glo_y + 8 - wait);
						drawString2("" + damage_p[0], e_u_x[px] * 32 + glo_x
								+ 8, e_u_y[px] * 32 + glo_y + 26, 2, 4);
					}
					if ((wait % 5) == 0) {
						g.setColor(RGB[04]);
						g.fillRect(0, 0, 240, 240);
					}
					set_font(0);
					bg_type = 0;

				} else {
					wait = 0;
					mode = lv_exp[0];
				}

			} else if (mode == 997) { // 画面遷移用待机
				wait++;
				if (wait >= 10) {
					wait = 0;
					mode = 998;
				}
			} else if (mode == 998) {
				action = 0;
				mov_f = 0;
				mov_p_chk();

			} else if (mode == 999) {
				// 战斗场景画面
				if (curtain() != 0) {
					// Setup runs once, when curtain() reports the transition done. Helper slots
					// left unfilled keep flag 100.
					b_p[0] = p_type;
					b_e[0] = e_type;
					b_pf[0] = 0;
					b_ef[0] = 0;
					for (int b = 1; b < 4; b++) {
						b_pf[b] = 100;
						b_ef[b] = 100;
					}
					int bp = 1, be = 1;
					for (int b = 0; b < 4; b++) {
						int c;
						for (c = 0; c < p_u_max; c++) {
							if (p_u_f[c] == 0) {
								if (p_u_x[p_type] + mm[b][0] == p_u_x[c]
										&& p_u_y[p_type] + mm[b][1] == p_u_y[c]
										&& p_size[p_type] == 0
										&& p_size[c] == 0) {
									if (bp < 4) {
										b_p[bp] = c;
										b_pf[bp] = 0;
										bp++;
									}
									break;
								}
							}
						}
						for (c = 0; c < e_u_max; c++) {
							if (e_u_f[c] == 0) {
								if (e_u_x[e_type] + mm[b][0] == e_u_x[c]
										&& e_u_y[e_type] + mm[b][1] == e_u_y[c]
										&& e_size[e_type] == 0
										&& e_size[c] == 0) {
									if (be < 4) {
										b_e[be] = c;
										b_ef[be] = 0;
										be++;
									}
									break;
								}
							}
						}
					}
					// 画面背景初期化
					int bpp = 0;
					// The tile under the target picks the backdrop resource, for example tile 46
					// loads "b_m2" and unlisted tiles load "b_m0".
					if (map[taget_y][taget_x] == 41) {
						bpp = 1;
					}
					if (map[taget_y][taget_x] == 46) {
						bpp = 2;
					}
					if (map[taget_y][taget_x] == 44
							|| map[taget_y][taget_x] == 45
							|| map[taget_y][taget_x] == 47
							|| map[taget_y][taget_x] == 49) {
						bpp = 3;
					}
					// 背景構築 画面合成
					g_title = Bitmap.createBitmap(480, 360,
							Bitmap.Config.ARGB_8888);
					// g_f is recycled before and after loading, so only the composed g_title stays
					// in memory. g_f is null afterwards, and later code must reload it before use.
					Canvas bitmapCanvas = new Canvas(g_title);
					// 背景画像削除
					g_f.recycle();
					g_f = null;
					System.gc();
					int resId = getResources().getIdentifier(
							"b_m" + String.valueOf(bpp), "drawable",
							getContext().getPackageName());
					g_f = BitmapFactory.decodeResource(getResources(), resId);
					drawImage(bitmapCanvas, g_f, 0, 0);
					drawImage_r(bitmapCanvas, g_f, 120, 0);
					// 背景画像削除
					g_f.recycle();
					g_f = null;
					System.gc();
					debug("战斗地图结束");

					eye_set();
					eye_set2();
					face_no = 100;
					B_Reset();
					game = 1;
					// On a nonzero turn the battle starts in mode 2 instead of its first mode.
					if (turn != 0) {
						mode = 2;
					}
				}

			} else if (mode == 2000) {
				g.setColor(Color.rgb(0, 0, 0));
				// The black cover shrinks eight pixels per frame, then the red text brightens
				// eight per frame. From 0 it passes 250 on frame 32, is held at 255, and Reset
				// runs on the next frame.
				g.fillRect(g_o, 0, 240, 240);
				if (g_o > 0) {
					g_o -= 8;
				} else if (g_o2 > 250) {
					Reset();
				} else {
					g_o2+= 8;
					if (g_o2 > 250) {
						g_o2 =255;
					}
					g.setColor(Color.rgb( g_o2, 0,0 ));
					g.drawString("GAME OVER", 85, 110);
					select_v_key_null();
				}

			} else if (mode == 1110) { // 是否保存

				set_box(0, 40, 150, 80);
				com_box(18, select * 20 + 70, 42, 14);
				drawString1("是否保存？", 10, 61, 2);
				drawString1("是", 20, 82, 2);
				drawString1("否", 20, 102, 2);
				select_v_yes_no();
				if (key != key_old || touch != touch_old) {
					key();
					select_t_yes_no_key();
					if (game != 2000) {
						select_point(1);
						// 确定键
						if (key_f == 5) {
							SE_set(1);
							if (select == 0) {
								game = 100;
								save_f = 1;
								select = 0;
							} else {
								mode = 10;
							}
							select = 0;
						}
						if (key_f == 10) {
							SE_set(0);
							mode = 10;
							select = 0;
						}
					}
				}
			} else if (mode >= 1500 && mode <= 1510) {
				// 剧情事件
				if (wait < 10) {
					// For ten frames, eight black bands of height g_o are drawn 32 pixels apart
					// before the dialogue starts.
					g.setColor(Color.rgb(0, 0, 0));

					for (int a = 0; a < 8; a++) {
						g.fillRect(0, a * 32, 240, g_o);
					}
					select_v_key_null();
					wait++;
				} else {
					talk();
				}

			}
		}

	}
}
