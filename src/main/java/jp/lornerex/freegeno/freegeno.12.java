package jp.lornerex.freegeno;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * This Activity hosts the game view defined below.
 */
public class freegeno extends Activity {

    /**
     * This view draws the menus and tests touches against them. It keeps all state in fields
     * shared between the view methods (select_v_*) and the key methods (select_t_*).
     */
    public class freegenoView extends SurfaceView implements
        MediaPlayer.OnCompletionListener, SurfaceHolder.Callback, Runnable {

        int key_f; //キー事象あり
        int kara; //ループカウンタ
        int kara2; //ループカウンタ

        int touch_v_f; //選択項目のタッチあり
        int touch_x; //タッチした時のｘ座標を保存する
        int touch_y; //タッチした時のｙ座標を保存する
        int touch; //タッチ状態を保存
        int touch_old; //タッチ動作重複防止
        int touch_mode; //タッチ動作モード(0=無効)

        int taget_x; //自軍ユニットのｘ座標を保存する
        int taget_y; //自軍ユニットのｙ座標を保存する

        int old_select; //選択の保存
        int select; //選択の決定
        int new_select; //選択の保存
        int p_type; //味方タイプ
        int pp; //味方カウンター

        Bitmap g_b_a[]; //シンプルボタン
        Bitmap g_b_a_on[]; //シンプルボタン
        Bitmap g_b_b[]; //グリッドボタン
        Bitmap g_b_b_on[]; //グリッドボタン

        Bitmap g_eye[]; //顔
        Bitmap g_black[]; //黒色部分
        /**
         * These are movement offsets: row k holds an x and a y added to taget_x and taget_y. Rows
         * 0 to 3 are read here.
         */
        int mm[][]; //仮想移動量
        int b_p[]; //選択味方
        int b_e[]; //選択敵
        /**
         * This holds one entry per enemy slot, four slots in all. 0 shows the slot, any other
         * value blacks it out.
         */
        int b_ef[]; //選択敵の状態 0=表示

        int p_u_max; //味方数
        int p_u_x[]; //味方ユニットＸ座標
        int p_u_y[]; //味方ユニットＹ座標
        int p_u_f[]; //味方ユニット事象 0=ＯＫ  1=ＮＧ
        int p_mp[]; //味方ユニットＭＰ
        int p_t[]; //入団
        int p_waza[]; //技
        int p_waza_lv[]; //技Lv
        int p_j_power[][][]; //味方魔法力

        int e_u_max; //敵数
        int e_u_x[]; //敵ユニットＸ座標
        int e_u_y[]; //敵ユニットＹ座標
        int e_u_f[]; //敵ユニット事象 0=ＯＫ  1=ＮＧ
        String e_name[]; //敵名前
        int e_hp[]; //敵HP

        /**
         * All buttons, fills and images in these menus are drawn through this target.
         */
        private Graphics g; //描画先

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

    }
}
