package jp.lornerex.freegeno;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class freegeno extends Activity {

	public class freegenoView extends SurfaceView implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener, Runnable{
		int action,b_msg_dummy_unused_guard;
		String b_msg,b_msg_v;
		int bg_type,flash,kara,mode,msg1,msg2,pp,px,turn,wait,waza_f,xx;
		//戦闘関係
		int combo[] = new int [2];
		int b_f[];
		int ac_group[];
		int x_y[];
		int b_p[];
		int b_pf[];
		int b_e[];
		int b_ef[];
		int p_x[];
		int p_y[];
		int p_ac[];
		int e_x[];
		int e_y[];
		int e_ac[];
		int dm_f[];
		int damage_p[];
		//エクスペリエンス
		int lv_exp[];
		int p_u_f[];
		int p_hpmax[][];
		int p_attack[][];
		int p_sp[][];
		int p_skill[][];
		int p_hp[];
		int p_ss[];
		int p_lv[];
		int p_exp[];
		int p_waza_lv[];
		int p_j_skill[][][];
		int p_j_power[][][];
		int p_j_gattai[];

		int e_u_f[];
		int e_hpmax[], e_hp[], e_attack[], e_skill[], e_sp[],e_waza_lv[];
		int e_exp[];
		int e_j_skill[][];
		int e_j_power[][];
		final int RGB[];
		private Graphics g;
		/**
		 * Steps (s_x, s_y) toward (g_x, g_y) by at most 16 per call on each axis, clamped so it
		 * never overshoots; v == 0 moves player slot p, else enemy slot e.
		 */
		public void ss(int s_x,int s_y,int g_x,int g_y,int v,int p,int e){
			if(s_x != g_x){
				if((s_x - g_x) > 0){
					s_x -= 16;
					if(s_x < g_x){s_x = g_x;}
				}else{
					s_x += 16;
					if(s_x > g_x){s_x = g_x;}
				}
			}
			if(s_y != g_y){
				if((s_y - g_y) > 0){
					s_y -= 16;
					if(s_y < g_y){s_y = g_y;}
				}else{
					s_y += 16;
					if(s_y > g_y){s_y = g_y;}
				}
			}
			// Arrival advances mode by one and resets action and wait, so callers must keep
			// calling until then.
			if(s_x == g_x && s_y == g_y){
				mode++;
				action = 0;
				wait = 0;
			}
			if(v == 0){
				p_ac[p] = 1;
				b_f[0] = 1;
				p_x[p] = s_x;
				p_y[p] = s_y;
			}else{
				e_ac[e] = 1;
				b_f[1] = 1;
				e_x[e] = s_x;
				e_y[e] = s_y;
			}
		}
		public void attack(int m,int v,int t,int p,int e,int dd) throws Exception{
			if(action == 0){
				if(t == 0){	SE_set(3);}
				if(v == 0) {//プレイヤーの攻撃
					// t of 10 or more hits every standing opponent with type t - 10.
					if(t >= 10) {
						for(int l = 0;l < 4;l++){
							if(b_ef[l] == 0){
								action = 0;
								e_hp[b_e[l]] = damage(e_hp[b_e[l]],0,t - 10,v,p,l,dd);
							}
						}
					}else{
						e_hp[b_e[e]] = damage(e_hp[b_e[e]],0,t,v,p,e,dd);
					}
				}else{
					if(t >= 10) {
						for(int l = 0;l < 4;l++){
							if(b_pf[l] == 0){
								action = 0;
								p_hp[b_p[l]] = damage(p_hp[b_p[l]],0,t - 10,v,l,e,dd);
							}
						}
					}else{
						p_hp[b_p[p]] = damage(p_hp[b_p[p]],0,t,v,p,e,dd);
					}
				}
				if(mode == 121 || mode == 132) {wait=4;}
			}else if(action == 1) {
				wait(7);
			}
			// action reaches 2 after the hit and the wait; this step settles the exchange.
			if(action == 2) {
				int a = B_hp_chk();
				if(waza_f == 3) {
					for(kara = 0;kara < 4;kara++) {
						if(v == 0) {
							// x_y holds home positions: player x at 0..3, enemy x at 4..7, shared
							// y at 8..11.
							if(e_y[kara] != x_y[kara + 8]) {
								e_x[kara] = x_y[kara + 4];
								e_y[kara] = x_y[kara + 8];
							}
						}else{
							if(p_y[kara]!=x_y[kara+8]){
								p_x[kara] = x_y[kara];
								p_y[kara] = x_y[kara+8];
							}
						}
					}
				}
				p_ac[p] = 0;
				e_ac[e] = 0;
				if(a == 0) {
					int b = 0;
					if(waza_f != 3 && waza_f != 2) {
						if(v == 0) {
							if(mode != 111 && mode != 121 && mode != 132) {
								for(kara = 0;kara < 4;kara++) {
									if(b_pf[kara] == 0 && p_j_skill[b_p[kara]][1][0] != 0 && kara != pp) {
										// Follow-up fires when the target is at or below a fifth
										// of max HP and half the ally's attack would finish it,
										// e.g. HP 30, attack 60.
										if(e_hp[b_e[e]] <= e_hpmax[b_e[e]] / 5) {
											if(e_hp[b_e[e]] - p_attack[b_p[kara]][0] / 2 <= 0) {
												xx = kara;
												mode = 16;
												b = 1;
											}
										}
									}
								}
							}
						}else{
							for(kara = 0;kara < 4;kara++) {
								if(b_ef[kara] == 0 && e_j_skill[b_e[kara]][1] != 0 && kara != px) {
									if(p_hp[b_p[p]] <= p_hpmax[b_p[p]][0] / 5) {
										if(p_hp[b_p[p]] - e_attack[b_e[kara]] / 2 <= 0) {
											xx = kara;
											mode = 56;
											b = 1;
										}
									}
								}
							}
						}
					}
					if(b == 0) {
						if(m == 0) {
							B_end_chk();
						}else{
							mode = m;
						}
					}
				}else{
					B_end_chk();
				}
				action = 0;
			}
		}
		/**
		 * Result: 0 hit, 1 from the skill roll (only when t == 0), 2 dodged, 3 an ally stepped in
		 * as xx. Clears dm_f and lv_exp on every call.
		 */
		public int avoid(int t,int v,int p,int e) {
			int f = 0,s = 0,k = 0;
			dm_f = new int[4];
			lv_exp = new int[4];
			if(v == 0) {
				xx = e;
				if(e_j_skill[b_e[e]][0] != 0) {s = e_skill[b_e[e]] / 2;}
				// Example: sp 40, skill 10, enemy sp 30 gives 20 + 10 + 100 - 60 = 70.
				k = (p_sp[b_p[p]][0] / 2) + p_skill[b_p[p]][0] + 100 - e_sp[b_e[e]] * 2;
				//回避
			}
			if(v == 1) {
				xx = p;
				if(p_j_skill[b_p[p]][0][0] != 0) {s = p_skill[b_p[p]][0] / 2;}
				k = (e_sp[b_e[e]] / 2) + e_skill[b_e[e]] + 100 - p_sp[b_p[p]][0] * 2;
				//回避
			}
			if(t == 0) {
				if(randam(s) == 0) {
					f = 1;
					action = 0;
					msg2 = 1;
					if(v == 0) {
						e_ac[e] = 2;
						mode = 55;
					}
					if(v == 1) {
						p_ac[p] = 2;
						mode = 15;
					}
				}
			}
			if(f == 0) {
				if(randam(k) != 0) {
					f = 2;
					if(v == 0) {
						b_f[0] = 0;
						e_x[e] -= 16;
						e_y[e] += 12;
						combo[0] = 0;
						damage_p[4] = 0;
					}
					if(v == 1) {
						b_f[1] = 0;
						p_x[p] += 16;
						p_y[p] += 12;
						combo[1] = 0;
						damage_p[5] = 0;
					}
					g.setColor(RGB[2]);
					b_msg = "回避攻击！";
				}
			}
			for(kara = 0;kara < 4;kara++) {
				if(f == 0) {
					if(v == 0) {
						if(b_ef[kara] == 0 && e_u_f[b_e[kara]] == 0) {
							if(e_j_skill[b_e[kara]][2] != 0 && e != kara) {
								if(randam(30) == 0) {
									f = 3;
									action = 0;
									e_y[kara] = e_y[e];
									e_x[kara] = e_x[e] + 16;
									e_x[e] -= 32;
									xx = kara;
									// Setting kara to 4 ends the loop so only one ally covers.
									kara = 4;
								}
							}
						}
					}
					if(v == 1) {
						if(b_pf[kara] == 0 && p_u_f[b_p[kara]] == 0) {
							if(p_j_skill[b_p[kara]][2][0] != 0 && p != kara) {
								if(randam(30) == 0) {
									f = 3;
									action = 0;
									p_y[kara] = p_y[p];
									p_x[kara] = p_x[p] - 16;
									p_x[p] += 32;
									xx = kara;
									kara = 4;
								}
							}
						}
					}
				}

			}
			return f;
		}
		public int damage(int HP,int gx,int t,int v,int p,int e,int dd) {
			if(waza_f != 1) {action++;}
			int s = 0;
			if(v == 0) {
				if(t == 0) {p_ac[p] = 2;}
				s = p_skill[b_p[p]][0] / 2;
				b_f[0] = 0;
			}
			if(v == 1) {
				if(t == 0) {e_ac[e] = 2;}
				s = e_skill[b_e[e]] / 2;
				b_f[1] = 0;
			}
			if(waza_f != 1 && waza_f != 2) {
				if(dd < 0) {dd = 0;}
				String aa = "";
				int a = randam(s);
				if(a == 0) {
					aa = "直击！　";
				}else{
					// Damage is halved unless randam(s) returns 0, the direct-hit case.
					dd /= 2;
				}
				if(v == 0) {
					// Combo bonus rounds differently per side: dd 25 with combo 3 gives 31 here
					// and 32 below.
					dd += dd / 10 * combo[0];
					if(t == 1 && e_j_power[b_e[e]][1] != 0) {dd /= 2;}
					dm_f[e] = 2;
					damage_p[e] = dd;
					flash = 2;
					bg_type = 0;
					combo[0]++;
					damage_p[4] += dd;
					damage_p[5] = 0;
					combo[1] = 0;
					e_x[e] -= 8;
					if(e_x[e] <= 16) {e_x[e] = 8;}
					// ac_group holds per slot a flag at 0..3, x at 4..7 and y at 8..11.
					ac_group[e + 0] = 1;
					if(mode < 100) {p_waza_lv[b_p[p]] = max_over(p_waza_lv[b_p[p]] + 5,60);}
					e_waza_lv[b_e[e]] = max_over(e_waza_lv[b_e[e]] + 10,60);
					if(t == 1) {ac_group[e + 0] = 5;}
					ac_group[e + 4] = e_x[e];
					ac_group[e + 8] = e_y[e];
				}
				if(v == 1) {
					dd += dd * combo[1] / 10;
					if(t == 1 && p_j_power[b_p[p]][1][0] != 0) {dd /= 2;}
					dm_f[p] = 1;
					damage_p[p] = dd;
					flash = 3;
					bg_type = 0;
					combo[1]++;
					damage_p[5] += dd;
					damage_p[4] = 0;
					combo[0] = 0;
					p_x[p] += 8;
					if(p_x[p] >= 225){p_x[p] = 225;}
					ac_group[p + 0] = 2;
					p_waza_lv[b_p[p]] = max_over(p_waza_lv[b_p[p]] + 10,60);
					if(mode < 100) {e_waza_lv[b_e[e]] = max_over(e_waza_lv[b_e[e]] + 5,60);}
					if(t == 1) {ac_group[p + 0] = 6;}
					ac_group[p + 4] = p_x[p];
					ac_group[p + 8] = p_y[p];
				}
				HP -= dd;
				if(HP <= 0) {
					HP = 0;
					if(v == 0) {
						b_ef[e] = 1;
						lv_exp[0] = 1;
						lv_exp[1] = p;
						lv_exp[2] += e_exp[b_e[e]];
						p_exp[b_p[p]] += e_exp[b_e[e]];
						// Experience rolls over at 100 into a level; at level 99 it is held at 99
						// instead.
						if(p_exp[b_p[p]] >= 100) {
							if(p_lv[b_p[p]] >= 99) {
								p_exp[b_p[p]] = 99;
							}else{
								lv_exp[3] = 1;
								p_exp[b_p[p]] %= 100;
								p_lv[b_p[p]]++;
								char_set();
								if(p_j_gattai[3] != 0) {
									// p_ss[3] is stashed in kara and written back after gattai().
									kara = p_ss[3];
									gattai();
									p_ss[3] = kara;
								}
							}
						}
					}
					if(v == 1) {b_pf[p] = 1;}
				}
				if(mode <= 100) {
					g.setColor(RGB[2]);
					b_msg = aa + dd + "造成伤害！";
				}
			}
			msg1 = 1;
			return HP;
		}
		public int B_hp_chk() {
			int a = 0;
			msg2 = 1;
			b_msg = "";
			b_msg_v = "";
			// Reports 1 when the active player pp or the active enemy px has no HP left.
			if(p_hp[b_p[pp]] <= 0 || e_hp[b_e[px]] <= 0) {
				a = 1;
			}
			return a;
		}
		public void B_end_chk() {
			action = 0;
			wait = 0;
			msg2 = 1;
			msg1 = 1;
			dm_f = new int[4];
			lv_exp = new int[4];
			// turn != 0 advances the enemy index; otherwise the player index, except in modes 111,
			// 121 and 132.
			if(turn != 0) {
				px += 1;
				mode = 2;
			}else{
				if(mode != 111 && mode != 121 && mode != 132) {
					pp += 1;
					mode = 1;
				}
			}
			int aa = 0,bb = 0,cc = 0;
			for(kara = 0;kara < 4;kara++) {
				if(b_pf[kara] == 0) {aa = 1;}
				if(b_ef[kara] == 0) {bb = 1;}
			}
			// If either side has no one standing the battle ends with mode 999; otherwise everyone
			// returns home.
			if(aa == 0 || bb ==0) {cc = 1;}
			if(cc == 0) {
				for(kara = 0;kara < 4;kara++) {
					p_x[kara] = x_y[kara];
					e_x[kara] = x_y[kara + 4];
					p_y[kara] = e_y[kara] = x_y[kara + 8];
				}
			}else{
				mode = 999;
				wait = 0;
				action = 0;
				bg_type = 0;
			}
		}
	}
}
