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
import java.io.InputStream;

public class freegeno extends Activity {
	public class freegenoView extends SurfaceView implements MediaPlayer.OnCompletionListener,
	SurfaceHolder.Callback, Runnable {
		byte event_p[] = new byte[10];
		int bg_type;
		byte[] event_f = new byte[5];
		int[][] map;
		int moto_x,moto_y,taget_x,taget_y;
		int stage;
		int turn,mode,e_keep,p_keep;
		int e_type,p_type;
		byte[] keika_j;
		int[] damage_p;
		int[] lv_exp;
		int kara,kara2,pp,px,keika;
		int mov_f,waza_f;
		
		int p_u_max;
		int[] p_u_x;
		int[] p_u_y;
		int[] p_u_f;
		int[][] p_hpmax;
		int[][] p_mpmax;
		int[][] p_sp;
		int[] p_hp;
		int[] p_mp;
		int[] p_ss;
		int[] p_waza;
		int[] p_waza_lv;
		int[] p_bgm;
		int[][][] p_j_power;
		
		int e_u_max;
		int[] e_u_x;
		int[] e_u_y;
		int[] e_u_f;
		int[] e_hpmax;
		int[] e_hp;
		int[] e_mpmax;
		int[] e_mp;
		int[] e_sp;
		int[] e_ss;
		int[] e_waza;
		int[] e_waza_lv;
		int[] e_bgm;
		int[][] e_j_power;
		int gate_max;
		byte[] gate_f;
		Bitmap[] g_map;
		Bitmap[] g_map_m;
		Bitmap g_map_all;
		/** Advances unit speed counters one unit at a time until a unit gets to act. */
		public void mov_p_chk() throws Exception{
			boolean lw_flg=false;
			System.gc();
			// Each pass advances one unit; the loop ends only when a unit reaches 150 or a stage
			// event fires.
			do{
				if(turn==0){
					// After every player slot is visited, the enemy side is scanned from slot 0.
					if(p_keep>=p_u_max){
						e_keep=0;
						p_keep=0;
						turn=1;
					}else if(p_u_f[p_keep]!=0){
						p_keep=(int)p_keep+1;
					}else{
						p_type=p_keep;
						p_ss[p_type]=(int)p_ss[p_type]+1;
						if(p_ss[p_type]>=150){
							lw_flg=true;
							// The counter restarts at the unit's speed value, so a unit reset to
							// 120 acts again after 30 more passes.
							p_ss[p_type]=p_sp[p_type][0];
							moto_x=taget_x=p_u_x[p_type];
							moto_y=taget_y=p_u_y[p_type];
							lot_set();
							// On tile 48 or 49 this mode is replaced by 990 just below.
							mode=10;
							mov_f=0;
							BGM_set(p_bgm[p_type]);
							// tiles 48 and 49 restore HP and MP
							if(map[(int)p_u_y[p_type]][(int)p_u_x[p_type]]==48 || map[(int)p_u_y[p_type]][(int)p_u_x[p_type]]==49){
								p_hp[p_type]=max_over(p_hp[p_type]+50,p_hpmax[p_type][0]);
								p_mp[p_type]=max_over(p_mp[p_type]+1,p_mpmax[p_type][0]);
								mode=990;
								lv_exp[0]=10;
								damage_p[0]=50;
								pp=p_type;
							}// end of if
							if(p_j_power[p_type][2][0]!=0){
								p_hp[p_type]=max_over(p_hp[p_type]+p_hpmax[p_type][0]/20,p_hpmax[p_type][0]);
							}// end of if
							if(p_waza[p_type]!=0){
								p_waza_lv[p_type]=max_over(p_waza_lv[p_type]+3,60);
							}// end of if
							// On stage 18 for unit 9 and stage 21 for unit 1, HP and MP are
							// refilled every time the unit acts.
							if(stage==18 && p_type==9 || stage==21 && p_type==1){
								p_hp[p_type]=p_hpmax[p_type][0];
								p_mp[p_type]=p_mpmax[p_type][0];
								mode=990;
								lv_exp[0]=10;
								damage_p[0]=p_hpmax[p_type][0];
								pp=p_type;
							}
						}// end of if
						p_keep=(int)p_keep+1;
					}// end of if
				}else if(e_keep>=e_u_max){
					turn=0;
					e_keep=0;
					p_keep=0;
					// keika is 0 only once in every 150 enemy sweeps, so keika_j grows once per
					// 150 sweeps.
					if(keika>=150){
						keika=0;
					}
					// elapsed rounds per stage trigger stage events
					if(keika==0){
						keika_j[stage]=(byte)max_over(keika_j[stage]+1,99);
						// event_f[1] lets only one timed event fire per stage; map() clears it
						// when a stage loads.
						if(stage==0 && keika_j[stage]>=3 && event_f[1]==0){
							Event_Set(0,2,0,0);
							event_f[1]=1;
							lw_flg=true;
						}
						if(stage==6 && keika_j[stage]>=5 && event_f[1]==0){
							Event_Set(0,61,0,0);
							event_f[1]=1;
							lw_flg=true;
						}
						if(stage==9 && keika_j[stage]>=3 && event_f[1]==0){
							Event_Set(0,92,0,0);
							event_f[1]=1;
							lw_flg=true;
						}
						if(stage==10 && event_f[1]==0 && (keika_j[stage]>=4 || e_u_f[1]==1)){
							Event_Set(0,102,0,0);
							event_f[1]=1;
							lw_flg=true;
						}
						if(stage==13 && keika_j[stage]>=4 && event_f[1]==0){
							Event_Set(0,132,0,0);
							event_f[1]=1;
							lw_flg=true;
						}
						if(stage==14 && keika_j[stage]>=13 && event_f[1]==0){
							Event_Set(0,142,0,0);
							event_f[1]=1;
							lw_flg=true;
						}
						if(stage==15 && keika_j[stage]>=3 && event_f[1]==0){
							Event_Set(0,152,0,0);
							event_f[1]=1;
							lw_flg=true;
						}
					}// end of if
					keika++;
				}else if(e_u_f[(int)e_keep]!=0){
					e_keep=(int)e_keep+1;
				}else{
					e_type=e_keep;
					e_ss[e_type]=(int)e_ss[e_type]+1;
					if(e_ss[e_type]>=150){
						lw_flg=true;
						e_ss[e_type]=e_sp[e_type];
						moto_x=taget_x=e_u_x[e_type];
						moto_y=taget_y=e_u_y[e_type];
						lot_set();
						mode=50;
						BGM_set(e_bgm[e_type]);
						if(map[(int)e_u_y[e_type]][(int)e_u_x[e_type]]==48 || map[(int)e_u_y[e_type]][(int)e_u_x[e_type]]==49){
							e_hp[e_type]=max_over(e_hp[e_type]+50,e_hpmax[e_type]);
							e_mp[e_type]=max_over(e_mp[e_type]+1,e_mpmax[e_type]);
							mode=990;
							lv_exp[0]=50;
							damage_p[0]=50;
							px=e_type;
						}// end of if
						if(e_j_power[e_type][2]!=0){
							e_hp[e_type]=max_over(e_hp[e_type]+e_hpmax[e_type]/20,e_hpmax[e_type]);
						}// end of if
						if(e_waza[e_type]!=0){
							e_waza_lv[e_type]=max_over(e_waza_lv[e_type]+3,60);
						}// end of if
					}// end of if
					e_keep=(int)e_keep+1;
				}// end of if
			}while(!lw_flg);
		}// end of mov_p_chk
		/** Loads the map tiles, the stage data and builds the minimap. */
		public void map() throws Exception{
			bg_type=0;
			System.gc();
			int resId = getResources().getIdentifier("map_g0", "drawable", getContext().getPackageName());
			Bitmap gb = BitmapFactory.decodeResource(getResources(), resId);
			// The sheet is cut into 7 columns of 32-pixel cells; for example i=10 gives column 3,
			// row 1 and offsets (-96,-32). Cells 24 to 34 go to g_map_m[0..10].
			for (int i = 0; i < 35; i++) {
				if (i < 24) {
					g_map[i] = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
					Canvas bitmapCanvas = new Canvas(g_map[i]);
					drawImage(bitmapCanvas, gb, (i % 7) * -32, (i / 7) * -32);
				} else {
					g_map_m[i - 24] = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
					Canvas bitmapCanvas = new Canvas(g_map_m[i - 24]);
					drawImage(bitmapCanvas, gb, (i % 7) * -32, (i / 7) * -32);
				}
			}
			debug("读取地图");
			System.gc();
			debug("读取地图stage"+stage);
			LoadMap(stage);
			debug("地图资料设置ＯＫ");
			// The stage record holds 3 bytes per player slot, 5 per enemy and 5 per gate, read in
			// that order.
			InputStream in = getResources().getAssets().open("date.scr");
			// skip the 165-byte records of the preceding stages
			for(int i=0;i<stage*164+stage;i++)in.read();
			if(stage>=12)event_p[0]=1;
			if(stage>=2 && stage<=24){
				change(0,15);
				change(9,17);
			}else{
				change(0,0);
				change(9,9);
			}
			
			if(stage>=19){
				change(1,16);
			}else{
				change(1,1);
			}
			char_set();
			// player units
			for(kara=0;kara<p_u_max;kara++){
				int a = in.read();
				int x = in.read();
				int y = in.read();
				// The position bytes are read even for an absent unit so that the next fields stay
				// aligned.
				if(a==0){
					p_u_f[kara]=1;
				}else{
					Player_Set(kara,x,y);
				}// end of if
				// HP, MP and the speed counter are reset for every slot, present or not.
				p_hp[kara]=p_hpmax[kara][0];
				p_mp[kara]=p_mpmax[kara][0];
				p_ss[kara]=p_sp[kara][0];
			}// end of for
			// enemy units
			for(kara=0;kara<e_u_max;kara++){
				// Every enemy is marked inactive before its five bytes are handed to Enemy_Set.
				e_u_f[kara]=1;
				int a = in.read();
				int x = in.read();
				int y = in.read();
				int m = in.read();
				int i = in.read();
				Enemy_Set(a,x,y,m,i);
			}// end of for
			// gates
			for(kara=0;kara<gate_max;kara++){
				gate_f[kara]=0;
				int a = in.read();
				int x = in.read();
				int y = in.read();
				int x2 = in.read();
				int y2 = in.read();
				if(a==0){
					Gate_Set(kara,x,y,x2,y2);
					gate_f[kara]=0;
				}else{
					Gate_Set(kara,x,y,x2,y2);
				}// end of if
			}// end of for
			in.close();
			// Clearing the event flags lets this stage's timed event fire once more.
			event_f=new byte[event_f.length];
			System.gc();
			waza_f=0;
			Event_Set(0,stage * 10, 0, 2);
			if (g_map_all != null) {
				// The old minimap bitmap is recycled before a new one is allocated.
				g_map_all.recycle();
				g_map_all = null;
				System.gc();
			}
			// minimap: 4x4 pixels per tile
			g_map_all = Bitmap.createBitmap(map.length * 4, map.length * 4, Bitmap.Config.ARGB_8888);
			Canvas bitmapCanvas = new Canvas(g_map_all);
			Paint p2 = new Paint();
			p2.setStyle(Paint.Style.FILL);
			// Both loops use map.length, so the map is drawn as a square.
			for (kara = 0; kara < map.length; kara++) {
				for (kara2 = 0; kara2 < map.length; kara2++) {	
					// Every tile becomes a 4x4 square; row 3, column 5 covers (20,12) to (24,16).
					int ax=(int)kara2*2;
					int ay=(int)kara*2;
					int w=(int)2;
					int h=(int)2;
					ax=(int)ax*2;
					ay=(int)ay*2;
					w=(int)w*2;
					h=(int)h*2;
					if(map[(int)kara][(int)kara2]<40){
						p2.setColor(Color.rgb(0, 0, 0));
						bitmapCanvas.drawRect(new Rect(ax,ay,ax+w,ay+h),p2);
					}else{
						p2.setColor(Color.rgb(128, 128, 128));
						bitmapCanvas.drawRect(new Rect(ax,ay,ax+w,ay+h),p2);
					}// end of if
				}// end of for
			}// end of for

		}// end of map
		
		public void Player_Set(int no,int x,int y){
			p_u_f[no]=0;
			p_u_x[no]=x;
			p_u_y[no]=y;
			// An acting unit with a skill gains 3 on this value each turn, starting from 60.
			if(p_waza[no]!=0){
				p_waza_lv[no]=60;
			}// end of if
		}// end of Player_Set
	}// end of freegenoView
}// end of freegeno
