package jp.lornerex.freegeno;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

// Drawing and touch handling for the menu, battle and talk screens of the inner view.
public class freegeno extends Activity{

	public class freegenoView extends SurfaceView implements SurfaceHolder.Callback, Runnable,MediaPlayer.OnCompletionListener{
		
		int mode;
		int key_f;
		
		Bitmap g_eye2[];
		Bitmap g_black[];
		Bitmap g_vec[];
		Bitmap g_b_a[];
		Bitmap g_b_a_on[];
		Bitmap g_b_b[];
		Bitmap g_b_b_on[];
 
		private Graphics g;
		int touch,touch_old,touch_v_f,touch_x,touch_y;
		int select,old_select,new_select;
		int[] p_hp,e_hp,b_p,b_pf,b_e,b_ef;
		int touch_mode;
		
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
		
	}
}
