package jp.lornerex.freegeno;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.io.OutputStream;

public class freegeno extends Activity {

    public class freegenoView extends SurfaceView implements MediaPlayer.OnCompletionListener, SurfaceHolder.Callback, Runnable {
        int key_old;    // キー過去記憶
        int action;     // アクションデータ
        int key;        // キーデータ
        /**
         * key_f codes used here are 1 up, 2 down, 3 left, 4 right, 5 enter, 10 back and 0 none.
         * 100 marks an enter that has been handled, and touch_key_B will not turn it back into 5.
         */
        int key_f = 0;        // キーデータ
        int old_select;    // 選択過去記憶
        int new_select;     //選択記憶
        int key_num;
        private Graphics g;
        Bitmap enter_on;
        Bitmap enter_off;
        Bitmap back_on;
        Bitmap back_off;
        Bitmap cockpit;
        Bitmap[] g_vec;
        Bitmap[] g_stick;
        Bitmap[] g_b_a;
        Bitmap[] g_b_a_on;
        Bitmap[] g_black;
        int select;         // 選択記憶
        int game;           // ゲーム位置記憶
        int mode;           // ゲームモード
        int mov_f;          // ゲームモード２
        int f_Init = 1;     // 初期化フラグ
        int save_game;
        int save_select;    //戻り保存
        int BGM_Vol = 5;     // ＢＧＭボリューム設定
        int SE_Vol = 5;     // ＳＥボリューム設定
        int font_pos;       // 文字位置
        int[] sound = new int[2];
        OutputStream out = null;
        int kara;       // ループ用
        String[] sk;
        final String[] st;
        int[][] option_p;
        final int[] RGB;
        int touch;
        int touch_f = 0;      // タッチ中のキー
        int touch_mode = 0;   // タッチ画面の設定
        int touch_old;      // タッチ過去記憶
        int key_type = 0;     // ゲーム中キー配置パターン
        int touch_x;      // タッチ座標Ｘ
        int touch_y;      // タッチ座標Ｙ
        int touch_v_f = 0;    // タッチ画面のメニュー
        int BGM_check;
        int game_speed = 0; // 速度設定
        /**
         * Set only by GAME_SPEED_SET, which maps game_speed 0, 1 and 2 to 65, 50 and 40.
         */
        int fps;
        int sound_mode;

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



    }
}
