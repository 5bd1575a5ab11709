package jp.lornerex.freegeno;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class freegeno extends Activity{
	
public class freegenoView extends SurfaceView implements MediaPlayer.OnCompletionListener, SurfaceHolder.Callback,Runnable{
	int bg_type;
	int e_type;
	
	int moto_x,moto_y;
	int bg_mo;
	
	int key_f,mode;
	int p_type;
	int sc_x;
	int sc_y;
	int glo_x;
	int glo_y;
	private Graphics g;
	int taget_x,taget_y;
	int map[][],mm[][],kara,ido_v,xx,px,end;
	int old_p,m_point,turn,waza_f;
	int pp;
	Bitmap g_map_all;
	int select,map_loop_start_y,map_loop_start_x;
	
	int stage,hanyou;
	
	byte event_f[]=new byte[5];
	int event_SP[]=new int[5];
	int event_mode[]=new int[5];
	
	final int[] RGB;
	
	int action;
	int auto_event,event_save;
	int mov_f;
	
	int []grand,c_re;
	int move_v[];
	int[][] s_map,ss_map;
	
	int p_u_max,p_u_x[],p_u_y[],p_u_f[];
	int e_u_max,e_u_x[],e_u_y[],e_u_f[];
	int point_f[],point_x[],point_y[];
	int gate_max;
	byte []gate_f;
	int []gate_x,gate_y,switch_x,switch_y;
	
	Bitmap g_map[],g_map_m[];
	Bitmap g_u[];
	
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
		while(kara < 4) {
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
	} }
