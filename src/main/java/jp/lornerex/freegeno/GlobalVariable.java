/*
 * Shares static flags and three save-data digits app-wide; each instance keeps its own
 * background-music players.
 */
package jp.lornerex.freegeno;

import android.media.MediaPlayer;

public class GlobalVariable {

	public static int syokai = 0;
    /**
     * Instance field, so every instance gets six separate player slots.
     */
    MediaPlayer BGM[] = new MediaPlayer[6];
    public static int f_Init_B = 0;  //BGMインスタンス作成フラグ
	int bgm_hozon;            //BGM保存用

	public static int data1;        //セーブデータ1桁目
	public static int data2;        //セーブデータ2桁目
	public static int data3;        //セーブデータ3桁目
}
