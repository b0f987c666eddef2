/*
 * Pickup that waits until an object touches it. When it meets one whose evtfg lacks 0x20, it marks
 * cell G.d[from] with G.lap and counts ct down to -80 before runf returns 2.
 */
package net.fennovex.o3race.Object;

import android.graphics.Canvas;

import net.fennovex.game.GameObject;
import net.fennovex.game.T;
import net.fennovex.game.data.GV;
import net.fennovex.o3race.G;

public class OHohigas extends GameObject {

	public int speed;
	public int vec;
	public int txb;
	
	public int ct;
	
	@Override
	public void start(int x,int y){
		super.start(x, y);
		xs = 8;ys = 8;
		xm = ym = 0 ;
		
		txb = 0 ;
		vec = 64;
		ct = 0;
	}
	
	@Override
	public int runf(){
		GameObject o;
		
		int xmb,ymb;
		
		if(ct >= 0){
			ct++;
			xmb = xm;ymb = ym;
			xm = ym = 0;
			
			o = GV.op.atariobj(this);
			if(o != null){
				if((o.evtfg & 0x20) != 0){
				}else{
					// Flags the toucher with 0x40, then rewrites G.d[from], keeping the upper four
					// bits of its decoded value and ORing in G.lap before re-encoding.
					o.evtfg |= 0x40;
					
					//塗りつぶす
					G.d[from] = T.c2b(T.b2c(G.d[from]) & 0xf0 | G.lap);
					ct = -1;
				}
			}
			
			updateXY();
			
		}else{
			ct--;
			if(ct <= -80)
				return 2;
		}
		
		if(G.outofDisplay(G.px, G.py, this))
			return 2;
		return super.runf();
	}
	
	@Override
	public void drawf(Canvas cv){
		
		if(ct >= 0){			
			G.addobjp(6,x,y,(ct >> 4 & 1) + 7,0);
			G.addobjp(0,x,y-1,0,0);
		}
		else {
			// The fade frame grows from 7 at ct -1 to 16 at ct -79, since -79/8 truncates to -9.
			G.addobjp(7 ,x,y,7-ct/8 ,0);
		}
	}

}
