/*
 * Plays sound effects and background music, and drives the vibrator for the game. Sound effects
 * and vibrations are queued rather than run by the caller: playSE and vrequest fill fixed ring
 * buffers, and two low-priority threads started by boot empty them. GSThread hands each effect to
 * a SoundPool, and GSThread2 vibrates or waits. boot must run first, because it creates the pool
 * and the setable array that addSE fills and the thread reads. Music uses one MediaPlayer at a
 * time, and mp_play and mp_loop let restartBGM resume it.
 */
package net.fennovex.game.data;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;

import net.fennovex.game.API4MoreOnly;
import net.fennovex.game.T;

// サウンド管理
public class GS {
	//[BGMループ再生対応版]
	static MediaPlayer bgmPlayer = null;
	/**
	 * mp_play is set when music starts and cleared only by stopBGM and delBGM, so a paused looping
	 * track still counts as playing.
	 */
	static boolean mp_loop = false, mp_play = false; // 再開用
	static SoundPool soundPool = null;
	public static int []MUSIC_TABLE; // BGM一覧/ループ指定
	
	//[SE 押し殺し・処理速度対策版]
	public static int rqmax = 64; // 頻発リクエスト上限
	public static int streammax = 4; // ストリーム再生上限数
	static int streampos = 0; // ストリーム番号
	/**
	 * rqapos is where request mode 1 writes next and rqepos is where mode 0 reads next; equal
	 * values mean the queue is empty.
	 */
	static int rqapos = 0, rqepos = 0; // 頻発リクエスト管理用
	static int rq[] = new int[rqmax]; // 頻発リクエスト音番号
	static float rqvl[] = new float[rqmax]; // 頻発リクエスト音量(左側)
	static float rqvr[] = new float[rqmax]; // 頻発リクエスト音量(右側)
	static int rqlp[] = new int[rqmax]; // 頻発リクエストループ
	/**
	 * Holds stream IDs returned by SoundPool.play, one per slot up to streammax; 0 marks a slot
	 * with no stream recorded.
	 */
	static int strmid[] = new int[rqmax]; // 頻発リクエストストリーム再生ID
	static int strmse[] = new int[rqmax]; // ストリームごとの音番号
	static float rqrt[] = new float[rqmax]; // 頻発リクエスト再生速度
	static Thread thread = null; // 音出し回数頻発時用のスレッド
	static Thread threadv = null; // バイブ用のスレッド
	
	// [バイブ版]
	public static int vrqmax = 32; // 頻発リクエスト上限
	static int vrqapos = 0, vrqepos = 0; // 頻発リクエスト管理用
	static int vrq[] = new int[rqmax]; // 頻発リクエスト板
	
	static int[] setable; // ロード済み配列

	private static Resources res = null;
	private static Context ctx = null;

	public static void boot(Context context, Resources loadres, int semaxpool){
		ctx = context;
		res = loadres;
		// Setup runs only while no pool exists, so later calls only replace ctx and res.
		if(soundPool == null){
			// SDK levels 1 to 4 use the SoundPool constructor; any other level, or a null
			// Build.VERSION.SDK, goes through API4MoreOnly.SoundPoolBoot.
			if((Build.VERSION.SDK != null) && (Build.VERSION.SDK.compareTo("1")==0 || Build.VERSION.SDK.compareTo("2")==0 || Build.VERSION.SDK.compareTo("3")==0 || Build.VERSION.SDK.compareTo("4")==0)){
				soundPool = new SoundPool(semaxpool, AudioManager.STREAM_MUSIC, 0);
			}else{
				soundPool = API4MoreOnly.SoundPoolBoot(semaxpool);
			}
			setable = new int[semaxpool];			
			streampos = 0;
			for(int i=0; i<streammax; i++) strmid[i] = 0;			
			mp_play = false;
			WakeUpThread();
		}
	}
	
	/**
	 * Threadが立ち上がっていなければ起こす
	 */
	public static void WakeUpThread(){
		if(thread == null){
			thread = new Thread(new GSThread());
			thread.start();
			thread.setPriority(Thread.MIN_PRIORITY);
		}
		if(threadv == null){
			threadv = new Thread(new GSThread2());
			threadv.start();
			threadv.setPriority(Thread.MIN_PRIORITY);
		}
	}
	
