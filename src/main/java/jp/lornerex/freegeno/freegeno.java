package jp.lornerex.freegeno;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import net.nend.android.NendAdInterstitial;

public class freegeno extends Activity {

	private Handler mHandler = new Handler();
	/**
	 * Only static fields such as f_Init_B are shared with the view's own GlobalVariable; instance
	 * fields of the two objects stay separate.
	 */
	GlobalVariable global = new GlobalVariable();

    //ゲーム画面の開始
    public void onCreate(Bundle savedInstanceState) {

    	//スーパークラスのOnCreateメソッドを実行
        super.onCreate(savedInstanceState);

        //スクリーンを常に表示
        getWindow()
        .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //画面設定
        setContentView(new freegenoView(this));

        //音量の調整キーをメディアに設定
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

       	//奥にView追加
        View inflator = getLayoutInflater().inflate(R.layout.xml_layout, null);
        // The inflated layout is added after the game view, so it stacks on top of that view and
        // fills the whole window.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);  //レイアウトサイズの変更
        addContentView(inflator, lp);   //レイパウトの書き換え

        //############# 広告関係
        Log.i("System.out", "ネンド読み込み開始");
        // Loaded once at creation so the finish ad shown on back press is ready. The application
        // context keeps the ad loader from holding this activity.
        NendAdInterstitial.loadAd(getApplicationContext(),"YOUR_NEND_API_KEY", 0);
        Log.i("System.out", "ネンド読み込み終了");

    }


    //ゲームのスレッドを再スタート
    @Override
    protected void onResume() {
        Log.i("System.out","onResume");
        super.onResume();
    	// Only the paused state 1 becomes 2; 0 and 2 are left as they are.
    	if( GlobalVariable.f_Init_B == 1) GlobalVariable.f_Init_B = 2;
    }

    //ゲームのスレッドを再スタート
    @Override
    protected void onRestart() {
        Log.i("System.out","onRestart");
        super.onRestart();
        if( GlobalVariable.f_Init_B == 1) GlobalVariable.f_Init_B = 2;
    }

    //ゲームのスレッドを停止
    @Override
    protected void onPause() {
        Log.i("System.out","onPause");
        super.onPause();
        // A null slot means no BGM is playing there, and without this check pause would throw.
        if(global.BGM[global.bgm_hozon] != null ){
        	global.BGM[global.bgm_hozon].pause();
        }
        // Marks the game as stopped. onResume and onRestart only move this flag from 1 to 2, so a
        // 0 set in onDestroy is never turned back into 2.
        GlobalVariable.f_Init_B = 1;
    }

    //スレッドを停止
    @Override
	public void onStop() {
		Log.i("System.out","onStop");
		super.onStop();
		GlobalVariable.f_Init_B = 1;
	 }

    @Override
    public void onUserLeaveHint(){
    	Log.i("System.out","ホームキー");
        //ホームキーもしくは、タスクリストボタンが押された際の処理
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("System.out","onDestroy");
		GlobalVariable.f_Init_B = 0;
		GlobalVariable.syokai = 0;
		// The flags are reset before the process is ended, so nothing after this line can rely on
		// the activity's state.
		android.os.Process.killProcess(0);
		System.exit(0);
		java.lang.System.gc();		//リソース解放

	}

	/**
	 * Back no longer finishes the activity; it only shows the nend finish ad loaded in onCreate.
	 */
	public void onBackPressed() {
		  // バックキーの処理を無効にする
		  NendAdInterstitial.showFinishAd(this);
	 }


