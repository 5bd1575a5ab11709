package jp.lornerex.freegeno;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class freegeno extends Activity {

	public class freegenoView extends SurfaceView implements MediaPlayer.OnCompletionListener, SurfaceHolder.Callback,
			Runnable {

		public void Draw_ST_BACK(String p_name, String j_name, int f, int t, int mh, int h, int mm, int m, int w, int wl,
				int x, int y) throws Exception {
			set_box(x, y, 240, 60);
			g.setColor(Color.rgb(255, 255, 255));
			g.drawImage(g_f_b, x + 72,  y + 7);
			drawString1(p_name, x + 5, y + 16, 2);
			// t must be 0 to 3 to index this table.
			String[] help={"士兵", "武人", "工兵", "破坏"};
			drawString1("兵种:" + help[t], x + 5, y + 29, 2);
			drawString1("神机:" + j_name, x + 123, y + 16, 2);
			drawString1("HP:" + h + "/" + mh, x + 123, y + 29, 2);
			drawString1("弾:" + m + "/" + mm, x + 123, y + 42, 2);
			if (w == 0) {
				drawString1("必:不可", x + 123, y + 55, 2);
			} else {
				drawString1("必:", x + 123, y + 55, 2);
				g.setColor(Color.rgb(255, 255, 255));
				g.fillRect(x + 145, y + 46, 62, 10);
				g.setColor(Color.rgb(0, 0, 0));
				g.fillRect(x + 145 + 1, y + 46 + 1, 60, 8);
				// The last gauge_gra argument switches from 7 to 10 once wl reaches 60.
				if (wl >= 60) {
					gauge_gra(x + 145 + 1, y + 46 + 1, wl, 10, 10);
				} else {
					gauge_gra(x + 145 + 1, y + 46 + 1, wl, 10, 7);
				}
			}
			g.setColor(Color.rgb(255, 255, 255));
		}

		public void Draw_ST2(int type, int no) throws Exception {
			set_box(0, 20, 120, 65);
			set_box(120, 20, 120, 105);
			set_box(120, 125, 120, 50);
			set_box(120, 175, 120, 40);
			set_box(0, 85, 120, 130);
			// type 0 shows player unit no, and any other type shows enemy no.
			if (type == 0) {
				bu_set(p_face_g[no]);
				g.drawImage(g_f, 132, 25);
				drawString1(str_group[no + 22], 5, 36, 2);
				drawString1("兵种:" + hei_type[p_t[no]], 5, 49, 2);
				drawString1("LV:" + p_lv[no], 5, 63, 2);
				drawString1("EX:" + p_exp[no] + " / 100", 5, 76, 2);
				drawString1("神机:" + pj_name[no], 125, 145, 2);
				if (p_waza[no] == 0) {
					drawString1("必:不可", 125, 158, 2);
				} else {
					drawString1("必:", 125, 158, 2);
					g.setColor(RGB[2]);
					g.fillRect(146, 149, 62, 10);
					g.clearRect(147, 150, 60, 8);
					g.setColor(RGB[7]);
					if (p_waza_lv[no] >= 60) {
						gauge_gra(147, 150, p_waza_lv[no], 10, 10);
					} else {
						gauge_gra(147, 150, p_waza_lv[no], 10, 7);
					}
				}
				g.setColor(RGB[2]);
				// Player stats read column [0], the values char_set computed after level and
				// options. Enemy stats use flat arrays.
				drawString1(st[0] + p_hp[no] + " / " + p_hpmax[no][0], 5, 102, 2);
				drawString1(st[1] + p_mp[no] + " / " + p_mpmax[no][0], 5, 115, 2);
				drawString1(st[5] + p_skill[no][0], 5, 128, 2);
				drawString1(st[2] + p_attack[no][0], 5, 141, 2);
				drawString1(st[3] + p_shoot[no][0], 5, 154, 2);
				drawString1(st[4] + p_sp[no][0], 5, 167, 2);
				// Derived figures use integer division: speed 20, skill 30 gives 20 / 2 + 30 + 100
				// = 140. Skill 25 gives 25 / 2 = 12% below.
				drawString1(st[6] + (p_sp[no][0] / 2 + p_skill[no][0] + 100), 5, 180, 2);
				drawString1(st[7] + (p_sp[no][0] * 2), 5, 193, 2);
				drawString1(st[8] + (p_skill[no][0] / 2) + "%", 5, 206, 2);
				for (int a = 0; a < 3; a++) {
					g.setColor(RGB[5]);
					if (p_j_skill[no][a][0] > 0) {
						g.setColor(RGB[2]);
						drawString1(sk[a], a * 35 + 125, 193, 2);
					} else {
						g.setColor(RGB[5]);
						drawString1(sk[a], a * 35 + 125, 193, 5);
					}
					g.setColor(RGB[5]);
					if (p_j_power[no][a][0] > 0) {
						g.setColor(RGB[2]);
						drawString1(sk[a + 3], a * 35 + 125, 206, 2);
					} else {
						g.setColor(RGB[5]);
						drawString1(sk[a + 3], a * 35 + 125, 206, 5);
					}
				}
			} else {
				g.setColor(RGB[2]);
				bu_set(e_face_g[no]);
				g.drawImage(g_f, 132, 25);
				drawString1(e_name[no], 5, 36, 2);
				drawString1("兵种:" + hei_type[e_t[no]], 5, 49, 2);
				drawString1("EX:" + e_exp[no], 5, 63, 2);
				drawString1("神机:" + ej_name[no], 125, 145, 2);
				if (e_waza[no] == 0) {
					drawString1("必:不可", 125, 158, 2);
				} else {
					drawString1("必:", 125, 158, 2);
					g.setColor(RGB[2]);
					g.fillRect(146, 149, 62, 10);
					g.clearRect(147, 150, 60, 8);
					g.setColor(RGB[7]);
					if (e_waza_lv[no] >= 60) {
						gauge_gra(147, 150, e_waza_lv[no], 10, 10);
					} else {
						gauge_gra(147, 150, e_waza_lv[no], 10, 7);
					}
				}
				g.setColor(RGB[2]);
				drawString1(st[0] + e_hp[no] + " / " + e_hpmax[no], 5, 103, 2);
				drawString1(st[1] + e_mp[no] + " / " + e_mpmax[no], 5, 115, 2);
				drawString1(st[5] + e_skill[no], 5, 128, 2);

				drawString1(st[2] + e_attack[no], 5, 141, 2);
				drawString1(st[3] + e_shoot[no], 5, 154, 2);
				drawString1(st[4] + e_sp[no], 5, 167, 2);
				drawString1(st[6] + (e_sp[no] / 2 + e_skill[no] + 100), 5, 180, 2);
				drawString1(st[7] + (e_sp[no] * 2), 5, 193, 2);
				drawString1(st[8] + (e_skill[no] / 2) + "%", 5, 206, 2);
				for (int a = 0; a < 3; a++) {

					g.setColor(RGB[5]);
					if (e_j_skill[no][a] > 0) {
						g.setColor(RGB[2]);
						drawString1(sk[a], a * 35 + 125, 193, 2);
					} else {
						g.setColor(RGB[5]);
						drawString1(sk[a], a * 35 + 125, 193, 5);
					}
					g.setColor(RGB[5]);
					if (e_j_power[no][a] > 0) {
						g.setColor(RGB[2]);
						drawString1(sk[a + 3], a * 35 + 125, 193 + 13, 2);
					} else {
						g.setColor(RGB[5]);
						drawString1(sk[a + 3], a * 35 + 125, 193 + 13, 5);
					}
				}
			}
		}

		// Merges units 4 and 5 into unit 3
		public void gattai() {
			p_u_f[4] = p_u_f[5] = 1;
			p_j_gattai[3] = 1;
			p_hpmax[3][0] = p_hpmax[3][0] + p_hpmax[4][0] + p_hpmax[5][0];
			p_hp[3] = p_hp[3] + p_hp[4] + p_hp[5];
			p_hp[4] = p_hp[5] = 0;
			p_mpmax[3][0] = p_mpmax[3][0] + p_mpmax[4][0] + p_mpmax[5][0];
			p_mp[3] = p_mp[3] + p_mp[4] + p_mp[5];
			p_mp[4] = p_mp[5] = 0;
			p_attack[3][0] = p_attack[3][0] + (p_attack[4][0] + p_attack[5][0]) / 2;
			p_shoot[3][0] = p_shoot[3][0] + (p_shoot[4][0] + p_shoot[5][0]) / 2;
			// Stores the base speed of all three units in p_ss before the merge.
			p_ss[3] = p_sp[3][0];
			p_ss[4] = p_sp[4][0];
			p_ss[5] = p_sp[5][0];
			p_u_g[3] = 11;
			pj_name[3] = str_group[48];
			p_size[3] = 1;
		}

		// Splits unit 3 back apart, placing units 4 and 5 on either side of it
		public void bunnri() {
			p_u_f[4] = p_u_f[5] = 0;
			p_u_x[4] = p_u_x[3] - 1;
			p_u_x[5] = p_u_x[3] + 1;
			p_u_y[4] = p_u_y[5] = p_u_y[3];
			p_j_gattai[3] = 0;
			p_u_g[3] = 3;
			pj_name[3] = str_group[40];
			p_size[3] = 0;
		}
  
  int face_no,kara,game;
	int[] burst_group,bullet_group,LV_ST,b_p,b_pf,b_e,b_ef;
	Bitmap g_f,g_f_b;
	String[] str_group,sk,pj_name,e_name,ej_name;
	final String[] hei_type, st;
	private Graphics g;
	Bitmap[] g_eye,g_eye2;
	int[][] option_p;
	int p_u_max;
	int[] p_u_x,p_u_y,p_u_f,p_u_g,p_face_g,p_hp,p_mp,p_t,p_ss,p_stock,p_lv,p_exp,
	p_waza,p_waza_lv,p_size,p_j_gattai,eye_no,e_face_g,e_hpmax,e_hp,e_mpmax,e_mp,e_t,
	e_attack,e_shoot,e_skill,e_sp,e_waza,e_waza_lv,e_exp;
	int[][] p_hpmax,p_mpmax,p_attack,p_shoot,p_sp,p_skill,p_option;
	int[][][] p_j_skill,p_j_power;
	int[][] e_j_skill,e_j_power;
	final int[] RGB;
	final int[] face_set_z, eye_set_z;
		
		
		/**
		 * face_no is also used by bu_set, which keeps the whole decoded image in g_f rather than
		 * this 96x96 crop. Callers switching between the two set face_no to -1 to force a reload.
		 */
		public void face_set(int p) throws Exception {
			if(face_no!=p){face_no=p;
				if(g_f!=null){g_f.recycle();g_f=null;System.gc();}
			int resId=getResources().getIdentifier("face"+String.valueOf(p), "drawable", getContext().getPackageName());
			Bitmap aa=BitmapFactory.decodeResource(getResources(), resId);
			g_f=Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
			Canvas bitmapCanvas = new Canvas(g_f);
			Paint p2 = new Paint();
			p2.setColor(Color.rgb(255, 255, 255));
			p2.setStyle(Paint.Style.FILL);
			bitmapCanvas.drawRect(new Rect(0, 0, 96, 96), p2);
	        // face_set_z holds an x,y offset pair per face at p*2 and p*2+1. The image is shifted
	        // by it onto a white 96x96 square.
	        drawImage(bitmapCanvas,aa,-face_set_z[p*2],-face_set_z[p*2+1]);
	        aa.recycle();System.gc();
			}
		}
		/**
		 * Has no cache check, so it always reloads. It writes g_f_b, leaving g_f and face_no
		 * untouched.
		 */
		public void face_set_b(int p) throws Exception {
				if (g_f_b != null) {g_f_b.recycle(); g_f_b = null; System.gc(); }
				int resId=getResources().getIdentifier("face"+String.valueOf(p), "drawable", getContext().getPackageName());
				Bitmap aa=BitmapFactory.decodeResource(getResources(), resId);	
				g_f_b = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
				Canvas bitmapCanvas = new Canvas(g_f_b);
				Paint p2 = new Paint();
				p2.setColor(Color.rgb(255, 255, 255));
				p2.setStyle(Paint.Style.FILL);
				bitmapCanvas.drawRect(new Rect(0, 0, 96, 96), p2);
		        drawImage(bitmapCanvas,aa,-face_set_z[p*2],-face_set_z[p*2+1]);
		        aa.recycle();System.gc();
		}
		public void bu_set(int p) throws Exception {
			if(face_no!=p){face_no=p;
				if(g_f!=null){g_f.recycle();g_f=null;System.gc();}
			int resId=getResources().getIdentifier("face"+String.valueOf(p), "drawable", getContext().getPackageName());
			g_f=BitmapFactory.decodeResource(getResources(), resId);
			}
		}
		
		
		/**
		 * Slots 0-3 are player faces and 4-7 enemy faces. A flag value of 0 in b_pf or b_ef means
		 * the slot is filled.
		 */
		public void eye_set() throws Exception {									
			kara=0;
			while(kara<8){if(g_eye[kara]!=null){g_eye[kara].recycle();g_eye[kara]=null;System.gc();}kara++;}
			
		kara=0;while(kara<4){
			if(b_pf[kara]==0){eye_no[kara]=p_face_g[b_p[kara]];}
			if(b_ef[kara]==0){eye_no[kara+4]=e_face_g[b_e[kara]];}
		kara++;}			
		kara=0;while(kara<4){
		
		if(b_pf[kara]==0){face_no=-1;face_set(eye_no[kara]);
		g_eye[kara]=Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		Canvas bitmapCanvas = new Canvas(g_eye[kara]);
		// Takes the 64x64 centre of the 96x96 face, 8 pixels in from each edge.
		drawImage(bitmapCanvas,g_f,-8,-8);
		}
		if(b_ef[kara]==0){face_no=-1;face_set(eye_no[kara+4]);
        g_eye[kara+4]=Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		Canvas bitmapCanvas = new Canvas(g_eye[kara+4]);
		drawImage(bitmapCanvas,g_f,-8,-8);
		}kara++;}}
		
		public void eye_set2() throws Exception {									
			kara=0;
			while(kara<8){if(g_eye2[kara]!=null){g_eye2[kara].recycle();g_eye2[kara]=null;System.gc();}kara++;}
			kara=0;while(kara<4){
			if(b_pf[kara]==0){eye_no[kara]=p_face_g[b_p[kara]];}
			if(b_ef[kara]==0){eye_no[kara+4]=e_face_g[b_e[kara]];}
			kara++;}kara=0;while(kara<4){
			
			if(b_pf[kara]==0){face_no=-1;
			bu_set(eye_no[kara]);
			g_eye2[kara]=Bitmap.createBitmap(64, 24, Bitmap.Config.ARGB_8888);
			// Crops a 64x24 strip from the full image at the face's eye_set_z offset pair.
			Canvas bitmapCanvas=new Canvas(g_eye2[kara]);drawImage(bitmapCanvas,g_f,-eye_set_z[eye_no[kara]*2],-eye_set_z[eye_no[kara]*2+1]);
			}
			if(b_ef[kara]==0){face_no=-1;bu_set(eye_no[kara+4]);
            g_eye2[kara+4]=Bitmap.createBitmap(64, 24, Bitmap.Config.ARGB_8888);
			Canvas bitmapCanvas=new Canvas(g_eye2[kara+4]);drawImage(bitmapCanvas,g_f,-eye_set_z[eye_no[kara+4]*2],-eye_set_z[eye_no[kara+4]*2+1]);
			}kara++;}}
		
		
		/**
		 * Raises a to at least min.
		 */
		public int min_over(int a, int min) {
			if (a < min) {
				return min;
			} else {
				return a;
			}
		}

		/**
		 * Lowers a to at most max.
		 */
		public int max_over(int a, int max) {
			if (a > max) {
				return max;
			} else {
				return a;
			}
		}

		/**
		 * Returns the absolute value. Integer.MIN_VALUE comes back unchanged because its negation
		 * overflows.
		 */
		public int max(int a) {
			if (a < 0)
				return a * -1;
			return a;
		}

		public void char_set() {
			for (int i = 0; i < p_u_max; i++) {
				p_hpmax[i][0] = p_hpmax[i][1];
				p_mpmax[i][0] = p_mpmax[i][1];
				// Level growth per type comes from LV_ST, three entries per type. For example,
				// base 30 + LV_ST 2 * level 5 = 40.
				p_attack[i][0] = p_attack[i][1] + LV_ST[p_t[i] * 3 + 0]
						* p_lv[i];
				p_shoot[i][0] = p_shoot[i][1] + LV_ST[p_t[i] * 3 + 1]
						* p_lv[i];
				p_sp[i][0] = p_sp[i][1];
				p_skill[i][0] = p_skill[i][1] + LV_ST[p_t[i] * 3 + 2]
						* p_lv[i];
				p_j_skill[i][0][0] = p_j_skill[i][0][1];
				p_j_skill[i][1][0] = p_j_skill[i][1][1];
				p_j_skill[i][2][0] = p_j_skill[i][2][1];
				p_j_power[i][0][0] = p_j_power[i][0][1];
				p_j_power[i][1][0] = p_j_power[i][1][1];
				p_j_power[i][2][0] = p_j_power[i][2][1];
				int j=0;
					// A do-while with j <= p_stock[i] applies p_stock[i] + 1 entries. When
					// p_stock[i] is 0, p_option[i][0] is still applied.
					do {int p=p_option[i][j];j++;
						p_hpmax[i][0] += option_p[p][1];
						// The clamps run after each option, not once at the end. A low value
						// raised back to 50 here can still be changed by later options.
						p_hpmax[i][0] = max_over(p_hpmax[i][0], 9999);
						p_hpmax[i][0] = min_over(p_hpmax[i][0], 50);
						p_mpmax[i][0] += option_p[p][2];
						p_mpmax[i][0] = max_over(p_mpmax[i][0], 99);
						p_attack[i][0] += option_p[p][3];
						p_attack[i][0] = max_over(p_attack[i][0], 999);
						p_shoot[i][0] += option_p[p][4];
						p_shoot[i][0] = max_over(p_shoot[i][0], 999);
						p_sp[i][0] += option_p[p][5];
						p_sp[i][0] = max_over(p_sp[i][0], 99);
						p_sp[i][0] = min_over(p_sp[i][0], 10);
						p_skill[i][0] += option_p[p][6];
						p_skill[i][0] = max_over(p_skill[i][0], 255);
						p_skill[i][0] = min_over(p_skill[i][0], 10);
						p_j_skill[i][0][0] += option_p[p][7];
						p_j_skill[i][1][0] += option_p[p][8];
						p_j_skill[i][2][0] += option_p[p][9];
						p_j_power[i][0][0] += option_p[p][10];
						p_j_power[i][1][0] += option_p[p][11];
						p_j_power[i][2][0] += option_p[p][12];				
					} while (j <= p_stock[i]);
				// Only when game is 1 or 2 do current HP and MP keep their values. In every other
				// case they are refilled to the new maximums.
				if (game != 1&&game != 2) {
					p_hp[i] = p_hpmax[i][0];
					p_mp[i] = p_mpmax[i][0];
				}
			}
			
		}

		/**
		 * Sorts the first p_stock[i] option ids of each unit. Nonzero ids end up ascending, with
		 * any 0 entries after them. A 0 left in slot j after the comparison is swapped out to slot
		 * h.
		 */
		public void eq_set() {
			for (int i = 0; i < p_u_max; i++) {
				for (int j = 0; j < p_stock[i] - 1; j++) {
					for (int h = j + 1; h < p_stock[i]; h++) {
						int a;
						if (p_option[i][j] > p_option[i][h]) {
							a=p_option[i][h];
							p_option[i][h] = p_option[i][j];
							p_option[i][j]=a;
						}
						if (p_option[i][j] == 0) {
							a=p_option[i][h];
							p_option[i][h] = p_option[i][j];
							p_option[i][j]=a;
						}
					}
				}
			}
		}

		/**
		 * Nine bullet slots: x in 0-8, y in 9-17, type + 1 in 18-26. A 0 in the third column marks
		 * a free slot, which is why type is stored plus one. When all slots are full the bullet
		 * and its sound are dropped.
		 */
		public void bullet(int x, int y, int type) throws Exception {
			int l = 0;
			while (l < 9) {
				if (bullet_group[l + 18] == 0) {
					bullet_group[l + 0] = x;
					bullet_group[l + 9] = y;
					bullet_group[l + 18] = type + 1;
					SE_set(4);
					break;
					}
				l++;
			}
		}

		/**
		 * Fourteen burst slots: x in 0-13, y in 14-27, state in 28-41. A state of 0 means free.
		 * When all slots are full nothing is added.
		 */
		public void burst(int x, int y) throws Exception {
			int l = 0;
			while (l < 14) {
				if (burst_group[l + 28] == 0) {
					burst_group[l + 0] = x;
					burst_group[l + 14] = y;
					burst_group[l + 28] = 1;
					SE_set(2);
					break;
				}
				l++;
			}
		}

	}
}
