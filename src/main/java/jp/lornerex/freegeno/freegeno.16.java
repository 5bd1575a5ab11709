package jp.lornerex.freegeno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.util.Random;

import net.nend.android.NendAdInterstitial;

public class freegeno extends Activity {


GlobalVariable global = new GlobalVariable();




public class freegenoView extends SurfaceView implements SurfaceHolder.Callback,MediaPlayer.OnCompletionListener,Runnable {
	GlobalVariable global = new GlobalVariable();

		int pp;
		int xx;


///////////////////////////////								SE
		//SoundPool
		SoundPool mSoundPool;
		int f_Init	= 1;
		//ボリューム
		int BGM_Vol = 5;                         //BGMのボリューム  0～5
		//se
		int[] SE = new int[8];
		int SE_Vol = 5;//SEボリューム
		int silent;
////////////////////////////////////
	String b_msg;//メッセージ表示指定
	String b_msg_v;//メッセージ表示格納
	int b_back,face_no,hanyou;
	int key,key_f,key_old,action,end;
	int select;
	int touch,touch_old,mov_f,turn,keika,g_o,g_o2,b_f[];
	int bg_type,bg_mo;
	int mode,game,e_keep,demo_p,taget_x,taget_y,wait,stage,auto_event,sc_y,sc_x,skip;
	int p_type,p_keep,p_u_f[],p_u_g[],p_u_x[],p_u_y[],p_u_max,px,kara,kara2;
	int money,BGM_check,sound[] = new int[2],bgm_no;
	private Graphics g;
	int combo[] = new int[2];
	int b_pf[],b_ef[];
	int p_x[],p_y[],e_x[],e_y[];
	byte keika_j[];
	int moto_x,moto_y;

	byte event_p[] = new byte[10];
	byte event_f[] = new byte[5];
	byte option_a[];

	int dm_f[] ; //ダメージ人数及びクリティカル
	int damage_p[];//ダメージ格納

int p_hpmax[][],p_mpmax[][],p_t[],p_attack[][],p_shoot[][],p_ss[];
int p_sp[][],p_skill[][],p_lv[],p_exp[],x_y[];
int p_stock[],ppp[][],p_option[][];
String pj_name[];
int p_hp[],p_mp[],p_face_g[];
int p_waza[],p_waza_lv[],p_size[],p_bgm[];
int p_j_skill[][][],p_j_power[][][];

int e_u_x[],e_u_y[],e_u_f[],e_hp[],e_mp[],e_u_max,e_tt[],e_move_type[];
int lv_exp[];
int e_ss[];
int e_waza_lv[],e_item[];
int map[][];

int item_box[];                 //アイテムボックス
int burst_group[];
int p_j_gattai[];

byte gate_f[];

//////////////////////////////////////////////////////////////////文字列
String str_group[];

int waza_f;


Bitmap g_title;


////////////////////////////////////////////////////////////////その他
private Random rand;
 OutputStream out = null;
InputStream in = null;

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
			pj_name[no] = str_group[p_u_g[no]+37];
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
		for(kara=0 ;kara<14 ;kara++){
		burst_group[28+kara] = 0;
		}
	sound[1] = 0;
	action = money = p_type = keika	= g_o2 = action = g_o = sc_y = sc_x =  demo_p = taget_x = taget_y = e_keep = mov_f= turn= auto_event= wait = select= mode = game= hanyou = skip = 0;
	face_no = 100;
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
        int[] dims={p_option.length,p_option[0].length};
        // Replaces p_option with a zero-filled array of the same size; the width is taken from row
        // 0.
        p_option = (int[][])Array.newInstance(Integer.TYPE, dims);
        stage = 0;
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
       	if(key_f ==(5)){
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
debug("结束");
g.lock();
System.gc();
}
/**
 * Stores the low 16 bits as two bytes, high byte first; 1000 is written as 3 then 232. Negative or
 * larger values lose their upper bits, because OutputStream.write keeps only the low 8 bits of
 * each int.
 */
private void writeTwoByte(int sp_check2) throws IOException
{
int high = sp_check2 >>> 8;
int low = sp_check2 & 0xFF;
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

if(vol>=100) vol=(float) 100.0;                 //１００を超えないように調整
if(vol<=0)   vol=(float) 0.0;                  //０を下回らないように調整
for(int i=0;i<6;i++){
global.BGM[i].setVolume((vol/100),(vol/100));
							}
sound[0] = 0;
BGM_check = 0;
SYSTEM_ALL_SET();
BGM_Vol = bgm_vol;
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
}