	/**
	 * Threadに終了リクエストを送る
	 */
	public static void DestroyThread(){
		if(thread != null){
			// Queues the stop markers each thread checks for, sound number -1 and vibration value
			// -32768, but only while the sound thread exists.
			request(1, -1, 0, 0, 0, 0);
			vrequest(1, -32768);
		}
	}
	
	public static class GSThread2 implements Runnable {
		@Override
		public void run() {
			long ltline = System.currentTimeMillis();
			for(;;){
				// リクエストチェック
				int rp = vrequest(0, 0);
				if(rp<0){ // 内容なし=寝る
					T.Sleep(5);
					if(GV.vib_se == 0) T.Sleep(100); // バイブ無効なら休ませる
					ltline = System.currentTimeMillis(); // リセット
					continue;
				}
				if(vrq[rp] == -32768){ // 終了リクエスト
					GS.threadv = null;
					return;
				}
				// The entry has already been taken off the queue, so vibrations queued while
				// vib_se is off are dropped, not kept.
				if(GV.vib_se <= 0) continue; // バイブ無効ならとばす
				// 実行
				if(GV.vib != null){
					if(vrq[rp] > 0){
						ltline = System.currentTimeMillis();
						try{
							GV.vib.vibrate(vrq[rp]);
						}catch(Exception ex){
							// 無視
						}
					}else{
						// 待機
						T.Sleep((-vrq[rp])-(int)(System.currentTimeMillis()-ltline));
						ltline = System.currentTimeMillis();
					}
				}
			}
		}
	}

	public static class GSThread implements Runnable {
		@Override
		public void run() {
			for(;;){
				// リクエストチェック
				int rp = request(0, 0, 0, 0, 0, 0);
				if(rp<0){ // 内容なし=寝る
					T.Sleep(5);
					continue;
				}
				if(rq[rp] == -1){ // 終了リクエスト
					GS.thread = null;
					return;
				}
				// ストリーム再生リセット
				if(strmid[streampos] != 0){ // 終了にかなりのタイムラグがある？
					// A slot that holds a stream moves the position on, and the stream recorded in
					// the next slot is stopped before that slot is reused, so with streammax 4 a
					// fifth effect cuts the oldest of four.
					streampos++;
					if(streampos >= streammax) streampos = 0;
					soundPool.stop(strmid[streampos]);						
				}
				// 実行
				strmid[streampos] = soundPool.play(setable[rq[rp]], rqvl[rp], rqvr[rp], 0, rqlp[rp], rqrt[rp]);
				strmse[streampos] = rq[rp];
			}
		}
	}

	/**
	 * 頻発リクエスト
	 * @param mode 0=リクエスト取り出し/1=リクエスト登録
	 * @param num 音番号
	 * @param vl 音量(左側)
	 * @param vr 音量(右側)
	 * @param lp ループ
	 * @param rate 再生速度
	 * @return 取り出し位置(リクエストなし:-1)
	 */
	public static synchronized int request(int mode, int num, float vl, float vr, int lp, float rate){
		// Both producers and the sound thread go through this synchronized method. Example: after
		// two registrations apos=2 and epos=0, so reads return 0, then 1, then -1.
		int res = 0;
		switch(mode){
		case 0: // リクエスト処理
			if(rqapos == rqepos){res = -1; break;} // リクエストなし
			res = rqepos;
			rqepos++;
			if(rqepos >= rqmax) rqepos = 0;
			break;
		case 1: // リクエスト登録
			rq[rqapos] = num;
			rqvl[rqapos] = vl;
			rqvr[rqapos] = vr;
			rqlp[rqapos] = lp;
			rqrt[rqapos] = rate;
			rqapos++;
			if(rqapos >= rqmax) rqapos = 0;
			break;
		}
		return res;
	}
	
