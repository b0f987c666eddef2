/*
 * Sets up the game screen, loads saved settings into GV, boots graphics and sound, and then runs
 * one GameEvent at a time on the view. onCreate must finish before anything else, because later
 * calls use the view it builds and the GV values it fills. onResume and onPause wake and sleep the
 * view and the GS thread as a pair. Key presses are recorded in GV's key history and held-key
 * lists before being handled, so game code can read them later.
 */
package net.fennovex.game;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import net.fennovex.game.data.GG;
import net.fennovex.game.data.GV;
import net.fennovex.game.data.GS;
import net.fennovex.game.data.LocalINI;
import net.fennovex.game.event.EFF_Test;

public class GameActivity extends Activity {
	GameView view;
	FrameLayout layout;
	/**
	 * Static, so the current event outlives this activity instance and a new instance reattaches
	 * to it in onCreate.
	 */
	static GameEvent nowevt = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		T.T_init(this);
		T.initKeyDownList();
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //スリープしないよう
		
		// Devices below API 5 get GameSurfaceView_api4; the others get GameSurfaceView, which adds
		// mouse, hover and scroll handling on top of it.
		if (T.isAPI5More() == true) {
			if (T.isAPI14More() == true) {
				view = new GameSurfaceView(this);
			} else {
				view = new GameSurfaceView(this);
			}
		} else {
			//API4
			view = new GameSurfaceView_api4(this);
		}
		setContentView((View) view);
		GV.ini = new LocalINI(this);
		// The last slot of LocalINI.d marks whether the settings were ever filled; zero there
		// means defaults are written first by InitINI.
		if (LocalINI.d[LocalINI.DATA_LENGTH - 1] == 0) {
			InitINI();
		}
		//とりあえず音量データは常に更新
		GV.vol_bgm = LocalINI.d[0];
		// Slots 0 to 3 hold BGM volume, SE volume, vibration and language, in the same order
		// InitINI fills them.
		GV.vol_se = LocalINI.d[1];
		GV.vib_se = LocalINI.d[2];
		GV.language = LocalINI.d[3];
		//デフォルトが 3, 3, 1, 0, DATA_LENGTHver
		
		GG.boot(this.getResources());
		GS.boot(this, this.getResources(), GV.SE_MAX);
		
		//押したときに音量がいじられるように
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// Vibrator
		GV.vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		
		// An event kept from an earlier instance is reattached without calling create() again;
		// only when none exists is event 1 started.
		if (GameActivity.nowevt != null) {
			view.changeEventObj(nowevt);
		} else {
			onEventChange(1);
		}
	}

	public void InitINI() {
		// 音量等
		LocalINI.d[0] = 3;
		LocalINI.d[1] = 3;
		LocalINI.d[2] = 1;
		LocalINI.d[3] = 0;

		// A nonzero value in the last slot is what onCreate checks, so after this call the
		// defaults count as present for the rest of this run.
		LocalINI.d[LocalINI.DATA_LENGTH - 1] = GV.INIDATA_VER;
		// セーブはしなくてよい
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		// The view and GS thread are restarted before super.onResume, mirroring onPause, which
		// stops them before super.onPause.
		view.wakeupView();
		GS.WakeUpThread();
		T.initKeyDownList();
		super.onResume();
	}

	@Override
	protected void onPause() {
		view.sleepView();
		GS.DestroyThread();
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onEventChange(int evtnum) {
		// The old event is destroyed before the new one is made; an unknown number gives null,
		// which the view stops stepping, and closes the activity.
		if (nowevt != null) {
			nowevt.destroy();
		}
		nowevt = CreateEvent(evtnum);
		view.changeEventObj(nowevt);
		if(nowevt!=null){
			nowevt.create();
		}else{
			finish();
		}
	}

	/**
	 * Only number 1 maps to an event (EFF_Test); any other number gives null, which onEventChange
	 * answers by calling finish().
	 */
	public GameEvent CreateEvent(int num) {
		GameEvent evt;
		switch (num) {
		case 1:
			evt = new EFF_Test();
			break;
		default:
			evt = null;
			break;
		}
		return evt;
	}

	@Override
	protected void onUserLeaveHint() {
		// Home、Recentボタンに飛ぶ時に呼ばれる
		super.onUserLeaveHint();
	}

	@Override
	public boolean onKeyDown(int code, KeyEvent event) {
		boolean ret = false;
		
		//キーコード履歴に保存
		GV.keyh[GV.keyhwp] = code;
		// Ring buffer: the write index wraps to 0 on reaching keyhmax, so if keyhmax were 4 the
		// writes would land in slots 0, 1, 2, 3, 0, overwriting the oldest.
		GV.keyhwp++;
		if (GV.keyhwp == GV.keyhmax) {
			GV.keyhwp = 0;
		}
		//同時押しリスト
		for (int i = 0; i < GV.keymax; i++) {
			// A code already in the list stops the scan, so auto-repeat adds no duplicate;
			// otherwise it takes the first -1 slot, and if every slot is taken the press is not
			// recorded.
			if (GV.keyd[i] == code) {
				break;
			}
			if (GV.keyd[i] == -1) {
				GV.keyd[i] = code;
				break;
			}
		}
		
		switch (code) {
		default:
			ret = super.onKeyDown(code, event);
			break;

		// With GV.backdefault off, the view gets the key and ret stays false.
		case KeyEvent.KEYCODE_BACK:
			if (GV.backdefault == true) {
				//特に処理中止はされない
				ret = super.onKeyDown(code, event);
			} else {
				view.onBackKey(0);
			}
			break;

		// These keys are consumed by returning true, so the default handling does not act on them;
		// they were already recorded in the key lists above.
		case KeyEvent.KEYCODE_2:
		case KeyEvent.KEYCODE_4:
		case KeyEvent.KEYCODE_5:
		case KeyEvent.KEYCODE_6:
		case KeyEvent.KEYCODE_8:
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_P:
		case KeyEvent.KEYCODE_Q:
		case KeyEvent.KEYCODE_SHIFT_LEFT:
		case KeyEvent.KEYCODE_SHIFT_RIGHT:
		case KeyEvent.KEYCODE_SPACE:
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_SEARCH:
		case KeyEvent.KEYCODE_NUMPAD_4:
		case KeyEvent.KEYCODE_NUMPAD_6:
			ret = true;
			break;

		}
		return ret;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		T.KeyUpEvt(keyCode);
		return super.onKeyUp(keyCode, event);
	}

}
