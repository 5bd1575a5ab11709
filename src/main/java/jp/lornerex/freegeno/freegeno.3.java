package jp.lornerex.freegeno;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.io.InputStream;
import java.util.Random;

public class freegeno extends Activity {

	private Handler mHandler = new Handler();

	GlobalVariable global = new GlobalVariable();

	public class freegenoView extends SurfaceView implements MediaPlayer.OnCompletionListener,SurfaceHolder.Callback,Runnable {
		GlobalVariable global = new GlobalVariable();
		int f_Init = 1;
		int BGM_Vol = 5;
		int[] SE = new int[8];
		int SE_Vol = 5;
		int[]sound = new int[2];
		int BGM_check;
		SoundPool mSoundPool;
		int sound_mode;

		InputStream in = null;
		
		int game;
		int mode;	//ゲームのモード
		int action;
		int select;
		int map[][];
		int grand[];
		int stage;
		int end;

		int bg_type;
		int bg_zero;
		
		int item_box[];
		int kara;
		int ido_v;

		int money;
		byte option_a[];
		
		int msg1;
		int msg2;
		int font_pos;
		int sp_check;
		int waza_f;

		private Graphics g;
		Bitmap mBitmap;

		Bitmap g_p[][];			//g_p[ジャンル][番号]
		Bitmap g_en[][];		//g_en[ジャンル][番号]エネミー
		Bitmap g_e[];				//g_e[番号]敵障害物
		Bitmap g_u[];				//g_u[番号]UI
		Bitmap g_i[];				//g_i[番号]背景
		Bitmap g_ex[];				//g_ex[番号]爆発エフェクト
		Bitmap g_op;
		Bitmap cockpit;
		Bitmap enter_off,enter_on;
		Bitmap back_off,back_on;

		int touch_mode;
		int key;
		int old_select,new_select,key_old,key_type,key_f,touch,touch_old;
        long draw_t,draw_t2;
        
		int auto_event;

		Handler mHandler;

		int SIZE_0;
		int SIZE_256;

		//システムメニュー用
		int moto_game,moto_mode,moto_action,moto_select;

		// GC呼び出しまでのフレーム数
		int memori_chk;

		//セーブ用
		int save_game,save_select;
		int save_f;

		int g_sp;

		//ジョイスティック用画像
		Bitmap g_vec[];
		Bitmap g_stick[];

		//ボタン用画像
		Bitmap g_b_a[];
		Bitmap g_b_a_on[];
		Bitmap g_b_b[];
		Bitmap g_b_b_on[];

		Bitmap g_null_line[];
		Bitmap g_black[];

		int cgi_chk,end_chk;

		//フレームレート設定
		int game_speed;
		int fps;
		/////////////////////////////////////////////////////////

		@Override
	    public void surfaceCreated(SurfaceHolder holder) {
	        debug("界面");

	        
	        // A new render thread starts each time the surface is created.
	        thread = new Thread(this);
	        thread.start();
	    }

	    @Override
	    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
	    }

	    @Override
	    public void surfaceDestroyed(SurfaceHolder holder) {
	    	// thread is cleared after the bitmap is recycled; clearing it is what stops the loop
	    	// in run().
	    	if( mBitmap != null ) mBitmap.recycle();
	        thread = null;
	    }

