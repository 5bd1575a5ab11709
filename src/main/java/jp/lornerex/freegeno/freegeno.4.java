package jp.lornerex.freegeno;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.util.Random;

public class freegeno extends Activity {

	public class freegenoView extends SurfaceView implements MediaPlayer.OnCompletionListener,SurfaceHolder.Callback, Runnable {
    // 変数定義
		int f_Init = 1; //初期化フラグ
        int combo[]=new int[2]; //コンボ数
        private Graphics g; //イメージの設定・表示
    	Bitmap[][] g_p; //味方の画像
    	Bitmap[][] g_en; //敵の画像
    	Bitmap[] g_e; //エフェクト画像
    	Bitmap[] g_u; //カーソル画像
    	Bitmap[] g_ex; //エフェクト画像
    	Bitmap g_f; //カットイン顔画像
    	Bitmap g_title; //背景画像
    	private Random rand; //乱数
    int mode; //ゲームのモード(現在の状態)
    String b_msg;
    String b_msg_v;
    int b_back;
    String b_name;
    int face_no; //表示顔面
    int flash; //画面フラッシュ数値
    int action; //戦闘中におけるモード(行動)
    int key_f;
    int key_old;
    int key;
    int touch;
    int touch_old;
    int waza_f;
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
    int b_waza; //ステータス画面用
    int b_waza_lv; //ステータス画面用
    String bj_name; //ステータス画面
    int sc_x; //表示スクロール
    int sc_y; //表示スクロール
    int money; //所持POINT
    int[] burst_group; //爆発エフェクト
    int[] bullet_group; //弾丸エフェクト
    int[] ac_group; //アタックエフェクト
    String[] str_group; //文字列
    int[] item_box; //アイテム
    int p_exp[]; //経験値
    int p_u_x[]; //味方X座標(グローバル)
    int p_u_y[]; //味方Y座標(グローバル)
    int p_u_f[]; //味方死亡フラグ
    int p_x[]; //味方X座標
    int p_y[]; //味方Y座標
    int p_size[]; //味方戦闘時の大きさ
    int e_u_x[]; //敵X座標(グローバル)
    int e_u_y[]; //敵Y座標(グローバル)
    int e_u_f[]; //敵死亡フラグ
    int e_x[]; //敵X座標
    int e_y[]; //敵Y座標
    int e_size[]; //敵戦闘時の大きさ
    int p_ac[]; //味方アクション
    int e_ac[]; //敵アクション
    int b_pf[]; //戦闘用フラグ
    int b_ef[]; //戦闘用敵フラグ
    int b_p[]; //戦闘用データ
    int b_e[]; //戦闘用データ
    int damage_p[]; //ダメージ表示
    int dm_f[]; //ダメージフラグ
    int lv_exp[]; //レベルアップ時
    final 	String st[];
    int p_j_power[][][]; //職業補正
    int e_j_power[][]; //職業補正
    int p_hpmax[][]; //味方HP
    int p_mpmax[][]; //味方MP
    int p_attack[][]; //味方攻撃力
    int p_shoot[][]; //味方射撃力
    int p_skill[][]; //味方技量
    int p_sp[][]; //味方速度
    int p_hp[]; //味方HP
    int p_mp[]; //味方MP
    int p_t[]; //味方属性
    int p_waza[]; //味方技
    int p_waza_lv[]; //味方技レベル
    String pj_name[]; //味方職業名
    String e_name[]; //敵名
    String ej_name[]; //敵職業名
    int p_face_g[]; //味方顔グラ
    int p_u_g[]; //味方画像
    int e_hpmax[];
    int e_mpmax[];
    int e_attack[]; //敵攻撃力
    int e_shoot[]; //敵射撃力
    int e_sp[]; //敵速度
    int e_hp[];
    int e_mp[];
    int e_t[]; //敵属性
    int e_waza[]; //敵技
    int e_waza_lv[]; //敵技レベル
    int e_face_g[]; //敵顔グラ
    int e_u_g[]; //敵画像
    int e_money[]; //敵撃破時のPOINT
    int e_item[]; //敵撃破時のアイテム
    int com[]; //行動選択式
    final int RGB[]; //色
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
    	for(kara=0;kara<(9);kara++){ //弾丸表示
    		// bullet_group holds 9 shots: x at 0..8, y at 9..17, type at 18..26 (0 is free). Types
    		// 1 and 3 fly left 16 px a frame and are freed below x -32; others fly right and are
    		// freed past 280.
    		if(bullet_group[kara+18]!=0){
    			int p=4;
    			if(bullet_group[kara+18]==(1) || bullet_group[kara+18]==3){
	    			p=4;
        			bullet_group[kara+ 0] -= 4*4;
        			if(bullet_group[kara+ 0]<-32)
        				bullet_group[kara+18]=0;
    			}
    			else{
		    		p=5;
    				bullet_group[kara+ 0] += 4*4;
        			if(bullet_group[kara+ 0]>240+40)
        				bullet_group[kara+18]=0;
    			}
    			if(bullet_group[kara+18]==3)
    				g.drawImage(g_ex[1], bullet_group[kara+0],bullet_group[kara+ 9]);
    			else
    				g.drawImage(g_e[p], bullet_group[kara+0],bullet_group[kara+ 9]);
    		}
    	}

