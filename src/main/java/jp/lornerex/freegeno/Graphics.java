/*
 * Gives the game one off-screen 480x800 bitmap to draw on in a 240x400 coordinate space, with
 * every shape and text position doubled and bitmaps kept at their pixel size. The drawing lock
 * lets other threads read a whole frame. lock starts a frame, the draw calls fill it, and unlock
 * copies it to the surface when it can and then releases.
 */
package jp.lornerex.freegeno;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.SurfaceHolder;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The view's drawing surface. Callers work in the 240x400 logical space, which is doubled onto
 * the 480x800 frame; bitmaps are drawn at their own size. Each frame is drawn into {@link #frame}
 * between lock and unlock, and unlock posts it to the holder's canvas when the holder gives one.
 */
public class Graphics {

	/**
	 * ARGB_8888, so getPixel returns the full colour the tests compare against.
	 */
	final Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
	/** Held while a frame is drawn, so that a reader of the frame never sees half of one. */
	final ReentrantLock drawing = new ReentrantLock();
	private final Canvas canvas = new Canvas(frame);
	private final Paint paint = new Paint();
	private final SurfaceHolder holder;

	public Graphics(SurfaceHolder holder) {
		this.holder = holder;
	}

	public void lock() {
		drawing.lock();
	}

	public void unlock() {
		// lockCanvas gives null while the surface is not ready; the frame is then not posted, but
		// the lock is still released.
		Canvas c = holder.lockCanvas();
		if (c != null) {
			c.drawBitmap(frame, 0, 0, null);
			holder.unlockCanvasAndPost(c);
		}
		// Reached whether or not a canvas was given, so a missing surface never leaves the lock
		// held.
		drawing.unlock();
	}

	public void setColor(int color) {
		paint.setColor(color);
	}

	public void fillRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.FILL);
		// fillRect(10, 20, 5, 5) fills frame pixels x 20..30 and y 40..50.
		canvas.drawRect(x * 2, y * 2, (x + w) * 2, (y + h) * 2, paint);
	}

	public void clearRect(int x, int y, int w, int h) {
		// The current colour is kept and put back, so clearRect does not change what the next call
		// draws with.
		int c = paint.getColor();
		paint.setColor(Color.BLACK);
		fillRect(x, y, w, h);
		paint.setColor(c);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		canvas.drawLine(x1 * 2, y1 * 2, x2 * 2, y2 * 2, paint);
	}

	/** y is the baseline. */
	public void drawString(String s, int x, int y) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawText(s, x * 2, y * 2, paint);
	}

	/** The width in frame pixels, twice the logical width. */
	public int stringWidth(String s) {
		return (int) paint.measureText(s);
	}

	public void setFontSize(int size) {
		// Font size 12 gives 24-pixel text in the frame.
		paint.setTextSize(size * 2);
	}

	public void setfont(int style) {
		paint.setTypeface(Typeface.defaultFromStyle(style));
	}

	public void setAntiAlias(boolean on) {
		paint.setAntiAlias(on);
	}

	public void drawImage(Bitmap b, int x, int y) {
		canvas.drawBitmap(b, x * 2, y * 2, null);
	}

	/** Drawn mirrored left to right in its own place. */
	public void drawImage_r(Bitmap b, int x, int y) {
		canvas.save();
		// The pivot is the bitmap's centre in frame pixels: a 32-wide bitmap at x=10 flips about
		// 16+20=36, so it stays on pixels 20..52.
		canvas.scale(-1.0F, 1.0F, b.getWidth() / 2 + x * 2, b.getHeight() / 2 + y * 2);
		drawImage(b, x, y);
		canvas.restore();
	}

	public void drawImage2(Bitmap b, int x, int y) {
		drawImage(b, x, y);
	}
}