	    public void	PostRunnable(Runnable run){
			mHandler.post(run);
		}
		/////////////////////////////////////////////////////////
		/////////////////////////////////////////////////////////
		//バナー
		void showDialog(){
			PostRunnable(new Runnable() {
				public void run() {
					koukoku();
				}
			});
		}
		//ここからループ
		@Override
		public void run() {
			debug("run開始");

			Resources r = getResources();			
			g_op = BitmapFactory.decodeResource(r, R.drawable.title0);

			try{
				debug("try開始");
				g.setFontSize(13);
				g.setfont(0);
				
				debug("デバッグなし");
				//認証失敗
				if(cgi_chk == 1){
					debug("认证失败");
					// With cgi_chk 1 the frame loop is never entered.
					finish_end();
				}
				else{
					System.gc();

					// 画像読み込みは最初のみ
					if(global.syokai == 0){
						int i, j;
						//こちらはgeno
						for(i=0;i<12;i++){
							for(j=0;j<4;j++){
								// Resource names are numbered row by row, four per row. For
								// example, i=2, j=3 gives "cp11", so cp0..cp47 fill g_p and
								// ce0..ce39 fill g_en.
								kara =  (i)*4+j;
								int resId = getResources().getIdentifier("cp" + String.valueOf(kara),
									       "drawable", getContext().getPackageName());
								g_p[i][j] = BitmapFactory.decodeResource(getResources(), resId);;
							}
						}
						//こちらは敵geno
						for(i=0;i<10;i++){
							for(j=0;j<4;j++){
								kara =  (i)*4+j;
								int resId = getResources().getIdentifier("ce" + String.valueOf(kara),
									       "drawable", getContext().getPackageName());
								g_en[i][j] = BitmapFactory.decodeResource(getResources(), resId);;
							}
						}
						//こちらは敵
						for(i=0;i<18;i++){
							int resId = getResources().getIdentifier("e" + String.valueOf(i),
								       "drawable", getContext().getPackageName());
							g_e[i] = BitmapFactory.decodeResource(getResources(), resId);;
						}
						for(i=0;i<5;i++){
							int resId = getResources().getIdentifier("ua" + String.valueOf(i),
								       "drawable", getContext().getPackageName());
							g_u[i] = BitmapFactory.decodeResource(getResources(), resId);;
						}
						//こちらはi
						for(i=0;i<8;i++){
							int resId = getResources().getIdentifier("i" + String.valueOf(i),
								       "drawable", getContext().getPackageName());
							g_i[i] = BitmapFactory.decodeResource(getResources(), resId);;
						}
						//こちらはex
						for(i=0;i<5;i++){
							int resId = getResources().getIdentifier("ex" + String.valueOf(i),
								       "drawable", getContext().getPackageName());
							g_ex[i] = BitmapFactory.decodeResource(getResources(), resId);;
						}
						
						cockpit = BitmapFactory.decodeResource(r, R.drawable.cockpit2);
						enter_off = BitmapFactory.decodeResource(r, R.drawable.enter0);
						enter_on = BitmapFactory.decodeResource(r, R.drawable.enter1);
						back_off = BitmapFactory.decodeResource(r, R.drawable.back0);
						back_on = BitmapFactory.decodeResource(r, R.drawable.back1);
						
						for(i=0;i<12;i++){
							int resId = getResources().getIdentifier("vec" + String.valueOf(i),
								       "drawable", getContext().getPackageName());
							g_vec[i] = BitmapFactory.decodeResource(getResources(), resId);;
						}
						for(i=0;i<5;i++){
							int resId = getResources().getIdentifier("g_stick" + String.valueOf(i),
								       "drawable", getContext().getPackageName());
							g_stick[i] = BitmapFactory.decodeResource(getResources(), resId);;
						}
						
						for(i=0;i<6;i++){
							int resId = getResources().getIdentifier("b_a" + String.valueOf(i),
								       "drawable", getContext().getPackageName());
							g_b_a[i] = BitmapFactory.decodeResource(getResources(), resId);;
							int resId2 = getResources().getIdentifier("b_a_b" + String.valueOf(i),
								       "drawable", getContext().getPackageName());
							g_b_a_on[i] = BitmapFactory.decodeResource(getResources(), resId2);;
						}
						for(i=0;i<4;i++){
							int resId = getResources().getIdentifier("b_b" + String.valueOf(i),
								       "drawable", getContext().getPackageName());
							g_b_b[i] = BitmapFactory.decodeResource(getResources(), resId);;
							int resId2 = getResources().getIdentifier("b_b_b" + String.valueOf(i),
								       "drawable", getContext().getPackageName());
							g_b_b_on[i] = BitmapFactory.decodeResource(getResources(), resId2);;
						}
						for(i=0;i<4;i++){
							int resId = getResources().getIdentifier("g_null_line" + String.valueOf(i),
								       "drawable", getContext().getPackageName());
							g_null_line[i] = BitmapFactory.decodeResource(getResources(), resId);;
						}
						for(i=0;i<4;i++){
							int resId = getResources().getIdentifier("g_black" + String.valueOf(i),
								       "drawable", getContext().getPackageName());
							g_black[i] = BitmapFactory.decodeResource(getResources(), resId);;
						}

						debug("画像ＯＫ");

						//マップ番号用の処理
						for(i=0;i<map.length;i++){
							// Each map index maps to a multiple of 32. For example, index 3 gives
							// 96. grand must be at least map.length long.
							grand[i] = i*32;
						}
						debug("map.length"+map.length);
						
						debug("global.f_Init_B = " + global.f_Init_B);
						// A value of 2 means resuming, so game data is kept. Any other value
						// resets it.
						if(global.f_Init_B != 2) {
							Reset();
							debug("重置游戏资料");
						}
						for(i=0;i<6;i++){
							int resId = getResources().getIdentifier("snd" + String.valueOf(i),
								       "raw", getContext().getPackageName());
							global.BGM[i] = MediaPlayer.create(getContext(), resId);
						}
						// SEの初期化
						mSoundPool = new SoundPool(
								8, AudioManager.STREAM_MUSIC,0);
						SE[0] =mSoundPool.load(getContext(), R.raw.s0, 1);
						SE[1] = mSoundPool.load(getContext(), R.raw.s1, 1);
						SE[2] = mSoundPool.load(getContext(), R.raw.s2, 1);
						SE[3] = mSoundPool.load(getContext(), R.raw.s3, 1);
						SE[4] = mSoundPool.load(getContext(), R.raw.s4, 1);
						SE[5] = mSoundPool.load(getContext(), R.raw.s5, 1);
						SE[6] = mSoundPool.load(getContext(), R.raw.s6, 1);
						SE[7] = mSoundPool.load(getContext(), R.raw.s7, 1);
						debug("BGM");
						debug("重置");

						global.syokai = 1;
					}
					
					g_op = BitmapFactory.decodeResource(r, R.drawable.title0);
					try{
						InputStream in = getContext().openFileInput("system.dat");
						BGM_Vol = in.read();
						SE_Vol = in.read();
						font_pos = in.read();
						touch_mode = in.read();
						key_type = in.read();
						game_speed = in.read();
						in.close();
						debug("BGM_Vol="+BGM_Vol);
						debug("SE_Vol="+SE_Vol);
						debug("font_pos="+font_pos);
						debug("touch_mode="+touch_mode);
						debug("key_type="+key_type);
						debug("game_speed="+game_speed);

						// read() returns -1 past end of file, so a short file falls into these
						// range checks and gets the defaults.
						if(BGM_Vol < 0 || BGM_Vol>5){BGM_Vol=3;}
						if(SE_Vol < 0 || SE_Vol>5){SE_Vol=3;}
						if(font_pos < 0 || font_pos>5){font_pos=3;}
						if(touch_mode < 0 || touch_mode>1){touch_mode=0;}
						if(key_type < 0 || key_type>3){key_type=0;}
						if(game_speed < 0  || game_speed> 2){game_speed=0;}
						VOL_BGM(BGM_Vol);
					}
					catch (Exception e) {
						debug("音読み込みnullきてる");
						BGM_Vol=3;SE_Vol=3;font_pos=3;touch_mode=0;key_type=0;game_speed=0;
						VOL_BGM(BGM_Vol);
					}
					debug("while开始前");
					draw_t = System.currentTimeMillis();
					// The loop runs until surfaceDestroyed sets thread to null.
					while (thread != null) {

						g.lock();

						//初期化処理
						f_Init = 1;
						if ( f_Init == 1) {
							f_Init = 0;
							if(game != 1){bg_type=0;}
							if(ido_v == 0){msg1=msg2=1;}
							g.clearRect(0, 0, 240, 240);
						}
						// While f_Init_B is 1, BGM is stopped on every frame. A value of 2 is
						// consumed once: it is reset to 0 and BGM_check is cleared so music can
						// start again.
						if(global.f_Init_B==1){
							BGM_stop();
							BGM_check=1;
						}
						else if(global.f_Init_B==2){
							debug("復帰したよ");
							global.f_Init_B=0;
							BGM_check=0;
							bg_zero=0;
						}

						memori_chk++;
						// Explicit GC runs once every 150 frames.
						if(memori_chk >= 150){
							System.gc();
							memori_chk=0;
						}

						/////////////////////////////////////////////////////////////////////////
						// ぐらふぃっく
						switch (game) {
						case 0://モニュメント
							title();
							break;
						case 1://バトル
							Battle();
							break;
						case 2:
							MOVE();
							break;
						case 9:
							Telop();//テロップ
							break;

						// Case 100 only steps to 101. This draws "保存中" for one frame before SAVE
						// runs.
						case 100:// 書き込みabc
						case 101:


							bg_select_type();
							set_box(0,80,240,40);
							drawString1("保存中",5,100,2);
							if(game == 101){

								if(save_f ==0){

									SAVE(0,900,2);
								}
								else{
									SAVE(1,2,10);
								}

							}
							else {
								game++;//書き込みの場合は直進
							}
							break;

						case 104:
							bgmPlay();
							bg_select_type();

							set_box(0,80,240,40);
							drawString1("保存完毕",5,100,2);

							//タッチorボタンの処理
							select_v_one();

							// Input is handled only when key or touch differs from the last frame,
							// so a held key does not repeat.
							if(key != key_old || touch != touch_old){
								select_t_one_key();
								key();

								if(key_f == 5){
									SE_set(1);
									// After saving, control returns to the screen stored in
									// waza_f.
									game = waza_f;
									f_Init = 1;
								}
							}
							break;

						// Case 200 likewise shows "读取中" for one frame before loading at 201.
						case 200://読み込み

						case 201:
							bg_select_type();
							set_box(0,80,240,40);
							drawString1("读取中",5,100,2);

							if(game == 201){

								// save_f chooses the save slot. Slot 0 goes to the character list
								// (game 900, mode 1), and slot 1 goes back to the MOVE screen.
								if(save_f ==0){

									LOAD(0);
									//選択ボタン用の作り
									game = 900;
									mode = 1;
								}
								else{

									LOAD(1);
									//メニューの最初の画面にします
									game = 2;
									f_Init = 1; key_f=100; auto_event=0; select= 0;
								}
							}
							else {
								game++;
							}
							break;


						case 900://キャラ一覧
							SET_UP();
							break;


						case 999:
							SETTING();
							break;


						case 1000:
							end();
							break;

												//システム
												//YES NO
												case 2000:
													// Music restarts only if it is not already marked as
													// playing and neither sound flag is set.
													if(BGM_check==0 && sound[0]+sound[1]==0){bgmPlay();}
										
													bg_select_type();
													set_box(0,40,150,80);
													com_box(18,select*20+70,42,14);
										
													drawString1("是否回到标题？",10,61,2);
													drawString1("是",20,82,2);
													drawString1("否",20,102,2);
										
													//タッチorボタンの処理
													select_v_yes_no();
										
													if(key != key_old || touch != touch_old){
										
														key();
														select_t_yes_no_key();
										
														select_point(1);
										
														if(key_f == 5){
															SE_set(1);
										
															if(select == 0){
																Reset();
															}
															else{
																game = SIZE_0;
																mode = SIZE_256;
																select = 0;
																f_Init = 1;
																key_f = 100;
															}
														}
													}
													break;
										
												//システム終わり
												//YES NO
												case 3000:
										
													if(BGM_check==0 && sound[0]+sound[1]==0){bgmPlay();}
										
													bg_select_type();
										
													// The first frame of this dialog sets the default to
													// "否" (select 1) and skips drawing. end_chk goes
													// back to 0 when the dialog closes.
													if(end_chk==0){
														select=1;new_select=-1; end_chk++;
														select_v_key_null();
														break;
													}
										
													set_box(0,40,160,80);
													com_box(18,select*20+70,42,14);
										
													drawString1("是否结束游戏？",10,61,2);
													drawString1("是",20,82,2);
													drawString1("否",20,102,2);
										
													//タッチorボタンの処理
													select_v_yes_no();
										
													if(key != key_old || touch != touch_old){
										
														key();
														select_t_yes_no_key();
										
														select_point(1);
														if(key_f == 5){
															SE_set(1);
										
															// Select 0 is "是". Both branches restore the screen
															// saved in moto_*, but only this one calls
															// finish_end.
															if(select == 0){
																game = moto_game;
																mode = moto_mode;
																action = moto_action;
																select = old_select=moto_select;
																new_select=-1;
																f_Init = 1;
																key_f = 100;
																end_chk=0;
																finish_end();
															}
															else{
																game = moto_game;
																mode = moto_mode;
																action = moto_action;
																select = old_select=moto_select;
																new_select=-1;
																f_Init = 1;
																key_f = 100;
																end_chk=0;
															}
														}
													}
													break;
										
												}
					////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
					touch_key();
					g.unlock();
					draw_t2 = System.currentTimeMillis();
					// dt is measured from the previous frame's timestamp, which was taken before
					// that frame's sleep. fps is used as milliseconds per frame. For example, with
					// fps 50 and dt 12, the thread sleeps 38. When dt >= fps, there is no sleep.
					long dt = draw_t2 - draw_t;
					if (dt < fps) {
					    Thread.sleep(fps - dt);
					}
					draw_t = draw_t2;
				}
			}
				}
			catch (Exception e) {
				debug("错误！game = "+game+"mode = "+mode+"action = "+action);
				finish_end();
			}
		}

