/*
 * Holds the game's shared state as public static fields: screen and canvas sizes and scaling,
 * touch, key and button input, frame counters, object managers and user settings. Other classes
 * read and write these fields directly with no locking; only runfret is declared volatile.
 */
package net.fennovex.game.data;

import android.os.Vibrator;

import net.fennovex.game.GameObjectManager;

// ゲーム共通変数
public class GV {
	public static int tux, tuy, tx, ty, tbx, tby;
	public static int CV_XSIZE, CV_YSIZE, LCD_XSIZE, LCD_YSIZE, XOFS, YOFS;
	public static float XSCALE, YSCALE;
	public static int mcx, mcy; // マウス座標
	public static int framect, framectb;
	public static int frame, frameb;
	public static boolean lcdupdatefg;

	public static boolean backf, backlf, sleepf, dfskpfg; // フック
	public static boolean lcdreloadfg; // LCDリロード
	public static boolean lcdchangefg; // 再構成
	public static boolean tuf, tf, th;
	public static int lcdtx, lcdty, lcdtux, lcdtuy;

	// オブジェクト系
	public static GameObjectManager oe, ot, ou, op, oi;

	// 実行関数
	public static int runfct, drawfct;
	// =================================================

	// 初期値つき変数群
	public static int language = 0;
	public static int buttonnum = 0;
	public static int buttonsel = 0;
	public static int buttonselmax = 0;
	public static int mode = 0;
	public static String VERSION_NUM = "0.00"; // アプリバージョン

	// 画面関連設定群
	public static int BASE_XSIZE = 360;
	public static int BASE_YSIZE = 560;
	public static int BASE_AD_YSIZE = 0;
	public static int OFSMODE = 5;
	public static int FRAME_PER_MS3 = 25;
	public static int SE_MAX = 0;
	public static int BTN_COLOR = 0xFF004080, BTN_WCOLOR = 0xFFE0FFFF, BTN_PCOLOR = 0xFF0080C0;
	public static int DEBUG_MSG_MAX = -1; // デバッグ表示数(-1無し/1以上あり)
	/**
	 * LocalINI reads this value when it is constructed, to size its array and to set how many rows
	 * it expects. It must therefore be set before the LocalINI is created.
	 */
	public static int INIDATA_LENGTH = 32; // 初期データ長
	public static int INIDATA_VER = 1; // 初期データのバージョン番号
	public static int LCD_SCALEMODE = 0;
	public static float canvas_scale = 1.0f;

	// フレームレート補正用保存テーブル
	public static int []framehs = { 100,0,0 };
	public static int framehsct = 0;

	/**
	 * volatile makes a write by one thread visible to another without a lock.
	 */
	public static volatile int runfret = 0;

	public static int lcdtxa = 0, lcdtya = 0, txa = 0, tya = 0;
	public static boolean tfa = false, tha = false;

	public static int lcdtuxa = 0, lcdtuya = 0, tuxa = 0, tuya = 0;
	public static boolean tufa = false;
	public static int mtmax = 10;
	public static int mtx[] = new int[mtmax];
	public static int mty[] = new int[mtmax];
	public static int mte[] = new int[mtmax];

	public static int tbxa = 0, tbya = 0;
	public static boolean tbfg = false;

	public static int mce = 0, msx = 0, msy = 0;
	public static int keymax = 20;
	public static int keyd[] = new int[keymax+1]; // 入力保存用
	public static int keyhmax = 20;
	public static int keyh[] = new int[keyhmax];
	public static int keyhrp = 0, keyhwp = 0;
	public static boolean backfa = false, backlfa = false, sleepfa = false;

	// 既定設定
	public static boolean backdefault = false;
	// SE音量、バイブ
	public static int vol_bgm = 1;
	/**
	 * GS divides vol_se and vol_bgm by 4 to get SoundPool and MediaPlayer volumes, and 0 silences
	 * them. vib_se 0 makes the vibration thread drop requests and sleep an extra 100 ms when idle.
	 */
	public static int vol_se = 1;
	public static int vib_se = 1;
	public static int cv_scale = 1;
	// ini
	public static LocalINI ini = null;
	// バイブレータ
	public static Vibrator vib = null;
	// デバッガ
	public static String debugmsg[] = null;

}
