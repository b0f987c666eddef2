/*
 * Adds handling of mouse, hover and scroll events to the API 4 view. Positions are divided by
 * GV.XSCALE and GV.YSCALE into base-size coordinates stored in GV.mcx and GV.mcy, button state
 * goes into GV.mce, and scroll amounts build up in GV.msx and GV.msy for game code to read.
 */
package net.fennovex.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import net.fennovex.game.data.GV;

public class GameSurfaceView extends GameSurfaceView_api4 {

	public GameSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GameSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GameSurfaceView(Context context) {
		super(context);
	}
	
	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_HOVER_ENTER:
			// A touch at x = 960 with XSCALE = 2.0 is stored as 480.
			GV.mcx = (int) (event.getX() / GV.XSCALE);
			GV.mcy = (int) (event.getY() / GV.YSCALE);
			//座標参照は1/1でのデータ
			GV.mce |= 1; // 1や4をtrue扱いに
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_HOVER_EXIT:
			GV.mcx = (int) (event.getX() / GV.XSCALE);
			GV.mcy = (int) (event.getY() / GV.YSCALE);
			// Down and up are ORed in as bits 1 and 4, so both stay visible if they arrive
			// together; a move event overwrites mce with 2 and clears them.
			GV.mce |= 4;
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_HOVER_MOVE:
			GV.mcx = (int) (event.getX() / GV.XSCALE);
			GV.mcy = (int) (event.getY() / GV.YSCALE);
			GV.mce = 2;
			break;
		case MotionEvent.ACTION_SCROLL:
			// Axis values are scaled by 1000 and subtracted, so one scroll step of 1.0 lowers the
			// total by 1000.
			if (T.isAPI4More()) {
				// スクロール量は符号を反転して加算
				GV.msx -= (int)(API4MoreOnly.getAxisValueX(event) * 1000f);
				GV.msy -= (int)(API4MoreOnly.getAxisValueY(event) * 1000f);
			}
			break;
		default:
			break;
		}
		//↑下がりつつ、テキトーな上がりの左クリック　が連続するとこわい
		
		return super.onGenericMotionEvent(event);
	}
	
}