	private Random rand;
	// 0～num-1の乱数
	public int rand(int num){
		// The unsigned shift clears the sign bit, so the result is always 0 to num-1. For example,
		// nextInt() of -1 becomes 2147483647, and %10 gives 7. A num of 0 throws
		// ArithmeticException.
		return (rand.nextInt()>>>1)%num;
	}


	private Thread thread;
	private void sleep(long time) {
		try {
			Thread.sleep(time);
		} catch (Exception e) {
		}
	}

	public void title() throws Exception{

		bgmPlay();
		//最初の画面だけ特別処理
		if(mode == 0 && msg1 != 0){
			msg1 = 0;
			g.drawImage(g_op,0,20);

			com_box(45,select*14+158,150,14);
			drawString1("　　　关卡",75,170,2);
			drawString1("　　保存记录",75,184,2);
			drawString1("　　　设定",75,198,2);
			drawString1("　　游戏结束",75,212,2);
			drawString1("　　　声音"+sound_mode,75,226,2);


			//タッチorボタンの処理
			select_v_titel();
		}
		if(key != key_old || touch != touch_old){
			msg1 = 1;
			key();
			select_t_titel_key();
			select_point(4);


			//選択ポイント

			if(select == 4){
				if(key_f == 3){
					sound_mode--;
					// sound_mode wraps within 0..4 in both directions.
					if(sound_mode<0){sound_mode=4;}
					BGM_set(sound_mode);
				}
				if(key_f == 4){
					sound_mode++;
					if(sound_mode>4){sound_mode=0;}
					BGM_set(sound_mode);
				}
			}
			if(select == 5){
				if(key_f == 3){
					stage--;
					// stage wraps within 0..26, i.e. 27 stages.
					if(stage<0){stage=26;}
				}
				if(key_f == 4){
					stage++;
					if(stage>26){stage=0;}
				}
			}

			if(key_f == 5){
				SE_set(1);

				if(mode == 0){
					if(select == 0){
						//保存の残存チェック
						sp_check=0;
						// The first byte of the save file is the presence flag. A missing file, or
						// -1 from an empty one, counts as no save.
						try {
							in = getContext().openFileInput("game_save.dat");
							sp_check = in.read();
							in.close();
							in=null;
							debug("sp_check = "+sp_check);
						} catch (Exception e) {
							debug("nullきてる");
							sp_check=0;
						}
						if(sp_check>0){
							game=200;
							save_f=0;
						}
						else{
		// With no save present, a new game builds the map and enters MOVE with mode 998.
		BGM_stop();
		sound[1]=1;

		debug("map开始");
		map();
		debug("map成功");

							game = 2;
							mode = 998;
							//MOVEループ
						}
					}
					else if(select==1){
						sp_check=0;
						try {
							in = getContext().openFileInput("game_save_move.dat");
							sp_check = in.read();
							in.close();
							in=null;
						} catch (Exception e) {
							debug("nullきてる");
						}
						// If no move save exists, the selection does nothing.
						if(sp_check>0){
							game=200;
							save_f=1;

						}
					}
					else if(select ==2){
						// The current screen is kept in save_game/save_select before opening the
						// settings screen (game 999).
						save_game = game;
						save_select = select;
						f_Init=0;
						select=0;
						game = 999;
					}

					//システムメニューの処理 システム
					else if(select ==3){
						// The screen is stored in moto_* so case 3000 can restore it on either
						// answer.
						moto_game = game;
						moto_mode = mode;
						moto_action = action;
						moto_select = select;
						game = 3000;
						select=1;new_select=-1;
					}

					//おまけ
					else if(select ==4){
					}

					//デバッグ用
					//セットアップ直行ボタン
					else if(select ==5){
						//ゲームモードの用意
						game = 900;
						mode = 1;
						money = 65535;
						// option_a needs at least 27 entries. Index 26 is then overwritten with
						// 50.
						for(kara=0;kara<27;kara++){
							option_a[kara] = 10;
						}
						for(kara=0;kara<27;kara++){
							option_a[kara] = 10;
						}
						option_a[26]=50;
						//必要なものの実装
						item_box(0);
						char_set();
						return;
					}
				}

				//セットアップからここに戻る
				else if(mode == 1){
					// g_sp keeps the choice made in the setup list before the menu is reset to
					// mode 0.
					g_sp=select;
					select = 0;
					mode = 0;
				}

			}

			//BBのシステムメニュー用
			else if(key_f == 10 && mode == 0){
				moto_game = game;
				moto_mode = mode;
				moto_action = action;
				select=0;moto_select=0;
				game = 3000;
				select=1;new_select=-1;
			}
		}

	}
	///////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////

	}
}