	//ゲームエンジン描画ビューコンポーネント
	public class freegenoView extends SurfaceView implements MediaPlayer.OnCompletionListener,
		SurfaceHolder.Callback, Runnable {

		/**
		 * This is a second GlobalVariable instance, separate from the activity's; anything written
		 * to its instance fields is not seen by the activity.
		 */
		GlobalVariable global = new GlobalVariable();

		/* フィールド変数 */
		Bitmap mBitmap;
		/* コンテキスト */

		Context my_context = null;
	    int mov_f;
	    int f_Init = 1;
	    int BGM_Vol = 5;
	    int[] SE = new int[8];
	    int SE_Vol = 5;
	    int bgm_no;
	    int[] sound = new int[2];
	    OutputStream out = null;
	    InputStream in = null;
	    int BGM_sp;
	    long endT,lastT;
	    long draw_t, draw_t2;
	    SoundPool mSoundPool;
	    int[] pol_x = new int[4];
	    int[] pol_y = new int[4];
	    int[] combo = new int[2];
	    int mode, action, att_action, keika, b_t;
	    int select, turn, wait, kara, kara2, kara3, skip;
	    private Thread thread;
		private SurfaceHolder holder;
		private Graphics g;
		private Random rand;
		private String Strtest;
		String[] StrDraw;
		int touch, touch_x, touch_y, xx, ef_wait, flash, finish_wait, SIZE, SIZE_0, SIZE_256;
		int touch_old, touch_x_old, touch_y_old;
		int key, key_lock, key_num, key_f, key_old, face_no,font_action,font_pos,old_p;
		int blink, p_keep,e_keep;
		byte[] event_p = new byte[10];
		byte[] event_f = new byte[5];
		int[] event_SP = new int[5];
		int[] event_mode = new int[5];
		int SE_check,BGM_check;
		int game; 	int b_hpmax; int b_mpmax;
		int b_hp, b_mp;
		int talk_move_chk; int auto_event;int face_f;
		int hanyou;
		int money, demo_p;
		byte[] keika_j;
		int[][] map;
		int[] grand;
		int[] move_v,c_re;
		String b_name,b_msg, b_msg_v, bj_name;
		int bg_mo;
		int b_back, bg_zero, b_back_pp;
		int end, ido_v, silent;

		Handler mHandler;

		//message
		int msg1, msg2;

		//タッチ用
		int touch_v_f,touch_f;

		//セーブ用
		int save_f,event_save,save_game;

		//セーブ番号
		int save_select;

		//サウンドモードID
		int sound_mode;

		//進捗
		int[][] s_map;
		int[][] ss_map;

		int p_type;
		int e_type;

		int px;
		int[][] mm;

		int m_point;
		int stage;

		int[] x_y;
		int[] LV_ST;

		/**
		 * Blank final fields must be given a value exactly once in every constructor, or the class
		 * will not compile.
		 */
		final byte BURST_SET;	//バースト系
		final byte BURST_X;
		final byte BURST_Y;
		final byte BURST_F;
		final byte BURST_ANI;
		final byte BURST_END;

		int waza_f;	//技チェック用のフラグ
		int[] b_p, b_pf, b_e,b_ef,com;
		int[] p_x, p_y, p_ac, e_x, e_y, e_ac;
		int[] dm_f;	//ダメージフラグ
		int[] damage_p;	//ダメージ
		int[] lv_exp;
		int[] memori;
		int[] burst_group;
		int[] b_f;
		int[] bullet_group;
		String[] sk;
		final String[] hei_type, st;
		int[] item_box;
		byte[] option_a;
		int[][] option_p;

		final byte BULLET_SET;	//ビーム
		final byte BULLET_X;
		final byte BULLET_Y;
		final byte BULLET_F;
		final byte BULLET_END;

		final byte AC_SET;	//アクセサリー系
		final byte AC_F;
		final byte AC_X;
		final byte AC_Y;
		final byte AC_AN;
		final byte AC_END;
		int[] ac_group;

		final byte STR_FACE;	//STR表示
		final byte STR_P;
		final byte STR_PPP;
		final byte STR_EJ;
		final byte STR_OPTION;
		final byte STR_HISSATSU;
		final byte STR_END;
		String[] str_group;

		//プレイヤー&エネミー情報
		int p_u_max, p_u_x[], p_u_y[], p_u_f[], p_u_g[];
		int[][] p_hpmax, p_mpmax, p_attack, p_shoot, p_sp, p_skill;
		String[] pj_name;
		int p_t[], p_ss[];
		int[] p_face_g, p_hp, p_mp;
		int p_stock[];
		int p_lv[], p_exp[], p_waza[], p_waza_lv[];
		int[] skill_lv;
		int[] p_size, p_bgm, p_j_gattai;
		int[][][] p_j_skill, p_j_power;
		int[][] ppp, p_option;

		int e_u_max, e_tt[], e_u_x[], e_u_y[], e_u_f[];
		String[] e_name, ej_name;
		int[] e_face_g, e_u_g, e_move_type;
		int[] e_hpmax, e_hp, e_mpmax, e_mp, e_t;
		int[] e_attack, e_shoot, e_skill, e_sp, e_ss, e_waza, e_waza_lv, e_tg;
		int[] e_exp, e_money, e_item, e_size, e_bgm;
		int[][] e_j_skill, e_j_power;

		int[] point_sp, point_f, point_x, point_y;

		int gate_max;
		byte[] gate_f;
		int[] gate_x, gate_y;

		int[] switch_x, switch_y;

		int[] face_sp, back_sp, TXT_sp;

		//RGB色設定
		final int[] RGB;

		//ウィンドモードと画面コントロール
		int window_mode;
		int soft_key_type;

		Bitmap[] g_ex;
		Bitmap[][] g_p;
		Bitmap[][] g_en;
		Bitmap[] g_map;
		Bitmap[] g_map_m;
		Bitmap[] g_e;
		Bitmap[] g_u;
		Bitmap[] g_i;
		Bitmap g_map_all,g_op, g_title;
		Bitmap g_f, g_f_b;
		int g_sp;
		Bitmap enter_on, enter_off,back_on, back_off;

		//スクロール用
		int sc_x, sc_y;
		int SCRPOS;

		//アペンド用
		int txt_end, sp_check;
		final int sp_max;	//キャラスプライト

		int moto_x, moto_y, moto_mode, moto_select, moto_action, moto_game, taget_x ,taget_y;
		int glo_x, glo_y;										//特殊　グローバル

		//モード
		int bg_type;

		//タッチモード
		int touch_mode, old_select,new_select;

		int key_type;

		int user;	//ユーザーが失効しているかチェック
		int user_chk;//ユーザーチェック

		String game_ID;						//acゲームバーション
		int cgi_chk;							//CGIが起動!!してるか調べる変数です・


		int b_waza;													//バーストショット用
		int b_waza_lv;
		int B_p_hp,B_p_mp;

		int  MAP_sp;
		int titel_sp;
		int[] eye_no;
		Bitmap g_eye[];
		Bitmap g_eye2[];
		Bitmap g_vec[];//タッチベクトルのマーク
		Bitmap g_stick[];//ジョイスティック
		Bitmap g_b_a[],g_b_a_on[];//Aボタン
		Bitmap g_b_b[],g_b_b_on[];//Bボタン
		Bitmap g_null_line[],g_black[],cockpit;//ヌルライン
		int memori_chk;
		int end_chk;
		int all;
		int game_speed, fps;

		int g_o, g_o2, pp;

		int map_loop_start_x;	//強制的な座標
		int map_loop_start_y;

		/**
		 * Final fixes only the array references; their elements can still be changed.
		 */
		final int[] face_set_z;
		final int[] eye_set_z;

	}

};