	// [バイブ版]--------------------------------------------------
	/**
	 * 頻発リクエスト
	 * @param mode 0=リクエスト取り出し/1=バイブ登録/2=待機登録
	 * @param num バイブまたは待機のmsec
	 * @return 取り出し位置(リクエストなし:-1)
	 */
	public static synchronized int vrequest(int mode, int num){
		// Mode 2 stores the wait negated, which is how GSThread2 tells waits from vibrations;
		// vrequest(2, 300) stores -300.
		int res = 0;
		switch(mode){
		case 0: // リクエスト処理
			if(vrqapos == vrqepos){res = -1; break;} // リクエストなし
			res = vrqepos;
			vrqepos++;
			if(vrqepos >= vrqmax) vrqepos = 0;
			break;
		case 1: // リクエスト登録
			vrq[vrqapos] = num;
			vrqapos++;
			if(vrqapos >= vrqmax) vrqapos = 0;
			break;
		case 2: // 待機登録
			vrq[vrqapos] = -num;
			vrqapos++;
			if(vrqapos >= vrqmax) vrqapos = 0;
			break;
		}
		return res;
	}
	
	// [バイブ版]--------------------------------------------------（ここまで）
	
	public static void addSE(int num, int id){
		// num must be below the semaxpool given to boot.
		if(res != null) setable[num] = soundPool.load(ctx, id, 1);
	}
	
	public static void delSE(int num){
		if(res != null) soundPool.unload(setable[num]);
	}
	
	public static void playSE(int num, float vl, float vr, int lp, float rate){
		if(GV.vol_se > 0){
			// Volumes are scaled by vol_se/4: vol_se 2 with vl 1.0 gives 0.5, and vol_se 0 queues
			// nothing.
			if(res != null) request(1, num, GV.vol_se*vl/4.0f, GV.vol_se*vr/4.0f, lp, rate);
		}
	}
	
	public static void playSE(int num){
		if(res != null) playSE(num, 1.0f, 1.0f, 0, 1.0f);
	}
	
	public static void playSE(int num, float v, float r){
		if(res != null) playSE(num, v, v, 0, r);
	}
	
	public static void stopSE(int num){
		// SoundPool.stop takes stream IDs: the streams that play this sound are stopped.
		if(res != null) for(int i=0; i<streammax; i++) if(strmse[i] == num) soundPool.stop(strmid[i]);
	}

	public static void loadBGM(int num, boolean isLooping) {
		delBGM();
		bgmPlayer = MediaPlayer.create(ctx, num);
		bgmPlayer.setLooping(isLooping);
		mp_loop = isLooping;
	}
	
	public static void loadBGM(int num){
		delBGM();
		// MUSIC_TABLE holds pairs: entry 2n is the resource ID and entry 2n+1 is nonzero when
		// track n loops, so num 3 reads entries 6 and 7.
		boolean isLooping = MUSIC_TABLE[(num<<1)+1] != 0 ? true : false;
		bgmPlayer = MediaPlayer.create(ctx, MUSIC_TABLE[num<<1]);
		bgmPlayer.setLooping(isLooping);
		mp_loop = isLooping;
	}
	
	public static void playBGM(){
		if(bgmPlayer != null){
			// The volume is vol_bgm/4, so vol_bgm 4 gives full volume; with vol_bgm 0 the volume
			// is set but playback does not start.
			bgmPlayer.setVolume(GV.vol_bgm*1.0f/4.0f, GV.vol_bgm*1.0f/4.0f);
			if(GV.vol_bgm > 0 && bgmPlayer != null){
				bgmPlayer.start();
				mp_play = true;
			}
		}
	}
	
	public static void playBGM(int num){
		loadBGM(num);
		playBGM();
	}
	
	public static void updateBGMVol(){
		if(bgmPlayer != null){
			bgmPlayer.setVolume(GV.vol_bgm*1.0f/4.0f, GV.vol_bgm*1.0f/4.0f);
		}
	}
	
	public static void pauseBGM(){
		if(bgmPlayer != null && mp_play){
			bgmPlayer.pause();
		}
	}
	
	public static void stopBGM(){
		if(bgmPlayer != null){
			bgmPlayer.stop();
			mp_play = false;
			// A stopped player must be prepared again before playBGM can start it.
			try{
				bgmPlayer.prepare();
			}catch(Exception ex){
				// 無視
			}
		}
	}
	
	public static void delBGM(){
		if(bgmPlayer != null) {
			bgmPlayer.release();
			bgmPlayer = null;
			mp_play = false;
		}
	}

	public static void restartBGM() {
		// pauseBGM leaves mp_play set, so a paused looping track restarts here, while a stopped or
		// one-shot track does not.
		if(mp_loop && mp_play) playBGM();
	}

}
