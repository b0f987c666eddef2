/*
 * Scrolling test scene: create() fills a random 64x256 map in G.d, sets up two object managers and
 * starts one object in op, with the view beginning at the bottom row. runf() runs both managers
 * and keeps the view 150 units in y from the op object. drawf() paints the backdrop bands, the
 * objects, G.printall and a HUD.
 */
package net.fennovex.o3race.Event;

import android.graphics.Canvas;

import net.fennovex.game.GameEvent;
import net.fennovex.game.GameObject;
import net.fennovex.game.T;
import net.fennovex.game.data.GS;
import net.fennovex.game.data.GV;
import net.fennovex.o3race.G;
import net.fennovex.o3race.Object.ObjectManager;

public class ETest2 implements GameEvent{

	int yp=0;
	int ct;
	int y=0;
	@Override
	public void create() {
		int a;
		G.dmx=64;G.dmy=256;
		G.dx=0;
		// Starts at the last map row, in D_BSIZE units.
		G.dy=(G.dmy-1)*G.D_BSIZE;
		
		for(a=0;a<G.dmx*G.dmy;a++){
			if(T.rand(20)==1){
				G.d[a]=(byte)(T.rand(1)+1);
			}else{
				G.d[a]=0;
			}
			// This check is independent of the one above, so it can overwrite that cell with -1.
			if(T.rand(150)==1){
				G.d[a]=-1;
			}
		}
		// Every second row starts with 2,0,0,0,0,2.
		for(a=0;a<(G.dmx*G.dmy);a+=G.dmx*2){
			G.d[a+0]=2;
			G.d[a+1]=0;
			G.d[a+2]=0;
			G.d[a+3]=0;
			G.d[a+4]=0;
			G.d[a+5]=2;
		}
		for(a=G.dmx-10;a<G.dmx;a++){
				G.d[a+0]=2;
		}
			
		GV.backdefault=false;
		G.updatetbl();
		
		GV.oe=new ObjectManager();
		GV.op=new ObjectManager();
		
		GV.op.init(1);
		GV.oe.init(128);
		
		GV.op.addObject(10);
		GV.op.startObject(10,  0,  0);
		for(a=0;a<120;a++){
		}
		T.setFont(1);
	}

	@Override
	public void destroy() {
		
	}

	@Override
	public int runf() {
		ct++;
		if(ct==2){
			GS.playBGM(8);
		}
		// Back returns before either manager runs.
		if(GV.backf==true){
			return 1;
		}
		GV.op.runf();
		GV.oe.runf();
		
		if(GV.op.list[0]!=null){
			GameObject o=GV.op.list[0];
			G.dx=o.x;
			G.dy=o.y+150;
			G.startscrollobj();
		}
		
		return 0;
	}

	@Override
	public void drawf(Canvas cv) {
		T.dFill(0, 0,
				GV.CV_XSIZE,
				20,
				0xff000000,cv);
		// The sky band ends at G.dyb plus the last ytbl entry, where the ground band begins.
		T.dFill(0, 20,
				GV.CV_XSIZE,
				G.dyb+G.ytbl[G.Y_TBLSIZE-1],
				0xff80d0f0,cv);
		T.dFill(0, G.dyb+G.ytbl[G.Y_TBLSIZE-1],
				GV.CV_XSIZE,
				GV.CV_YSIZE,
				0xff705010,cv);
		
		
		G.resetobjp();
		GV.op.drawf(cv);
		GV.oe.drawf(cv);
		G.printall(cv);
		
		T.dText("--TIME--",GV.XOFS+2,10,0xff80c0ff,8,0,cv);
		T.dText("00:00:00",GV.XOFS+2,18,0xffffffff,8,0,cv);
		int ms=GV.XOFS+78;
		T.dText("HP:",ms,10,0xff80c0ff,8,0,cv);
		if(GV.op.list[0]!=null){
			T.bGauge(ms,10,100,GV.op.list[0].hp,100,0xffffffff,0xff00ff00,cv);
			T.dText(T.num2str(GV.op.list[0].hp,3),ms+24,10,0xffffffff,8,0,cv);
		}
		
		// Draws one 5x1 tick at y=a*2 for each occupied oe slot.
		for(int a=0;a<GV.oe.max;a++){
			if(GV.oe.list[a]!=null){
				T.dFill(0,a*2,5,a*2+1,(GV.oe.list[a]!=null)?0xff00ffff:0xffff0000,cv);
			}
		}
	}

}