    	//エフェクト描写（爆発)
    	for(kara=0;kara<14;kara++){
    		// burst_group holds 14 bursts: x 0..13, y 14..27, active 28..41, frame count 42..55.
    		// The count rises before drawing, so frames 1-2 use g_e[0] and frames 3-7 g_e[1], then
    		// the slot is freed.
    		if(burst_group[28+kara]!=0){
    			burst_group[42+kara]++;
    			if(burst_group[42+kara]<3)
    				g.drawImage(g_e[0], burst_group[kara+0], burst_group[kara+14]);
    			else
    				g.drawImage(g_e[1], burst_group[kara+0], burst_group[kara+14]);
    			if(burst_group[42+kara]>6)
    				burst_group[42+kara]=burst_group[28+kara]=0;
    		}
    	}

    	//エフェクト描写（アタック)
    	for(kara=0;kara<4;kara++){
    		// ac_group holds 4 slots, one per unit index: kind 0..3, x 4..7, y 8..11, frame
    		// 12..15. A burst is spawned on frame 3 and the slot is cleared from frame 6.
    		if(ac_group[0+kara]!=0){
    			ac_group[12+kara]++;
    			if(ac_group[0+kara]==1&&ac_group[12+kara]<=2){
    				g.drawImage(g_e[2], ac_group[4+kara], ac_group[8+kara]);
    			}
    			if(ac_group[0+kara]==5&&e_j_power[b_e[kara]][1]!=0)
    				g.drawImage(g_e[7], ac_group[4+kara]+24, ac_group[8+kara]);
    			if(ac_group[0+kara]==2&&ac_group[12+kara]<=2){
    				g.drawImage(g_e[3], ac_group[4+kara], ac_group[8+kara]);
     			}
     			if(ac_group[0+kara]==6&&p_j_power[b_p[kara]][1][0]!=0)
    				g.drawImage(g_e[6], ac_group[4+kara]-8, ac_group[8+kara]);
    			if(ac_group[12+kara]==3){
    				burst(ac_group[4+kara], ac_group[8+kara]-4);
    			}
    			if(ac_group[12+kara]>=6)
    				ac_group[12+kara]=ac_group[0+kara]=0;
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
		g.setColor(RGB[5+1]);
		g.fillRect(p_x[lv_exp[1]]+32,p_y[lv_exp[1]]+26,p_exp[b_p[lv_exp[1]]]/4,6);
		if(lv_exp[3]!=0)
			drawString2( "LV UP!",p_x[lv_exp[1]]+32,p_y[lv_exp[1]]+16-5-0,2,3);
    	}
    	
    	if(combo[0]>1){
    		drawString2("COMBO "+combo[0]+"HIT!",135+0,20,2,3);
    		// The combo bonus reads 10% per hit after the first, so 3 hits show 20%.
    		drawString2("DAMAGE "+(combo[0]-1)*10+"%UP!",125+0,36,2,4);
    		drawString2("TOTAL POINT "+damage_p[4],115+0,52,2,3);
    		}
    	if(combo[1]>1){
    		drawString2("COMBO "+(combo[1])+"HIT!",35+0,20,2,3);
    		drawString2("DAMAGE "+(combo[1]-1)*10+"%UP!",25+0,36,2,4);
    		drawString2("TOTAL POINT "+damage_p[5],15+0,52,2,3);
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
        					str_group[b_p[pp]+22],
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
		    	    		b_name=str_group[b_p[pp]+22];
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
		    	    		b_name=str_group[b_p[pp]+22];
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
    			    		b_name=str_group[b_p[pp]+22];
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
    		    		b_name=str_group[b_p[pp]+22];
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
    			bg_type=0+1;
    			wait(3-0);
    		}
    		else if(action==1){
        		p_ac[pp]=1;
        		e_ac[px]=0;
    			bg_type=0;
    			wait(3-0);
    		}
    		else if(action==2){
    			// The last guard step continues with the counterattack's damage step.
    			action=0;
    			mode=11+2;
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
    		p_ac[pp]=0+3;
    		if(wait<=2+3){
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
    			bg_type=0+1;
    			wait(3-0);
    		}
    		else if(action==1){
        		e_ac[px]=1;
        		p_ac[pp]=0;
    			bg_type=0;
    			wait(3-0);
    		}
    		else if(action==2){
    			// The last guard step continues with the counterattack's damage step.
    			action=0;
    			mode=51+2;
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
    		if(wait<=2+3){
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
        	drawString1( str_group[p_waza[b_p[pp]]+(88)-1], 30, 212,2);

    		if(action==0){
    			wait(2+0);
            	g_o++;
    		}
    		else if(action==1) wait(20);
    		else if(action==2){
    			wait(3+0);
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
			drawString1( str_group[p_waza[b_p[pp]]+(88)+10-1],30,212,2);
    		bg_type=1;
        	if(action==0){
        		for(int l=0;l<3;l++)
    				g.drawImage(g_p[p_u_g[b_p[pp]]][0+1], p_x[pp]-(l)*32, p_y[pp]);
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
    		drawString1( str_group[p_waza[b_p[pp]]+(88)+10-1],30,212,2);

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
			drawString1( str_group[p_waza[b_p[pp]]+(88)+10-1],30,212,2);
			ss(p_x[pp],p_y[pp],p_x[pp],p_y[1],0,pp,px);
			waza_f=0;
			action=0;
			g_o=0;
    	}
    	else if(mode==121){
			g.setColor(RGB[2]);
			drawString1(str_group[p_waza[b_p[pp]]+88+10-1],30,212,2);

        	if(action==0){
        		p_ac[pp]=0+3;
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
        		p_ac[pp]=0+3;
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
			drawString1( str_group[p_waza[b_p[pp]]+(88)+10-1],30,212,2);
			bg_type=2;
			ss(p_x[pp],p_y[pp],p_x[pp],e_y[px],0,pp,px);
    	}
    	else if(mode==131){
    		drawString1( str_group[p_waza[b_p[pp]]+88+10-1],30,212,2);
    		bg_type=1;
        	p_ac[pp]=0+3;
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
    		drawString1( str_group[p_waza[b_p[pp]]+(88)+10-1],30,212,2);
    		
        	if(action==0){
            	p_ac[pp]=0+3;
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
			drawString1( str_group[p_waza[b_p[pp]]+(88)+10-1],30,212,2);
			ss(p_x[pp],p_y[pp],p_x[pp],e_y[px],0,pp,px);
    	}

    	else if(mode==141){
    		drawString1( str_group[p_waza[b_p[pp]]+(88)+10-1],30,212,2);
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
    		drawString1( str_group[p_waza[b_p[pp]]+(88)+10-1],30,212,2);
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
    		drawString1( str_group[p_waza[b_p[pp]]+(88)+10-1],30,212,2);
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
    		drawString1( str_group[p_waza[b_p[pp]]+(88)+10-1],30,212,2);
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
    			wait(2+0);
            	g_o++;
    		}
    		else if(action==1) wait(20);
    		else if(action==2){
    			wait(3+0);
            	g_o++;
    		}
    		else{    
    			// Every enemy special lands in mode 210.
    			mode=200+1*10;
            	msg2=1;
            	g_o=0;
            	action=0;
    		}
    	}
    	
    	else if(mode==210){
			g.setColor(RGB[2]);
			drawString1( str_group[104],30,212,2);
			mode++;
        	e_ac[px]=0+3;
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
    	    					drawString1( str_group[e_item[b_e[kara]]+60]+"得到！",70,98+18*kara2,2);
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
}
}
