package jp.lornerex.freegeno;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class freegeno extends Activity {

	public class freegenoView extends SurfaceView implements
			MediaPlayer.OnCompletionListener, SurfaceHolder.Callback, Runnable {
		
		int txt_end;
		int key, key_f, key_old, key_num;
		int map[][];
		int game, mode, flash, blink;
		byte option_a[];

		int item_box[];
		int select, action;

		final int[] RGB;

		/* グラフィック */

		Bitmap[] g_b_a;
		Bitmap[] g_b_a_on;
		Bitmap[] g_b_b;
		Bitmap[] g_b_b_on;

		Bitmap[] g_null_line;

		Bitmap g_f;

		/* タッチ */

		int touch, touch_x, touch_y;
		int touch_f, touch_x_old, touch_y_old, touch_old;

		int kara, kara2;
		int old_select, new_select;
		int bg_type;
		int touch_v_f;

		int moto_select;
		int moto_mode;
		int moto_game;
		int moto_action;

		private Graphics g;

		int font_pos;

		String[] StrDraw;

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
					}
					chk = true;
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
			int i1 = c * 3;
			int[] RGB_2 = { 0, 0, 0, 0, 0, 0, 42, 42, 42, 42, 0, 0, 0, 0, 42,
					17, 17, 17, 42, 42, 0, 0, 42, 42, 0, 42, 0, 42, 0, 42, 42,
					17, 6 };

			// Draws 2-px bands from the top. The colour triple starts at RGB_2[c*3] and is scaled
			// by 6, then reduced by one unit per band.
			for (int loop = 0; loop < i / 2; loop++) {
				g.setColor(Color.rgb(RGB_2[i1] * 6 - RGB_2[i1] * loop,
						RGB_2[i1 + 1] * 6 - RGB_2[i1 + 1] * loop,
						RGB_2[i1 + 2] * 6 - RGB_2[i1 + 2] * loop));
				g.fillRect(x, loop * 2 + y, w, 2);
			}

		}

		/* 点滅するゲージのグラデーション */

		public void gauge_gra2(int x, int y, int w, int h, int c) {

			int i = h - 2;
			int i1 = c * 3;
			int[] RGB_2 = { 0, 0, 0, 0, 0, 0, 42, 42, 42, 42, 0, 0, 0, 0, 42,
					17, 17, 17, 42, 42, 0, 0, 42, 42, 0, 42, 0, 42, 0, 42, 42,
					17, 6 };
			// Adds brightness that steps with blink, for example blink=4 gives +30. Each channel
			// is capped at 255.
			int a = blink / 2 * 15;

			for (int loop = 0; loop < i / 2; loop++) {
				int R = RGB_2[i1] * 6 - RGB_2[i1] * loop + a;
				int G = RGB_2[i1 + 1] * 6 - RGB_2[i1 + 1] * loop + a;
				int B = RGB_2[i1 + 2] * 6 - RGB_2[i1 + 2] * loop + a;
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

	}

}
