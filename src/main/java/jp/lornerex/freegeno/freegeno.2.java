package jp.lornerex.freegeno;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.util.Random;

/**
 * The view is an inner class, so it can reach this activity's members.
 */
public class freegeno extends Activity {
	private Handler mHandler = new Handler();// ハンドラを生成
	/**
	 * This is the game view. It draws to its own surface, runs as a Runnable and is told when a
	 * MediaPlayer finishes.
	 */
	public class freegenoView extends SurfaceView 
		implements MediaPlayer.OnCompletionListener,
		SurfaceHolder.Callback,Runnable {
	    Context my_context=null;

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
		final byte BURST_X=(byte)0;///// 0----- X座標位置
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
		final byte BULLET_X=(byte)0;///// 0----- X座標位置
		final byte BULLET_Y=BULLET_SET;///// 9----- Y座標位置
		/**
		 * The flag block starts at 18, so bullet i uses slots i, 9+i and 18+i.
		 */
		final byte BULLET_F=BULLET_Y+BULLET_SET;
		final byte BULLET_END=BULLET_F+BULLET_SET;///// 27----- ワークエリア終了
		int[] bullet_group=new int[BULLET_END];//--------Bulletエリア

		final byte AC_SET=4;
		final byte AC_F=(byte)0;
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
		final byte STR_FACE=(byte)0;		//ヒーロー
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
	int key_type=0;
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
		int game_speed=0;
		int fps=65;
		
	private Random rand=new Random();
	private SurfaceHolder holder;
	private Graphics g;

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
}
}
