/*
 * Paged help screen with five pages: pages 0–3 show four bitmaps, and page 4 shows a random tip in
 * a speech box beside G.obmp[4]. create picks the tip from G.tipsr when T.rand(5) returns 1 and
 * from G.tips otherwise, then splits it into lines. runf loads the bitmaps once, turns pages with
 * the buttons and returns 1 on BACK or the back key; drawf draws the current page.
 */
package net.fennovex.o3race.Event;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import net.fennovex.game.GameEvent;
import net.fennovex.game.T;
import net.fennovex.game.data.GG;
import net.fennovex.game.data.GS;
import net.fennovex.game.data.GV;
import net.fennovex.game.object.O01_Button;
import net.fennovex.game.object.ObjManager;
import net.fennovex.o3race.G;
import net.fennovex.o3race.R;

public class EManual implements GameEvent{

	int ticks=0;
	
	int action;
	int page;
	
	ObjManager buttons=new ObjManager(4);
	O01_Button prevButton,nextButton,backButton;

	int blinkTicks;
	
	/**
	 * Static, so the loaded bitmaps are kept and shared by later instances of this screen.
	 */
	public static Bitmap[] bmp=null;
	
	String[] tipLines={"","",""};
	
	//------------------------------------------------
	//	イベント初期化
	//------------------------------------------------
	@Override
	public void create(){

		T.clearKeyBF();
		
		T.addButton(10, GV.BASE_YSIZE-80,GV.BASE_XSIZE/2-15, 30, buttons,1,"<<<",16);
		T.addButton(GV.BASE_XSIZE/2+5, GV.BASE_YSIZE-80,GV.BASE_XSIZE/2-15, 30, buttons,2,">>>",16);
		T.addButton(10, GV.BASE_YSIZE-40,GV.BASE_XSIZE-20, 30, buttons,3,"BACK",16);

		GV.backdefault=false;

		ticks=0;
		action=0;
		blinkTicks=0;
		page=0;

		int ii;
		
		if(T.rand(5)==1){
			ii=T.rand(G.tipsr.length);
			// Each newline-separated part becomes one drawn line.
			tipLines=G.tipsr[ii].split("\n");
		}else{
			ii=T.rand(G.tips.length);
			tipLines=G.tips[ii].split("\n");
		}

		GS.playBGM(0);
	}

	//------------------------------------------------
	//	イベントメインルーチン（毎フレーム）
	//   戻り値：	0＝継続　その他＝イベント移行指示
	//------------------------------------------------
	@Override
	public int runf(){

		int ret=0;
		GV.dfskpfg=true;

		T.execKeySel();
		
		ticks++;
		if(ticks>0xffffff) ticks=0xf00000;

		// Loading waits until the second frame; until then drawf sees null and skips the picture.
		if(ticks>=2){
			if(bmp==null){
				bmp=new Bitmap[4];
				bmp[0]= GG.getBitmap(R.drawable.gn01);
				bmp[1]= GG.getBitmap(R.drawable.gn02);
				bmp[2]= GG.getBitmap(R.drawable.gn03);
				bmp[3]= GG.getBitmap(R.drawable.gn04);
			}
		}

		buttons.runf();

		if((GV.buttonnum==3)|| GV.backf){
			ret=1;
			ticks=-1;
		}else if((GV.buttonnum==0)||(GV.buttonnum==2)){
			page++;
			// Pages wrap within 0..4; buttonnum 0 also moves to the next page.
			if(page>4) page=0;
		}else if((GV.buttonnum==1)){
			page--;
			if(page<0) page=4;
		}

		return ret;
	}

	//------------------------------------------------
	//	イベント毎フレーム描画
	//------------------------------------------------
	@Override
	public void drawf(Canvas cv){
		
		cv.drawColor(0xff000040);

		if(GV.runfret==0){
			buttons.drawf(cv);
		}

		if(page<4){
			if(bmp!=null){
				T.bBitmap(bmp[page], GV.BASE_XSIZE/2, 120, 1, 1, 0, cv);
			}
		}else{
			int dy=100;
			T.bBitmap(G.obmp[4], 40, 180, 1, 1, 0, cv);
			// The tip box spans y 100 to 140.
			T.bFill(10, dy, GV.BASE_XSIZE-10, 140, 0xff607080,cv);
			for(int i=0;i<10;i++){
				// Ten one-pixel rows, each one pixel narrower, form a tail under the box, pointing
				// down toward the bitmap.
				T.bFill(40, 140+i, 50-i, 141+i, 0xff607080,cv);
			}
			for(int i=0;i<tipLines.length;i++){
				T.setFont(1);
				// Lines are 12 pixels apart in font 1; font 0 is set again after each line for the
				// rest of the screen.
				T.bText(tipLines[i], 14, 112+i*12,0xffffffff,8,0,cv);
				T.setFont(0);
			}
		}

	}

	//------------------------------------------------
	//	イベント終了
	//------------------------------------------------
	@Override
	public void destroy(){
	}	
}
