/*
 * Shows the game-over screen with three buttons and turns the choice into a return code. RETRY or
 * buttonnum 0 gives 2, STAGE SELECT or the back key gives 5, TITLE gives 1, and 0 keeps the screen
 * running; BGM 3 starts on the first frame.
 */
package net.fennovex.o3race.Event;

import android.graphics.Canvas;

import net.fennovex.game.GameEvent;
import net.fennovex.game.T;
import net.fennovex.game.data.GS;
import net.fennovex.game.data.GV;
import net.fennovex.game.object.ObjManager;

public class EGameover implements GameEvent{
	int ticks;
	ObjManager buttons=new ObjManager(4);

	//------------------------------------------------
	//	イベント初期化
	//------------------------------------------------
	@Override
	public void create(){
		GV.backdefault = false;
		GV.tbfg=false;
		
		T.clearKeyBF();

		T.addButton(10, 140, GV.BASE_XSIZE-20, 40, buttons,1,"RETRY ",32);
		T.addButton(10, 190, GV.BASE_XSIZE-20, 40, buttons,2,"STAGE SELECT",32);
		T.addButton(10, 240, GV.BASE_XSIZE-20, 40, buttons,3,"TITLE ",32);

		T.setFont(0);
	}

	//------------------------------------------------
	//	イベントメインルーチン（毎フレーム）
	//   戻り値：	0＝継続　その他＝イベント移行指示
	//------------------------------------------------
	@Override
	public int runf(){

		int ret=0;
		ticks++;
		// Clamp keeps ticks from overflowing while staying past the ticks==1 check.
		if(ticks>0xffffff) ticks=0xf00000;
		GV.dfskpfg=true;
		
		if(ticks==1){
			GS.playBGM(3);
		}

		T.execKeySel();
		buttons.runf();

		//通常の選択
		if((GV.buttonnum==1)||(GV.buttonnum==0)) {		// 1=RETRY
			GS.playSE(1);
			T.vibrate(20);
			ticks=-1;
			GV.dfskpfg=true;
			ret=2;
		}
		else
		if(GV.buttonnum==2) {		// 2=STAGE SELECT
			GS.playSE(1);
			T.vibrate(20);
			ret=5;
		}
		else
		if(GV.buttonnum==3) {		// 3=TITLE
			GS.playSE(1);
			T.vibrate(20);
			return 1;
		}
		else
		if(GV.backf){
			ret=5;
		}

		return ret;
	}

	//------------------------------------------------
	//	イベント毎フレーム描画
	//------------------------------------------------
	@Override
	public void drawf(Canvas cv){
		cv.drawColor(0xff000040);

		T.bText("GAME OVER!!", GV.BASE_XSIZE/2,70,0xffffffff,32,1,cv);
		T.bText("CONTINUE?", GV.BASE_XSIZE/2,100,0xffffffff,16,1,cv);
		
		// Buttons are drawn only while GV.runfret is 0.
		if(GV.runfret==0)
			buttons.drawf(cv);

	}

	//------------------------------------------------
	//	イベント終了
	//------------------------------------------------
	@Override
	public void destroy(){
	}	
}
