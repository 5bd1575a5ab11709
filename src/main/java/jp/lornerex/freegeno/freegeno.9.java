package jp.lornerex.freegeno;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class freegeno extends Activity {

	public class freegenoView extends SurfaceView implements MediaPlayer.OnCompletionListener,
	SurfaceHolder.Callback,Runnable {
		int BGM_check;
		String[] StrDraw;
		int action;
		int auto_event;
		int bg_type;
		int demo_p;
		int e_keep;
		int e_type;
		int end;
		int event_save;
		int face_f;
		int face_no;
		int flash;
		int font_action;
		Bitmap g_f;
		int g_o;
		int game;
		int glo_x;
		int glo_y;
		int kara;
		int kara2;
		int kara3;
		int key;
		int key_f;
		int key_lock;
		int key_old;
		int mode;
		int mov_f;
		int msg1;
		int p_keep;
		int p_type;
		int pp;
		int px;
		int save_game;
		int select;
		int skip;
		int stage;
		int taget_x;
		int taget_y;
		int talk_move_chk;
		int touch;
		int touch_old;
		int turn;
		int txt_end;
		int wait;
		int waza_f;
		int[] sound = new int[2];
		byte[] event_p = new byte[10];
		byte[] event_f = new byte[5];
		int[] event_SP = new int[5];
		int[] event_mode = new int[5];
		int[][] map;
		byte[] keika_j;
		String[] str_group;
		int[] item_box;
		int p_u_max;
		int[] p_u_x;
		int[] p_u_y;
		int[] p_u_f;
		int[][] p_hpmax;
		int[][] p_sp;
		int[] p_hp;
		int[] p_ss;
		int[] p_waza;
		int[] p_waza_lv;
		int[] p_j_gattai;
		int[][] p_option;
		int e_u_max;
		int[] e_u_x;
		int[] e_u_y;
		int[] e_u_f;
		byte[] gate_f;
		final int[] RGB;
		Bitmap[] g_e;
		private Graphics g;

		/**
		 * Each script entry takes four StrDraw slots: a numeric code, then three text lines. One
		 * entry is handled per call. Only codes 30-39 and 400-449 clear talk_end, so the next
		 * entry runs in the same call.
		 */
		public void talk() throws Exception {
			boolean talk_end = false;
			talk_move_chk=0;
			do{
				talk_end=true;
				face_f=Integer.parseInt(StrDraw[demo_p*4]);
				if(demo_p<txt_end/4&&face_f!=1000){
					face_f=Integer.parseInt(StrDraw[demo_p*4]);
					// The code is split into digit groups, e.g. 1120305 gives kara3=12, kara2=3,
					// kara=5.
					kara3=face_f%1000000/10000;
					kara2=face_f%1000000/100%100;
					kara=face_f%100;
					// Codes 100000-199999 only load a new script, so the screen is not cleared for
					// them.
					if(face_f<100000||face_f>=200000){
						if(mode==1505){
							g.setColor(Color.rgb(0, 0, 0));
							g.fillRect(0, 0,240, 240);
							action=1;
							bg_type=100;
							key_lock=1;
						}else{
							g.setColor(Color.rgb(0, 0, 0));
							// Eight bands 32 px apart, each g_o tall: g_o=32 blacks out all 240
							// rows, g_o=0 draws nothing.
							for(int a=0;a<8;a++){
								g.fillRect(0, a*32,240,g_o);
							}
						}
					}
					if(face_f>=30 && face_f<40){
						mode=1500+(face_f%10);
						action=0;
						key_lock=1;
						talk_end=false;
						demo_p++;
					}
					if(face_f>=50&&face_f<100){//不允许操作
						key_lock=1;
						talk_move_chk=1;
						wait(face_f-50);
						if(action!=0){
							action=0;
							demo_p++;
						}
					}
					if(face_f==0|| (face_f>=100 && face_f<300)){
						if(skip!=0){
							action=0;
							font_action=0;
							msg1=1;
							demo_p++;
						}else{
							int ll=82;
							if(mode==1502){
								key_lock=1;
								if(action==0){
									action=action+1;
									bg_type=0;
									px=0;
									pp=0;
									key_lock=1;
								}else if(action==1){
									// Fades in by 8 per frame to 250, holds about 61 frames, then
									// fades out; pp stays within 0-255 for Color.rgb.
									if(pp<=240){
										pp=pp+8;
									}else{
										pp=250;
										action=action+1;
									}
								}
								else if(action==2){
									if(px<=60){
										px=px+1;
									}else{
										action=action+1;
										px=0;
									}
								}
								else if(action==3){
									if(pp>=10){
										pp=pp-8;
									}else{
										action=0;
										demo_p++;
										pp=0;
										action=0;
										wait=0;
									}
								}
								g.setColor(Color.rgb(pp, pp, pp));
								for(int i=0;i<3;i++){
									g.drawString(StrDraw[i+demo_p*4+1],8,i*18+ll);
								}
							}else{
								if(action==0){
									action=action+1;
									bg_type=0;
									key_lock=1;
								}
								if(action!=0){
									key_lock=0;
									if(mode==1500||mode==1505){
										ll=43;
										if(kara==0){
											ll=96;
											set_box(10,80,220, 62);
										}else{
											set_box(10,25,220, 62);
										}
										if(kara!=0){
											int a=kara-1;
											if(a>=19){
												a=16;
											}
											bu_set(a);
											// Codes 100-199 put the portrait on the right, 200-299
											// mirror it on the left.
											if(face_f<200){
												g.drawImage(g_f, 125, 104);
												drawString1(str_group[kara-1+0],
														170-g.stringWidth(str_group[a+0])/4, 216,2);
											}else{
												g.drawImage_r(g_f, 19,104);
												drawString1(str_group[kara-1+0],
														69-g.stringWidth(str_group[a+0])/4, 216,2);
											}
										}
									}
									g.setColor(RGB[2]);
									action=action+1;
									for(int i=0;i<3;i++){
										drawString1(StrDraw[i+demo_p*4+1],16,i*18+ll,2);
									}
									// The prompt icon shows while action is 10-19; resetting to 2
									// makes it blink every 18 frames.
									if(action>=10){
										if(mode!=1502){
											if(mode==1500||mode==1505){
												if(kara==0){
													g.drawImage(g_e[10], 215, 130);
												}else{
													g.drawImage(g_e[10], 218, 77);
												}
											}else{
												g.drawImage(g_e[10], 220, 220);
											}
										}
										if(action>=20){
											action=2;
										}
									}
								}
							}
						}
					}
					if(face_f>=300 && face_f<310){
						event_p[kara]=1;
						key_lock=1;
						demo_p++;
					}
					if(face_f>=310 && face_f<320){
						event_p[kara-10]=0;
						key_lock=1;
						demo_p++;
					}
					if(face_f>=350 && face_f<360){
						gate_f[kara-50]=0;
						key_lock=1;
						demo_p++;
					}
					if(face_f>=360 && face_f<370){
						gate_f[kara-60]=1;
						key_lock=1;
						demo_p++;
					}
					if(face_f>=400 && face_f<450){
						// 449 stops the music and sets sound[1], which also keeps Telop() and
						// end() from restarting it.
						if(kara>=49){
							BGM_stop();
							sound[1]=1;
						}else{
							BGM_set(kara);
						}
						key_lock=1;
						demo_p++;
						talk_end=false;
					}
					if(face_f>=450 && face_f<470){
						SE_set(kara-50);
						key_lock=1;
						demo_p++;
					}
					if(face_f>=470 && face_f<500){
						if(action==0){
							SE_set(2);
							action++;
						}
						flash=kara-70;
						key_lock=1;
						bg_type(240);
						// SE 2 plays once, then the flash runs until action passes 3, about four
						// calls.
						if(action>3){
							if(mode==1505){
								action=1;
								demo_p++;
							}else{
								action=0;
								bg_type=0;
								demo_p++;
							}
						}else{
							action++;
						}
					}
					if(face_f>=500&&face_f<600){
						key_lock=1;
						demo_p++;
						bg_type=0;
						// kara 0-49 flags one player unit, 50-98 one enemy, 99 every enemy.
						if(kara>=0&&kara<50){
							p_u_f[kara]=1;
						}
						if(kara==99){
							for(int k=0;k<e_u_max;k++){
								e_u_f[k]=1;
							}
						}else if(kara>=50){
							e_u_f[kara-50]=1;
						}
					}
					if(face_f>=600&&face_f<650){
						key_lock=1;
						demo_p++;
						if(kara==49){
							for(int i=0;i<p_u_max;i++){
								p_hp[i]=p_hpmax[i][0];
							}
						}else{
							p_hp[kara]=p_hpmax[kara][0];
							p_u_f[kara]=0;//死亡状态解
						}
					}
					if(face_f>=650&&face_f<700){
						key_lock=1;
						demo_p++;
						// 99 strips all players, otherwise only unit kara-50. Each of the 20
						// option slots goes back through item_box() before it is zeroed.
						if(kara==99){
							for(int i=0;i<p_u_max;i++){
								for(int a=0;a<20;a++){
									item_box(p_option[i][a]);
									p_option[i][a]=0;
								}
							}
						}else{
							for(int a=0;a<20;a++){
								item_box(p_option[kara-50][a]);
								p_option[kara-50][a]=0;
							}
						}
						char_set();
					}
					if(face_f>=700&&face_f<800){
						key_lock=1;
						demo_p++;
						item_box(kara);
					}
					if(face_f>=800&&face_f<900){
						key_lock=1;
						demo_p++;
						stage=kara;
						g_o=0;
						auto_event=0;
						wait=0;
						demo_p=0;
						map();
						game=2;
						mode=998;
					}
					if(face_f>=900&&face_f<910){
						waza_f=kara;
						mode=0;
						game=100;
						skip=0;
						LoadString(996);
					}
					if(face_f==990){
						key_lock=1;
						talk_move_chk=1;
						int a=curtain();
						if(a!=0){
							demo_p++;
							g_o=32;
						}
					}
					if(face_f==991){
						key_lock=1;
						talk_move_chk=1;
						demo_p++;
						g_o=0;
					}
					if(face_f==992){
						key_lock=1;
						demo_p++;
						if(p_j_gattai[3]!=0){
							bunnri();
						}
					}
					if(face_f==993){
						key_lock=1;
						demo_p++;
						// Rewrites face_f to 999 so the 999 block below runs in this same pass;
						// this check must stay above it.
						if(stage==23){
							if(event_p[5]!=0){
								face_f=999;
							}
						}
					}

					if(face_f==997){
						action=0;
						mode=0;
						p_type=0;
						select=0;
						demo_p=0;
						g_o=0;
						key_lock=0;
						wait=0;
						skip=0;
						game=1000;
						talk_move_chk=1;
					}
					if(face_f==998){
						Reset();
					}
					//end
					if(face_f==999){
						mode=0;
						p_type=0;
						select=0;
						demo_p=0;
						g_o=0;
						key_lock=0;
						wait=0;
						skip=0;
						BGM_set(0);
						game=900;
					}
					if(face_f>=10000 && face_f<20000){
						taget_x=kara2;
						taget_y=kara;
						lot_set();
						bg_type=0;
						key_lock=1;
						talk_move_chk=1;
						demo_p++;
					}
					if(face_f>=20000 && face_f<30000){
						key_lock=1;
						bg_type=0;
						demo_p++;
						change(kara2,kara);
						char_set();
					}
					if(face_f>=30000 && face_f<40000){
						key_lock=1;
						demo_p++;
						// event_f has 5 slots, so kara2 must be 0-4.
						event_f[kara2]=(byte)kara;
						wait=0;
					}
					//在格子位置显示爆炸
					if(face_f>=40000&&face_f<50000){
						key_lock=1;
						// Grid cells are 32 px, e.g. 40305 bursts at (96+glo_x, 156+glo_y).
						burst(kara2*32+glo_x,kara*32+glo_y - 4);
						demo_p++;
					}
					//event用句子编号导入
					if(face_f>=100000&&face_f<200000){
						key_lock=1;
						demo_p=0;
						LoadString(face_f%1000);
						// e.g. 112005 loads set 5 with mode 1502 and game 1.
						mode=(face_f%100000/1000%10)+1500;
						game=face_f%100000/10000;
					}
					//bu移动
					if(face_f>=1000000&&face_f<2000000){
						key_lock=1;
						bg_type=0;
						talk_move_chk=1;
						// The first call copies the unit's position into taget. Later calls make
						// one Move_GO step per call, closing x before y, until it reaches (kara2,
						// kara).
						if(action==0){
							action=action+1;
							if(kara3==0){
								mov_f=0;
							}
							if(kara3>=10&&kara3<50){
								mov_f=1;
								p_type=kara3-10;
								taget_x=p_u_x[p_type];
								taget_y=p_u_y[p_type];
							}
							if(kara3>=50){
								mov_f=2;
								e_type=kara3-50;
								taget_x=e_u_x[e_type];
								taget_y=e_u_y[e_type];
							}
							lot_set();
						}else{
							if(taget_x!=kara2){
								if(taget_x-kara2>0){
									Move_GO(2);
								}else{
									Move_GO(3);
								}
							}else if(taget_y!=kara){
								if(taget_y-kara>0){
									Move_GO(0);
								}else{
									Move_GO(1);
								}
							}else{
								demo_p++;
								mov_f=0;
								action=0;
							}
						}
					}
					//bu登场
					if(face_f>=10000000 && face_f<20000000){
						key_lock=1;
						key_lock=1;
						bg_type=0;
						// 49 places unit 3 and calls gattai(). Setting p_u_f to 0 matches the
						// cleared death state in the 600 block.
						if(kara3>=0&&kara3<50){
							if(kara3==49){
								p_u_f[3]=0;
								p_u_x[3]=kara2;
								p_u_y[3]=kara;
								gattai();
							}else{
								p_u_f[kara3]=0;
								p_u_x[kara3]=kara2;
								p_u_y[kara3]=kara;
								p_ss[kara3]=p_sp[kara3][0];
								if(p_waza[kara3]!=0){
									p_waza_lv[kara3]=60;
								}
							}
						}
						if(kara3>=50){
							// e.g. 12530305 places enemy 3 at (3,5) with 2 as the fourth argument.
							Enemy_Set(kara3-50,kara2,kara,(face_f/1000000)%10,0);
						}
						demo_p++;
					}
					// Any locked entry ignores input for this call; only a shown text page
					// (key_lock 0) reads keys.
					if(key_lock==1){
						talk_move_chk=1;
					}

					if(skip==1){
						select_v_key_null();
					}else if(talk_move_chk==1){
						select_v_key_null();
					}else{
						select_v_talk();
					}
					if(key_lock==0){
						if(key!=key_old || touch!=touch_old ){
							key();
							select_t_talk_key();
							if(key_f==5){ //点击
								demo_p++;
								action=0;
							}
							if(key_f==10){//SKIP模式
								skip=1;
							}
						}
					}

				}else{
					// The script ran out or reached code 1000: reset state and return to mode 998.
					g_o=0;
					e_keep=0;
					p_keep=0;
					p_type=0;
					turn=0;
					bg_type=0;
					key_lock=0;
					mov_f=0;
					auto_event=0;
					mode=0;
					wait=0;
					demo_p=0;
					face_no=100;
					skip=0;
					mode=998;
					face_f=0;
				}
			}while(!talk_end);
		}

		public void Telop() throws Exception {
			if(BGM_check==0&&sound[0]+sound[1]==0){
				bgmPlay();
			}
			if(auto_event==1){
				action=0;
				demo_p=0;
				auto_event=0;
				LoadString(event_SP[event_save]);
				mode=event_mode[event_save]+1500;
			}
			// Ten frames of black bands are drawn before talk() starts.
			if(mode>=1500&&mode<=1502){
				if(wait<10){
					g.setColor(Color.rgb(0, 0, 0));
					for(int a=0;a<8;a++){
						g.fillRect(0, a*32,240,g_o);
					}
					wait++;
					bg_type=0;
				}else{
					talk();
				}
			}
		}

		public void end() throws Exception {
			if(BGM_check==0&&sound[0]+sound[1]==0){
				bgmPlay();
			}
			//刷新
			g.setColor(Color.rgb(0, 0, 0));
			g.fillRect(0,0,240,240);
			g.setColor(Color.rgb(255,255,255));
			if(action==0){
				LoadString(998);
				action++;
				wait=0;
				select_v_key_null();
			}
			if(action==1){
				// Lines start below the 240-px screen and rise 1 px per call; at wait 705 the 26th
				// line sits at y=5.
				for(int i=0;i<26;i++){
					drawString1(StrDraw[i],8,i*18+260-wait,2);
					if(keika_j[i]>=1){
						drawString1(keika_j[i]+"回合"+"",180,i*18+260-wait,2);
					}else{
						drawString1("未PLAY",180,i*18+260-wait,2);
					}
				}
				wait++;
				if(wait>=705){
					LoadString(999);
					action++;
					wait=0;
				}
				select_v_key_null();
			}
			if(action==2){
				for(int i=0;i<27;i++){
					drawString1(StrDraw[i],8,i*18+260-wait,2);
				}
				wait++;
				// 27 lines; at wait 750 the last one is at y=-22, off screen.
				if(wait>=750){
					wait=0;
					waza_f=0;
					// kara and kara2 are reused as counters here, so their script values are lost.
					for(kara=0;kara<10;kara++){
						event_p[kara]=0;
					}
					for(kara=0;kara<p_u_max;kara++){
						for(kara2=0;kara2<20;kara2++){
							item_box(p_option[kara][kara2]);
							p_option[kara][kara2]=0;
						}
					}
					keika_j[0]=0;
					mode=0;
					skip=0;
					BGM_stop();
					action++;
				}
				select_v_key_null();
			}else if (action == 3) {
				set_box(0, 0, 240, 240);
				drawString1("继承资料", 5, 23, 2);
				drawString1("从第一话开始游戏", 5, 41, 2);
				drawString1("按下决定键", 5, 77, 2);
				drawString1("保持道具・POINT不变", 5, 95, 2);
				drawString1("第一话记录会被保存覆盖", 5, 113, 2);
				drawString1("如果可以", 5, 149, 2);
				drawString1("请按确定键", 5, 167, 2);
				select_v_ending();
				if (key != key_old || touch != touch_old) {
					select_t_ending_key();
					key();
				// With game 2000 the choice is ignored.
				if(game!=2000){
					if(key_f==5){
							if (select == 0) {
								SE_set(1);
								stage=0;
								action=action+1;
								Log.i("System.out", "继承资料选择");
							}else{
								Log.i("System.out", "游戏结束命令");
								((Activity)getContext()).finish();
								android.os.Process.killProcess(0);
								System.exit(0);
							}
						}
					}
				}
				}else if(action==4){
				// Carry-over saves slot 0 before exiting; the other choice exits without saving.
				SAVE_B(0);
				save_game=0;
				mode=0;
				((Activity)getContext()).finish();
				android.os.Process.killProcess(0);
				System.exit(0);
			}
		}

	}
}
