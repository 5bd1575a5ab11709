package jp.lornerex.freegeno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Random;
import net.nend.android.NendAdInterstitial;

public class freegeno extends Activity {
	/**
	 * Shared with the view, which plays its music through this object's BGM array.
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
	private Handler mHandler = new Handler();// ハンドラを生成


	//ゲームエンジン描画ビューコンポーネント
	public class freegenoView extends SurfaceView implements MediaPlayer.OnCompletionListener,
		SurfaceHolder.Callback, Runnable {

		/**
		 * The activity's GlobalVariable, so that onPause and onResume reach the music playing here.
		 */
		GlobalVariable global = freegeno.this.global;

		/* フィールド変数 */
		Bitmap mBitmap;
		/* コンテキスト */

		Context my_context = null;
	    int[] SE = new int[8];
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
	    int att_action, keika;
	    int turn, kara3, skip;
	    private Thread thread;
		private SurfaceHolder holder;
		private String Strtest;
		String[] StrDraw;
		int ef_wait, finish_wait, SIZE, back_game, back_mode;
		int touch_x_old, touch_y_old;
		int key_lock, key_num, font_action, old_p;
		int blink, p_keep,e_keep;
		byte[] event_p = new byte[10];
		byte[] event_f = new byte[5];
		int[] event_SP = new int[5];
		int[] event_mode = new int[5];
		int SE_check,BGM_check;
		int talk_move_chk; int auto_event;int face_f;
		int demo_p;
		String b_name;
		int bg_mo;
		int b_back, bg_zero, b_back_pp;
		int end, ido_v;

		//セーブ用
		int save_f,event_save,save_game;

		//サウンドモードID
		int sound_mode;
		int e_type;
		int stage;

		int waza_f;	//技チェック用のフラグ
		Bitmap g_map_all, g_op;
		Bitmap g_f_b;
		int g_sp;
		Bitmap enter_on, enter_off,back_on, back_off;
		int SCRPOS;

		//アペンド用
		int txt_end, sp_check;

		int moto_x, moto_y, moto_mode, moto_select, moto_action, moto_game;


		int b_waza;													//バーストショット用
		int B_p_hp,B_p_mp;

		int  MAP_sp;
		int titel_sp;
		Bitmap cockpit;//ヌルライン
		int all;

		int g_o2;

		int map_loop_start_x;	//強制的な座標
		int map_loop_start_y;

	//メイン画面用変数
	//画面配置変数
		int [][]map= new int[24][24];	//マップ
		int []grand= new int[24];	//地形属性
		int touch_mode=1;		//タッチモード
		int old_select=0;		//キータッチ
		int new_select=-1;		//キータッチ
		int []eye_no = new int[8];		//画面の表示位置
		Bitmap[] g_eye=new Bitmap[8];	//カメラアイ
		Bitmap[] g_eye2=new Bitmap[8];	//カメラアイ
		int memori_chk=0;
		int end_chk=0;

	//ミニマップ
		int []move_v= new int[8];	//移動ベクトル
		/**
		 * These have the same 24x24 shape as map, so one cell index works in all three.
		 */
		int [][] s_map=new int[24][24];			//最短経路ベクトルマップ
		int [][] ss_map=new int[24][24];			//最短経路距離マップ
		int []c_re= new int[4];	//更新点
		/**
		 * Each row is a {dx, dy} step to one of the four orthogonal neighbours. On the 24x24 grid,
		 * a step from an edge cell gives -1 or 24, which throws if it is used as an index without
		 * a check.
		 */
		int [][]mm= {{0,-1},{0,1},{-1,0},{1,0}};	//差分表
		int m_point=3;

	//ワークエリア
		byte [] keika_j= new byte[27];		
		final byte BURST_SET=14; ///// 14 バーストアクションセットアニメ格納変数 
		final byte BURST_X=0;///// 0----- X座標位置
		final byte BURST_Y=BURST_SET;///// 14----- Y座標位置
		/**
		 * Each burst block is BURST_SET long, so burst i keeps its X at i, Y at 14+i, unit at 28+i
		 * and animation at 42+i, which allows up to 14 bursts at once.
		 */
		final byte BURST_F=BURST_Y+BURST_SET;///// 28----- ユニット指定情報
		final byte BURST_ANI=BURST_F+BURST_SET;///// 42----- アニメ種類
		final byte BURST_END=BURST_ANI+BURST_SET;///// 56----- ワークエリア終了
		int [] burst_group=new int[BURST_END];//////バーストエリア
		int []b_f=new int[2];

		final byte BULLET_SET=9;///// 9----- Bulletアニメセット格納変数
		final byte BULLET_X=0;///// 0----- X座標位置
		final byte BULLET_Y=BULLET_SET;///// 9----- Y座標位置
		/**
		 * The flag block starts at 18, so bullet i uses slots i, 9+i and 18+i.
		 */
		final byte BULLET_F=BULLET_Y+BULLET_SET;
		final byte BULLET_END=BULLET_F+BULLET_SET;///// 27----- ワークエリア終了
		int[] bullet_group=new int[BULLET_END];//--------Bulletエリア

		final byte AC_SET=4;
		final byte AC_F=0;
		/**
		 * These are four parallel blocks of four: F at 0, X at 4, Y at 8, AN at 12, with END at
		 * 16.
		 */
		final byte AC_X=AC_F+AC_SET;
		final byte AC_Y=AC_X+AC_SET;
		final byte AC_AN=AC_Y+AC_SET;
		final byte AC_END=AC_AN+AC_SET;
		int[] ac_group=new int[AC_END];
////////////////////キャラ名////////////////////
////////////////////戦闘メッセージ////////////////////
		final byte STR_FACE=0;		//ヒーロー
		/**
		 * Each offset must equal the running entry count of str_group: 22, 37, 49, 60, 88, and an
		 * end of 108. Adding or removing one string shifts every later section.
		 */
		final byte STR_P=STR_FACE+22;		//敵格納番号/友軍格納番号
		final byte STR_PPP=STR_P+15;		//部品格納番号
		final byte STR_EJ=STR_PPP+12;		//覚えた必殺技格納番号
		final byte STR_OPTION=STR_EJ+11;	//道具
		final byte STR_HISSATSU=STR_OPTION+28;	//必殺技
		/**
		 * These are byte constants, so each sum must stay at 127 or less or the assignment stops
		 * compiling. The same limit holds for the BURST, BULLET and AC offsets.
		 */
		final byte STR_END=STR_HISSATSU+20;	//終了
		String [] str_group={
//これより以下の行で格納
//ヒーロー格納番号0-21	22
"斯诺","巴尔吉泽","铃兰","卢洁","孔龙斋","赛依娜","猛豪","冰雪","小鬼","露娅","布里扎德","紫焰","赛巴斯","奈克罗","库鲁菲","杰法德","士兵","特殊士兵","????",
"士兵A","士兵B","士兵C",
//敵軍格納番号22-36	15
"斯诺","巴尔吉泽","铃兰","卢洁","孔龙斋","赛依娜","猛豪","冰雪","小鬼","露娅","布里扎德","紫焰",
"士兵A","士兵B","士兵C",
//友軍格納番号37-48	12
"哈尔巴德","虎杖丸","伊利斯","瓦利安特","贝希摩斯","奇美拉","正义","阿尔加诺","帕拉丁","杰诺伽尔德","甘纳","审判",
//部品格納番号49-59	11
"斯皮亚","哈尔巴德","帕拉丁","哈卢帕","卡塔尔","达克","虎杖丸","甘纳","维基亚亚","真・创世龙王","予備",
//道具格納番号60-87	28
"    ","破坏攻击者","武器包","重装甲","喷射器","弹药桶","强袭攻击者","超级包","全装甲","火箭喷射器","大型弹药桶","精神装甲","应对","追击","守护","大师技能","多合一","修理套装",
"护罩","自我修复","大师机械","战斗零件","太阳灵魂零件","蓝色灵魂零件","宇宙之狼","星星部件","デバッグ","予備",
//奥义格納番号88-107	20
"在幻影中尝尝这威力吧！","咆哮吧闪光！翻滚吧雷电！","消失在黑暗里吧！银河爆碎！","这一击是我的全力……","4","5","这就是我的答案，","毁灭吧，传说！","8","9","\u3000\u3000\u3000\u3000怒龙幻影阵","\u3000\u3000\u3000\u3000深红切割"," \u3000\u3000狱火粉碎机","\u3000\u3000 波尔克诺加农","4","5","\u3000\u3000 影之破坏者","\u3000\u3000 影之破坏者","8","9"
};
////////////////////キャラ////////////////////
		int []x_y={145,145,170,170,55,55,30,30,75,107,137,50};//キャラ移動
		Bitmap[][] g_p= new Bitmap[12][4];	//自軍グラフィック
		Bitmap[][] g_en= new Bitmap[13][4];//敵軍グラフィック
		Bitmap[] g_map= new Bitmap[30];//マップグラフィック
		Bitmap[] g_map_m= new Bitmap[30]; //マップグラフィック(縮小)
		Bitmap[] g_e= new Bitmap[18];	//イベントグラフィック
		Bitmap[] g_u= new Bitmap[5];	//戦闘ユニットグラフィック
		Bitmap[] g_i=new Bitmap[8];//装備グラフィック


	final int sp_max=150;
	/**
	 * This field hides the activity's mHandler, so code inside the view uses this instance, not
	 * the outer one.
	 */
	Handler mHandler=new Handler();

		int [] b_p=new int[4];
		int [] b_pf=new int[4];
		int [] b_e=new int[4];
		int [] b_ef=new int[4];
		int [] com=new int[4];
		int [] p_x=new int[4];
		int [] p_y=new int[4];
		int [] p_ac=new int[4];
		int [] e_x=new int[4];
		int [] e_y=new int[4];
		int [] e_ac=new int[4];
		int[] dm_f=new int[4];
		int []damage_p=new int[6];
		int [] lv_exp=new int[4];
	int [] memori=new int[30];

	String[] sk={"使用","追击","防守","修理","护罩","自修"};
		  
	//キャラ名
		int []LV_ST= {1,1,1,2,0,1,1,1,1,1,1,2,2,0,2,1,1,2};		//基本キャラスロット

	//パラメータ名称
		final String[] hei_type= {"士兵","武人","工兵","破坏"};
		final String[] st= {"ＨＰ:","子弹:","直接:","枪击:","机动:","技量:","命中:","回避:","直击:"};


	int []item_box=new int[28];
	
	//装備一覧
		byte[] option_a=new byte[27];
		/**
		 * There are 27 rows of 13 values each, the same count as option_a, and row 0 is all zero.
		 */
		int [][] option_p={//道具内容
	{0,0,0,0,0,0,0,0,0,0,0,0,0},
	{500,0,0,25,0,0,0,0,0,0,0,0,0},
	{500,0,1,0,15,0,0,0,0,0,0,0,0},
	{500,30,0,0,0,0,0,0,0,0,0,0,0},
	{500,0,0,0,0,3,0,0,0,0,0,0,0},
	{500,0,3,0,0,0,0,0,0,0,0,0,0},
	{1500,0,0,50,0,0,0,0,0,0,0,0,0},
	{1500,0,2,0,30,0,0,0,0,0,0,0,0},
	{1500,60,0,0,0,0,0,0,0,0,0,0,0},
	{1500,0,0,0,0,5,0,0,0,0,0,0,0},
	{1500,0,5,0,0,0,0,0,0,0,0,0,0},
	{5000,30,2,30,20,3,0,0,0,0,0,0,0},
	{3000,-20,0,0,0,0,0,1,0,0,0,0,0},
	{3000,-20,0,0,0,0,0,0,1,0,0,0,0},
	{3000,-20,0,0,0,0,0,0,0,1,0,0,0},
	{3000,-20,0,0,0,0,0,1,1,1,0,0,0},
	{7777,-50,0,0,0,0,0,1,1,1,1,1,1},
	{4000,-20,0,0,0,0,0,0,0,0,1,0,0},
	{4000,-20,0,0,0,0,0,0,0,0,0,1,0},
	{4000,-20,0,0,0,0,0,0,0,0,0,0,1},
	{8888,-20,0,0,0,0,0,0,0,0,1,1,1},
	{9999,40,2,30,15,5,0,1,1,0,0,0,0},
	{9999,40,2,20,20,5,0,0,0,1,0,1,1},
	{9999,30,3,20,30,5,0,0,0,1,1,1,0},
	{9999,40,1,50,10,6,0,0,1,1,0,0,0},
	{9999,50,2,30,20,5,2,1,1,1,1,1,1},
	{0,999,50,500,500,40,200,1,1,1,1,1,1}
	};
	
	//友軍パラメータ
		int p_u_max=15;
		/**
		 * These arrays take their size from p_u_max when the view is built, so changing p_u_max
		 * later leaves them at 15 entries.
		 */
		int []p_u_x=new int[p_u_max];				//X座標
		int []p_u_y=new int[p_u_max];				//Y座標
		int []p_u_f=new int[p_u_max];				//生死
		int []p_u_g=new int[p_u_max];				//種類データ
		int [][]p_hpmax=new int[p_u_max][2];		//最大H.P
		int [][]p_mpmax=new int[p_u_max][2];		//最大M.P
		int [][]p_attack=new int[p_u_max][2];		//攻撃力
		int [][]p_shoot=new int[p_u_max][2];
		int [][]p_sp=new int[p_u_max][2];
		int [][]p_skill=new int[p_u_max][2];
		String []pj_name=new String[p_u_max]; 		//名前
		int []p_face_g=new int[p_u_max];			//顔グラフィック
		int []p_hp=new int[p_u_max]; 	//現在H.P
		int []p_mp=new int[p_u_max]; 	//現在のM.P
		int []p_t=new int[p_u_max]; 	//移動力
		int []p_ss=new int[p_u_max]; 	//移動種類
		int []p_stock=new int[p_u_max]; //保護情報
		int []p_lv=new int[p_u_max]; 	//レベル
		int []p_exp=new int[p_u_max]; 	//経験値
		int []p_waza=new int[p_u_max]; 	//専用能力
		int []p_waza_lv=new int[p_u_max]; //能力情報
		int []skill_lv=new int[p_u_max]; //スキルの習得レベル
		int []p_size=new int[p_u_max]; 	//ユニットグラフィックサイズ
		int []p_bgm=new int[p_u_max]; 	//戦闘曲種類
		int [][][]p_j_skill=new int[p_u_max][3][2];//覚えた必殺技（地上/空中）
		int [][][]p_j_power=new int[p_u_max][3][2];//覚えた必殺技（威力）
		int [] p_j_gattai= new int[p_u_max];		//合体技(フラグ)
		
		int [][]ppp= {
{0,0,250,8,0,100,100,30,28,12,0,1,0,0,0,0,3,0,0,1},//
{1,1,180,5,0,130,50,50,32,7,0,1,0,0,0,0,7,1,0,1},//
{2,2,140,10,2,80,110,42,23,9,0,0,1,1,1,1,1,0,0,1},//
{3,3,200,0,1,180,0,35,35,8,1,1,0,0,0,0,10,3,0,1},//
{4,4,220,5,0,100,80,30,21,7,0,0,0,0,1,0,5,0,0,1},//
{5,5,170,7,2,90,105,40,30,7,0,1,0,1,0,0,12,0,0,1},//
{6,0,330,5,0,100,100,28,22,8,0,0,1,0,0,0,6,0,0,1},//
{7,6,230,5,2,120,120,35,24,10,0,0,0,1,0,1,8,0,0,1},//
{8,7,100,7,2,40,40,40,20,17,0,0,0,1,0,0,1,0,0,1},//
{9,8,300,15,0,120,120,35,27,0,0,1,0,0,1,0,6,0,0,1},//
{10,8,380,15,0,150,150,33,25,0,1,1,1,1,0,0,10,0,0,1},//
{11,1,310,10,0,250,150,70,50,0,1,1,0,0,0,0,30,1,0,3},//
{16,0,280,0,1,120,0,30,28,0,1,0,0,0,0,0,10,0,0,1},//
{16,0,250,6,0,100,100,35,27,0,0,0,0,0,0,0,10,0,0,1},//
{16,0,250,8,2,80,80,30,25,0,0,0,0,1,0,0,10,0,0,1},//
{0,9,500,7,0,220,150,25,28,12,0,1,0,0,0,1,0,0,1,0},//
{1,10,200,5,0,150,300,40,32,7,0,1,0,0,0,1,0,4,0,0},//
{9,10,500,10,0,200,300,35,30,7,0,1,0,0,0,1,0,4,0,3},//
};
		/**
		 * Enemy types, one row each, called by Enemy_Set as type 1 for row 0 and so on; type 0 is an
		 * empty slot. Columns as in ppp, but column 9 is the name (str_group 22+n), column 16 the
		 * EXP, and column 20 the money: {face, sprite row, HP, MP, unit type, attack, shoot, speed,
		 * skill, name, skill 0..2, power 0..2, EXP, special, size, music, money}.
		 */
		int [][]eee= {
{16,0,120,4,0,60,50,22,14,12,0,0,0,0,0,0,12,0,0,1,80},//士兵A
{16,0,140,6,2,50,65,24,16,13,0,0,0,0,0,0,14,0,0,1,100},//士兵B
{17,7,180,6,1,80,0,26,18,14,1,0,0,0,0,0,18,0,0,1,150},//士兵C
{0,1,300,8,0,105,95,30,26,0,0,1,0,0,0,0,40,1,0,2,500},//
{1,2,260,6,1,130,40,40,28,1,1,1,0,0,0,0,40,0,0,2,500},//
{2,3,220,10,2,80,110,36,22,2,0,0,1,1,0,0,40,0,0,2,500},//
{3,4,320,0,1,150,0,30,30,3,1,0,0,0,0,0,45,0,0,3,600},//
{4,5,300,5,0,100,80,30,20,4,0,0,0,0,1,0,45,0,0,3,600},//
{5,6,260,8,2,85,105,36,26,5,0,1,0,1,0,0,45,0,0,3,600},//
{6,5,380,6,0,100,100,28,22,6,0,0,1,0,0,0,50,1,1,4,800},//
{7,6,300,6,2,110,115,34,24,7,0,0,0,1,0,1,50,0,0,4,800},//
{8,7,200,8,2,60,60,38,20,8,0,0,0,1,0,0,50,0,0,4,800},//
{9,8,420,12,0,130,130,32,26,9,0,1,0,0,1,0,60,1,0,5,1000},//
{10,8,460,15,0,150,150,32,25,10,1,1,1,1,0,0,70,1,1,5,1200},//
{11,9,600,15,0,200,180,40,40,11,1,1,1,1,1,1,99,1,0,5,2000},//
};
		int [][] p_option=new int[p_u_max][20];//所持道具
		
		
	//敵パラメータ
		int e_u_max=20;
		/**
		 * The same holds for e_u_max: these arrays stay at 20 entries.
		 */
		int []e_tt=new int[e_u_max]; 		//対象種別
		int []e_u_x=new int[e_u_max]; 		//X座標
		int []e_u_y=new int[e_u_max]; 		//Y座標
		int []e_u_f=new int[e_u_max]; 		//生死
		String [] e_name=new String[e_u_max]; //名前
		String [] ej_name=new String[e_u_max]; //必殺名前(読み)
		int []e_face_g=new int[e_u_max]; 	//顔データ
		int []e_u_g=new int[e_u_max]; 		//敵種類データ
		int []e_move_type=new int[e_u_max]; //移動種類
		int []e_hpmax=new int[e_u_max]; 	//最大H.P
		int []e_hp=new int[e_u_max]; 		//現在のH.P
		int []e_mpmax=new int[e_u_max]; 	//最大M.P
		int []e_mp=new int[e_u_max]; 		//現在のM.P
		int []e_t=new int[e_u_max]; 		//移動力
		int []e_attack=new int[e_u_max]; 	//攻撃力
		int []e_shoot=new int[e_u_max];
		int []e_skill=new int[e_u_max]; 	//技量
		int []e_sp=new int[e_u_max];
		int []e_ss=new int[e_u_max];
		int []e_waza=new int[e_u_max];  	//専用能力
		int []e_waza_lv=new int[e_u_max]; 	//専用能力
		int []e_tg=new int[e_u_max];  		//旗指定
		int []e_exp=new int[e_u_max]; 		//経験値
		int []e_money=new int[e_u_max]; 	//所持金
		int []e_item=new int[e_u_max]; 		//所持アイテム
		int []e_size=new int[e_u_max]; 		//敵ユニットサイズ
		int []e_bgm=new int[e_u_max]; 		//戦闘曲種類
		int [][]e_j_skill=new int[e_u_max][3];//覚えた必殺技（地上/空中）
		int [][]e_j_power=new int[e_u_max][3];//覚えた必殺技（威力）
		
	//ポイントパラメータ
		int []point_sp=new int[4];
		int []point_f=new int[4];  	//旗指定
		int []point_x=new int[4];	//X座標
		int []point_y=new int[4];	//Y座標

	//拠点パラメータ	
		int gate_max=4;
		/**
		 * This array and the gate coordinates are fixed at 4 when the view is built.
		 */
		byte []gate_f=new byte[gate_max];	//所有情報
		int []gate_x=new int[4];			//X座標
		int []gate_y=new int[4];			//Y座標

	int []switch_x=new int[4];
	int []switch_y=new int[4];
	  
	//顔グラフィック
		int face_sp[]=new int[17];
		int back_sp[]=new int[12];
		int TXT_sp[]=new int[14];

	/**
	 * Index 0 and index 1 both give black, and the table runs from 0 to 12.
	 */
	final int [] RGB= {Color.rgb(0,0,0),Color.rgb(0,0,0),Color.rgb(255,255,255),
			Color.rgb(255,0,0),Color.rgb(0,0,255),Color.rgb(128,128,128),
			Color.rgb(255,255,0),Color.rgb(0,255,255),Color.rgb(0,255,0),
			Color.rgb(255,0,255),Color.rgb(255,128,32),Color.rgb(164,164,164),
			Color.rgb(96,96,96)};
	
	int window_mode=0; //下部ソフトキーの使い方
	int soft_key_type=0;//ソフトキーの状態
	
		Bitmap[] g_ex= new Bitmap[5];		

	//画面配置変数
		int silent=0;

		Bitmap[] g_vec=new Bitmap[12];
		Bitmap[] g_stick=new Bitmap[5];
		Bitmap[] g_b_a=new Bitmap[6];
		Bitmap[] g_b_a_on=new Bitmap[6];
		Bitmap[] g_b_b=new Bitmap[4];
		Bitmap[] g_b_b_on=new Bitmap[4];
		Bitmap[] g_null_line=new Bitmap[4];
		Bitmap[] g_black=new Bitmap[4];
		int user=0;
		int user_chk=0;
		String game_ID="b04";
		int cgi_chk=0;
		int fps=65;
		
	private Random rand=new Random();

		final int []face_set_z= {
		22,18,17,24,17,18,
		10,13,18,35,20,14,
		16,29,20,21,21,24,
		23,16,13,15,20,22,
		0,0,16,29,16,21,
		13,20,13,27,14,20,
		0,0,0,0,0,0
		};				//表情差分
	 	final int [] eye_set_z={
		27,31,24,39,23,36,
		12,30,24,48,27,30,
		22,43,24,34,24,30,
		30,31,17,25,28,35,
		12,28,20,40,24,38,
		18,34,20,43,19,27,
		1,1,20,43,20,43,
		20,43};

