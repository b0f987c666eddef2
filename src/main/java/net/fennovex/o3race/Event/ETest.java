/*
 * Input test screen: drawf() marks each active touch point, the tx/ty point, the mcx/mcy point
 * (magenta when GV.mce is 2), the key states and T.inkey(), plus a direction marker around the
 * screen centre. runf() only counts frames and returns 1 on back.
 */
package net.fennovex.o3race.Event;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import net.fennovex.game.GameEvent;
import net.fennovex.game.T;
import net.fennovex.game.data.GV;
import net.fennovex.game.object.ObjManager;

public class ETest implements GameEvent{

	int ct;
	ObjManager obj;
	Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
	Bitmap bmp[]=null;
	@Override
	public void create() {
		GV.backdefault=false;
	}

	@Override
	public void destroy() {
		
	}

	@Override
	public int runf() {
		ct++;
		if(GV.backf==true){
			return 1;
		}
		return 0;
	}

	@Override
	public void drawf(Canvas cv) {
		int a,xx,yy;
		cv.drawColor(0xff000040);
		
		T.bFill(0,0,GV.BASE_XSIZE,GV.BASE_YSIZE,0xffffff00,cv);
		T.bFill(1,1,GV.BASE_XSIZE-1,GV.BASE_YSIZE-1,0xff000000,cv);
		
		// Only slots with a non-zero mte entry are drawn, each as a 40-unit square centred on its
		// point.
		for(a=0;a<GV.mtmax;a++){
			if(GV.mte[a]!=0){
				T.dFill(
						GV.mtx[a]-20,GV.mty[a]-20,
						GV.mtx[a]+20,GV.mty[a]+20,
						0xff008788,cv);
			}
		}
		if(GV.th==true){
			T.dFill(
					GV.tx-18,GV.ty-18,
					GV.tx+18,GV.ty+18,
					0xff008800,cv);
		}
		if(GV.mce>=1){
			int dcol=0xff87ff88;
			if(GV.mce==2){
				dcol=0xffff00ff;
			}
			T.dFill(GV.mcx-5,GV.mcy-5,
						GV.mcx+5,GV.mcy+5,
						dcol,cv);
		}
		for(a=0;a<GV.keymax;a++){
			T.bTextShadow(a+" : "+GV.keyd[a],0,a*8+32,0xffffffff,0xe0000000,16,0,cv);
		}
		T.bTextShadow(""+T.inkey(),80,32,0xffffffff,0xe0000000,16,0,cv);

		T.bFill(GV.BASE_XSIZE/2-5,GV.BASE_YSIZE/2-5,
				GV.BASE_XSIZE/2+5,GV.BASE_YSIZE/2+5,0xffffff00,cv);
		
		if(GV.th==true){
			// Subtracts the offsets and half the base size so the angle is measured from the
			// centre square, and the arc table entry scaled by 1/4 places the marker.
			a=T.xy2arc(GV.tx-GV.XOFS-GV.BASE_XSIZE/2,GV.ty-GV.YOFS-GV.BASE_YSIZE/2);
			xx=GV.BASE_XSIZE/2+T.arc_x[a]/4;
			yy=GV.BASE_YSIZE/2+T.arc_y[a]/4;
			T.bFill(xx-5,yy-5,xx+5,yy+5,0xffffff00,cv);
			T.bTextShadow("["+a+"]",GV.BASE_XSIZE/2,GV.BASE_YSIZE/2+20,0xffffffff,0xe0000000,16,0,cv);
		}

	}

}