		public freegenoView(Context context) {
			super(context);
	        my_context=context;

		
	    // 上記のイベントが発生させるフォーカスを有効化する
	    this.setFocusable(true);
	    this.setFocusableInTouchMode(true);
		debug("对照");
	    holder = getHolder();
	    // This registers the view for surface created, changed and destroyed events.
	    holder.addCallback(this);
	    // The drawing buffer stays 480x800 whatever the screen size. The system scales it to the
	    // view, so all drawing coordinates live in that space.
	    holder.setFixedSize(480, 800);
	    g = new Graphics(holder);
	   
	   
		AudioManager audio =
	         (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
	    audio.getRingerMode();
	    silent = 0;
		debug("对照结束");
			
		}
		int mode;	//ゲームのモード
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
								g_p[i][j] = BitmapFactory.decodeResource(getResources(), resId);
							}
						}
						//こちらは敵geno
						for(i=0;i<10;i++){
							for(j=0;j<4;j++){
								kara =  (i)*4+j;
								int resId = getResources().getIdentifier("ce" + String.valueOf(kara),
									       "drawable", getContext().getPackageName());
								g_en[i][j] = BitmapFactory.decodeResource(getResources(), resId);
							}
						}
						//こちらは敵
						for(i=0;i<18;i++){
							int resId = getResources().getIdentifier("e" + String.valueOf(i),
								       "drawable", getContext().getPackageName());
							g_e[i] = BitmapFactory.decodeResource(getResources(), resId);
						}
						for(i=0;i<5;i++){
							int resId = getResources().getIdentifier("ua" + String.valueOf(i),
								       "drawable", getContext().getPackageName());
							g_u[i] = BitmapFactory.decodeResource(getResources(), resId);
						}
						//こちらはi
						for(i=0;i<8;i++){
							int resId = getResources().getIdentifier("i" + String.valueOf(i),
								       "drawable", getContext().getPackageName());
							g_i[i] = BitmapFactory.decodeResource(getResources(), resId);
						}
						//こちらはex
						for(i=0;i<5;i++){
							int resId = getResources().getIdentifier("ex" + String.valueOf(i),
								       "drawable", getContext().getPackageName());
							g_ex[i] = BitmapFactory.decodeResource(getResources(), resId);
						}
						
						cockpit = BitmapFactory.decodeResource(r, R.drawable.cockpit2);
						enter_off = BitmapFactory.decodeResource(r, R.drawable.enter0);
						enter_on = BitmapFactory.decodeResource(r, R.drawable.enter1);
						back_off = BitmapFactory.decodeResource(r, R.drawable.back0);
						back_on = BitmapFactory.decodeResource(r, R.drawable.back1);
						
						for(i=0;i<12;i++){
							int resId = getResources().getIdentifier("vec" + String.valueOf(i),
								       "drawable", getContext().getPackageName());
							g_vec[i] = BitmapFactory.decodeResource(getResources(), resId);
						}
						for(i=0;i<5;i++){
							int resId = getResources().getIdentifier("g_stick" + String.valueOf(i),
								       "drawable", getContext().getPackageName());
							g_stick[i] = BitmapFactory.decodeResource(getResources(), resId);
						}
						
						for(i=0;i<6;i++){
							int resId = getResources().getIdentifier("b_a" + String.valueOf(i),
								       "drawable", getContext().getPackageName());
							g_b_a[i] = BitmapFactory.decodeResource(getResources(), resId);
							int resId2 = getResources().getIdentifier("b_a_b" + String.valueOf(i),
								       "drawable", getContext().getPackageName());
							g_b_a_on[i] = BitmapFactory.decodeResource(getResources(), resId2);
						}
						for(i=0;i<4;i++){
							int resId = getResources().getIdentifier("b_b" + String.valueOf(i),
								       "drawable", getContext().getPackageName());
							g_b_b[i] = BitmapFactory.decodeResource(getResources(), resId);
							int resId2 = getResources().getIdentifier("b_b_b" + String.valueOf(i),
								       "drawable", getContext().getPackageName());
							g_b_b_on[i] = BitmapFactory.decodeResource(getResources(), resId2);
						}
						for(i=0;i<4;i++){
							int resId = getResources().getIdentifier("g_null_line" + String.valueOf(i),
								       "drawable", getContext().getPackageName());
							g_null_line[i] = BitmapFactory.decodeResource(getResources(), resId);
						}
						for(i=0;i<4;i++){
							int resId = getResources().getIdentifier("g_black" + String.valueOf(i),
								       "drawable", getContext().getPackageName());
							g_black[i] = BitmapFactory.decodeResource(getResources(), resId);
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
						if(font_pos < 0 || font_pos>6){font_pos=3;}
						if(touch_mode < 0 || touch_mode>1){touch_mode=0;}
						if(key_type < 0 || key_type>3){key_type=0;}
						if(game_speed < 0  || game_speed> 2){game_speed=0;}
						VOL_BGM(BGM_Vol);
						GAME_SPEED_SET(game_speed);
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
																game = back_game;
																mode = back_mode;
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
					// dt is measured from the previous frame's timestamp, which was taken after
					// that frame's sleep. fps is used as milliseconds per frame. For example, with
					// fps 50 and dt 12, the thread sleeps 38. When dt >= fps, there is no sleep.
					long dt = draw_t2 - draw_t;
					if (dt < fps) {
					    Thread.sleep(fps - dt);
					}
					draw_t2 = System.currentTimeMillis();
					draw_t = draw_t2;
				}
			}
				}
			catch (Exception e) {
				debug("错误！game = "+game+"mode = "+mode+"action = "+action);
				finish_end();
			}
		}
	// 0～num-1の乱数
	public int rand(int num){
		// The unsigned shift clears the sign bit, so the result is always 0 to num-1. For example,
		// nextInt() of -1 becomes 2147483647, and %10 gives 7. A num of 0 throws
		// ArithmeticException.
		return (rand.nextInt()>>>1)%num;
	}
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
    // 変数定義
		int f_Init = 1; //初期化フラグ
        int combo[]=new int[2]; //コンボ数
        private Graphics g; //イメージの設定・表示
    	Bitmap g_f; //カットイン顔画像
    	Bitmap g_title; //背景画像
    int face_no; //表示顔面
    int flash; //画面フラッシュ数値
    int action; //戦闘中におけるモード(行動)
    int bg_type; //背景の種類
    int wait; //待ち時間設定変数
    int g_o; //画像用変数
    int kara; //空変数
    int kara2; //空変数
    int xx; //空変数
    int pp; //味方順番
    int px; //敵順番変数
    int msg1; //メッセージ表示(行動時に)
    int msg2; //メッセージ表示(シーン転換時)
    int select; //選択
    int b_hpmax; //ステータス画面用
    int b_hp; //ステータス画面用
    int b_mpmax; //ステータス画面用
    int b_mp; //ステータス画面用
    int b_t; //ステータス画面用
    int b_waza_lv; //ステータス画面用
    String bj_name; //ステータス画面
    int sc_x; //表示スクロール
    int sc_y; //表示スクロール
    int money; //所持POINT
    int glo_x; //グローバル座標用X
    int glo_y; //グローバル座標用y
    int game; //画面の種類

	public void Battle() throws Exception {
    	bgmPlay();

    	// Pulls the scroll offset back by one 16-px step per frame, so values strictly between -16
    	// and 16 stay put; -17 becomes -1.
    	if(sc_x<=-16)
			sc_x+=16;
    	if(sc_x>=16)
			sc_x-=16;
    	if(sc_y<=-16)
			sc_y+=16;
    	if(sc_y>=16)
			sc_y-=16;

    	if(bg_type==0) //背景
    		g.drawImage(g_title, 0, 0);
		bg_type(180);

    	//!!!カットイン!!!
    	if(mode==121){
    		// The beam is one head image plus 20 body images spaced 8 px apart, extending left
    		// from the ally.
    		g.drawImage(g_ex[2], p_x[pp]-72, p_y[pp]-44);
    		for(kara=0;kara<20;kara++)
    			g.drawImage(g_ex[3], p_x[pp]-(80+kara*8), p_y[pp]-44);
    		}
        

    	//!!!描写(ユニット関連)!!!
    	for(kara=0;kara<4;kara++){ //キャラクター
    		// b_pf or b_ef 0 means the unit is still standing and is drawn.
    		if(b_pf[kara]==0) //味方
    			drawchar(g_p[p_u_g[b_p[kara]]][p_ac[kara]], p_x[kara], p_y[kara], p_size[b_p[kara]]);
    		if(b_ef[kara]==0) //敵
    			drawchar(g_en[e_u_g[b_e[kara]]][e_ac[kara]], e_x[kara], e_y[kara], e_size[b_e[kara]]);
    	}

    	//カーソル
    	if(mode==0){
    		g.drawImage(g_u[1], p_x[pp]+8, p_y[pp]);
    		if(action>=2)
    			g.drawImage(g_u[0], e_x[select], e_y[select]);
    	}
    	
    	//!!!エフェクト描写（画像）!!!
    	for(kara=0;kara<BULLET_SET;kara++){ //弾丸表示
    		// bullet_group holds 9 shots: x at 0..8, y at 9..17, type at 18..26 (0 is free). Types
    		// 1 and 3 fly left 16 px a frame and are freed below x -32; others fly right and are
    		// freed past 280.
    		if(bullet_group[kara+BULLET_F]!=0){
    			int p=4;
    			if(bullet_group[kara+BULLET_F]==1 || bullet_group[kara+BULLET_F]==3){
	    			p=4;
        			bullet_group[kara+BULLET_X] -= 4*4;
        			if(bullet_group[kara+BULLET_X]<-32)
        				bullet_group[kara+BULLET_F]=0;
    			}
    			else{
		    		p=5;
    				bullet_group[kara+BULLET_X] += 4*4;
        			if(bullet_group[kara+BULLET_X]>240+40)
        				bullet_group[kara+BULLET_F]=0;
    			}
    			if(bullet_group[kara+BULLET_F]==3)
    				g.drawImage(g_ex[1], bullet_group[kara+BULLET_X],bullet_group[kara+BULLET_Y]);
    			else
    				g.drawImage(g_e[p], bullet_group[kara+BULLET_X],bullet_group[kara+BULLET_Y]);
    		}
    	}

    	//エフェクト描写（爆発)
    	for(kara=0;kara<BURST_SET;kara++){
    		// burst_group holds 14 bursts: x 0..13, y 14..27, active 28..41, frame count 42..55.
    		// The count rises before drawing, so frames 1-2 use g_e[0] and frames 3-7 g_e[1], then
    		// the slot is freed.
    		if(burst_group[BURST_F+kara]!=0){
    			burst_group[BURST_ANI+kara]++;
    			if(burst_group[BURST_ANI+kara]<3)
    				g.drawImage(g_e[0], burst_group[kara+BURST_X], burst_group[kara+BURST_Y]);
    			else
    				g.drawImage(g_e[1], burst_group[kara+BURST_X], burst_group[kara+BURST_Y]);
    			if(burst_group[BURST_ANI+kara]>6)
    				burst_group[BURST_ANI+kara]=burst_group[BURST_F+kara]=0;
    		}
    	}

    	//エフェクト描写（アタック)
    	for(kara=0;kara<4;kara++){
    		// ac_group holds 4 slots, one per unit index: kind 0..3, x 4..7, y 8..11, frame
    		// 12..15. A burst is spawned on frame 3 and the slot is cleared from frame 6.
    		if(ac_group[AC_F+kara]!=0){
    			ac_group[AC_AN+kara]++;
    			if(ac_group[AC_F+kara]==1&&ac_group[AC_AN+kara]<=2){
    				g.drawImage(g_e[2], ac_group[AC_X+kara], ac_group[AC_Y+kara]);
    			}
    			if(ac_group[AC_F+kara]==5&&e_j_power[b_e[kara]][1]!=0)
    				g.drawImage(g_e[7], ac_group[AC_X+kara]+24, ac_group[AC_Y+kara]);
    			if(ac_group[AC_F+kara]==2&&ac_group[AC_AN+kara]<=2){
    				g.drawImage(g_e[3], ac_group[AC_X+kara], ac_group[AC_Y+kara]);
     			}
     			if(ac_group[AC_F+kara]==6&&p_j_power[b_p[kara]][1][0]!=0)
    				g.drawImage(g_e[6], ac_group[AC_X+kara]-8, ac_group[AC_Y+kara]);
    			if(ac_group[AC_AN+kara]==3){
    				burst(ac_group[AC_X+kara], ac_group[AC_Y+kara]-4);
    			}
    			if(ac_group[AC_AN+kara]>=6)
    				ac_group[AC_AN+kara]=ac_group[AC_F+kara]=0;
    		}
    	
    		//!!!エフェクト描写（文字表示)!!!
    		//ダメージ表示
    		if(dm_f[kara]!=0){
    			set_font(2);
	    		if(dm_f[kara]==1){
    				drawString2(""+damage_p[kara], p_x[kara]-10, p_y[kara]+27,2,3);
	    		}
    			if(dm_f[kara]==2)
    				drawString2(""+damage_p[kara], e_x[kara]+24, e_y[kara]+27,2,3);
    			set_font(0);
    		}
    	}
    	// lv_exp: [0] on, [1] ally slot, [2] EXP gained, [3] level-up flag. The bar is EXP/4
    	// pixels wide inside a 28-px frame, so 100 EXP fills 25 px.
    	if(lv_exp[0]!=0){
		drawString2( "EXP+" + lv_exp[2] ,p_x[lv_exp[1]]+32,p_y[lv_exp[1]]+24,2,3);
		g.setColor(RGB[1]);
		g.fillRect(p_x[lv_exp[1]]+31,p_y[lv_exp[1]]+25,28,8);
		g.setColor(RGB[6]);
		g.fillRect(p_x[lv_exp[1]]+32,p_y[lv_exp[1]]+26,p_exp[b_p[lv_exp[1]]]/4,6);
		if(lv_exp[3]!=0)
			drawString2( "LV UP!",p_x[lv_exp[1]]+32,p_y[lv_exp[1]]+11,2,3);
    	}
    	
    	if(combo[0]>1){
    		drawString2("COMBO "+combo[0]+"HIT!",135,20,2,3);
    		// The combo bonus reads 10% per hit after the first, so 3 hits show 20%.
    		drawString2("DAMAGE "+(combo[0]-1)*10+"%UP!",125,36,2,4);
    		drawString2("TOTAL POINT "+damage_p[4],115,52,2,3);
    		}
    	if(combo[1]>1){
    		drawString2("COMBO "+combo[1]+"HIT!",35,20,2,3);
    		drawString2("DAMAGE "+(combo[1]-1)*10+"%UP!",25,36,2,4);
    		drawString2("TOTAL POINT "+damage_p[5],15,52,2,3);
    		}

    	if(msg1!=0 && mode==0){
    		msg1=0;
    		if(action==1){ //基礎行動
    			set_box(90,70,60,80);
    			set_box(70,90+60,105,20);
    			com_box(95,74+select*18,50,18);
	    		drawString1( "直接" ,90+2+5,70+19,2);
	    		int a=2;
	    		// Colour 5 greys out an option; the rules match the skip loop in the key handling.
	    		if(p_t[b_p[pp]]==1||p_mp[b_p[pp]]<=0) a=5;
	    		drawString1( "枪击" ,90+2+5,70+19+18,a);
	    		a=2;
	    		if(p_waza[b_p[pp]]==0 || p_waza_lv[b_p[pp]]<60) a=5;
	    		drawString1( "必杀" ,90+2+5,70+19+18*2,a);
	    		g.setColor(2);
	    		drawString1( "返回" ,90+2+5,70+19+18*3,2);
	    		
    			String[] help={"承受反击","消费子弹无效反击","固有必杀技","返回"};
	    		drawString1(help[select],78,166,2);
	    		select_v_battle();
    		}
    		else if(action==3){ //対象選択
    			set_box(e_x[select]+40,e_y[select],80,20);
    			// Hit chance in percent, clamped to 0..100. Example: speed 20 and skill 10 against
    			// enemy speed 30 give 10+10+100-60 = 60.
    			int k=p_sp[b_p[pp]][0]/2+p_skill[b_p[pp]][0]+100-e_sp[b_e[select]]*2;
    			if(k>=100)
    				k=100;
    			if(k<=0)
    				k=0;
    			drawString1(st[6]+ k + "%" ,e_x[select]+48, e_y[select]+16 ,2);
    			select_v_battle_B();
    		}
    	}
    	
    	//!!!台詞（ＴＥＸＴ）!!!
    	if(msg2!=0){
    		if(mode==0){
        		// b_back holds a copy of the panel last shown, drawn underneath while the next
        		// panel slides in.
        		if(b_back!=0)
        			Draw_ST_BACK(
        					b_name,
        					bj_name,
        					0,
        					b_t,
        					b_hpmax,b_hp,b_mpmax,b_mp,b_waza,b_waza_lv,
        					0,180);
        		// The panel x is a*45-180: wait 0 puts it at -180 and wait 4 at 0. The menu and
        		// target steps force 4 so the panel sits fully in place.
        		int a=wait;
        		if(action==1||action==3){
        			a=4;
        			b_back=0;
        		}
    			if(action==0||action==1){
        			Draw_ST(
        					str_group[b_p[pp]+STR_P],
        					pj_name[b_p[pp]],
        					p_face_g[b_p[pp]],
        					p_t[b_p[pp]],
        					p_hpmax[b_p[pp]][0],p_hp[b_p[pp]],p_mpmax[b_p[pp]][0],p_mp[b_p[pp]],
        					p_waza[b_p[pp]],p_waza_lv[b_p[pp]],
        					a*45-180,180);
    			}
    			if(action==2||action==3){
            			Draw_ST(
            					e_name[b_e[select]],
            					ej_name[b_e[select]],
            					e_face_g[b_e[select]],
            					e_t[b_e[select]],
            					e_hpmax[b_e[select]],e_hp[b_e[select]],e_mpmax[b_e[select]],e_mp[b_e[select]],
            					e_waza[b_e[select]],e_waza_lv[b_e[select]],
            					a*45-180,180);
    			}
    		}
    		else{
	    		set_box(0,180,240,60);
	    		drawString1(b_msg_v,0+8,180+22,2);
	    		if(mode<=100)
	    			drawString1(b_msg,0+8,180+40,2);
    		}
    		msg2=0;
    	}
    	if(mode==0){
    		if(action==0||action==2){ 
    			// Actions 0 and 2 only run the 4-frame slide of the status panel, then step on to
    			// the menu (1) or the target choice (3).
    			if(wait<=3){
    				wait++;
    				msg2=1;b_msg="";b_msg_v="";
    			}
    			else{
    				action++;
    				wait=0;
    			}
    		}
    		else if(key!=key_old || touch!=touch_old){
    			key();
    			if(action==1) //基本行動
    			{
    				select_t_battle_key();
    				select_point(3);
    	    		// Steps in the direction of the last key until it lands on an enabled option.
    	    		// Shooting is disabled for p_t 1 or no MP, and the special below level 60, the
    	    		// same rules that grey them in the menu. Past 3 wraps to 0; below 0 stays 0.
    	    		while(true){
    	    			boolean a=false;
    					if(select==1&&(p_t[b_p[pp]]==1||p_mp[b_p[pp]]<=0))
    						a=true;
    					if(select==2&&(p_waza[b_p[pp]]==0 || p_waza_lv[b_p[pp]]<60))
    						a=true;
    					if(a==true){
    			    		if(key_f==1){
    			    			SE_set(0);
    			    			select--;
    			    		}
    			    		if(key_f==2){
    			    			SE_set(0);
    			    			select++;
    			    		}
    			    		
    			    		if(select<0) select=0;
    			    		if(select>3) select=0;
    					}
    					else
    						break;
    	    		}
    	    			
    	    		if(key_f==5)
    	    		{
    	    			SE_set(1);
    	    			if(select<=1){
		    	    		// Direct stores 0 and shooting stores 10; the target is added as the
		    	    		// units digit once action 3 confirms.
		    	    		com[pp]=select*10;
		    	    		action++;
		    	    		b_back=1; //バック保存
		    	    		b_name=str_group[b_p[pp]+STR_P];
		    	    		bj_name=pj_name[b_p[pp]];
		    	    		face_set_b(p_face_g[b_p[pp]]);
		    	    		b_t=p_t[b_p[pp]];
		    	    		b_hpmax=p_hpmax[b_p[pp]][0];
		    	    		b_hp=p_hp[b_p[pp]];
		    	    		b_mpmax=p_mpmax[b_p[pp]][0];
		    	    		b_mp=p_mp[b_p[pp]];
		    	    		b_waza=p_waza[b_p[pp]];
		    	    		b_waza_lv=p_waza_lv[b_p[pp]];
		    	    		bg_type=0;
		    	    		select=0;
		    	    		e_down_chk();
	    	    			select=px;
    	    			}
    	    			else if(select==2){ //必杀技
		    	    		// A special skips target choice and keeps 0 in the units digit, so
		    	    		// mode 1 reads slot 0 into px before e_down_chk runs.
		    	    		com[pp]=p_waza[b_p[pp]]*10+80;
		    	    		action=0;select=0;
		    	    		b_back=1; //バック保存
		    	    		b_name=str_group[b_p[pp]+STR_P];
		    	    		bj_name=pj_name[b_p[pp]];
		    	    		face_set_b(p_face_g[b_p[pp]]);
		    	    		b_t=p_t[b_p[pp]];
		    	    		b_hpmax=p_hpmax[b_p[pp]][0];
		    	    		b_hp=p_hp[b_p[pp]];
		    	    		b_mpmax=p_mpmax[b_p[pp]][0];
		    	    		b_mp=p_mp[b_p[pp]];
		    	    		b_waza=p_waza[b_p[pp]];
		    	    		b_waza_lv=p_waza_lv[b_p[pp]];
		    				pp++;
		       	    		// Command input ends at slot 4 or at the first slot whose b_pf is
		       	    		// nonzero; pp then restarts at 0 for the pass through mode 1.
		       	    		if(pp>=4||b_pf[pp]!=0){ //次の味方へ
		       	    			pp=0; 
		       	    			p_down_chk(); //味方がダウンの時にパス
		       	    			mode=1;
		       	    		}//敵側へ
		       	  			msg2=1;b_msg="";b_msg_v="";		    	    			
		    	    		e_down_chk();
	    	    			select=px;
    	    			}
    	    			if(select==3){ //返回
    			    		b_back=1; //バック保存
    			    		b_name=str_group[b_p[pp]+STR_P];
    			    		bj_name=pj_name[b_p[pp]];
    			    		face_set_b(p_face_g[b_p[pp]]);
    			    		b_t=p_t[b_p[pp]];
    			    		b_hpmax=p_hpmax[b_p[pp]][0];
    			    		b_hp=p_hp[b_p[pp]];
    			    		b_mpmax=p_mpmax[b_p[pp]][0];
    			    		b_mp=p_mp[b_p[pp]];
    			    		b_waza=p_waza[b_p[pp]];
    			    		b_waza_lv=p_waza_lv[b_p[pp]];
    			    		bg_type=0;
    			    		select=0;
    	    	    		// Back returns to the previous ally's command; at slot 0 it only
    	    	    		// reopens the panel.
    	    	    		if(pp>0) pp--;
    	    	    		action=0;	    	    			
	    	    			bg_type=0;
    	    	    		select=0;
    			  			msg2=1;b_msg="";b_msg_v="";
    	    			}
    	    		}
    	    		else if(key_f==10){ //キャンセル
    		    		b_back=1; //バック保存
    		    		b_name=str_group[b_p[pp]+STR_P];
    		    		bj_name=pj_name[b_p[pp]];
    		    		face_set_b(p_face_g[b_p[pp]]);
    		    		b_t=p_t[b_p[pp]];
    		    		b_hpmax=p_hpmax[b_p[pp]][0];
    		    		b_hp=p_hp[b_p[pp]];
    		    		b_mpmax=p_mpmax[b_p[pp]][0];
    		    		b_mp=p_mp[b_p[pp]];
    		    		b_waza=p_waza[b_p[pp]];
    		    		b_waza_lv=p_waza_lv[b_p[pp]];
    	    	    	if(pp>0) pp--;
       	    	    	action=0;
	    	    		bg_type=0;
    	    	    	select=0;
    	  			msg2=1;b_msg="";b_msg_v="";
    	    		}
    			}
    			else if(action==3) //対象選択
    			{
    				select_t_battle_B_key();
    			
    				bg_type=0;
    				// Moving the cursor sends action back to 2, so the new enemy's panel replays
    				// its slide-in.
    				if(key_f==1 || key_f==2){
    		    	    action--;
    		    		b_back=1; //バック保存
    		    		b_name=e_name[b_e[select]];
    		    		bj_name=ej_name[b_e[select]];
    		    		face_set_b(e_face_g[b_e[select]]);
    		    		b_t=e_t[b_e[select]];
    		    		b_hpmax=e_hpmax[b_e[select]];
    		    		b_hp=e_hp[b_e[select]];
    		    		b_mpmax=e_mpmax[b_e[select]];
    		    		b_mp=e_mp[b_e[select]];
    		    		b_waza=e_waza[b_e[select]];
    		    		b_waza_lv=e_waza_lv[b_e[select]];
    	    	    	SE_set(0);
    				}
    	    		while(true){
    	    			boolean a=false;
    		    		if(key_f==1){
    		    			select--;
	    	    			SE_set(0);
    		    		}
    		    		if(key_f==2){
    		    			select++;
	    	    			SE_set(0);
    		    		}
    		    		// Wraps through 0..3 and keeps moving past slots whose b_ef is nonzero, so
    		    		// the cursor rests only on a standing enemy.
    		    		if(select<0) select=3;
    		    		if(select>3) select=0;

    		    		if(b_ef[select]!=0)
	    					a=true;
    		    		if(a==false) break;
    	    		}
    	    		
    	  			msg2=1;b_msg="";b_msg_v="";
    	    		if(key_f==5) { 
    	    			SE_set(1);
    		    	    // The chosen enemy slot becomes the units digit of com. select is at most
    		    	    // 3, so it never carries into the command digit read back in mode 1.
    		    	    com[pp]+=select;
    	    			action=0;
    	    			select=0;
    		    		b_back=1; //バック保存
    		    		b_name=e_name[b_e[select]];
    		    		bj_name=ej_name[b_e[select]];
    		    		face_set_b(e_face_g[b_e[select]]);
    		    		b_t=e_t[b_e[select]];
    		    		b_hpmax=e_hpmax[b_e[select]];
    		    		b_hp=e_hp[b_e[select]];
    		    		b_mpmax=e_mpmax[b_e[select]];
    		    		b_mp=e_mp[b_e[select]];
    		    		b_waza=e_waza[b_e[select]];
    		    		b_waza_lv=e_waza_lv[b_e[select]];
    	    			pp++;
       	    			if(pp>=4||b_pf[pp]!=0){ //次の味方へ
      	    				pp=0;
      	    				p_down_chk(); //味方がダウンの時にパス
       	    				mode=1;
       	    			}//敵側へ
       	  				msg2=1;b_msg="";b_msg_v="";
    	    		}
    	    		else if(key_f==10){
    		    		action=0;
    		    		bg_type=0;
       	    			select=0;
    		    		b_back=1; //バック保存
    		    		b_name=e_name[b_e[select]];
    		    		bj_name=ej_name[b_e[select]];
    		    		face_set_b(e_face_g[b_e[select]]);
    		    		b_t=e_t[b_e[select]];
    		    		b_hpmax=e_hpmax[b_e[select]];
    		    		b_hp=e_hp[b_e[select]];
    		    		b_mpmax=e_mpmax[b_e[select]];
    		    		b_mp=e_mp[b_e[select]];
    		    		b_waza=e_waza[b_e[select]];
    		    		b_waza_lv=e_waza_lv[b_e[select]];
    	    			msg2=1;b_msg="";b_msg_v="";
    	    		}
    			}
    		}
    		msg1=1;
    	}
    	else if(mode==1){ //敵&味方行動選択式
    		// pp past 3 means every ally command has been carried out.
    		if(pp>3) mode=999; //行動へ
    		else{
	    		if(b_pf[pp]!=0){pp++;} //ダウンならパス
	    		else{
	    			int a=com[pp];
	    			a/=10;
	    			px=com[pp]%10;
    		    	e_down_chk(); //動けない敵はパス
	    			// The tens digit of com picks the mode. 0 gives 10 (direct) and 1 gives 20
	    			// (shooting). A special stored as waza*10+80 gives 90+waza*10, which is
	    			// clamped to the cut-in mode 100, and mode 100 later jumps to 100+waza*10, so
	    			// waza 3 ends in 130.
	    			mode=(a+1)*10;
	    			action=0;
		    		if(mode>=100){
	    				mode=100;
	    				// Launching a special spends the whole gauge; it must reach 60 again
	    				// before the special is offered.
	    				p_waza_lv[b_p[pp]]=0;
	    				bg_type=13;
	    				g_o=0;
	    				face_no++;
		    		}
	    		}
    		}
    		return;
    	}
    	else if(mode==2){ //敵行動選択式
    		wait=action=0;
    		bg_type=0;
    		while(true){
    			boolean e=false;
		    	// px past 3 means every enemy has acted; slots with b_ef nonzero are skipped.
		    	if(px>3){ //行動場面が終了した
		    		mode=999; 
		    		break; 
		    	}
		    	if(b_ef[px]!=0){ //もう殺された敵ですわ
		    		e=true; 
		    		px++;
		    	}
    			if(e==true) continue;
		    	// c picks the enemy attack: 0 leads to mode 50 (direct), 1 to mode 60 (shooting).
		    	// Type 1 always attacks directly, and type 2 shoots while it has MP.
		    	int c=0;
		    	if(e_t[b_e[px]]==0){
		    		if(e_mp[b_e[px]]>0)
		    			c=randam(50);
		    		else
		    			c=0;
		    	}
		    	if(e_t[b_e[px]]==1)	c=0;
		    	if(e_t[b_e[px]]==2){
		    		if(e_mp[b_e[px]]>0)
		    			c=1;
		    		else
		    			c=0;
		    	}
		    	while(true){ //味方選定
		    		e=false;
	    			if(px==0)
	    			{
	    				if(b_pf[pp]!=0){pp=0;}
	    			}
	    			else
	    				pp=(rand.nextInt()>>>1) % 4;
	    			if(b_pf[pp]!=0) e=true;
	    			if(e==false) break; //ここを抜ければOK
		    	}
		    	mode=c*10+50;
		    	// An enemy special overrides the chosen attack once its level reaches 60 and
		    	// resets the level to 0.
		    	if(e_waza[b_e[px]]!=0 && e_waza_lv[b_e[px]]>=60){
		    		mode=200;
		    		e_waza_lv[b_e[px]]=0;
		    		face_no++;
		    		bg_type=13;
		    		g_o=0;
		    	}
		    	break;
    		}
    		msg1=1;
    		return;
    	}
			
    	//!!!戦闘(味方→敵？)!!!
    	else if(mode==10){
    		b_msg_v="直接攻击！";
    		ss(p_x[pp],p_y[pp],e_x[px]+32,e_y[px],0,pp,px);
    	}

    	else if(mode==11){
    		// avoid is rolled only on the first frame of the exchange, and its result is kept in
    		// waza_f.
    		if(action==0)
    			waza_f=avoid(0,0,pp,px);
			// 52 is the mode number of the enemy counterattack; the counter's own damage step
			// (mode 13) passes 0.
			attack(52,0,0,pp,xx,p_attack[b_p[pp]][0]);
    	}

    	else if(mode==12){
    		b_msg_v="反击攻击！";
    		ss(p_x[pp],p_y[pp],e_x[px]+32,e_y[px],0,pp,px);
    	}

    	else if(mode==13){
    		if(action==0)
    			waza_f=avoid(0,0,pp,px);
			attack(0,0,0,pp,xx,p_attack[b_p[pp]][0]);
    	}

    	else if(mode==15){
    		b_msg_v="挡下攻击！";
    		if(action==0){
    			bg_type=1;
    			wait(3);
    		}
    		else if(action==1){
        		p_ac[pp]=1;
        		e_ac[px]=0;
    			bg_type=0;
    			wait(3);
    		}
    		else if(action==2){
    			// The last guard step continues with the counterattack's damage step.
    			action=0;
    			mode=13;
    		}
    	}

    	else if(mode==16){
    		b_msg_v="发动追击！";
    		bg_type=11;
    		waza_f=0;
    		ss(p_x[xx],p_y[xx],e_x[px]+32,e_y[px],0,xx,px);
    	}
    	else if(mode==17){
    		attack(0,0,0,xx,px,p_attack[b_p[xx]][0]);
    	}

    	
    	//!!!枪击(味方→敵？)!!!
    	else if(mode==20){
    		b_msg_v="枪击攻击！";
    		// The shooter moves to a fixed x of 150 rather than next to the target; enemies use
    		// 50.
    		int x=150;
    		ss(p_x[pp],p_y[pp],x,e_y[px],0,pp,px);
    	}

    	else if(mode==21){
    		// wait runs 1..5 with a shot on 1, 3 and 5. Frame 6 moves on and spends one MP for the
    		// whole volley of three.
    		wait++;
    		p_ac[pp]=3;
    		if(wait<=5){
    			if(wait==1){
    				waza_f=avoid(1,0,pp,px);
    				// Bullets leave 8 px above the unit plus 16 px per size step, so size 1 fires
    				// from 24 px up.
    				bullet(p_x[pp],p_y[pp]-8-p_size[b_p[pp]]*16,0);
    			}
    			if(wait==3)
    				bullet(p_x[pp],p_y[pp]-8-p_size[b_p[pp]]*16,0);
    			if(wait==5)
    				bullet(p_x[pp],p_y[pp]-8-p_size[b_p[pp]]*16,0);
    		}
    		else{
    			wait=0;
    			mode++;
    			p_mp[b_p[pp]]--;
    		}
    	}

    	else if(mode==22){
    		attack(0,0,1,pp,xx,p_shoot[b_p[pp]][0]);
    	}        
        
    	//!!!攻撃(敵→味方)!!!
    	
    	else if(mode==50){
    		b_msg_v="直接攻击！";
    		ss(e_x[px],e_y[px],p_x[pp]-32,p_y[pp],1,pp,px);
    	}
    	
    	else if(mode==51){
    		if(action==0)
    			waza_f=avoid(0,1,pp,px);
			// 12 is the mode number of the ally counterattack; mode 53 passes 0.
			attack(12,1,0,xx,px,e_attack[b_e[px]]);
    	}
    	
    	else if(mode==52){
    		b_msg_v="反击攻击";
    		ss(e_x[px],e_y[px],p_x[pp]-32,p_y[pp],1,pp,px);
    	}

    	else if(mode==53){
    		if(action==0)
    			waza_f=avoid(0,1,pp,px);
			attack(0,1,0,xx,px,e_attack[b_e[px]]);
    	}

    	else if(mode==55){
    		b_msg_v="挡下攻击！";
    		if(action==0){
    			bg_type=1;
    			wait(3);
    		}
    		else if(action==1){
        		e_ac[px]=1;
        		p_ac[pp]=0;
    			bg_type=0;
    			wait(3);
    		}
    		else if(action==2){
    			// The last guard step continues with the counterattack's damage step.
    			action=0;
    			mode=53;
    		}
    	}

    	else if(mode==56){
    		b_msg_v="发动追击！";
    		bg_type=11;
    		waza_f=0;
    		ss(e_x[xx],e_y[xx],p_x[pp]-32,p_y[pp],1,pp,xx);
    	}

    	else if(mode==57){
    		attack(0,1,0,pp,xx,e_attack[b_e[xx]]);
    	}

    	//枪击
    	else if(mode==60){
    		b_msg_v="枪击攻击！";
    		int x=50;
    		ss(e_x[px],e_y[px],x,p_y[pp],1,pp,px);
    	}
    	
    	else if(mode==61){
    		e_ac[px]=3;
    		wait++;
    		if(wait<=5){
    			if(wait==1){
    				waza_f=avoid(1,1,pp,px);
    				bullet(e_x[px],e_y[px]-8-e_size[b_e[px]]*16,1);
    			}
    			if(wait==3)
    				bullet(e_x[px],e_y[px]-8-e_size[b_e[px]]*16,1);
    			if(wait==5)
    				bullet(e_x[px],e_y[px]-8-e_size[b_e[px]]*16,1);
    		}
    		else{
    			wait=0;
        		e_mp[b_e[px]]--;
    			mode++;
    		}
    	}

    	else if(mode==62){
			attack(0,1,1,xx,px,e_shoot[b_e[px]]);
    	}        
        

    	//!!!スキル(味方)!!!
    	
    	else if(mode==100){
    		bg_type(0);
			g.setColor(RGB[2]);
        	bu_set(p_face_g[b_p[pp]]);
    		// The face slides left 42 px per step from the right edge.
    		g.drawImage(g_f, 240-g_o*42, 42);
        	drawString1( str_group[p_waza[b_p[pp]]+STR_HISSATSU-1], 30, 212,2);

    		if(action==0){
    			wait(2);
            	g_o++;
    		}
    		else if(action==1) wait(20);
    		else if(action==2){
    			wait(3);
            	g_o++;
    		}
    		else{
    			// Each special occupies its own block of ten modes starting at 100+waza*10.
    			mode=100+p_waza[b_p[pp]]*10;
            	msg2=1;
            	g_o=0;
            	action=0;
    		}
    	}
    	
    	else if(mode==110){
			g.setColor(RGB[2]);
			drawString1( str_group[p_waza[b_p[pp]]+STR_HISSATSU+10-1],30,212,2);
    		bg_type=1;
        	if(action==0){
        		for(int l=0;l<3;l++)
    				g.drawImage(g_p[p_u_g[b_p[pp]]][1], p_x[pp]-l*32, p_y[pp]);
        	}

    		wait(7);

    		if(action==1)
    			p_y[pp]=-100;
			
			if(action==2){
				g_o=0;
				waza_f=0;
				action=0;
				mode++; //次へ
			}
    	}

    	else if(mode==111){
			g.setColor(RGB[2]);
    		drawString1( str_group[p_waza[b_p[pp]]+STR_HISSATSU+10-1],30,212,2);

        	if(action==0){
            	p_ac[pp]=0;
            	g_o++;
        		e_down_chk(); //動けない敵はパス
    			// Each hit picks a random standing enemy; the loop ends only on a slot with b_ef
    			// 0.
    			do
    				px=(rand.nextInt()>>>1) % 4;
    			while(b_ef[px]!=0);
    		}
        	bg_type=1;
    		attack(111,0,2,pp,px,p_attack[b_p[pp]][0]/2);
        	// g_o counts hits, so this special lands three blows at half attack. Mode 121 lands
        	// eleven at a fifth, and mode 132 five at a third.
        	if(g_o>2 && action==0 && mode!=999){
        		mode++;
        		bg_type=0;
        		waza_f=0;
        	}
        	p_x[pp]=10;
            p_y[pp]=80;
    	}
    	else if(mode==112){
            p_ac[pp]=0;
			B_end_chk();
    	}
        
    	else if(mode==120){
			g.setColor(RGB[2]);
			drawString1( str_group[p_waza[b_p[pp]]+STR_HISSATSU+10-1],30,212,2);
			ss(p_x[pp],p_y[pp],p_x[pp],p_y[1],0,pp,px);
			waza_f=0;
			action=0;
			g_o=0;
    	}
    	else if(mode==121){
			g.setColor(RGB[2]);
			drawString1(str_group[p_waza[b_p[pp]]+STR_HISSATSU+10-1],30,212,2);

        	if(action==0){
        		p_ac[pp]=3;
            	g_o++;
        		e_down_chk(); //動けない敵はパス
    			do
    				px=(rand.nextInt()>>>1) % 4;
    			while(b_ef[px]!=0);
    		}
        	bg_type=0;
    		attack(121,0,2,pp,px,p_attack[b_p[pp]][0]/5);
        	p_y[pp]=p_y[1];
        	if(mode==121){
        		bg_type=11;
        		p_ac[pp]=3;
        	}
        	if(g_o>10 && action==0 && mode!=999){
        		mode++;
        		bg_type=0;
        		waza_f=0;
        	}
    	}
    	else if(mode==122){
            p_ac[pp]=0;
			B_end_chk();
    	}

    	//連打
    	else if(mode==130){
			g.setColor(RGB[2]);
			drawString1( str_group[p_waza[b_p[pp]]+STR_HISSATSU+10-1],30,212,2);
			bg_type=2;
			ss(p_x[pp],p_y[pp],p_x[pp],e_y[px],0,pp,px);
    	}
    	else if(mode==131){
    		drawString1( str_group[p_waza[b_p[pp]]+STR_HISSATSU+10-1],30,212,2);
    		bg_type=1;
        	p_ac[pp]=3;
    		// Number of afterimages bridging the gap, one per 32 px. Example: ally at x 200 and
    		// enemy at 40 give (200-72)/32+1 = 5.
    		int a=(p_x[pp]-(e_x[px]+32))/32+1;
    		for(int l=0;l<a;l++) drawchar(g_p[p_u_g[b_p[pp]]][3],e_x[px]+16+l*32,p_y[pp],p_size[b_p[pp]]);
    		wait(7);
    		if(action!=0){
        		p_x[pp]=e_x[px]+32;
        		mode++; //次へ
        		g_o=0;
        		waza_f=0;
        		action=0;
    		}
    		return;
    	}
    	else if(mode==132){ //連打開始
    		drawString1( str_group[p_waza[b_p[pp]]+STR_HISSATSU+10-1],30,212,2);
    		
        	if(action==0){
            	p_ac[pp]=3;
            	g_o++;
        		e_down_chk(); //動けない敵はパス
    		}
    		p_x[pp]=e_x[px]+24;
    		p_y[pp]=e_y[px];

    		bg_type=0;
    		attack(132,0,2,pp,px,p_attack[b_p[pp]][0]/3);
    		// Set again after attack so the attacker stays pinned to the target even if attack
    		// moved it.
    		p_x[pp]=e_x[px]+24;
    		p_y[pp]=e_y[px];
    		if(mode==132)
    			bg_type=11;
        	if(g_o>4 && action==0 && mode!=999){
        		mode++;
        		bg_type=0;
        		waza_f=0;
        	}
    	}
    	else if(mode==133){ //連打終り
            p_ac[pp]=0;
			B_end_chk();
    	}

    	else if(mode==140){
			g.setColor(RGB[2]);
			drawString1( str_group[p_waza[b_p[pp]]+STR_HISSATSU+10-1],30,212,2);
			ss(p_x[pp],p_y[pp],p_x[pp],e_y[px],0,pp,px);
    	}

    	else if(mode==141){
    		drawString1( str_group[p_waza[b_p[pp]]+STR_HISSATSU+10-1],30,212,2);
    		for(int l=0;l<10;l++)
        		drawchar(g_p[p_u_g[b_p[pp]]][0],p_x[pp]+l*32,p_y[pp],p_size[b_p[pp]]);
			wait(7);
    		if(action==1){
    			mode++; //次へ
    			action=0;
            	p_ac[pp]=0;
        		// Shifting y by 400 hides the unit from the normal draw. Modes 142 and 143 add 400
        		// back to draw the effect in its place, and mode 143 restores y.
        		p_y[pp]-=400;
    		}
    		return;
    	}
    	else if(mode==142){
    		drawString1( str_group[p_waza[b_p[pp]]+STR_HISSATSU+10-1],30,212,2);
    		for(int l=0;l<10;l++)
    			drawchar(g_ex[0],p_x[pp]-l*32,p_y[pp]+400,p_size[b_p[pp]]);
			wait(7);
    		if(action!=0){
    			bg_type=11;
    			SE_set(2);
        		p_x[pp]+=12;
        		mode++; //次へ
        		action=0;
    		}
    		return;
   		}
    	else if(mode==143){
    		drawString1( str_group[p_waza[b_p[pp]]+STR_HISSATSU+10-1],30,212,2);
    		drawchar(g_ex[0],p_x[pp],p_y[pp]+400,p_size[b_p[pp]]);
    		g.drawImage(g_ex[1], p_x[pp]-wait*12, p_y[pp]+400);
			// Flash and sound every fifth frame of the beam.
			if(wait%5==0){
				flash=2;
				SE_set(2);
			}
			wait(20);
    		if(action==1){    
    			mode++; //次へ
				action=0;
				waza_f=0;
    			action=0;
        		p_y[pp]+=400;
    		}
    	}
    	
    	else if(mode==144){
    		drawString1( str_group[p_waza[b_p[pp]]+STR_HISSATSU+10-1],30,212,2);
			attack(0,0,2,pp,px,p_shoot[b_p[pp]][0]*3);
    	}
    	
    	//!!!スキル(敵)!!!    	
    	else if(mode==200){
    		bg_type(0);
			g.setColor(RGB[2]);
        	bu_set(e_face_g[b_e[px]]);
        	// Face 18 skips the cut-in steps and goes straight on to the special.
        	if(e_face_g[b_e[px]]==18)
                action=3;
    		// The enemy face slides in from the left, 42 px per step.
    		g.drawImage(g_f, g_o*42-98, 42);
        	drawString1( str_group[95], 30, 212,2);

    		if(action==0){
    			wait(2);
            	g_o++;
    		}
    		else if(action==1) wait(20);
    		else if(action==2){
    			wait(3);
            	g_o++;
    		}
    		else{    
    			// Every enemy special lands in mode 210.
    			mode=210;
            	msg2=1;
            	g_o=0;
            	action=0;
    		}
    	}
    	
    	else if(mode==210){
			g.setColor(RGB[2]);
			drawString1( str_group[104],30,212,2);
			mode++;
        	e_ac[px]=3;
    	}
    	else if(mode==211){
    		drawString1( str_group[104],30,212,2);
        	bg_type=1;
    		wait(7);
    		if(action!=0){
				action=0;
				mode++;
    		}
    	}


    	//ＥＸ必殺
    	else if(mode==212){
    		drawString1( str_group[104],30,212,2);
        	wait++;
        	// The background changes from frame 5 and flashes every 7 frames, and the move fires
        	// at frame 25.
        	if(wait>=5){
        		bg_type=11;
    			if(wait%7==0){
    				flash=2;
    				SE_set(2);
    			}
			}
			if(wait>=25){
				mode++;
				waza_f=0;
    			action=0;
    			wait=0;
			}
    	}

    	else if(mode==213){
    		drawString1( str_group[104],30,212,2);
    		attack(0,1,11,pp,px,e_shoot[b_e[px]]);
    	}

    	else if(mode==999){ //終わり
        	b_msg="";
        	b_msg_v="";
    		wait++;
    		// Rewards are counted after 10 frames of pause.
    		if(wait>=10){
    			xx=0;
    			for(kara=0;kara<4;kara++){ //キャラクター
    				// Only enemies with b_ef exactly 1 whose map flag is still 0 pay out, and the
    				// flag is set once the curtain closes, so no foe pays twice. xx gathers the
    				// same total for the result box.
    				if(b_ef[kara]!=100 && b_ef[kara]==1 && e_u_f[b_e[kara]]==0){
    					money=max_over(money+e_money[b_e[kara]],9999);
    					xx=max_over(xx+e_money[b_e[kara]],9999);
    					item_box(e_item[b_e[kara]]);
    				}
    			}
    			wait=0;
    			mode=1000;
    			return;
    		}
    	}

    	else if(mode==1000){
    		// The result box stays up for 16 frames.
    		if(wait<=15){
    			wait++;
    			// With no points earned, wait jumps to 100 and the result box is skipped.
    			if(xx!=0){
        			set_box(0,60,240,80);
					drawString1( "击破敌机！",70,80,2);
					drawString1( "获得POINT+"+xx,70,98,2);
    				kara2=0;
    				for(kara=0;kara<4;kara++){ //キャラクター
    					if(b_ef[kara]!=100 && b_ef[kara]==1 && e_u_f[b_e[kara]]==0){
    						if(e_item[b_e[kara]]!=0){
    	    					kara2++;
    	    					drawString1( str_group[e_item[b_e[kara]]+STR_OPTION]+"得到！",70,98+18*kara2,2);
    						}
    					}
    				}
    			}
        		else
        			wait=100;
    		}
    		else{
        		int a=curtain();
        		if(a!=0){
        			for(kara=0;kara<4;kara++){ //キャラクター
        				// Allies with any nonzero b_pf other than 100 and enemies with b_ef 1 are
        				// marked dead on the map once. Each bursts at its map tile: tile*32 plus
        				// the map offset, 4 px up.
        				if(b_pf[kara]!=100 && b_pf[kara]!=0 && p_u_f[b_p[kara]]==0){
        					p_u_f[b_p[kara]]=1;
                			burst(p_u_x[b_p[kara]]*32+glo_x, p_u_y[b_p[kara]]*32+glo_y-4);
        				}
        				if(b_ef[kara]!=100 && b_ef[kara]==1 && e_u_f[b_e[kara]]==0){
        					e_u_f[b_e[kara]]=1;
                			burst(e_u_x[b_e[kara]]*32+glo_x, e_u_y[b_e[kara]]*32+glo_y-4);
        				}
        			}
        			waza_f=0;
        			if(waza_f==0){
        				B_Reset();
        				f_Init=1;
        				game=2; //マップへ戻る
        				mode=997;
        			}
        			return;
        		}
    		}
    	}
	}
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
					ac_group[e + AC_F] = 1;
					if(mode < 100) {p_waza_lv[b_p[p]] = max_over(p_waza_lv[b_p[p]] + 5,60);}
					e_waza_lv[b_e[e]] = max_over(e_waza_lv[b_e[e]] + 10,60);
					if(t == 1) {ac_group[e + AC_F] = 5;}
					ac_group[e + AC_X] = e_x[e];
					ac_group[e + AC_Y] = e_y[e];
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
					ac_group[p + AC_F] = 2;
					p_waza_lv[b_p[p]] = max_over(p_waza_lv[b_p[p]] + 10,60);
					if(mode < 100) {e_waza_lv[b_e[e]] = max_over(e_waza_lv[b_e[e]] + 5,60);}
					if(t == 1) {ac_group[p + AC_F] = 6;}
					ac_group[p + AC_X] = p_x[p];
					ac_group[p + AC_Y] = p_y[p];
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
		int mov_f; // 移動中
		int hanyou; // 汎用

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
									* 32 + glo_x + 8, ly * 32 + glo_y + 8,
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
			for (kara = 0; kara < BURST_SET; kara++) {
				// burst_group holds 14 slots as four blocks of 14: x at +0, y at +14, active at
				// +28 and frame count at +42. Frames 1-2 show g_e[0], later frames show g_e[1],
				// and the slot clears when the count passes 6. bg_type = 0 forces a redraw every
				// frame while any slot is active.
				if (burst_group[kara + BURST_F] != 0) {
					bg_type = 0;
					burst_group[kara + BURST_ANI]++;

					if (burst_group[kara + BURST_ANI] < 3) {
						g.drawImage(g_e[0], burst_group[kara + BURST_X] + 12,
								burst_group[kara + BURST_Y] + 12);
					} else {
						g.drawImage(g_e[1], burst_group[kara + BURST_X] + 12,
								burst_group[kara + BURST_Y] + 12);
					}
					if (burst_group[kara + BURST_ANI] > 6) {
						burst_group[kara + BURST_F] = 0;
						burst_group[kara + BURST_ANI] = 0;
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
								drawString1(str_group[kara + STR_P], 155, 25, 2);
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
					Draw_ST(str_group[p_type + STR_P], pj_name[p_type],
							p_face_g[p_type], p_t[p_type], p_hpmax[p_type][0],
							p_hp[p_type], p_mpmax[p_type][0], p_mp[p_type],
							p_waza[p_type], p_waza_lv[p_type],
							wait * 45 - 180, 180);
					wait++;
				} else {

					Draw_ST(str_group[p_type + STR_P], pj_name[p_type],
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
					Draw_ST(str_group[p_type + STR_P], pj_name[p_type],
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
										if (p_mv[ppp] >= sp_max) {
											cc = true;
											p_mv[ppp] = p_sp[ppp][0];
											g.setColor(Color.rgb(255, 255, 255));
											drawString1((a + 1) + ":"
													+ str_group[ppp + STR_P], 155,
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
										if (e_mv[eee] >= sp_max) {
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
							back_game = game; // 画面状態保存
							back_mode = 10;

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
				drawString1(str_group[p_type + STR_P], 108, 181, 2);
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
									drawString1(str_group[c + STR_P], 108, bp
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
				drawString1(str_group[pp + STR_P], 155, 25, 2);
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
						g.setColor(RGB[4]);
						g.fillRect(0, 0, 240, 240);
					}
					set_font(0);
					bg_type = 0;

				} else {
					wait = 0;
					mode = lv_exp[0];
				}

			} else if (mode == 997 || mode == 1200) { // 画面遷移用待机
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
	
	//マップ部分描画
	public void moveing2(int s_x,int s_y,int g_x,int g_y,int x,int y){
		int aa=0,bb=0;
		
			for (int ly=s_y;ly < g_y;ly++){
				for (int lx=s_x;lx < g_x;lx++){
					kara=map[ly][lx];
					// Codes of 100 or more fold to (code%100)+20, e.g. 105 becomes 25; codes from
					// 40 use the second tile set.
					if (kara >= 100){kara=(kara%100)+20;}
					
					
					if (kara < 40){ g.drawImage(g_map[kara],aa*32+x,bb*32+y);}
					else          { g.drawImage(g_map_m[kara-40],aa*32+x,bb*32+y);}
               	
					
					//移動カーソル
					if (mov_f==1 && ss_map[ly][lx]!=0 && mode<1500){
						g.drawImage(g_u[3], grand[lx]+glo_x+8, grand[ly]+glo_y+8);}
					
					aa++;
				}
				bb++;
				aa=0;
			}
	}
    //イベントセット
	public void Event_Set(int No,int SP,int type,int mode) {
		event_SP[No]=SP;
		event_mode[No]=mode;
		
		if(type==0){
			auto_event=1;
			event_save=No;
			event_f[No]=0;
		}
		else{
			event_f[No]=(byte) type;
		}
	}
	
	//移動範囲チェック
	public void Move_p_Chk(int No) {
		bg_type=0;
		int f=0;
		// No is 1-based; the move is accepted only onto a cell already marked reachable.
		No--;
		if (ss_map[taget_y+mm[No][1]][taget_x+mm[No][0]]==0){
			f=1;
		}
		if (f==0){
			select=No;mode=1;key_f=100;
		}
	}

	//移動指定
	public void Move_GO(int No) {
		bg_type=0;
		if (No < 4){
			ido_v=No+1; 
			// Both axes are checked against map.length, so the map is treated as square.
			if(taget_x+mm[No][0] < 0 || taget_y+mm[No][1] < 0 || taget_x+mm[No][0] >= map.length || taget_y+mm[No][1] >= map.length){
				mode=0;
			}
			else{
			// Each call moves 8 pixels, so four calls cover one 32-pixel tile before the position
			// is committed.
			sc_x+=mm[No][0]*8;
			sc_y+=mm[No][1]*8;
			
			
			if (No == 0 && taget_y>=4 && taget_y <=20)  {glo_y+=8;}
			if (No == 1 && taget_y>=3 && taget_y <=19)  {glo_y-=8;}
			if (No == 2 && taget_x>=4 && taget_x <=20)  {glo_x+=8;}
			if (No == 3 && taget_x>=3 && taget_x <=19)  {glo_x-=8;}
			
			
			if (max(sc_x+sc_y)>=32){
				ido_v=0;
				bg_mo=0;
				select=0;
				sc_x=0;sc_y=0;
				taget_x+=mm[No][0];
				taget_y+=mm[No][1];
				
				if (mov_f == 1){
					p_u_x[p_type]=taget_x;
					p_u_y[p_type]=taget_y;
				}
				if (mov_f == 2){
					e_u_x[e_type]=taget_x;
					e_u_y[e_type]=taget_y;
					px--;
					pp++;
				}
				// Modes 1500 to 1510 keep their mode after a step.
				if (mode <1500 || mode > 1510) {
					if (turn==0){
						mode=0;
					}
					else {

						mode=50;
						moto_x=taget_x;
						moto_y=taget_y;
					}
				}
			}
			}
			}
	}
	
	//全体マップ描画
	public void map_all(int x,int y) {
		g.drawImage(g_map_all,x,y);

		kara=0;
		while(kara < p_u_max) {
			if (p_u_f[kara] == 0){
				g.setColor(RGB[4]);
				if (kara == p_type && mode == 1 && turn == 0 && mov_f != 0 ){}
				else {g.fillRect(p_u_x[kara]*2+x,p_u_y[kara]*2+y,2,2);}
			}
			kara++;
		}
		
		kara=0;
		while(kara < e_u_max) {
			if (e_u_f[kara] == 0){
				g.setColor(RGB[3]);
				if (kara == e_type && mode == 1 && turn == 1 && mov_f != 0 ){}
				else {g.fillRect(e_u_x[kara]*2+x,e_u_y[kara]*2+y,2,2);}
			}
			kara++;
		}
		
		kara=0;
		while(kara < 4) {
			if (point_f[kara] == 1){
				g.setColor(RGB[7]);
				g.fillRect(point_x[kara]*2+x,point_y[kara]*2+y,2,2);
			}
			kara++;	
		}
		
		kara=0;
		while(kara < gate_max) {
			if (gate_f[kara] != 0 ) {
				if (gate_f[kara]==1){
					g.setColor(RGB[9]);
					g.fillRect(gate_x[kara]*2+x,gate_y[kara]*2+y,2,2);
					
					//海脇用のスイッチ
					if (stage != 11 && stage != 13){
						g.setColor(RGB[9]);
						g.fillRect(switch_x[kara]*2+x,switch_y[kara]*2+y,2,2);}
				}
			}
			kara++;
		}
		
		g.setColor(RGB[6]);
		int hsc_x=0,hsc_y=0;
		// While scrolling toward negative coordinates the marker is drawn one tile (2 pixels)
		// ahead.
		if (sc_x !=0){
    		if (sc_x<=-1){hsc_x=hsc_x-2;}}
    	if (sc_y !=0){
    		if (sc_y<=-1){hsc_y=hsc_y-2;}}
    	
		g.fillRect(taget_x*2+x+hsc_x,taget_y*2+y+hsc_y,2,2);
		// Outlines the visible area: 14 pixels is 7 tiles at 2 pixels each.
		g.drawLine(map_loop_start_x*2+x,map_loop_start_y*2+y,map_loop_start_x*2+x+14,map_loop_start_y*2+y);
		g.drawLine(map_loop_start_x*2+x,map_loop_start_y*2+y+14,map_loop_start_x*2+x+14,map_loop_start_y*2+y+14);
		g.drawLine(map_loop_start_x*2+x,map_loop_start_y*2+y,map_loop_start_x*2+x,map_loop_start_y*2+y+14);
		g.drawLine(map_loop_start_x*2+x+14,map_loop_start_y*2+y,map_loop_start_x*2+x+14,map_loop_start_y*2+y+14);
	}


	//移動コストマップ初期化
	public void ss_mapzero(){int lx,ly;
	for (ly=0;ly<map.length;ly++){
		for (lx=0;lx<map.length;lx++){
			s_map[ly][lx]=100;
			ss_map[ly][lx]=0;
		}
	}
	hanyou=0;
	}
	
	//移動チェック仲介用
	public void 	 move_chk(int s_x,int s_y,int g_x,int g_y){
		xx=0;
		end=0;
		pp=0;
		c_re[0]=0;
		ss_mapzero();
		
		kara=0;
		while (kara < p_u_max){
			if (p_u_f[kara] == 0) {
				s_map[p_u_y[kara]][p_u_x[kara]]=0;
			}
			kara++;	
		}
		
		kara=0;
		while (kara < e_u_max){
			if (e_u_f[kara] == 0) {
				s_map[e_u_y[kara]][e_u_x[kara]]=0;
			}
			kara++;	
		}
		
		
		kara=0;
		while (kara < gate_max){
			if (gate_f[kara] == 1) {
				s_map[gate_y[kara]][gate_x[kara]]=0;
			}
			kara++;	
		}
		
		
		// The goal cell is reset after blocking so an occupied goal can still be entered.
		ss_map[g_y][g_x]=0;
	
			s_map[g_y][g_x]=100;
		
		System.gc();
		
		// Repeats the search until it ends; if pp+xx reaches move_v.length, pp becomes 10000.
		do {
			pp=0;
			
			
				move_chk2(s_x,s_y,g_x,g_y);
				xx++;
						if (pp+xx >= move_v.length) {
							end=1;
							pp=10000;
							break;
						}
				
					
				if (end==1) {	break;}	
		} while (true);
	}
	
	//移動チェックメイン
	public void move_chk2(int s_x,int s_y,int g_x,int g_y){
		if (end == 1) {return;}
		
		if (pp+xx >= move_v.length) {end=1;}
		
		int mov_jg,a,b,ok_f,ok_ct,bb,jg_loop=0,vec_f,aa;
      
		if (s_x==g_x && s_y == g_y){
			end=1;
			pp-=1;
			return;
		}
		
		s_map[s_y][s_x]=pp;
		ss_map[s_y][s_x]=1;
	
		
		a=max(s_y-g_y);
		b=max(s_x-g_x);
		// The larger difference picks the axis: directions 0 and 1 for y, 2 and 3 for x.
		if (a > b){
			if (s_y >= g_y) {waza_f=0;}
			else if (s_y <= g_y) {waza_f=1;}}
		else {
			if (s_x >= g_x) {waza_f=2;}
			else if (s_x <= g_x) {waza_f=3;}
		}
		int moto_f=waza_f;
		do {
			mov_jg=1;
		jg_loop++;
		
		ok_f=0;
		ok_ct=0;
		do{
			 ok_f=1;
		
			// A neighbour whose cost is below pp+2 was already reached at least as cheaply, so
			// this direction is rejected; cost 0 also marks occupied cells and closed gates.
			if (s_map[s_y+mm[waza_f][1]][s_x+mm[waza_f][0]]<pp+2) {
				ok_f=0;
				vec_f=0;
				
				if (ss_map[s_y+mm[waza_f][1]][s_x+mm[waza_f][0]]==0) {vec_f=1;}
				else if (s_map[s_y+mm[waza_f][1]][s_x+mm[waza_f][0]]<pp-1){
					
					aa=pp;
					pp=s_map[s_y+mm[waza_f][1]][s_x+mm[waza_f][0]];
					
					move_chk2(s_x+mm[waza_f][0],s_y+mm[waza_f][1],g_x,g_y);
					xx++;
					
	
					if  (pp+xx >= move_v.length) {
						end=1;
						pp=100000;
					}
					if (end == 0){
						pp=aa-1;
					}
					return;
				}
				else {vec_f=1;}
				if (vec_f == 1){
					move_mo(s_x,s_y,g_x,g_y,moto_f,ok_ct);
				// After the primary direction and three alternatives all fail, this cell is
				// abandoned.
				if(ok_ct==3){
					
					xx++;
					if (pp+xx >= move_v.length) {
						end=1;
						pp=100000;
					}
				return;}
				}
				
				ok_ct++;
			}
		}while (ok_f==0);
		
		mov_jg=1;
		// Tiles coded below 40, and the outer border row and column, cannot be entered; the goal
		// cell is always allowed.
		if (map[s_y+mm[waza_f][1]][s_x+mm[waza_f][0]] < 40 ||  s_x+mm[waza_f][0] <= 0 || s_y+mm[waza_f][1] <= 0 || s_x+mm[waza_f][0] >= map[0].length-1 || s_y+mm[waza_f][1] >= map.length-1){mov_jg=0;}

		if (s_x+mm[waza_f][0]==g_x && s_y+mm[waza_f][1]==g_y){mov_jg=1;}
		if (mov_jg==0){
			s_map[s_y+mm[waza_f][1]][s_x+mm[waza_f][0]]=0;}
		else{
			pp+=1;
			bb=pp;
			s_x+=mm[waza_f][0];s_y+=mm[waza_f][1];
			// A route longer than old_p+1 steps ends the search with pp set to 100000.
			if(pp > old_p+1){
				end=1;
				pp=100000;
			}
			else		{move_chk2(s_x,s_y,g_x,g_y);}
		    if (end == 0){
		    	mov_jg=0;
		    	pp=bb;
		    }
		}
		
		}while (mov_jg==0);
		
	
					
	}
	
	//移動方向制御
	public void move_mo(int s_x,int s_y,int g_x,int g_y,int moto_f,int ok_ct){
		// Alternative 0 turns onto the other axis toward the goal, 1 reverses that turn, 2
		// reverses the original direction.
		if(ok_ct==0){
			
			if (moto_f==0 || moto_f==1){
				if (s_x > g_x) {
					waza_f=2;
				}
				else{
					waza_f=3;
				}
			}
			else{
			
				if (s_y>g_y){
					waza_f=0;
				}
				else{
					waza_f=1;
				}
			}
		}
		
		if(ok_ct==1){
			if (waza_f==0){waza_f=1;}
			else if (waza_f==1){waza_f=0;}
			else if (waza_f==2){waza_f=3;}
			else if (waza_f==3){waza_f=2;}
		}
		
		if(ok_ct==2){
			if (moto_f==0){waza_f=1;}
			else if (moto_f==1){waza_f=0;}
			else if (moto_f==2){waza_f=3;}
			else if (moto_f==3){waza_f=2;}
		}
		
	}
	
	//移動履歴コスト計算
	public void move_vec(int s_x,int s_y,int g_x,int g_y){
		int muki,mov_jg;
		System.gc();
		ss_map[s_y][s_x]=1;
		if (end == 0){
		if (s_x==g_x && s_y==g_y){end=1;} 
		else{
		for (muki=0;muki<4;muki++){
			mov_jg=1;
			if (ss_map[s_y+mm[muki][1]][s_x+mm[muki][0]]!=0){mov_jg=0;}
			// Follows only cells whose cost is exactly one more than the current step, recording
			// each direction in move_v; pp ends as the route length.
			if (s_map[s_y+mm[muki][1]][s_x+mm[muki][0]]!=pp+1){mov_jg=0;}
			if (s_x+mm[muki][0] <= 0 || s_y+mm[muki][1] <= 0 || s_x+mm[muki][0] >= map[0].length-1 || s_y+mm[muki][1] >= map.length-1){mov_jg=0;}
			if (s_x+mm[muki][0]==g_x && s_y+mm[muki][1]==g_y){mov_jg=1;}
			if (mov_jg==1){
				move_v[pp]=muki;
				pp++;
				System.gc();
				move_vec(s_x+mm[muki][0],s_y+mm[muki][1],g_x,g_y);
				if (end !=0){return;}
			}
		
		}
		
		pp-=1;
		}}
	}
	
	
	//敵移動チェック
	
	public void move_ee(int s_x,int s_y,int x,int y,int t){
		
		if  (pp+xx >= move_v.length) {
			mode=998;
		}
		else{
			move_chk(s_x,s_y,x,y);
			// move_vec treats any nonzero ss_map cell as visited, so both arrays are replaced with
			// zeroed ones first.
			move_v=new int[move_v.length];
			ss_map=new int[ss_map.length][ss_map[0].length];
			end=0;
			pp=0;
			move_vec(s_x,s_y,x,y);
			
	    	// Steps are capped at m_point, and t==0 stops one tile short: pp=2 with t=0 gives
	    	// px=1, pp=5 with m_point=3 gives px=3.
	    	if (pp <= m_point){
	    		px=pp;
	    		if (t == 0) {px--;}
	    	}
	    	else{
	    		px=m_point;
	    	}
			pp=0;
			taget_x=e_u_x[e_type];
			taget_y=e_u_y[e_type];
			action++;
		}
			
	}

	
	
	//敵移動チェック(移動変数)
	public void move_pp(int s_x,int s_y){
		
		int mov_jg;
		// ss_map holds the steps still left on arrival; a cell is entered only if its stored value
		// is below pp-1.
		ss_map[s_y][s_x]=pp;
		if (pp!=0){	
		for (int muki=0;muki<4;muki++){
		mov_jg=1;
		if (ss_map[s_y+mm[muki][1]][s_x+mm[muki][0]] > pp-1){mov_jg=0;}
		kara=0;
		while (kara < e_u_max){
			if (e_u_f[kara] == 0 && s_x+mm[muki][0]==e_u_x[kara] && s_y+mm[muki][1]==e_u_y[kara]){mov_jg=0;}
			kara++;
		}
		if (map[s_y+mm[muki][1]][s_x+mm[muki][0]] < 40){mov_jg=0;}
		
		kara=0;
		while (kara < gate_max){
			if (gate_f[kara] != 0) {
				if (gate_f[kara]==1){
					if (s_x+mm[muki][0]==gate_x[kara] && s_y+mm[muki][1]==gate_y[kara]){mov_jg=0;}
				}
			}
			kara++;
		}
		if (s_x+mm[muki][0] <= 0 || s_y+mm[muki][1] <= 0 || s_x+mm[muki][0] >= map[0].length-1 || s_y+mm[muki][1] >= map.length-1){mov_jg=0;}
				
		if (mov_jg==1){
			pp-=1;
			move_pp(s_x+mm[muki][0],s_y+mm[muki][1]);
			}
		}}
		// Undoes the decrement made by the caller before recursing.
		pp+=1;
	}	
	
	
	//ロット設定
	public void lot_set(){
		// Keeps the target three tiles from the left/top edge: taget_x=7 gives glo_x=-128.
		if (taget_x >3){
			glo_x=((taget_x-3)*-32);}
		else{
			glo_x=0;
		}
		if (taget_y >3){
			glo_y=((taget_y-3)*-32);}
		else{
			glo_y=0;
		}
		
		bg_mo=0;
		bg_type=0;
	}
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
						p_keep=p_keep+1;
					}else{
						p_type=p_keep;
						p_ss[p_type]=p_ss[p_type]+1;
						if(p_ss[p_type]>=sp_max){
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
							if(map[p_u_y[p_type]][p_u_x[p_type]]==48 || map[p_u_y[p_type]][p_u_x[p_type]]==49){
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
						p_keep=p_keep+1;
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
				}else if(e_u_f[e_keep]!=0){
					e_keep=e_keep+1;
				}else{
					e_type=e_keep;
					e_ss[e_type]=e_ss[e_type]+1;
					if(e_ss[e_type]>=sp_max){
						lw_flg=true;
						e_ss[e_type]=e_sp[e_type];
						moto_x=taget_x=e_u_x[e_type];
						moto_y=taget_y=e_u_y[e_type];
						lot_set();
						mode=50;
						BGM_set(e_bgm[e_type]);
						if(map[e_u_y[e_type]][e_u_x[e_type]]==48 || map[e_u_y[e_type]][e_u_x[e_type]]==49){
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
					e_keep=e_keep+1;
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
			for(int i=0;i<stage*165;i++)in.read();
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
					int ax=kara2*4;
					int ay=kara*4;
					int w=4;
					int h=4;
					if(map[kara][kara2]<40){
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

		/**
		 * Puts enemy type a (row a-1 of eee) in slot kara at (x, y) with move type m and dropped
		 * item i; type 0 leaves the slot empty and off the map.
		 */
		public void Enemy_Set(int a,int x,int y,int m,int i){
			e_tt[kara]=a;
			if(a==0)return;
			int[] t=eee[a-1];
			e_u_f[kara]=0;
			e_u_x[kara]=x;
			e_u_y[kara]=y;
			e_move_type[kara]=m;
			e_item[kara]=i;
			e_face_g[kara]=t[0];
			e_u_g[kara]=t[1];
			e_hpmax[kara]=e_hp[kara]=t[2];
			e_mpmax[kara]=e_mp[kara]=t[3];
			e_t[kara]=t[4];
			e_attack[kara]=t[5];
			e_shoot[kara]=t[6];
			e_sp[kara]=e_ss[kara]=t[7];
			e_skill[kara]=t[8];
			e_name[kara]=str_group[t[9]+STR_P];
			ej_name[kara]=str_group[t[1]+STR_EJ];
			for(int j=0;j<3;j++){
				e_j_skill[kara][j]=t[10+j];
				e_j_power[kara][j]=t[13+j];
			}
			e_exp[kara]=t[16];
			e_waza[kara]=t[17];
			e_waza_lv[kara]=0;
			e_size[kara]=t[18];
			e_bgm[kara]=t[19];
			e_money[kara]=t[20];
		}

		/** Places gate no at (x, y) with its switch at (x2, y2), closed. */
		public void Gate_Set(int no,int x,int y,int x2,int y2){
			gate_x[no]=x;
			gate_y[no]=y;
			switch_x[no]=x2;
			switch_y[no]=y2;
			gate_f[no]=1;
		}

		/** The step budget of a move range, the same as a unit's own move. */
		public int pp_chk(){
			return m_point + 1;
		}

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
												drawString1(str_group[kara-1+STR_FACE],
														170-g.stringWidth(str_group[a+STR_FACE])/4, 216,2);
											}else{
												g.drawImage_r(g_f, 19,104);
												drawString1(str_group[kara-1+STR_FACE],
														69-g.stringWidth(str_group[a+STR_FACE])/4, 216,2);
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
							kara=kara3-50;
							Enemy_Set(e_tt[kara],kara2,face_f%100,(face_f/1000000)%10,0);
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
							back_game = game;
							back_mode = 2;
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
							drawString1(str_group[STR_OPTION + kara],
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
										+ STR_OPTION]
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
								str_group[STR_OPTION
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
										str_group[STR_P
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
							str_group[STR_P
									+ p_type],
							155 - (g.stringWidth(str_group[p_type
									+ STR_FACE]) / 4), 142, 2);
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
											str_group[STR_OPTION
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
									- (option_p[p_option[p_type][B_p_mp]][a + 7]) > 0) {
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
									- (option_p[p_option[p_type][B_p_mp]][a + 10]) > 0) {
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
        int key_old;    // キー過去記憶
        int key;        // キーデータ
        /**
         * key_f codes used here are 1 up, 2 down, 3 left, 4 right, 5 enter, 10 back and 0 none.
         * 100 marks an enter that has been handled, and touch_key_B will not turn it back into 5.
         */
        int key_f = 0;        // キーデータ
        int save_select;    //戻り保存
        int BGM_Vol = 5;     // ＢＧＭボリューム設定
        int SE_Vol = 5;     // ＳＥボリューム設定
        int font_pos;       // 文字位置
        int touch_f = 0;      // タッチ中のキー
        int touch_old;      // タッチ過去記憶
        int key_type = 0;     // ゲーム中キー配置パターン
        int touch_x;      // タッチ座標Ｘ
        int touch_y;      // タッチ座標Ｙ
        int touch_v_f = 0;    // タッチ画面のメニュー
        int game_speed = 0; // 速度設定

        /**
         * Needs option_p[sel] to have at least 13 entries and sk at least 6. Entries 1..6 are the
         * stat changes, and 7..9 and 10..12 are flags for the two rows of sk labels. Entry 0 is
         * not read here.
         */
        public void item_help(int sel) { // 装備の能力補正表示
            set_box(150, 30, 90, 130);
            String[] st = {"ＨＰ", "子弹", "直接", "枪击", "机动", "技量"};
            for (int i = 0; i < 6; i++) {
                String sign = "";
                g.setColor(RGB[2]);
                // A positive value gets an explicit "+" and colour 8, a negative value colour 3,
                // and zero colour 2. For example, 3 draws as "+3" and -2 draws as "-2", because
                // int concatenation already adds the minus sign.
                if (option_p[sel][i + 1] > 0) {
                    sign = "+";
                    g.setColor(RGB[8]);
                }
                if (option_p[sel][i + 1] < 0) {
                    g.setColor(RGB[3]);
                }
                g.drawString(st[i] + sign + option_p[sel][i + 1], 155, i * 13 + 50);
            }
            for (int i = 0; i < 3; i++) {
                if (option_p[sel][i + 7] > 0) g.setColor(RGB[8]);
                else g.setColor(RGB[5]);
                g.drawString(sk[i], i * 26 + 155, 130);
                if (option_p[sel][i + 10] > 0) g.setColor(RGB[8]);
                else g.setColor(RGB[5]);
                g.drawString(sk[i + 3], i * 26 + 155, 145);
            }
        }

        /**
         * next is clamped to [min, max] before it is compared, so the colour reflects the value
         * actually reached. With now=10, next=12 and max=11, it draws 11 in colour 8. With next
         * equal to now after clamping, it uses colour 2.
         */
        public void st_point(int now, int next, int max, int min, int y) { // 変化後の値を色分け表示
            if (next > max) next = max;
            if (next < min) next = min;
            g.setColor(Color.rgb(255, 255, 255));
            drawString1("→", 70, y, 2);
            if (next > now) drawString1("" + next, 90, y, 8);
            else if (next < now) drawString1("" + next, 90, y, 3);
            else drawString1("" + next, 90, y, 2);
            g.setColor(Color.rgb(255, 255, 255));
        }

        public void SETTING() throws Exception { // 設定画面
            // BGM is restarted only when BGM_check is 0 and the two sound entries sum to 0.
            if (BGM_check == 0 && sound[0] + sound[1] == 0) {
                bgmPlay();
            }
            set_box(0, 50, 200, 120);
            // Rows are 14 px apart. The highlight box top is at select*14+58, and the row text
            // baseline is at select*14+69.
            com_box(5, select * 14 + 58, 58, 14);
            String[] str_a = {" ＢＧＭ :", "  ＳＥ  :", "文字位置:", "按键设定:", "按键TYPE:", "高速化:", "设定结束"};
            int loop;
            for (loop = 0; loop < str_a.length; loop++) {
                drawString1(str_a[loop], 8, loop * 14 + 69, 11);
            }
            drawString1(str_a[select], 8, select * 14 + 69, 2);

            String[] str_d = {"-3", "-2", "-1", "+0", "+1", "+2", "+3"};
            // font_pos indexes str_d, so it must stay in 0..6. Index 3 is "+0".
            com_box(font_pos * 15 + 65, 86, 15, 14);
            for (loop = 0; loop < str_d.length; loop++) {
                drawString1(str_d[loop], loop * 15 + 65, 97, 11);
            }
            if (select == 2) drawString2(str_d[font_pos], font_pos * 15 + 65, 97, 1, 2);

            String[] str_key = {"虚拟按键", "自定义"};
            com_box(touch_mode * 60 + 65, 100, 60, 14);
            for (loop = 0; loop < str_key.length; loop++) {
                drawString1(str_key[loop], loop * 60 + 65, 111, 11);
            }
            if (select == 3) drawString2(str_key[touch_mode], touch_mode * 60 + 65, 111, 1, 2);

            String[] str_keytype = {"右A", "右B", "左A", "左B"};
            com_box(key_type * 30 + 70, 114, 30, 14);
            for (loop = 0; loop < str_keytype.length; loop++) {
                drawString1(str_keytype[loop], loop * 30 + 73, 125, 11);
            }
            if (select == 4) drawString2(str_keytype[key_type], key_type * 30 + 73, 125, 1, 2);

            // ＢＧＭゲージ
            g.setColor(RGB[2]);
            // Each gauge has a 61 px frame and 12 px steps. At BGM_Vol 5 the last segment starts
            // at 68+4*12=116 and ends at 127, the right edge of the cleared area.
            g.fillRect(67, 59, 61, 10);
            g.clearRect(68, 60, 59, 8);
            kara = 0;
            while (kara < BGM_Vol) {
                gauge_gra(kara * 12 + 68, 60, 11, 10, 7);
                kara++;
            }
            // ＳＥゲージ
            g.setColor(RGB[2]);
            g.fillRect(67, 73, 61, 10);
            g.clearRect(68, 74, 59, 8);
            kara = 0;
            while (kara < SE_Vol) {
                gauge_gra(kara * 12 + 68, 74, 11, 10, 7);
                kara++;
            }
            // 速度ゲージ
            g.setColor(RGB[2]);
            // The speed gauge shows game_speed+1 segments. At the maximum of 2, three segments
            // fill 68..103, which is exactly the 35 px cleared inside the 37 px frame.
            g.fillRect(67, 130, 37, 10);
            g.clearRect(68, 131, 35, 8);
            kara = 0;
            while (kara < game_speed + 1) {
                gauge_gra(kara * 12 + 68, 131, 11, 10, 7);
                kara++;
            }
            select_v_config();

            // Input is handled only when key or touch changed since the last frame, so a held key
            // does not repeat. touch_key_B stores touch_old.
            if (key != key_old || touch != touch_old) {
                int prev_select = select;
                key();
                select_point(6);
                // On leaving the key-layout row, the touch state is reset. The coordinates -100
                // lie outside every hit box in touch_key_B, so a stale position cannot fire a
                // button.
                if (prev_select == 4 && prev_select != select) { // キー配置から離れたらタッチ状態を解除
                    new_select = -1;
                    old_select = 0;
                    touch_v_f = 0;
                    touch_y = -100;
                    touch_x = -100;
                }
                select_t_config_key();
                // While game is 2000, the screen still draws but all setting input is ignored.
                if (game != 2000) {
                    if (select == 0) {
                        if (key_f == 3 && BGM_Vol > 0) {
                            SE_set(0);
                            VOL_BGM(BGM_Vol - 1);
                        }
                        if (key_f == 4 && BGM_Vol < 5) {
                            SE_set(0);
                            VOL_BGM(BGM_Vol + 1);
                        }
                    } else if (select == 1) {
                        // The SE volume is stored before SE_set(0). In the BGM branch, SE_set(0)
                        // comes first.
                        if (key_f == 3 && SE_Vol > 0) {
                            VOL_SE(SE_Vol - 1);
                            SE_set(0);
                        }
                        if (key_f == 4 && SE_Vol < 5) {
                            VOL_SE(SE_Vol + 1);
                            SE_set(0);
                        }
                    } else if (select == 2) {
                        if (key_f == 3 && font_pos > 0) {
                            SE_set(0);
                            font_pos--;
                            FONT_SET(font_pos);
                        }
                        if (key_f == 4 && font_pos < 6) {
                            SE_set(0);
                            font_pos++;
                            FONT_SET(font_pos);
                        }
                    } else if (select == 3) {
                        if (key_f == 3 && touch_mode == 1) {
                            SE_set(0);
                            touch_mode = 0;
                            KEY_MODE_SET(touch_mode);
                        }
                        if (key_f == 4 && touch_mode == 0) {
                            SE_set(0);
                            touch_mode = 1;
                            KEY_MODE_SET(touch_mode);
                        }
                    } else if (select == 4) {
                        if (key_f == 3 && key_type > 0) {
                            SE_set(0);
                            key_type--;
                            KEY_TYPE_SET(key_type);
                        }
                        if (key_f == 4 && key_type < 3) {
                            SE_set(0);
                            key_type++;
                            KEY_TYPE_SET(key_type);
                        }
                    } else if (select == 5) {
                        if (key_f == 3 && game_speed > 0) {
                            SE_set(0);
                            game_speed--;
                            GAME_SPEED_SET(game_speed);
                        }
                        if (key_f == 4 && game_speed < 2) {
                            SE_set(0);
                            game_speed++;
                            GAME_SPEED_SET(game_speed);
                        }
                    } else if (select == 6 && key_f == 5) { // 設定終了で元の画面へ
                        SE_set(1);
                        game = save_game;
                        select = save_select;
                        new_select = -1;
                        old_select = select;
                        f_Init = 1;
                        key_f = 100;
                        // Returning to game 2 always re-enters it at mode 10.
                        if (game == 2) mode = 10;
                    }
                    // Enter on any row other than the last only moves the cursor to "end
                    // settings". It does not change the value.
                    if (key_f == 5 && select != 6) { // 決定で設定終了へ移動
                        SE_set(1);
                        select = 6;
                        key_f = 100;
                    }
                    // Back leaves the screen at once, without SE_set, except on the key-type row,
                    // where it plays SE 1 and moves to "end settings".
                    if (key_f == 10) { // 戻る
                        if (select != 4) {
                            game = save_game;
                            select = save_select;
                            new_select = -1;
                            old_select = select;
                            f_Init = 1;
                            key_f = 100;
                            if (game == 2) mode = 10;
                        } else {
                            SE_set(1);
                            select = 6;
                            key_f = 100;
                        }
                    }
                }
            }
        }

        /**
         * Unlike the other setters, this one does not clamp. The 0..5 range is kept only by the
         * checks in SETTING.
         */
        public void VOL_SE(int se_vol) throws Exception {
            SE_Vol = se_vol;
            SYSTEM_ALL_SET();
        }

        /**
         * Only negative values are clamped here. The upper bound comes from the caller.
         */
        public void FONT_SET(int t) throws Exception {
            font_pos = t < 0 ? 0 : t;
            SYSTEM_ALL_SET();
        }

        public void KEY_MODE_SET(int t) throws Exception {
            touch_mode = t < 0 ? 0 : t;
            SYSTEM_ALL_SET();
        }

        public void KEY_TYPE_SET(int t) throws Exception {
            key_type = t < 0 ? 0 : t;
            SYSTEM_ALL_SET();
        }

        /**
         * Speeds outside 1..2 fall back to 65 fps. For example, game_speed 3 gives 65.
         */
        public void GAME_SPEED_SET(int t) throws Exception {
            game_speed = t < 0 ? 0 : t;
            fps = 65;
            if (game_speed == 2) fps = 40;
            else if (game_speed == 1) fps = 50;
            else fps = 65;
            SYSTEM_ALL_SET();
        }

        /**
         * Every setter rewrites the whole file as six bytes in this fixed order. A reader must use
         * the same order. OutputStream.write(int) keeps only the low 8 bits, which is enough for
         * these small ranges. Mode 0 replaces the previous contents.
         */
        public void SYSTEM_ALL_SET() throws Exception { // 設定を system.dat に保存
            out = getContext().openFileOutput("system.dat", 0);
            out.write(BGM_Vol);
            out.write(SE_Vol);
            out.write(font_pos);
            out.write(touch_mode);
            out.write(key_type);
            out.write(game_speed);
            out.flush();
            out.close();
            out = null;
        }

        public void select_view() throws Exception {}

        /**
         * Later checks override earlier ones, so the order of the ifs decides the result.
         */
        public int touch_chk() { // 0:操作キー表示 1:表示なし 10:戻りボタンのみ
            int tell = 0;
            // For game 1 this result can still be replaced by the game==1 block below.
            if(touch_mode !=0) {
                if(game == 1 && mode == 0) {
                    if(action == 1) tell = 1;
                    if(action == 3) tell = 1;
                }
                if(game == 2) {}
                if(game == 900) {}
                if(game == 999) {}
            }
            
            if(game == 1) {
                if(mode != 0) tell=10;
                else if(touch_mode == 0) {
                    // With virtual keys, actions 0..3 keep the keys visible. With custom keys,
                    // only actions 1 and 3 hide them; any other action shows only the back button.
                    if(action != 1 && action != 3 && action != 0 && action != 2)tell = 10;
                }
                else if(action != 1 && action != 3)tell=10;
            }

            if(game == 2 && mode>=1500)tell = 1;
            if(game == 2) {//ゲーム中
                if(mode == 1110)tell = 1;
                if(mode == 1200)tell = 1;
                if(mode == 200)tell = 1;
                if(mode == 12)tell = 1;
                if(mode == 50) {
                    tell = 1;
                    // These game 2 modes also clear the on-screen selection each time touch_chk
                    // runs, which happens from both touch_key and touch_key_B.
                    select_v_key_null();
                }

                if(mode == 1 && mov_f ==2) {
                    tell = 1;
                    select_v_key_null();
                }

                if(mode == 999) {
                    tell = 1;
                    select_v_key_null();
                }
                if(mode == 998) {
                    tell = 1;
                    select_v_key_null();
                }
                if(mode == 990) {
                    tell = 1;
                    select_v_key_null();
                }
                if(mode == 997) {
                    tell = 1;
                    select_v_key_null();
                }

                if(mode == 10) {
                    tell = 1;
                    select_v_key_null();
                }

                if(mode == 49) {
                    tell = 1;
                    select_v_key_null();
                }

            }
            if(game == 2000)tell = 1;
            if(game == 3000)tell = 1;
            if(game == 1000)tell = 1;
            if(game == 104)tell = 1;

            if(game == 900) {
                if (mode == 0) tell = 1;
                if (mode == 888) tell = 1;
                if (mode == 889) tell = 1;
            }

            return tell;
        }


        public void touch_key() { // ゲーム中のタッチキー画像表示
            int tell = touch_chk();
            if(tell == 0) {
                g.drawImage(cockpit, 0, 240);
                // The drawing positions here must match the hit boxes in touch_key_B. The
                // direction pad is the same for every key_type, and the back button is at x 186
                // for type 0 and x 16 for type 2.
                if(key_type == 0 || key_type == 2) { // 十字キー配置
                    if(touch_f==1) g.drawImage(g_black[1], 101, 242);
                    else g.drawImage(g_black[0], 101, 242);
                    g.drawImage(g_vec[8], 101, 242);// 上
                    if(touch_f==2) g.drawImage(g_black[1], 101, 324);
                    else g.drawImage(g_black[0], 101, 324);
                    g.drawImage(g_vec[9], 101, 324);// 下
                    if(touch_f==3) g.drawImage(g_black[1], 59, 283);
                    else g.drawImage(g_black[0], 59, 283);
                    g.drawImage(g_vec[10], 59, 283);// 左
                    if(touch_f==4) g.drawImage(g_black[1], 143, 283);
                    else g.drawImage(g_black[0], 143, 283);
                    g.drawImage(g_vec[11], 143, 283);// 右
                    if(touch_f==5) g.drawImage(enter_on, 101, 283);
                    else g.drawImage(enter_off, 101, 283);
                    if(key_type == 0) {
                        if(touch_f==10) g.drawImage(back_on, 186, 242);
                        else g.drawImage(back_off, 186, 242);
                    }
                    else {//左キー配置の時
                        if(touch_f==10) g.drawImage(back_on, 16, 242);
                        else g.drawImage(back_off, 16, 242);

                    }


                }
                else if(key_type == 1 || key_type == 3) { // スティック配置
                    int stick_f = 0;

                    g.drawImage(g_vec[0], 101, 242);
                    g.drawImage(g_vec[1], 101, 324);
                    g.drawImage(g_vec[2], 59, 283);
                    g.drawImage(g_vec[3], 143, 283);
                    if(touch_f==1){
                        stick_f = 1;
                        g.drawImage(g_stick[1], 100, 237); // スティック上
                    }
                    g.setColor(Color.rgb(255, 255, 255));

                    if(touch_f==2){
                        stick_f = 1;
                        g.drawImage(g_stick[2], 100, 282); // スティック下
                    }
                    g.setColor(Color.rgb(255, 255, 255));
        
                    if(touch_f==3){
                        g.setColor(Color.rgb(255, 255, 0));
                        stick_f = 1;
                        g.drawImage(g_stick[3], 55, 282); // スティック左
                    }
                    g.setColor(Color.rgb(255, 255, 255));

                    if(touch_f==4) {
                        stick_f = 1;
                        g.drawImage(g_stick[4], 100, 282); // スティック右
                    }

                    // The neutral stick is drawn whenever no direction is touched, including while
                    // enter or back is held.
                    if(stick_f == 0) g.drawImage(g_stick[0], 100, 282); // スティック中立


                    // Type 1 puts enter on the right and back on the left, and type 3 mirrors
                    // this. These are the same 38 px squares that touch_key_B tests.
                    if(key_type == 1) {
                        if(touch_f==5) g.drawImage(enter_on, 186, 242);
                        else g.drawImage(enter_off, 186, 242);
                        if(touch_f==10) g.drawImage(back_on, 16, 242);
                        else g.drawImage(back_off, 16, 242);
                    }
                    else {

                        if(touch_f==5) {
                            g.setColor(Color.rgb(255, 255, 0));
                            g.drawImage(enter_on, 16, 242);
                        }
                        else g.drawImage(enter_off, 16, 242);
                        if(touch_f==10) g.drawImage(back_on, 186, 242);
                        else g.drawImage(back_off, 186, 242);
                    }
                }

            }


            else if(tell == 10) {
                select_v_battle_X();
            }

        }

        /**
         * Boxes are tested in order: up, down, left, right, enter, back. The first match wins. Up
         * covers x 96..144 and y 237..280. Right covers x 143..186 and y 278..326, so a touch at x
         * 186, y 279 counts as right even where the type 0 back box starts.
         */
        public void touch_key_B() { // ゲーム中のタッチキー判定
            int tell = touch_chk();
            if(tell == 0) {
                // SETTING compares touch with touch_old to detect a new touch.
                touch_old = touch;
                int enter_s_x = 101;
                int enter_g_x = 139;
                int enter_s_y = 283;
                int enter_g_y = 321;
                int back_s_x = 186;
                int back_g_x = 224;
                int back_s_y = 242;
                int back_g_y = 280;
                if(key_type == 1) {
                    enter_s_x = 186;
                    enter_g_x = 224;
                    enter_s_y = 242;
                    enter_g_y = 280;
                    back_s_x = 16;
                    back_g_x = 54;
                    back_s_y = 242;
                    back_g_y = 280;
                } else if(key_type == 2) {
                    back_s_x = 16;
                    back_g_x = 54;
                    back_s_y = 242;
                    back_g_y = 280;
                } else if(key_type == 3) {
                    enter_s_x = 16;
                    enter_g_x = 54;
                    enter_s_y = 242;
                    enter_g_y = 280;
                    back_s_x = 186;
                    back_g_x = 224;
                    back_s_y = 242;
                    back_g_y = 280;
                }

                if(touch_x >= 96 && touch_x <= 96 + 48 && touch_y >= 237 && touch_y <= 237 + 43) { // 上
                    key_f = 1;    // 上
                    touch_f = 1;
                } else if(touch_x >= 96 && touch_x <= 96 + 48 && touch_y >= 237 + 87 && touch_y <= 237 + 130) { // 下
                    key_f = 2;    // 下
                    touch_f = 2;
                } else if(touch_x >= 96 - 42 && touch_x <= 96 - 42 + 43 && touch_y >= 237 + 41 && touch_y <= 237 + 89) { // 左
                    key_f = 3;    // 左
                    touch_f = 3;
                } else if(touch_x >= 143 && touch_x <= 186 && touch_y >= 237 + 41 && touch_y <= 237 + 89) { // 右
                    key_f = 4;    // 右
                    touch_f = 4;
                } else if(touch_x >= enter_s_x && touch_x <= enter_g_x && touch_y >= enter_s_y && touch_y <= enter_g_y) { //決定
                    // An enter already consumed (key_f 100) stays consumed while the finger
                    // remains on the button.
                    if(key_f != 100) {
                        key_f = 5;    // 決定
                        touch_f = 5;
                    }
                } else if(touch_x >= back_s_x && touch_x <= back_g_x && touch_y >= back_s_y && touch_y <= back_g_y) { // 戻る
                    key_f = 10;    // 戻る
                    touch_f = 10;
                } else {
                    key_num = 0;
                    key_f = 0;
                }
            }
        }

        /**
         * Draws only in custom-key mode. There are five 100x40 buttons on a two-column grid at x
         * 10/130 and y 250/300/350. touch_v_f 1..5 selects which one gets the yellow fill.
         */
        public void select_v_titel() {
            if(touch_mode != 0) {
                if(select != old_select) {
                    old_select = select;
                }
                select_v_key_null();
                g.setColor(Color.rgb(255, 255, 255));
                if(select == 0) g.drawImage(g_b_a_on[2], 10, 250);
                else g.drawImage(g_b_a[2], 10, 250); //通常表示

                if(touch_v_f == 1) {
                    g.setColor(Color.rgb(255, 255, 0));
                    g.fillRect(10, 250, 100, 40);
                }

                g.setColor(Color.rgb(255, 255, 255));
                if(select == 1) g.drawImage(g_b_a_on[2], 130, 250);
                else g.drawImage(g_b_a[2], 130, 250); //通常表示
                if(touch_v_f == 2) {
                    g.setColor(Color.rgb(255, 255, 0));
                    g.fillRect(130, 250, 100, 40);
                }

                g.setColor(Color.rgb(255, 255, 255));
                if(select == 2) g.drawImage(g_b_a_on[2], 10, 300);
                else g.drawImage(g_b_a[2], 10, 300); //通常表示
                if(touch_v_f == 3) {
                    g.setColor(Color.rgb(255, 255, 0));
                    g.fillRect(10, 300, 100, 40);
                }

                g.setColor(Color.rgb(255, 255, 255));
                if(select == 3) {
                    g.setColor(Color.rgb(128, 128, 0));
                    g.drawImage(g_b_a_on[2], 130, 300);
                } else g.drawImage(g_b_a[2], 130, 300); //通常表示
                if(touch_v_f == 4) {
                    g.setColor(Color.rgb(255, 255, 0));
                    g.fillRect(130, 300, 100, 40);
                }

                g.setColor(Color.rgb(255, 255, 255));
                if(select == 4) {
                    g.setColor(Color.rgb(128, 128, 0));
                    g.drawImage(g_b_a_on[2], 10, 350);
                } else g.drawImage(g_b_a[2], 10, 350); //通常表示
                if(touch_v_f == 5) {
                    g.setColor(Color.rgb(255, 255, 0));
                    g.fillRect(10, 350, 100, 40);
                }

                drawString2("关卡", 35, 267, 1, 2);
                drawString2("资料", 35, 282, 1, 2);
                drawString2("保存", 155, 267, 1, 2);
                drawString2("资料", 155, 282, 1, 2);
                drawString2("设定", 45, 325, 1, 2);
                drawString2("游戏结束", 145, 325, 1, 2);
                drawString2("声音" + sound_mode, 30, 375, 1, 2);
                // The left and right arrows are drawn only for select 4 or 5. Each lights up while
                // key_f is 3 or 4.
                if(select == 4 || select == 5) { // 左右ボタン
                    if(key_f == 3) {
                        g.drawImage(g_b_a_on[0], 130, 350);
                    } else g.drawImage(g_b_a[0], 130, 350); //通常表示
                    g.drawImage(g_vec[10], 130, 350);

                    if(key_f == 4) {
                        g.drawImage(g_b_a_on[0], 180, 350);
                    } else g.drawImage(g_b_a[0], 180, 350); //通常表示
                    g.drawImage(g_vec[11], 180, 350);

                }

            } //touch_mode
        }
        int touch; //タッチ状態を保存

        int taget_x; //自軍ユニットのｘ座標を保存する
        int taget_y; //自軍ユニットのｙ座標を保存する
        int p_type; //味方タイプ

        /****************************************************************/
//	タイトル画面のタッチ判定

        public void select_t_titel_key() throws Exception {
            if (touch_mode != 0 && touch != touch_old) {
                touch_old = touch;
                touch_v_f = 0;
                // The title buttons are 100 by 40 in two columns (x 10-110 and 130-230), with rows
                // at y 250, 300 and 350 separated by 10-pixel gaps. At most one box can match, and
                // the bounds are inclusive.
                if (touch_x >= 10 && touch_x <= 110) {
                    if (touch_y >= 250 && touch_y <= 290) {
                        touch_v_f = 1;
                        new_select = 0;
                    }
                    if (touch_y >= 300 && touch_y <= 340) {
                        // touch_v_f is always new_select plus 1, so 0 can mean no hit. Items are
                        // numbered row by row, left to right: the left column holds 0, 2 and 4,
                        // the right column holds 1 and 3.
                        touch_v_f = 3;
                        new_select = 2;
                    }
                    if (touch_y >= 350 && touch_y <= 390) {
                        touch_v_f = 5;
                        new_select = 4;
                    }
                }
                if (touch_x >= 130 && touch_x <= 230) {
                    if (touch_y >= 250 && touch_y <= 290) {
                        touch_v_f = 2;
                        new_select = 1;
                    }
                    if (touch_y >= 300 && touch_y <= 340) {
                        touch_v_f = 4;
                        new_select = 3;
                    }
                }

                // While item 4 or 5 is selected, two extra 40-by-40 boxes on the right of the
                // third row set key_f to 3 or 4. No menu item lies there, so touch_v_f stays 0 and
                // the selection does not change.
                if (select == 4 || select == 5) {
                    if (touch_x >= 130 && touch_x <= 170) {
                        if (touch_y >= 350 && touch_y <= 390) {
                            key_f = 3;
                        }
                    }
                    if (touch_x >= 180 && touch_x <= 220) {
                        if (touch_y >= 350 && touch_y <= 390) {
                            key_f = 4;
                        }

                    }
                }

                if (touch_v_f != 0) { //決定
                    if (old_select == new_select) { //同じ項目なら次に移行
                        key_f = 5;
                        new_select = -1;
                        old_select = 0;
                        touch_v_f = 0;
                    } else {
                        // select, old_select and the sound all change on the first tap. new_select
                        // goes back to -1, so it holds a value only inside one key call.
                        select = old_select = new_select;
                        new_select = -1;
                        SE_set(0);
                    }
                }

            }
        }

        /****************************************************************/
//	Java からの実行ユニット選択
        public void select_v_move_A() {
            // With touch_mode 0, every menu here draws nothing and ignores touches.
            if (touch_mode != 0) {
                // This keeps old_select equal to the highlighted item, which is the rule the key
                // methods use to tell a confirming tap from a first tap.
                if (select != old_select) {
                    old_select = select;
                }
                select_v_key_null();

                //行動
                g.setColor(Color.rgb(255, 255, 255));
                // The seven items are laid out in rows of 3, 3 and 1. touch_v_f value n lights
                // item n-1 with a yellow fill drawn over its button art.
                if (select == 0) {
                    g.drawImage(g_b_a_on[1], 10, 250);
                } else {
                    g.drawImage(g_b_a[1], 10, 250);
                }
                if (touch_v_f == 1) {
                    g.setColor(Color.rgb(255, 255, 0));
                    g.fillRect(10, 250, 60, 40);
                }
                //偵察
                g.setColor(Color.rgb(255, 255, 255));
                if (select == 1) {
                    g.drawImage(g_b_a_on[1], 90, 250);
                } else {
                    g.drawImage(g_b_a[1], 90, 250);
                }
                if (touch_v_f == 2) {
                    g.setColor(Color.rgb(255, 255, 0));
                    g.fillRect(90, 250, 60, 40);
                }
                //能力
                g.setColor(Color.rgb(255, 255, 255));
                if (select == 2) {
                    g.drawImage(g_b_a_on[1], 170, 250);
                } else {
                    g.drawImage(g_b_a[1], 170, 250);
                }
                if (touch_v_f == 3) {
                    g.setColor(Color.rgb(255, 255, 0));
                    g.fillRect(170, 250, 60, 40);
                }
                //待機
                g.setColor(Color.rgb(255, 255, 255));
                if (select == 3) {
                    g.drawImage(g_b_a_on[1], 10, 300);
                } else {
                    g.drawImage(g_b_a[1], 10, 300);
                }
                if (touch_v_f == 4) {
                    g.setColor(Color.rgb(255, 255, 0));
                    g.fillRect(10, 300, 60, 40);
                }
                //保存
                g.setColor(Color.rgb(255, 255, 255));
                if (select == 4) {
                    g.drawImage(g_b_a_on[1], 90, 300);
                } else {
                    g.drawImage(g_b_a[1], 90, 300);
                }
                if (touch_v_f == 5) {
                    g.setColor(Color.rgb(255, 255, 0));
                    g.fillRect(90, 300, 60, 40);
                }
                //タイトル
                g.setColor(Color.rgb(255, 255, 255));
                if (select == 5) {
                    g.drawImage(g_b_a_on[1], 170, 300);
                } else {
                    g.drawImage(g_b_a[1], 170, 300);
                }
                if (touch_v_f == 6) {
                    g.setColor(Color.rgb(255, 255, 0));
                    g.fillRect(170, 300, 60, 40);
                }
                //設定
                g.setColor(Color.rgb(255, 255, 255));
                if (select == 6) {
                    g.drawImage(g_b_a_on[1], 90, 350);
                } else {
                    g.drawImage(g_b_a[1], 90, 350);
                }
                if (touch_v_f == 7) {
                    g.setColor(Color.rgb(255, 255, 0));
                    g.fillRect(90, 350, 60, 40);
                }

                //文字
                drawString2("行动", 25, 275, 1, 2);
                drawString2("侦查", 105, 275, 1, 2);
                drawString2("能力", 185, 275, 1, 2);
                drawString2("待机", 25, 325, 1, 2);
                drawString2("保存", 105, 325, 1, 2);
                drawString2("标题", 185, 325, 1, 2);
                drawString2("设定", 105, 375, 1, 2);

            }
        }

        /****************************************************************/
//	Java からの実行ユニット選択
        public void select_t_move_A_key() throws Exception {
            // Touches are handled only when touch differs from touch_old, so one touch value is
            // processed once. touch_old is updated before the hit test, so a tap on nothing still
            // uses up that touch.
            if (touch_mode != 0 && touch != touch_old) {
                touch_old = touch;
                touch_v_f = 0;
                // The hit columns 10-70, 90-150 and 170-230 match the 60-wide buttons drawn by
                // select_v_move_A, including their edge pixels.
                if (touch_x >= 10 && touch_x <= 70) {
                    if (touch_y >= 250 && touch_y <= 290) { //行動
                        touch_v_f = 1;
                        new_select = 0;
                    }
                    if (touch_y >= 300 && touch_y <= 340) { //待機
                        touch_v_f = 4;
                        new_select = 3;
                    }

                }
                if (touch_x >= 90 && touch_x <= 150) {
                    if (touch_y >= 250 && touch_y <= 290) { //偵察
                        touch_v_f = 2;
                        new_select = 1;
                    }
                    if (touch_y >= 300 && touch_y <= 340) { //保存
                        touch_v_f = 5;
                        new_select = 4;
                    }
                    if (touch_y >= 350 && touch_y <= 390) { //設定
                        touch_v_f = 7;
                        new_select = 6;
                    }
                }
                if (touch_x >= 170 && touch_x <= 230) {
                    if (touch_y >= 250 && touch_y <= 290) { //能力
                        touch_v_f = 3;
                        new_select = 2;
                    }
                    if (touch_y >= 300 && touch_y <= 340) { //タイトル
                        touch_v_f = 6;
                        new_select = 5;
                    }
                }

                if (touch_v_f != 0) { //決定
                    // A tap confirms only when it hits the item that is already highlighted. The
                    // view methods copy select into old_select on every frame, so the first tap on
                    // another item just moves the highlight and plays SE_set(0). A second tap on
                    // that item sets key_f to 5 to move on to the next step.
                    if (old_select == new_select) { //同じ項目なら次に移行
                        key_f = 5;
                        new_select = -1;
                        // After a confirmation old_select goes back to 0. Until a view method
                        // copies select into it again, item 0 counts as already highlighted, so a
                        // single tap on item 0 would confirm at once.
                        old_select = 0;
                        touch_v_f = 0;
                        // The stored touch is parked at -100,-100, above and to the left of every
                        // hit box (all start at x 10 and y 245 or more). A later key check
                        // therefore cannot read the confirming tap as a new hit.
                        touch_x = -100;
                        touch_y = -100;
                    } else {
                        select = old_select = new_select;
                        new_select = -1;
                        SE_set(0);
                    }
                }

            }
        }

        /****************************************************************/
//	Java からの実行ユニット選択
        public void select_v_move_B() {

            if (touch_mode != 0) {
                boolean sentou_su; //戦闘可否
                // kara and kara2 are fields, so these scans overwrite any loop state that other
                // methods leave in them.
                kara = 0;
                sentou_su = false;
                while (kara < e_u_max) {
                    kara2 = 0;
                    while (kara2 < 4) {
                        // Fighting is allowed when an enemy with e_u_f 0 stands on one of the four
                        // cells taget_x/taget_y plus mm[0..3]. mm therefore needs at least four
                        // rows of x,y offsets. Example: with offset (1,0), a unit at (3,5) can
                        // fight an enemy at (4,5).
                        if (e_u_f[kara] == 0 && taget_x + mm[kara2][0] == e_u_x[kara] && taget_y + mm[kara2][1] == e_u_y[kara]) {
                            sentou_su = true;
                        }
                        kara2++;
                    }
                    kara++;
                }
                boolean ma_su; //魔法使用可否
                ma_su = false;
                // Repair first needs a nonzero p_j_power[p_type][0][0] and MP above 0, both looked
                // up by p_type. If either fails, the ally scan is skipped and the button stays
                // grey.
                if (p_j_power[p_type][0][0] != 0 && p_mp[p_type] > 0) {
                    kara = 0;
                    while (kara < p_u_max) {
                        kara2 = 0;
                        while (kara2 < 4) {
                            // This is the same four-cell test as the enemy scan, here against
                            // allies with p_u_f 0.
                            if (p_u_f[kara] == 0 && taget_x + mm[kara2][0] == p_u_x[kara] && taget_y + mm[kara2][1] == p_u_y[kara]) {
                                ma_su = true;
                            }
                            kara2++;
                        }
                        kara++;
                    }
                }

                if (select != old_select) {
                    old_select = select;
                }
                select_v_key_null();

                //戦闘
                g.setColor(Color.rgb(255, 255, 255));
                if (select == 0) {
                    g.setColor(Color.rgb(128, 128, 0));
                }
                if (touch_v_f == 1) {
                    g.setColor(Color.rgb(255, 255, 0));
                }

                // Grey is set after the highlight colours, so an unavailable button is drawn grey
                // even when it is selected or touched.
                if (sentou_su == false) {
                    g.setColor(Color.rgb(64, 64, 64));
                }
                g.fillRect(10, 250, 100, 40);

                //待機
                g.setColor(Color.rgb(255, 255, 255));
                if (select == 1) {
                    g.setColor(Color.rgb(128, 128, 0));
                }
                if (touch_v_f == 2) {
                    g.setColor(Color.rgb(255, 255, 0));
                }
                g.fillRect(130, 250, 100, 40);

                //返回
                g.setColor(Color.rgb(255, 255, 255));
                if (select == 2) {
                    g.setColor(Color.rgb(128, 128, 0));
                }
                if (touch_v_f == 3) {
                    g.setColor(Color.rgb(255, 255, 0));
                }
                g.fillRect(10, 300, 100, 40);

                //修理
                g.setColor(Color.rgb(255, 255, 255));
                if (select == 3) {
                    g.setColor(Color.rgb(128, 128, 0));
                }
                if (touch_v_f == 4) {
                    g.setColor(Color.rgb(255, 255, 0));
                }
                if (ma_su == false) {
                    g.setColor(Color.rgb(64, 64, 64));
                }
                g.fillRect(130, 300, 100, 40);

                //文字
                drawString2("战斗", 45, 275, 1, 2);
                drawString2("待机", 165, 275, 1, 2);
                drawString2("返回", 45, 325, 1, 2);
                drawString2("修理", 165, 325, 1, 2);

            }
        }

        /****************************************************************/
//	Java からの実行ユニット選択
        public void select_t_move_B_key() throws Exception {
            if (touch_mode != 0 && touch != touch_old) {
                // The fight and repair conditions are worked out here exactly as in
                // select_v_move_B, so a grey button ignores taps. Keep both copies identical, or
                // the screen and the hit test will disagree.
                boolean sentou_su; //戦闘可否
                kara = 0;
                sentou_su = false;
                while (kara < e_u_max) {
                    kara2 = 0;
                    while (kara2 < 4) {
                        if (e_u_f[kara] == 0 && taget_x + mm[kara2][0] == e_u_x[kara] && taget_y + mm[kara2][1] == e_u_y[kara]) {
                            sentou_su = true;
                        }
                        kara2++;
                    }
                    kara++;
                }
                boolean ma_su; //魔法使用可否
                ma_su = false;
                if (p_j_power[p_type][0][0] != 0) {
                    if (p_mp[p_type] > 0) {
                        kara = 0;
                        while (kara < p_u_max) {
                            kara2 = 0;
                            while (kara2 < 4) {
                                if (p_u_f[kara] == 0 && taget_x + mm[kara2][0] == p_u_x[kara] && taget_y + mm[kara2][1] == p_u_y[kara]) {
                                    ma_su = true;
                                }
                                kara2++;
                            }
                            kara++;
                        }
                    }
                }

                touch_old = touch;
                touch_v_f = 0;
                // The fight button only takes a tap when sentou_su is true, and repair only when
                // ma_su is true. Back and wait are always accepted.
                if (touch_x >= 10 && touch_x <= 110) {
                    if (touch_y >= 250 && touch_y <= 290) { //戦闘
                        if (sentou_su == true) {
                            touch_v_f = 1;
                            new_select = 0;
                        }
                    }
                    if (touch_y >= 300 && touch_y <= 340) { //返回
                        touch_v_f = 3;
                        new_select = 2;
                    }
                }
                if (touch_x >= 130 && touch_x <= 230) {
                    if (touch_y >= 250 && touch_y <= 290) { //待機
                        touch_v_f = 2;
                        new_select = 1;
                    }
                    if (touch_y >= 300 && touch_y <= 340) { //修理
                        if (ma_su == true) {
                            touch_v_f = 4;
                            new_select = 3;
                        }
                    }
                }

                if (touch_v_f != 0) { //決定
                    if (old_select == new_select) { //同じ項目なら次に移行
                        key_f = 5;
                        new_select = -1;
                        old_select = 0;
                        touch_v_f = 0;
                        touch_x = -100;
                        touch_y = -100;
                    } else {
                        select = old_select = new_select;
                        new_select = -1;
                        SE_set(0);
                    }
                }
            }
        }

        /****************************************************************/
//	Java からの戦闘ユニット選択
        public void select_v_battle() {
            if (touch_mode != 0) {
                boolean waza_su; //技可否
                waza_su = false;
                // waza_su true means shooting is not allowed. That is the case when the ally in
                // battle slot pp (index b_p[pp]) has p_t equal to 1 or has no MP left.
                if (p_t[b_p[pp]] == 1 || p_mp[b_p[pp]] <= 0) {
                    waza_su = true; //不可
                }
                boolean waza_lv_su; //技Lv可否
                waza_lv_su = false;
                // waza_lv_su true means the special is not allowed: the unit has no technique
                // (p_waza 0) or its technique level is below 60. A level of exactly 60 is enough.
                if (p_waza[b_p[pp]] == 0 || p_waza_lv[b_p[pp]] < 60) {
                    waza_lv_su = true; //不可
                }

                if (select != old_select) {
                    old_select = select;
                }
                select_v_key_null();

                //直接
                g.setColor(Color.rgb(255, 255, 255));
                if (select == 0) {
                    g.drawImage(g_b_a_on[2], 10, 250);
                } else {
                    g.drawImage(g_b_a[2], 10, 250);
                }
                if (touch_v_f == 1) {
                    g.setColor(Color.rgb(255, 255, 0));
                    g.fillRect(10, 250, 100, 40);
                }
                //射撃
                g.setColor(Color.rgb(255, 255, 255));
                if (select == 1) {
                    g.drawImage(g_b_a_on[2], 130, 250);
                } else {
                    g.drawImage(g_b_a[2], 130, 250);
                }
                if (touch_v_f == 2) {
                    g.setColor(Color.rgb(255, 255, 0));
                    g.fillRect(130, 250, 100, 40);
                }

                // This grey fill comes after the yellow touch fill and covers it, marking a
                // disabled button.
                if (waza_su == true) {
                    g.setColor(Color.rgb(64, 64, 64)); //使用不可
                    g.fillRect(130, 250, 100, 40);
                }

                //必殺
                g.setColor(Color.rgb(255, 255, 255));
                if (select == 2) {
                    g.drawImage(g_b_a_on[2], 10, 300);
                } else {
                    g.drawImage(g_b_a[2], 10, 300);
                }
                if (touch_v_f == 3) {
                    g.setColor(Color.rgb(255, 255, 0));
                    g.fillRect(10, 300, 100, 40);
                }
                if (waza_lv_su == true) {
                    g.setColor(Color.rgb(64, 64, 64)); //技Lv不足
                    g.fillRect(10, 300, 100, 40);
                }
                //返回
                g.setColor(Color.rgb(255, 255, 255));
                if (select == 3) {
                    g.drawImage(g_b_a_on[2], 130, 300);
                } else {
                    g.drawImage(g_b_a[2], 130, 300);
                }
                if (touch_v_f == 4) {
                    g.setColor(Color.rgb(255, 255, 0));
                    g.fillRect(130, 300, 100, 40);
                }

                //文字
                drawString2("直接", 45, 275, 1, 2);
                drawString2("枪击", 165, 275, 1, 2);
                drawString2("必杀", 45, 325, 1, 2);
                drawString2("返回", 165, 325, 1, 2);

            }
        }

        /****************************************************************/
//	Java からの戦闘ユニット選択
        public void select_t_battle_key() throws Exception {
            if (touch_mode != 0 && touch != touch_old) {
                boolean waza_su; //技可否
                waza_su = false;
                // These are the same availability rules as in select_v_battle. Keep them matched
                // so that disabled buttons cannot be picked.
                if (p_t[b_p[pp]] == 1 || p_mp[b_p[pp]] <= 0) {
                    waza_su = true; //不可
                }
                boolean waza_lv_su; //技Lv可否
                waza_lv_su = false;
                if (p_waza[b_p[pp]] == 0 || p_waza_lv[b_p[pp]] < 60) {
                    waza_lv_su = true; //不可
                }

                touch_old = touch;
                touch_v_f = 0;
                // The columns here are 100 wide (10-110 and 130-230), matching the buttons drawn
                // by select_v_battle.
                if (touch_x >= 10 && touch_x <= 110) {
                    if (touch_y >= 250 && touch_y <= 290) { //直接
                        touch_v_f = 1;
                        new_select = 0;
                    }
                    if (touch_y >= 300 && touch_y <= 340) { //必殺
                        if (waza_lv_su == false) {
                            touch_v_f = 3;
                            new_select = 2;
                        }
                    }
                }
                if (touch_x >= 130 && touch_x <= 230) {
                    if (touch_y >= 250 && touch_y <= 290) { //射撃
                        if (waza_su == false) {
                            touch_v_f = 2;
                            new_select = 1;
                        }
                    }
                    if (touch_y >= 300 && touch_y <= 340) { //返回
                        touch_v_f = 4;
                        new_select = 3;
                    }
                }

                if (touch_v_f != 0) { //決定
                    if (old_select == new_select) { //同じ項目なら次に移行
                        key_f = 5;
                        new_select = -1;
                        old_select = 0;
                        touch_v_f = 0;
                        touch_x = -100;
                        touch_y = -100;
                    } else {
                        select = old_select = new_select;
                        new_select = -1;
                        SE_set(0);
                    }
                }

            }
        }

        /****************************************************************/
//	Java からの戦闘B　ユニット選択
        public void select_v_battle_B() {

            if (touch_mode != 0) {
                boolean hp1; //死亡
                boolean hp2; //死亡
                boolean hp3; //死亡
                boolean hp4; //死亡
                hp1 = false;
                hp2 = false;
                hp3 = false;
                hp4 = false;
                // A nonzero b_ef marks an enemy slot that is not shown. It gets a black cover, and
                // its name, HP and face are skipped. For such slots b_e is never used as an index.
                if (b_ef[0] != 0) {
                    hp1 = true;
                }
                if (b_ef[1] != 0) {
                    hp2 = true;
                }
                if (b_ef[2] != 0) {
                    hp3 = true;
                }
                if (b_ef[3] != 0) {
                    hp4 = true;
                }

                if (select != old_select) {
                    old_select = select;
                }
                select_v_key_null();

                //敵1
                g.setColor(Color.rgb(255, 255, 255));
                // Enemy slots sit at y 245 and 290, not the 250 and 300 used by the other menus.
                // The rows are 40 high with a 5-pixel gap, which leaves room for the return button
                // at y 330.
                if (select == 0) {
                    g.drawImage(g_b_a_on[2], 10, 245);
                } else {
                    g.drawImage(g_b_a[2], 10, 245);
                }
                if (touch_v_f == 1) {
                    g.setColor(Color.rgb(255, 255, 0));
                    g.fillRect(10, 245, 100, 40);
                }
                if (hp1 == true) {
                    g.drawImage(g_black[2], 10, 245);
                }
                if (hp1 == false) {
                    // b_e maps each of the four on-screen slots to an index into e_name and e_hp.
                    drawString2(e_name[b_e[0]], 47, 262, 1, 2);
                    drawString2("HP:" + e_hp[b_e[0]], 47, 277, 1, 2);
                    g.drawImage(g_eye[4], 14, 249);
                }

                //敵2
                g.setColor(Color.rgb(255, 255, 255));
                if (select == 1) {
                    g.drawImage(g_b_a_on[2], 130, 245);
                } else {
                    g.drawImage(g_b_a[2], 130, 245);
                }
                if (touch_v_f == 2) {
                    g.setColor(Color.rgb(255, 255, 0));
                    g.fillRect(130, 245, 100, 40);
                }
                if (hp2 == true) {
                    g.drawImage(g_black[2], 130, 245);
                }
                if (hp2 == false) {
                    drawString2(e_name[b_e[1]], 167, 262, 1, 2);
                    drawString2("HP:" + e_hp[b_e[1]], 167, 277, 1, 2);
                    g.drawImage(g_eye[5], 134, 249);
                }
                //敵3
                g.setColor(Color.rgb(255, 255, 255));
                if (select == 2) {
                    g.drawImage(g_b_a_on[2], 10, 290);
                } else {
                    g.drawImage(g_b_a[2], 10, 290);
                }
                if (touch_v_f == 3) {
                    g.setColor(Color.rgb(255, 255, 0));
                    g.fillRect(10, 290, 100, 40);
                }
                if (hp3 == true) {
                    g.drawImage(g_black[2], 10, 290);
                }
                if (hp3 == false) {
                    drawString2(e_name[b_e[2]], 47, 307, 1, 2);
                    drawString2("HP:" + e_hp[b_e[2]], 47, 322, 1, 2);
                    g.drawImage(g_eye[6], 14, 294);
                }

                //敵4
                g.setColor(Color.rgb(255, 255, 255));
                if (select == 3) {
                    g.drawImage(g_b_a_on[2], 130, 290);
                } else {
                    g.drawImage(g_b_a[2], 130, 290);
                }
                if (touch_v_f == 4) {
                    g.setColor(Color.rgb(255, 255, 0));
                    g.fillRect(130, 290, 100, 40);
                }
                if (hp4 == true) {
                    g.drawImage(g_black[2], 130, 290);
                }
                if (hp4 == false) {
                    drawString2(e_name[b_e[3]], 167, 307, 1, 2);
                    drawString2("HP:" + e_hp[b_e[3]], 167, 322, 1, 2);
                    g.drawImage(g_eye[7], 134, 294);
                }

                //返回
                if (touch_v_f == 5) {
                    g.drawImage(g_b_b_on[1], 80, 330);
                } else {
                    g.drawImage(g_b_b[1], 80, 330);
                }
                //文字
                drawString2("返回", 105, 355, 1, 2);

            }
        }
		
		// A first tap on a button selects it; a second tap on the same button confirms it.
		public void select_t_battle_B_key() throws Exception{
				
				// A touch is handled only once, when touch differs from the last handled value, so
				// holding a finger down does not repeat the action. This screen also ignores
				// touches while touch_mode is 0.
				if(touch_mode!=0&&touch!=touch_old){
					// A nonzero b_ef entry disables that slot's button, so the tap falls through
					// and changes nothing.
					int pef0=0,pef1=0,pef2=0,pef3=0;
					if(b_ef[0]!=0)pef0=1;
					if(b_ef[1]!=0)pef1=1;
					if(b_ef[2]!=0)pef2=1;
					if(b_ef[3]!=0)pef3=1;
					touch_old=touch;
					touch_v_f=0;
					
					if(touch_x>=10&&touch_x<=110&&touch_y>=245&&touch_y<=285&&pef0==0){
						touch_v_f=1;
						new_select=0;
						
					}
					if(touch_x>=130&&touch_x<=230&&touch_y>=245&&touch_y<=285&&pef1==0){
						touch_v_f=2;
						new_select=1;
					}
					if(touch_x>=10&&touch_x<=110&&touch_y>=290&&touch_y<=330&&pef2==0){
						touch_v_f=3;
						new_select=2;
					}
					if(touch_x>=130&&touch_x<=230&&touch_y>=290&&touch_y<=330&&pef3==0){
						touch_v_f=4;
						new_select=3;
					}
					// The bottom button sets key_f to 10 on the first tap, without the two-tap
					// select/confirm step the slot buttons use. Every hit test runs, so where
					// regions share an edge the later test wins.
					if(touch_x>=70&&touch_x<=170&&touch_y>=330&&touch_y<=370){
						key_f=10;
					}
					
					if(touch_v_f!=0){
						// old_select is also copied from select by the view methods each frame. So
						// a second tap counts as confirming only if a frame was drawn between the
						// two taps.
						if(old_select==new_select){
							key_f=5;
							
							new_select=-1;
							// Resetting old_select to 0 means a later tap on button 0 compares
							// equal and confirms at once.
							old_select=0;
							touch_v_f=0;
							// Coordinates are pushed off screen so the stale touch position cannot
							// hit any button in later checks.
							touch_y=-100;
							touch_x=-100;
							
						}
						else{
							select=old_select=new_select; 
							new_select=-1;
							// Only a change of selection calls SE_set(0); confirming does not.
							SE_set(0);
						}
					}
				}
			
		}
		
		/**
		 * Draws both sides of the battle status. Player slots 0..3 use b_pf, g_eye2[0..3] and
		 * p_hp[b_p[slot]]. Enemy slots 0..3 use b_ef, g_eye2[4..7] and e_hp[b_e[slot]]. A nonzero
		 * flag draws g_black[3] in place of the slot's panel, and that slot's HP is not shown.
		 */
		public void select_v_battle_X(){
			
			    int pef0=0,pef1=0,pef2=0,pef3=0;
				int pef00=0,pef01=0,pef02=0,pef03=0;
				
				if(b_pf[0]!=0)pef0=1;
				if(b_pf[1]!=0)pef1=1;
				if(b_pf[2]!=0)pef2=1;
				if(b_pf[3]!=0)pef3=1;
				
				if(b_ef[0]!=0)pef00=1;
				if(b_ef[1]!=0)pef01=1;
				if(b_ef[2]!=0)pef02=1;
				if(b_ef[3]!=0)pef03=1;
				
				
			if(select!=old_select){
					old_select=select;
			}		
			int up_eye=0;
			
			select_v_key_null();
			
				if(pef0==1){
					g.drawImage(g_black[3],125,280);		
					
				}
				
				if(pef0==0){
					g.drawImage(g_b_a[5],125,280);		
					up_eye=0;
					
					// Each of these loops runs exactly once, picking the single portrait for this
					// slot.
					for(int i=0;i<1;i++)
						g.drawImage(g_eye2[i],130,285);	
					
						drawString2("HP:"+p_hp[b_p[up_eye]],170,295,1,2);
				}
				
				if(pef1==1){
					g.drawImage(g_black[3],125,310);
				}
				
				if(pef1==0){
					g.drawImage(g_b_a[5],125,310);		
					up_eye=1;
					
					for(int i=1;i<2;i++)
						g.drawImage(g_eye2[i],130,315);	
					
						drawString2("HP:"+p_hp[b_p[up_eye]],170,325,1,2);
				}
				
				if(pef2==1){
					g.drawImage(g_black[3],135,340);
				}
				
				if(pef2==0){
					g.drawImage(g_b_a[5],135,340);		
					up_eye=2;
					
					for(int i=2;i<3;i++)
						g.drawImage(g_eye2[i],140,345);	
					
						drawString2("HP:"+p_hp[b_p[up_eye]],180,355,1,2);
				}
				
				// Slot 3 is drawn at y=250, above slot 0 at y=280.
				if(pef3==1){
					g.drawImage(g_black[3],135,250);
				}
				
				if(pef3==0){
					g.drawImage(g_b_a[5],135,250);		
					up_eye=3;
					
					for(int i=3;i<4;i++)
						g.drawImage(g_eye2[i],140,255);	
					
						drawString2("HP:"+p_hp[b_p[up_eye]],180,265,1,2);
				}
				
				if(pef00==1){
					g.drawImage(g_black[3],15,280);			
					
				}
				
				if(pef00==0){
					g.drawImage(g_b_a[5],15,280);		
					up_eye=0;
					
					for(int i=4;i<5;i++)
						g.drawImage(g_eye2[i],78,285);	
					
						drawString2("HP:"+e_hp[b_e[up_eye]],23,295,1,2);
				}
				
				if(pef01==1){
					g.drawImage(g_black[3],15,310);
				}
				
				if(pef01==0){
					g.drawImage(g_b_a[5],15,310);		
					up_eye=1;
					
					for(int i=5;i<6;i++)
						g.drawImage(g_eye2[i],78,315);	
					
						drawString2("HP:"+e_hp[b_e[up_eye]],23,325,1,2);
				}
				
				if(pef02==1){
					g.drawImage(g_black[3],5,340);
				}
				
				if(pef02==0){
					g.drawImage(g_b_a[5],5,340);		
					up_eye=2;
					
					for(int i=6;i<7;i++)
						g.drawImage(g_eye2[i],68,345);	
					
						drawString2("HP:"+e_hp[b_e[up_eye]],13,355,1,2);
				}
				
				if(pef03==1){
					g.drawImage(g_black[3],5,250);
				}
				
				if(pef03==0){
					g.drawImage(g_b_a[5],5,250);		
					up_eye=3;
					
					for(int i=7;i<8;i++)
						g.drawImage(g_eye2[i],68,255);	
					
						drawString2("HP:"+e_hp[b_e[up_eye]],13,265,1,2);
				}
			
		}
		
		/**
		 * The menu has five buttons: select 0..3 in a 2x2 grid and select 4 below them. Each
		 * button's hit box in select_t_set_up_key must match the image and highlight positions
		 * drawn here.
		 */
		public void select_v_set_up(){
			
			if(touch_mode!=0){
				
				if(select!=old_select){
						old_select=select;
				}
				
				select_v_key_null();
				g.setColor(Color.rgb(255,255,255));				
				if(select==0)
					g.drawImage(g_b_a_on[2],10,250);
				else
					g.drawImage(g_b_a[2],10,250);	
				
				// The yellow fill is drawn after the image, so a pressed button is covered by the
				// highlight.
				if(touch_v_f==1){
					g.setColor(Color.rgb(255,255,0));
					g.fillRect(10,250,100,40);
				}
				
				g.setColor(Color.rgb(255,255,255));				
				if(select==1)
					g.drawImage(g_b_a_on[2],130,250);
				else
					g.drawImage(g_b_a[2],130,250);	
				
				if(touch_v_f==2){
					g.setColor(Color.rgb(255,255,0));
					g.fillRect(130,250,100,40);
				}
				
				g.setColor(Color.rgb(255,255,255));				
				if(select==2)
					g.drawImage(g_b_a_on[2],10,300);
				else
					g.drawImage(g_b_a[2],10,300);	
				
				if(touch_v_f==3){
					g.setColor(Color.rgb(255,255,0));
					g.fillRect(10,300,100,40);
				}
				
				g.setColor(Color.rgb(255,255,255));				
				if(select==3)
					g.drawImage(g_b_a_on[2],130,300);
				else
					g.drawImage(g_b_a[2],130,300);	
				
				
				if(touch_v_f==4){
					g.setColor(Color.rgb(255,255,0));
					g.fillRect(130,300,100,40);
				}
				
				g.setColor(Color.rgb(255,255,255));				
				if(select==4)
					g.drawImage(g_b_a_on[2],70,350);
				else
					g.drawImage(g_b_a[2],70,350);	
				
				if(touch_v_f==5){
					g.setColor(Color.rgb(255,255,0));
					g.fillRect(70,350,100,40);
				}
				
				
				
				drawString2("  购入零件",15,275,1,2);
				drawString2("  装备零件",135,275,1,2);
				drawString2("  保存关卡",15,325,1,2);
				drawString2("  下一关",135,325,1,2);
				drawString2("   标题",80,375,1,2);
			
			}
		}
		
		public void select_t_set_up_key() throws Exception{
			
			if(touch_mode!=0&&touch!=touch_old){
				touch_old=touch;
				touch_v_f=0;
				
				if(touch_x>=10&&touch_x<=110&&touch_y>=250&&touch_y<=290){
					touch_v_f=1;
					new_select=0;
				}
				if(touch_x>=130&&touch_x<=230&&touch_y>=250&&touch_y<=290){
					touch_v_f=2;
					new_select=1;
				}
				if(touch_x>=10&&touch_x<=110&&touch_y>=300&&touch_y<=340){
					touch_v_f=3;
					new_select=2;
				}
				if(touch_x>=130&&touch_x<=230&&touch_y>=300&&touch_y<=340){
					touch_v_f=4;
					new_select=3;
				}
				if(touch_x>=70&&touch_x<=170&&touch_y>=350&&touch_y<=390){
					touch_v_f=5;
					new_select=4;
				}
				
				if(touch_v_f!=0){
					if(old_select==new_select){
						key_f=5;
						new_select=-1;
						old_select=0;
						touch_v_f=0;
						touch_y=-100;
						touch_x=-100;
					}
					else{
						select=old_select=new_select; 
						new_select=-1;
						SE_set(0);
					}
				}
				
				
			}
		}
		
		
		public void select_v_config(){
			
			if(touch_mode!=0){
				
				if(select!=old_select){
						old_select=select;
				}
				
				select_v_key_null();
				
				
				g.setColor(Color.rgb(255,255,255));				
				if(select==0)
					g.drawImage(g_b_a_on[1],10,250);
				else
					g.drawImage(g_b_a[1],10,250);	
				
				if(touch_v_f==1){
					g.setColor(Color.rgb(255,255,0));
					g.fillRect(10,250,60,40);
				}
				
				g.setColor(Color.rgb(255,255,255));				
				if(select==1)
					g.drawImage(g_b_a_on[1],90,250);
				else
					g.drawImage(g_b_a[1],90,250);	
				
				if(touch_v_f==2){
					g.setColor(Color.rgb(255,255,0));
					g.fillRect(90,250,60,40);
				}
				
				g.setColor(Color.rgb(255,255,255));				
				if(select==2)
					g.drawImage(g_b_a_on[1],170,250);
				else
					g.drawImage(g_b_a[1],170,250);	
				
				if(touch_v_f==3){
					g.setColor(Color.rgb(255,255,0));
					g.fillRect(170,250,60,40);
				}
				
				g.setColor(Color.rgb(255,255,255));				
				if(select==3)
					g.drawImage(g_b_a_on[1],10,300);
				else
					g.drawImage(g_b_a[1],10,300);	
				
				if(touch_v_f==4){
					g.setColor(Color.rgb(255,255,0));
					g.fillRect(10,300,60,40);
				}
				
				g.setColor(Color.rgb(255,255,255));				
				if(select==4)
					g.drawImage(g_b_a_on[1],90,300);
				else
					g.drawImage(g_b_a[1],90,300);	
				
				if(touch_v_f==5){
					g.setColor(Color.rgb(255,255,0));
					g.fillRect(90,300,60,40);
				}
				
				g.setColor(Color.rgb(255,255,255));	
				if(select==5)
					g.drawImage(g_b_a_on[1],170,300);
				else
					g.drawImage(g_b_a[1],170,300);	
				
				if(touch_v_f==6){
					g.setColor(Color.rgb(255,255,0));
					g.fillRect(170,300,60,40);
				}	
				
				g.setColor(Color.rgb(255,255,255));
				
				if(select==6)
					g.drawImage(g_b_a_on[1],10,350);
				else
					g.drawImage(g_b_a[1],10,350);	
				
				if(touch_v_f==7){
					g.setColor(Color.rgb(255,255,0));
					g.fillRect(10,350,60,40);
				}	
				
				drawString2("BGM",25,275,1,2);
				drawString2("SE",110,275,1,2);
				drawString2("文字位置",174,275,1,2);
				
				drawString2("按键设定",13,325,1,2);
				drawString2("按键TYPE",93,325,1,2);
				drawString2("高速化",175,325,1,2);
				
				drawString2("设定结束",13,375,1,2);
				
				// key_f 3 and 4 are the left and right arrow presses set in select_t_config_key,
				// shown here as the arrow buttons' pressed state.
				g.setColor(Color.rgb(255,255,255));				
				if(key_f==3)
					g.drawImage(g_b_a_on[0],90,350);
				else
					g.drawImage(g_b_a[0],90,350);	
				
				g.drawImage(g_vec[10],90,350);
				
				
				g.setColor(Color.rgb(255,255,255));				
				if(key_f==4)
					g.drawImage(g_b_a_on[0],150,350);
				else
					g.drawImage(g_b_a[0],150,350);			
				
				g.drawImage(g_vec[11],150,350);
				
			}
		}
		
		public void select_t_config_key() throws Exception{
			
			if(touch_mode!=0&&touch!=touch_old){
				touch_old=touch;
				touch_v_f=0;
				
				if(touch_x>=10&&touch_x<=70&&touch_y>=250&&touch_y<=290){
					touch_v_f=1;
					new_select=0;
				}
				if(touch_x>=90&&touch_x<=150&&touch_y>=250&&touch_y<=290){
					touch_v_f=2;
					new_select=1;
				}
				if(touch_x>=170&&touch_x<=230&&touch_y>=250&&touch_y<=290){
					touch_v_f=3;
					new_select=2;
				}
				if(touch_x>=10&&touch_x<=70&&touch_y>=300&&touch_y<=340){
					touch_v_f=4;
					new_select=3;
				}
				if(touch_x>=90&&touch_x<=150&&touch_y>=300&&touch_y<=340){
					touch_v_f=5;
					new_select=4;
				}
				if(touch_x>=170&&touch_x<=230&&touch_y>=300&&touch_y<=340){
					touch_v_f=6;
					new_select=5;
				}
				if(touch_x>=10&&touch_x<=70&&touch_y>=350&&touch_y<=390){
					touch_v_f=7;
					new_select=6;
				}
				
				// Left/right arrow buttons, active unless "end settings" is selected
				if(select!=6){
				if(touch_x>=90&&touch_x<=130&&touch_y>=350&&touch_y<=390){
					key_f=3;
				}
				if(touch_x>=150&&touch_x<=190&&touch_y>=350&&touch_y<=390){
					key_f=4;
				}
				}
				
				
				if(touch_v_f!=0){
					if(old_select==new_select){
						// In config only "end settings" (select 6) confirms on a second tap. A
						// second tap on any other button leaves it selected so the arrows can
						// adjust it.
						if(select==6){
							key_f=5;
							new_select=-1;
							old_select=0;
							touch_v_f=0;
						}
					}
					else{
						select=old_select=new_select; 
						new_select=-1;
						SE_set(0);
					}
				}
			}
		}
		
		
		public void select_v_one(){
			
			if(select!=old_select){
				old_select=select;
			}
			
			select_v_key_null();
			
			if(touch_v_f==1||key_f==5)
				g.drawImage(g_b_a_on[4],60,280);
			else
				g.drawImage(g_b_a[4],60,280);	
			
			drawString2("ＯＫ",105,315,1,2);
			
		}
		
		/**
		 * The OK button is processed regardless of touch_mode.
		 */
		public void select_t_one_key() throws Exception{
			
			if(touch!=touch_old){
				touch_old=touch;
				touch_v_f=0;
				
				if(touch_x>=60&&touch_x<=180&&touch_y>=280&&touch_y<=340){
					touch_v_f=1;
					new_select=0;
				}
				
				if(touch_v_f!=0){
					if(old_select==new_select){
						
							key_f=5;
							
						
						new_select=-1;
						old_select=0;
						touch_v_f=0;
					}
					else{
						select=old_select=new_select; 
						new_select=-1;
						SE_set(0);
					}
				}
			}
			
		}
		
		public void select_v_talk(){
			
			if(select!=old_select){
				old_select=select;
			}
			
			select_v_key_null();
			// In mode 1502 no talk buttons are drawn.
			if(mode!=1502){
			
			g.setColor(Color.rgb(255,255,255));
			
			if(touch_v_f==1||key_f==5){
				g.setColor(Color.rgb(255,255,0));
				g.drawImage(g_b_a_on[4],60,250);
			}
			else
				g.drawImage(g_b_a[4],60,250);
			
			drawString2("NEXT",105,285,1,2);
			
			g.setColor(Color.rgb(255,255,255));
			if(touch_v_f==2||key_f==10){
				g.setColor(Color.rgb(255,255,0));
				g.drawImage(g_b_b_on[1],80,320);
			}else
				g.drawImage(g_b_b[1],80,320);
			
			drawString2("SKIP",105,345,1,2);
			}
			
		}
		
		
		
		/**
		 * The NEXT and SKIP buttons both use new_select 0. After any first tap, a tap on either
		 * button confirms, and touch_v_f decides whether key_f becomes 5 (NEXT) or 10 (SKIP).
		 */
		public void select_t_talk_key() throws Exception{
			
			if(touch!=touch_old){
				touch_old=touch;
				touch_v_f=0;
				
				// The NEXT button or anywhere in the upper screen area advances the talk
				if(touch_x>=60&&touch_x<=180&&touch_y>=250&&touch_y<=310){
					touch_v_f=1;
					new_select=0;
				}else if(touch_x>=0&&touch_x<=240&&touch_y>=0&&touch_y<=240){
						touch_v_f=1;
						new_select=0;
				}
				
				// SKIP is tested last, so it overrides the NEXT result where the two regions would
				// overlap.
				if(touch_x>=80&&touch_x<=160&&touch_y>=320&&touch_y<=360){
					touch_v_f=2;
					new_select=0;
				}
				
				if(touch_v_f!=0){
					if(old_select==new_select){
						
							if(touch_v_f==1)
							key_f=5;
							else if(touch_v_f==2)
								key_f=10;
						
						new_select=-1;
						old_select=0;
						touch_v_f=0;
					}
					else{
						select=old_select=new_select; 
						new_select=-1;
						SE_set(0);
					}
				}
				
			}
		}
		
		
		public void select_v_yes_no(){
			
			if(select!=old_select){
				old_select=select;
			}
			
			select_v_key_null();
			
			g.setColor(Color.rgb(255,255,255));
			if(select==0)
				g.drawImage(g_b_a_on[3],10,280);
			else
				g.drawImage(g_b_a[3],10,280);	
			
			if(touch_v_f==1){
				g.setColor(Color.rgb(255,255,0));
				g.fillRect(10,280,100,60);
			}
			
			g.setColor(Color.rgb(255,255,255));
			if(select==1)
				g.drawImage(g_b_b_on[2],130,280);
			else
				g.drawImage(g_b_b[2],130,280);	
			
			if(touch_v_f==2){
				g.setColor(Color.rgb(255,255,0));
				g.fillRect(130,280,100,60);
			}
			
			drawString2("是",45,315,1,2);
			drawString2("否",160,315,1,2);
			
		}
		
		/**
		 * Unlike the other menus, the first tap here also resets old_select to 0 and clears the
		 * touch state. A second tap on "是" (select 0) therefore confirms straight away. "否"
		 * (select 1) confirms only after a frame has copied select into old_select.
		 */
		public void select_t_yes_no_key() throws Exception{
			
			if(touch!=touch_old){
				touch_old=touch;
				touch_v_f=0;
				
				if(touch_x>=10&&touch_x<=110&&touch_y>=280&&touch_y<=340){
					touch_v_f=1;
					new_select=0;
					
				}
				if(touch_x>=130&&touch_x<=230&&touch_y>=280&&touch_y<=340){
					touch_v_f=2;
					new_select=1;
					
				}
				
				if(touch_v_f!=0){
					if(old_select==new_select){
						key_f=5;
						
						new_select=-1;
						old_select=0;
						touch_v_f=0;
						touch_y=-100;
						touch_x=-100;
					}
					else{
						select=old_select=new_select; 
						new_select=-1;
						old_select=0;
						touch_v_f=0;
						touch_y=-100;
						touch_x=-100;
						SE_set(0);
					}
				}
			}
		}

		public void select_v_ending() {

			if (select != old_select) {
				old_select = select;
			}

			select_v_key_null();

			g.setColor(Color.rgb(255, 255, 255));
			if (select == 0) {
				g.drawImage(g_b_a_on[3], 10, 280);
			} else {
				g.drawImage(g_b_a[3], 10, 280);
			}
			if (touch_v_f == 1) {
				g.setColor(Color.rgb(255, 255, 0));
				g.fillRect(10, 280, 100, 60);
			}
			g.setColor(Color.rgb(255, 255, 255));
			if (select == 1) {
				g.drawImage(g_b_b_on[2], 130, 280);
			} else {
				g.drawImage(g_b_b[2], 130, 280);
			}
			if (touch_v_f == 2) {
				g.setColor(Color.rgb(255, 255, 0));
				g.fillRect(130, 280, 100, 60);
			}

			drawString2("继承资料", 15, 305, 1, 2);
			drawString2("保存并结束", 15, 320, 1, 2);
			drawString2("游戏结束", 135, 305, 1, 2);
			drawString2("不保存结束", 135, 320, 1, 2);

		}

		public void select_t_ending_key() throws Exception {
			if (touch != touch_old) {
				touch_old = touch;
				touch_v_f = 0;

				if (touch_x >= 10 && touch_x <= 110) {
					if (touch_y >= 280 && touch_y <= 340) {
						touch_v_f = 1;
						new_select = 0;
					}

				}
				if (touch_x >= 130 && touch_x <= 230) {
					if (touch_y >= 280 && touch_y <= 340) {
						touch_v_f = 2;
						new_select = 1;
					}

				}

				/* 同じボタンを二度押すと決定 */
				if (touch_v_f != 0) {
					if (old_select == new_select) {
						key_f = 5;
						new_select = -1;
						old_select = 0;
						touch_v_f = 0;
					} else {
						select = old_select = new_select;
						new_select = -1;
						SE_set(0);
					}
				}
			}
		}

		public void select_v_key_null() {

			// Clears the lower panel (y 240..400) and draws a 15-px grid behind the buttons.
			g.setColor(Color.rgb(0, 0, 0));
			g.fillRect(0, 240, 240, 160);

			int i;
			g.setColor(Color.rgb(0, 255, 0));
			for (i = 1; i < 16; i++) {
				g.drawLine(i * 15 + 0, 240, i * 15 + 0, 400);
			}
			for (i = 1; i < 11; i++) {
				g.drawLine(0, i * 15 + 240, 240, i * 15 + 240);
			}

			g.drawImage(g_null_line[3], 235, 240);
			g.drawImage(g_null_line[2], 0, 240);
			g.drawImage(g_null_line[1], 0, 395);
			g.drawImage(g_null_line[0], 0, 240);

		}

		public void select_t_key_null_key() {

			if (touch != touch_old) {
				touch_old = touch;
				touch_v_f = 0;

			}

		}

		/* ポイントシステム */

		public void st_point(String s, int a, int b, int max, int min, int x,
				int y) {
			if (b > max) {
				b = max;
			}
			if (b < min) {
				b = min;
			}

			g.setColor(RGB[2]);

			if (b > a) {
				g.setColor(RGB[8]);
				drawString1(s + b, x, y, 8);
			} else if (b < a) {
				g.setColor(RGB[3]);
				drawString1(s + b, x, y, 3);
			} else {
				drawString1(s + b, x, y, 2);
			}

			g.setColor(RGB[2]);
		}

		/* アイテムボックス */

		public void item_box(int a) {
			int j;
			int No;

			// Id 0 only rebuilds the list without adding anything.
			if (a != 0) {
				option_a[a] = (byte) max_over(option_a[a] + 1, 99);
			}

			No = 1;

			// Rebuilds item_box as a compact list starting at index 1. It holds the ids 1..26
			// whose count in option_a is positive, in id order.
			for (j = 1; j < 27; j++) {
				item_box[j] = 0;
				if (option_a[j] > 100) {
					option_a[j] = 99;
				}
				if (option_a[j] > 0) {
					item_box[No] = j;
					No++;
				}
				if (item_box[j - 1] >= 27) {
					item_box[j] = 0;
				}

			}
		}

		/* 背景塗りつぶし */

		public void bg_type(int ymax) {

			// 0 means no background. 1..9 fill with RGB[bg_type], and 11..13 are gradients. Other
			// values draw nothing.
			if (bg_type != 0) {

				if (bg_type < 100) {
					/* 単色背景塗りつぶし */
					if (bg_type < 10) {
						g.setColor(RGB[bg_type]);
						g.fillRect(0, 0, 240, ymax);
					}
					/* グラデーション */
					else {

						if (bg_type == 11) {
							/* 横線グラデ */
							for (kara = 0; kara < 10; kara++) {
								g
										.setColor(Color.rgb(255 - kara * 16,
												255 - kara * 16, 255));
								g.fillRect(0, 90 + kara * 9, 240, 9);
								g.fillRect(0, 81 - kara * 9, 240, 9);
							}
						}
						if (bg_type == 12) {
							/* 縦線グラデ */
							for (kara = 0; kara < 10; kara++) {
								g
										.setColor(Color.rgb(255 - kara * 16,
												255 - kara * 16, 255));
								g.fillRect(120 + kara * 12, 0, 12, 180);
								g.fillRect(108 - kara * 12, 0, 12, 180);
							}
						}

						if (bg_type == 13) {
							/* グレイグラデ */
							g.setColor(Color.rgb(0, 0, 0));
							g.fillRect(0, 0, 240, ymax);
							for (kara = 0; kara < 8; kara++) {
								g.setColor(Color.rgb(255 - kara * 24,
										255 - kara * 24, 255 - kara * 24));
								g.fillRect(0, 90 + kara * 6, 240, 6);
								g.fillRect(0, 84 - kara * 6, 240, 6);
							}
						}

					}
				}

			}

			/* フラッシュ塗りつぶし */

			if (flash != 0) {
				g.setColor(RGB[flash]);
				g.fillRect(0, 0, 240, ymax);
				flash = 0;
			}

		}

		/* 背景セレクト */

		public void bg_select_type() {
			g.setColor(Color.rgb(0, 255, 0));
			int i;
			for (i = 0; i < 16; i++) {
				g.drawLine(i * 15 + 120, 100, i * 15 + 120 + i * 20, 0);
				g.drawLine(120 - i * 15, 100, 120 - i * 15 - i * 20, 0);
				g
						.drawLine(i * 15 + 120, 140, i * 15 + 120 + i * 20, 240);
				g
						.drawLine(120 - i * 15, 140, 120 - i * 15 - i * 20, 240);

			}
			for (i = 0; i < 5; i++) {
				g.drawLine(0, 100 - i * 15 - i * i, 240, 100 - i * 15
						- i * i);
				g.drawLine(0, i * 15 + 140 + i * i, 240, i * 15 + 140
						+ i * i);
			}
		}

		/* グラデーションボックス */

		void set_box(int s_x, int s_y, int x, int y) {

			int colorR, colorG, colorB;
			int loop;

			g.clearRect(s_x, s_y, x, y);

			g.setColor(Color.rgb(220, 240, 255));
			g.fillRect(s_x + 1, s_y + 1, x - 2, y - 2);
			g.setColor(Color.rgb(112, 112, 112));
			g.fillRect(s_x + 2, s_y + 2, x - 4, y - 4);

			// y must be at least 10, or (y - 6) / 4 is 0 and this division throws. For example,
			// y=60 gives 13 bands of 4 px, and the 2-pixel remainder is filled below.
			colorR = 0 / ((y - 6) / 4);
			colorG = 140 / ((y - 6) / 4);
			colorB = 200 / ((y - 6) / 4);

			for (loop = 0; loop < (y - 6) / 4; loop++) {
				g.setColor(Color.rgb(0 - colorR * loop, 140 - colorG
						* loop, 200 - colorB * loop));
				g.fillRect(s_x + 3, s_y + 3 + loop * 4, x - 6, 4);
			}

			if ((y - 6) % 4 != 0) {
				g.fillRect(s_x + 3, s_y + 3 + loop * 4, x - 6,
						(y - 6) % 4);
			}

		}

		void set_box_x(int s_x, int s_y, int x, int y) {

			int colorR, colorG, colorB;
			int loop;

			g.clearRect(s_x, s_y, x, y);

			g.setColor(Color.rgb(220, 240, 255));
			g.fillRect(s_x + 1, s_y + 1, x - 2, y - 2);
			g.setColor(Color.rgb(112, 112, 112));
			g.fillRect(s_x + 2, s_y + 2, x - 4, y - 4);

			// Same rule as set_box: y must be at least 10. The red and green parts fall by 255/13
			// per band when y=60.
			colorR = 255 / ((y - 6) / 4);
			colorG = 255 / ((y - 6) / 4);
			colorB = 0 / ((y - 6) / 4);

			for (loop = 0; loop < (y - 6) / 4; loop++) {
				g.setColor(Color.rgb(255 - colorR * loop, 255 - colorG
						* loop, 0 - colorB * loop));
				g.fillRect(s_x + 3, s_y + 3 + loop * 4, x - 6, 4);
			}

			if ((y - 6) % 4 != 0) {
				g.fillRect(s_x + 3, s_y + 3 + loop * 4, x - 6,
						(y - 6) % 4);

			}

		}

		/* テキスト処理 */

		public void LoadString(int no) throws Exception {

			String stra;
			int k;
			System.gc();

			InputStream in = getResources().getAssets()
					.open(no + ".txt");
			BufferedReader br = new BufferedReader(new InputStreamReader(in,
					"UTF-8"));

			StrDraw = null;
			// A text file holds at most 1000 lines. txt_end is the number of lines actually read.
			StrDraw = new String[1000];

			k = 0;

			while (true) {
				stra = br.readLine();

				if (stra == null) {
					break;
				} else {
					StrDraw[k++] = stra;
				}

			}

			txt_end = k;

			br.close();
			in.close();
		}

		public void LoadMap(int no) throws Exception {

			InputStream in = getResources().getAssets()
					.open(no + ".dat");

			/* 先頭2バイトを読み飛ばす */
			kara = in.read() + in.read();

			// The map is read as square: map.length rows of map.length bytes. Each row must be at
			// least that long. Past end of file, read() stores -1.
			for (kara = 0; kara < map.length; kara++) {
				for (kara2 = 0; kara2 < map.length; kara2++) {
					map[kara][kara2] = in.read();
				}
			}

			in.close();
		}

		/* キーバッチ */

		public void key() throws Exception {

			int l;
			boolean chk;

			if (touch == 0) {

				key_old = key;
				l = key_f;

				chk = false;

				for (l = 9; l >= 1; l--) {
					if ((1 << l & key) != 0) {
						key_num = l;
						chk = true;
					}
				}
				if (chk == false) {
					key_num = 0;
				}

				switch (key) {

				case KeyEvent.KEYCODE_BACK:
					// Only the first back press saves game, mode, action and select into the
					// moto_* fields. Later presses while already at 3000 keep the saved state.
					if (game != 3000) {
						moto_game = game;
						moto_mode = mode;
						moto_action = action;
						moto_select = select;
						game = 3000;
					}

					debug("きてるバックキー");
					break;

				case KeyEvent.KEYCODE_DPAD_UP:
					key_f = 1;
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					key_f = 2;
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					key_f = 3;
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					key_f = 4;
					break;

				case -1:
				case 0:
					key_num = 0;
					key_f = 0;
					break;
				case KeyEvent.KEYCODE_DPAD_CENTER:
					// When key_f is 100, centre does not replace it with the confirm code.
					if (key_f != 100) {
						key_f = 5;
					}
					break;

				}
			} else {
				debug("きてるたっち");
				touch_key_B();
			}
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			key = keyCode;
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// Back is consumed here so the activity does not finish. key() handles it instead.
				switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_BACK:
					return true;
				default:
					break;
				}
			}
			return super.onKeyDown(keyCode, event);
		}

		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			key = -1;
			return super.onKeyUp(keyCode, event);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int WIDTH = 240;
			int HEIGHT = 400;

			/* 画面座標を240x400の座標に変換 */
			int touchX = (int) (event.getX() * WIDTH / getWidth());
			int touchY = (int) (event.getY() * HEIGHT / getHeight());
			int touchAction = event.getAction();

			if (touchAction == MotionEvent.ACTION_DOWN) {
				touch_old = touch;
				touch = 1;
				touch_x_old = touch_x;
				touch_y_old = touch_y;
				touch_x = touchX;
				touch_y = touchY;
			}
			if (touchAction == MotionEvent.ACTION_UP) {
				touch_old = 0;
				touch = 0;
				touch_x_old = 0;
				touch_x = 0;
				touch_y_old = 0;
				touch_y = 0;
				key = -1;
				key_num = 0;
				key_f = 0;
				touch_v_f = 0;
				touch_f = 0;
			}
			return true;
		}

		/**
		 * Values other than 0..2 keep the previous font size.
		 */
		public void set_font(int a) {

			if (a == 0) {
				g.setFontSize(13);
			}
			if (a == 1) {
				g.setFontSize(20);
			}
			if (a == 2) {
				g.setFontSize(24);
			}
			g.setAntiAlias(true);

		}

		public void drawString1(String a, int x, int y, int c) {

			int i;
			i = y + (font_pos - 3);
			// A grey copy offset by one pixel acts as a drop shadow.
			g.setColor(Color.rgb(64, 64, 64));
			g.drawString(a, x + 1, i + 1);
			g.setColor(RGB[c]);
			g.drawString(a, x, i);

		}

		public void drawString2(String a, int x, int y, int c1, int c2) {

			int i;
			i = y + (font_pos - 3);

			// Drawing in c1 at the four one-pixel offsets gives an outline around the c2 text.
			g.setColor(RGB[c1]);
			g.drawString(a, x - 1, i);
			g.drawString(a, x + 1, i);
			g.drawString(a, x, i - 1);
			g.drawString(a, x, i + 1);

			g.setColor(RGB[c2]);
			g.drawString(a, x, i);

		}

		/**
		 * Logical coordinates are doubled, so the backing canvas must be twice the 240x400 logical
		 * size.
		 */
		public void drawImage(Canvas bitmapCanvas, Bitmap bitmap, int x, int y) {
			bitmapCanvas.drawBitmap(bitmap, x * 2, y * 2, null);
		}
		
		
		public void drawImage_r(Canvas bitmapCanvas, Bitmap bitmap, int x, int y) {
			x = x * 2;
			y = y * 2;

			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			/* 左右反転して描画し、反転を戻す */
			bitmapCanvas.scale(-1.0F, 1.0F, w / 2 + x, h / 2 + y);
			bitmapCanvas.drawBitmap(bitmap, x, y, null);
			bitmapCanvas.scale(-1.0F, 1.0F, w / 2 + x, h / 2 + y);
		}

		void com_box(int s_x, int s_y, int x, int y) {

			g.setColor(Color.rgb(148, 0, 0));
			g.fillRect(s_x, s_y, x, 2);
			g.fillRect(s_x, s_y + y - 2, x, 2);
			g.setColor(Color.rgb(196, 0, 0));
			g.fillRect(s_x, s_y + 2, x, 2);
			g.fillRect(s_x, s_y + y - 4, x, 2);
			g.setColor(Color.rgb(221, 0, 0));
			g.fillRect(s_x, s_y + 4, x, 1);
			g.fillRect(s_x, s_y + y - 5, x, 1);
			g.setColor(Color.rgb(255, 0, 0));
			g.fillRect(s_x, s_y + 5, x, y - 10);
			g.setColor(RGB[2]);

		}

		/**
		 * Keys wrap around the ends (0 to max and back). The clamps below keep select in range
		 * even without a key, for example after max gets smaller.
		 */
		public void select_point(int max) throws Exception {

			if (key_f == 1) {
				select--;
				if (select < 0) {
					select = max;
				}
				SE_set(0);
			}
			if (key_f == 2) {
				select++;
				if (select > max) {
					select = 0;
				}
				SE_set(0);
			}
			if (select > max) {
				select = max;
			}
			if (select < 0) {
				select = 0;
			}

		}

		public void drawchar(Bitmap m, int x, int y, int size) {

			if (size == 0) {
				g.drawImage(m, x, y - 4);
			}
			if (size == 1) {
				g.drawImage(m, x - 16, y - 32);
			}
			if (size == 2) {
				g.drawImage(m, x + 16, y + 8);
			}

		}

		public void drawImage2(Bitmap m, int x, int y) {
			g.drawImage2(m, x, y);
		}

		/* ゲージのグラデーション */

		public void gauge_gra(int x, int y, int w, int h, int c) {

			int i = h - 2;
			int rgb_i = c * 3;
			int[] RGB_2 = { 0, 0, 0, 0, 0, 0, 42, 42, 42, 42, 0, 0, 0, 0, 42,
					17, 17, 17, 42, 42, 0, 0, 42, 42, 0, 42, 0, 42, 0, 42, 42,
					17, 6 };

			// Draws 2-px bands from the top. The colour triple starts at RGB_2[c*3] and is scaled
			// by 6, then reduced by one unit per band.
			for (int loop = 0; loop < i / 2; loop++) {
				g.setColor(Color.rgb(RGB_2[rgb_i] * 6 - RGB_2[rgb_i] * loop,
						RGB_2[rgb_i + 1] * 6 - RGB_2[rgb_i + 1] * loop,
						RGB_2[rgb_i + 2] * 6 - RGB_2[rgb_i + 2] * loop));
				g.fillRect(x, loop * 2 + y, w, 2);
			}

		}

		/* 点滅するゲージのグラデーション */

		public void gauge_gra2(int x, int y, int w, int h, int c) {

			int i = h - 2;
			int rgb_i = c * 3;
			int[] RGB_2 = { 0, 0, 0, 0, 0, 0, 42, 42, 42, 42, 0, 0, 0, 0, 42,
					17, 17, 17, 42, 42, 0, 0, 42, 42, 0, 42, 0, 42, 0, 42, 42,
					17, 6 };
			// Adds brightness that steps with blink, for example blink=4 gives +30. Each channel
			// is capped at 255.
			int a = blink / 2 * 15;

			for (int loop = 0; loop < i / 2; loop++) {
				int R = RGB_2[rgb_i] * 6 - RGB_2[rgb_i] * loop + a;
				int G = RGB_2[rgb_i + 1] * 6 - RGB_2[rgb_i + 1] * loop + a;
				int B = RGB_2[rgb_i + 2] * 6 - RGB_2[rgb_i + 2] * loop + a;
				if (R >= 255) {
					R = 255;
				}
				if (G >= 255) {
					G = 255;
				}
				if (B >= 255) {
					B = 255;
				}
				g.setColor(Color.rgb(R, G, B));
				g.fillRect(x, loop * 2 + y, w, 2);
			}

		}

		/* ステータス表示 */

		public void Draw_ST(String p_name, String j_name, int f, int t,
				int mh, int h, int mm, int m, int w, int wl, int x, int y)
				throws Exception {

			set_box(x, y, 240, 60);
			g.setColor(Color.rgb(255, 255, 255));
			face_set(f);
			g.drawImage(g_f, x + 72, y + 7);
			drawString1(p_name, x + 5, y + 16, 2);

			// t must be 0..3 to index this array.
			String[] help = { "士兵", "武人", "工兵", "破坏" };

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
				// wl is the fill width in pixels inside the 60-px inner box. At 60 or more it
				// draws with colour 10, otherwise with colour 7.
				if (wl >= 60) {
					gauge_gra(x + 145 + 1, y + 46 + 1, wl, 10, 10);
				} else {
					gauge_gra(x + 145 + 1, y + 46 + 1, wl, 10, 7);
				}
			}

			g.setColor(Color.rgb(255, 255, 255));

		}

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
				drawString1(str_group[no + STR_P], 5, 36, 2);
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
			while (l < BULLET_SET) {
				if (bullet_group[l + BULLET_F] == 0) {
					bullet_group[l + BULLET_X] = x;
					bullet_group[l + BULLET_Y] = y;
					bullet_group[l + BULLET_F] = type + 1;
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
			while (l < BURST_SET) {
				if (burst_group[l + BURST_F] == 0) {
					burst_group[l + BURST_X] = x;
					burst_group[l + BURST_Y] = y;
					burst_group[l + BURST_F] = 1;
					SE_set(2);
					break;
				}
				l++;
			}
		}
////////////////////////////////////
	String b_msg;//メッセージ表示指定
	String b_msg_v;//メッセージ表示格納

//画面を左右から黒い帯で閉じる　閉じ終わったら1を返す
public int curtain(){
	int b = 0;
	g.setColor(Color.rgb(0,0,0));
	// 15 rows of 32 pixels. The left bands grow from x 0 on the even 16-pixel strips, and the
	// right bands grow from x 240 on the odd ones.
	for(int a=0 ;a<15 ;a++){
		g.fillRect(0, a*32, g_o*16, 16);
		g.fillRect(240-g_o*16, a*32+16, g_o*16, 16);
	}
	// g_o climbs 0, 4, ..., 36 over nine calls. The tenth call draws at 36, resets to 0 and
	// returns 1.
	if(g_o<36){
		g_o += 4;
	}else{
		g_o = 0;
		b = 1;
	}
	return b;
}

//選択中の味方が倒れていれば倒れていない味方を探す
public void p_down_chk(){
	if(b_pf[pp]!=0){
		int ss = 0;
		int b;
		// Takes the first of slots 0 to 3 with b_pf 0. If all four are down, pp is left as it was,
		// and the loop ends before index 4 is read.
		do{
			b = 0;
			if(b_pf[ss]!=0){
				b = 1;
				ss++;
			}else{
				pp = ss;
			}
			if(ss>=4){
				b = 0;
			}
		}while(b!=0);
	}
}

//選択中の敵が倒れていれば倒れていない敵を探す　いなければ戦闘終了判定
public void e_down_chk(){
	if(b_ef[px]!=0){
		int ss = 0;
		int aa = 0;
		// Checks indices 0 to 10, so b_ef needs at least 11 entries.
		do{
			if(b_ef[ss]==0){
				px = ss;
				return;
			}
			ss++;
		}while(++aa <= 10);
		wait = 0;
		B_end_chk();
	}
}

/**
 * Copies template row t of ppp into slot no, setting both columns of each two-column stat. Row
 * index 16 is skipped here; Reset uses it for the level.
 */
public void change(int no,int t){
			p_face_g[no] = ppp[t][0];
			p_u_g[no] = ppp[t][1];
			//名前
			pj_name[no] = str_group[p_u_g[no]+STR_PPP];
			//hp
			p_hpmax[no][1] = p_hpmax[no][0] = p_hp[no] = ppp[t][2];
			//p-mp
			p_mpmax[no][1] = p_mpmax[no][0] = p_mp[no] = ppp[t][3];
			//p_t
			p_t[no] = ppp[t][4];
			//p_attack
			p_attack[no][1] = p_attack[no][0] = ppp[t][5];
			//p_shoot
			p_shoot[no][1] = p_shoot[no][0] = ppp[t][6];
			//p_sp
			p_sp[no][1] = p_sp[no][0] = p_ss[no] = ppp[t][7];
			//p_skill
			p_skill[no][1] = p_skill[no][0] = ppp[t][8];
			//ストック
			p_stock[no] = ppp[t][9];
			p_j_skill[no][0][1] = p_j_skill[no][0][0] = ppp[t][10];
			p_j_skill[no][1][1] = p_j_skill[no][1][0] = ppp[t][11];
			p_j_skill[no][2][1] = p_j_skill[no][2][0] = ppp[t][12];
			//special パワー
			p_j_power[no][0][1] = p_j_power[no][0][0] = ppp[t][13];
			p_j_power[no][1][1] = p_j_power[no][1][0] = ppp[t][14];
			p_j_power[no][2][1] = p_j_power[no][2][0] = ppp[t][15];
			//p_waza
			p_waza[no]	= ppp[t][17];
			p_waza_lv[no]	= 0;
			//p_size
			p_size[no] = ppp[t][18];
			//p_bgm
			p_bgm[no] = ppp[t][19];
			//特殊処理
			if(stage>=13 && stage<=24){
				p_waza[0]	= 2;
			}
}
public void wait(int w_end){
	    // action advances on call w_end+2; with w_end 3 that is the fifth call.
	    if(wait <= w_end){
	    	wait++;
	    }else{
			++action;
			wait=0;
	    }
}

public void B_Reset(){
	f_Init=1;
	kara = 0;
	// x_y layout: 0 to 3 are player x, 4 to 7 are enemy x, and 8 to 11 are the y shared by both
	// sides.
	while(kara<4){
	p_x[kara] = x_y[kara];
	e_x[kara] = x_y[kara+4];
	p_y[kara] = e_y[kara] = x_y[kara+8];
	++kara;
	}
		b_f[0] = b_f[1] = 0;
		combo[0] = combo[1]=0;
		damage_p[4] = damage_p[5] = select = 0;
		end	= xx = px = pp = mov_f = g_o = bg_mo = bg_type = sc_y = sc_x = wait = action= mode = 0;
		b_msg = b_msg_v = "";
		b_back = 0;
		dm_f = new int[4];
		lv_exp = new int[4];
		// pp was just set to 0, so this moves selection off a downed first slot.
		p_down_chk();
		face_no = 100;
	System.gc();
}
public void Reset() throws Exception{
	if(g_title!=null){
		g_title.recycle();
		g_title = null;
		System.gc();
    }
	g_title = BitmapFactory.decodeResource(getResources(),R.drawable.title0);
		for(kara=0 ;kara<BURST_SET ;kara++){
		burst_group[BURST_F+kara] = 0;
		}
	sound[1] = 0;
	action = money = p_type = keika	= g_o2 = action = g_o = sc_y = sc_x =  demo_p = taget_x = taget_y = e_keep = mov_f= turn= auto_event= wait = select= mode = game= hanyou = skip = 0;
	face_no = 100;
        stage = 0;
for(kara=0 ;kara<26 ;kara++){
 keika_j[kara] = 0;
}
		event_p = new byte[event_p.length];
	for(kara=0 ;kara<p_u_max ;kara++){
	change(kara,kara);
	p_j_gattai[kara] = p_exp[kara] = 0;
	p_lv[kara] = ppp[kara][16];
	}
//option_set
        option_a = new byte[option_a.length];
        // Replaces p_option with a zero-filled array of the same size; the width is taken from row
        // 0.
        p_option = new int[p_option.length][p_option[0].length];
        f_Init = 1;
        BGM_set(0);
        System.gc();
}
//////////////////////////////////////////////////////save
public void SAVE(int p,int ga,int mo) throws Exception{
	System.gc();
	set_box(0,80,240,40);
	// The first call (action 0) writes the file and switches to game 104. A later call waits for
	// key 5 after a key or touch change, then goes to game ga.
	if(action==0){
		drawString1("存档中",5,100,2);
    	SAVE_B(p);
		game = 104;
		waza_f = ga;
		mode = mo;
	}else{
		drawString1("保存完毕",5,100,2);
    	if(key !=key_old || touch != touch_old){
    	key();
       	if(key_f == 5){
       		//se
    		SE_set(1);
	       	game = ga;
	    	mode = mo;
			action=0;
			f_Init = 1;
       			}
    	}
    }
}
/**
 * Writes one byte per value (so anything above 255 is truncated) except those passed to
 * writeTwoByte. LOAD reads the same fields in this exact order, so both must change together. For
 * p 0 the file ends after money; otherwise map and unit state follow.
 */
public void SAVE_B(int p) throws Exception
{
	if(p==0){
	out = getContext().openFileOutput("game_save.dat",Context.MODE_PRIVATE);
		}else{
	out = getContext().openFileOutput("game_save_move.dat",Context.MODE_PRIVATE);
		}
	try{
	out.write(1);
debug("开始");
				out.write(event_p);//event_p
				for(kara=0 ;kara< p_u_max ;kara++){
				out.write(p_lv[kara]);
				out.write(p_exp[kara]);
					for(kara2=0 ;kara2< 20 ;kara2++){
					out.write(p_option[kara][kara2]);
					}
				}
				out.write(option_a);
				out.write(stage);
				out.write(keika);
				out.write(keika_j);
				writeTwoByte(money);
				if(p==0){
					out.flush();
					out.close();
					out = null;
				}
debug("普通存档结束，地图开始");

				if(p!=0){
				out.write(p_type);
				for(kara=0;kara<p_u_max;kara++){
				out.write(p_u_f[kara]);
				writeTwoByte(p_hp[kara]);
				out.write(p_mp[kara]);
				out.write(p_waza_lv[kara]);
				out.write(p_ss[kara]);
				out.write(p_u_x[kara]);
				out.write(p_u_y[kara]);
				out.write(p_j_gattai[kara]);
				}
				out.write(e_keep);
				for(kara=0;kara<e_u_max;kara++){
				out.write(e_tt[kara]);
				out.write(e_move_type[kara]);
				}
				for(kara=0;kara<e_u_max;kara++){
				out.write(e_u_f[kara]);
				writeTwoByte(e_hp[kara]);
				out.write(e_mp[kara]);
				out.write(e_waza_lv[kara]);
				out.write(e_ss[kara]);
				out.write(e_u_x[kara]);
				out.write(e_u_y[kara]);
				out.write(e_item[kara]);
				}
				out.write(event_f);
				out.write(gate_f);
				out.flush();
				out.close();
				out = null;
				}
	}finally{if(out!=null){out.close();out = null;}}
debug("结束");

}
public void LOAD(int p) throws Exception{
	System.gc();
	g.unlock();
	g.setColor(Color.rgb(0,0,0));
	g.fillRect(0, 0, 240, 240);
	set_box(0,80,240,40);
	drawString1("读取中",5,100,2);
	 if(p==0){
		 in = getContext().openFileInput("game_save.dat");
	       }else if(p!=0){
			 in = getContext().openFileInput("game_save_move.dat");
	       }
	try{
	   in.read();
debug("开始");

	// Field order must match SAVE_B.
	in.read(event_p);
	for(kara=0 ;kara< p_u_max ;kara++){
		p_lv[kara] = in.read();
		p_exp[kara] = in.read();
			for(kara2=0 ;kara2< 20 ;kara2++){
				p_option[kara][kara2] = in.read();
			}
		}
		in.read(option_a);
item_box(0);
	stage = in.read();
	char_set();
	keika = in.read();
	in.read(keika_j);
	money = readTwoByte();
	if(money>9999){money = 9999;}
	// A complete file can't give a negative value, so this only catches a file cut short, and
	// money becomes 9999.
	if(money<0){money = 9999;}
		if(p==0){
			in.close();
			in = null;
		}
debug("通常结束");
	if(p!=0){
		map();
		debug("读取地图结束");
		p_keep = p_type = in.read();
		for(kara=0;kara<p_u_max;kara++){
			p_u_f[kara] = in.read();
			p_hp[kara] = readTwoByte();
			p_mp[kara] = in.read();
			p_waza_lv[kara] = in.read();
			p_ss[kara] = in.read();
			p_u_x[kara] = in.read();
			p_u_y[kara] = in.read();
		p_j_gattai[kara] = in.read();
		}
	if(p_j_gattai[3]!=0){
			// The loaded p_ss[3] is held in kara across gattai() and written back after it.
			kara = p_ss[3];
			gattai();
			p_ss[3] = kara;
	}
	e_keep = in.read();
		for(kara=0;kara<e_u_max;kara++){
			e_u_f[kara] = 1;
			e_tt[kara] = in.read();
			e_move_type[kara] = in.read();
		Enemy_Set(e_tt[kara],0,0,e_move_type[kara],0);
		}
		// These values are read after every enemy has gone through Enemy_Set, so they replace what
		// the first loop left.
		for(kara=0;kara<e_u_max;kara++){
			e_u_f[kara] = in.read();
			e_hp[kara] = readTwoByte();
			e_mp[kara] = in.read();
			e_waza_lv[kara] = in.read();
			e_ss[kara] = in.read();
			e_u_x[kara] = in.read();
			e_u_y[kara] = in.read();
		e_item[kara] = in.read();
		}
		in.read(event_f);
		in.read(gate_f);

		moto_x = taget_x = p_u_x[p_type];
		moto_y =taget_y = p_u_y[p_type];
	lot_set();
	BGM_set(p_bgm[p_type]);
	++p_keep;
	action = 0;
	mov_f = 0;
	mode = 10;
		in.close();
		in = null;
	}
	}finally{if(in!=null){in.close();in = null;}}
debug("结束");
g.lock();
System.gc();
}
/**
 * Stores the low 16 bits as two bytes, high byte first; 1000 is written as 3 then 232. Negative or
 * larger values lose their upper bits, because OutputStream.write keeps only the low 8 bits of
 * each int.
 */
private void writeTwoByte(int value) throws IOException
{
int high = value >>> 8;
int low = value & 0xFF;
out.write(high);
out.write(low);
    return;
}
/**
 * Inverse of writeTwoByte: bytes 3 and 232 give 3*256+232 = 1000. A stream that has already ended
 * returns -1 for each byte, which gives -257.
 */
private int readTwoByte() throws IOException
{
    int c = 0;
    c = in.read() << 8;
    c += in.read();
    return c;
}
////////////////////////////////////////////////////////////////
public void bgmPlay() {

		if(BGM_check == 0 && sound[0] + sound[1] == 0){
			if(silent == 0){
		        	global.BGM[bgm_no].seekTo(0);//頭から読む
		            global.BGM[bgm_no].start();
		            global.BGM[bgm_no].setOnCompletionListener(this);
				}
            	// Set even when silent, so playback is not retried every frame. onCompletion
            	// clears it again, which makes the track restart from the beginning.
            	BGM_check = 1;

			}
}
public  void BGM_set( int p ) throws Exception {
	if(p < 0 ){ //次の音声なし
		BGM_stop();

	}else{
		// Asking for the track already set does not restart it, except for track 0.
		if(p != bgm_no || bgm_no == 0){
			if(global.BGM[bgm_no] != null){//存在する場合STOP
				debug("BGM_setAAA");
				global.BGM[bgm_no].pause();
		}
			bgm_no =  global.bgm_hozon = p ;
			BGM_check = 0;
	}
	sound[1] = 0;
}

}
////////////////////////////////////////////////////////////////
public  void BGM_stop() {
    if(global.BGM[bgm_no] != null){
	global.BGM[bgm_no].pause();
    }
    BGM_check = 0;
}
/////////////////////////////////////////////////////////////////
//ボリューム変更メソッド
public void VOL_BGM(int bgm_vol) throws Exception {
if(bgm_vol==0){ sound[0] = 1;//ボリューム0設定
			}
///////////////////////////////////////////////
float vol = 20*bgm_vol;

if(vol>=100) vol=100;                 //１００を超えないように調整
if(vol<=0)   vol=0;                 //０を下回らないように調整
for(int i=0;i<6;i++){
global.BGM[i].setVolume((vol/100),(vol/100));
							}
sound[0] = 0;
BGM_check = 0;
BGM_Vol = bgm_vol;
SYSTEM_ALL_SET();
}

@Override
public void onCompletion(MediaPlayer mediaPlayer) {
	debug("きてるSTOP");
	sleep(50);
BGM_check = 0;
}
////////////////////////////////////////////////////////////////
public void stopSound() {
        try{
            for(int i=0;i<6;i++){
        	if(global.BGM[bgm_no]==null)return;
            global.BGM[bgm_no].pause();
            try {
		global.BGM[bgm_no].prepare();//もう一度準備
            } catch (IllegalArgumentException e) {
            } catch (IllegalStateException e) {
    	       }
            }
        //音声停止
    	debug("声音结束");
        }catch(Exception e){}
    }
////////////////////////////////////////////////////////////////
public void SE_set(int p) throws Exception {
if(silent == 0 && sound[0]==0){
	// All eight effects are stopped first, so only one plays at a time.
	for(int i=0;i<8;i++){mSoundPool.stop(SE[i]);
	        	}
    //use Volume
	if(SE_Vol != 0){
		// SE_Vol 5 gives full volume 1.0.
		float i = 0.2f*SE_Vol;
    	mSoundPool.play(SE[p], i, i, 0, 0, 1f);
	}
	}
}
public void SE_stop() throws Exception{
if(sound[0]==0){
        for(int i=0;i<8;i++){mSoundPool.stop(SE[i]);
        }
}

    }
////////////////////////////////////////////////////////////////
    public int randam(int r){
            if(r >= 100) r = 100;
        // The shift clears the sign bit, so the remainder is 0 to 99. The result is 1 when that
        // roll is at least r. With r 30 that is a 70% chance, r 100 never gives 1, and any
        // negative r always does.
        r = ((r < 0 ) ? 0 : r - ((rand.nextInt() >>> 1)%100));
        return ((r <= 0 )? 1: 0);
    }
////////////////////////////////////////////////////////////////
public void debug(String txt) {
}
public void finish_end() {
	Context c = getContext();
	if (c instanceof Activity) {
	((Activity) c).finish();
	}
	android.os.Process.killProcess(0);
	System.exit(0);
	}

//広告
public void koukoku() {
	// getContext() has to be an Activity, or this cast throws.
	NendAdInterstitial.NendAdInterstitialShowResult result = NendAdInterstitial.showAd((Activity) getContext());//第一引数で呼び出し側のActivityを指定
	switch(result) {
	case AD_SHOWING:
        //インタースティシャル広告を表示することができました。
        Log.i("System.out", "表示成功");
        break;
	case AD_LOAD_INCOMPLETE:
        //広告取得が完了していないため表示できませんでした。
        Log.i("System.out", "读取没有结束");
        break;
	case AD_REQUEST_INCOMPLETE:
        //リクエストは完了していますが広告取得が完了していないか、失敗しています。
        Log.i("System.out", "抽选没有正常结束");
        break;
	case AD_DOWNLOAD_INCOMPLETE:
       //WebView(広告内の素材)の読込みが完了していないため表示できませんでした。
        Log.i("System.out", "WebView的读取没有结束");
       break;
	case AD_FREQUENCY_NOT_REACHABLE:
        //フリークエンシーカウントに到達していない
       Log.i("System.out", "フリークエンシーカウントに到達していない");
       break;
	case AD_SHOWN:
        //既に表示済み
        Log.i("System.out", "已显示");
        break;
	default:
        break;
    }
}

//ウェブサイトへ
public void web_start(String url){
Intent bi = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
getContext().startActivity(bi);
}
	}

};
