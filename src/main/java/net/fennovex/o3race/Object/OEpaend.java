/*
 * Chaser that re-aims at the object in slot 0 of GV.op every frame and stops once that object has
 * no hp and no speed. Otherwise it moves, bounces off walls and shoves touching objects much like
 * the other obstacles, and runf returns 2 when it is off the display.
 */
package net.fennovex.o3race.Object;

import android.graphics.Canvas;

import net.fennovex.game.GameObject;
import net.fennovex.game.T;
import net.fennovex.game.data.GV;
import net.fennovex.o3race.G;

public class OEpaend extends GameObject {

	public int speed;
	public int vec;
	public int txb;
	
	public int ct;
	public int cct;
	
	@Override
	public void start(int x,int y){
		super.start(x, y);
		xs = 7;ys = 7;
		xm = ym = 0 ;
		
		txb = 0 ;
		vec = 64;
		ct = 0;
		cct = 0;
		
		switch(mode & 7){
		case 0:speed = 0;break;
		case 1:speed = 64;break;
		case 2:speed = 128;break;
		case 3:speed = 64 * 3;break;
		case 4:speed = 256;break;
		case 5:speed = 384;break;
		case 6:speed = 512;break;
		case 7:speed = 1024;break;
		}
		
		GameObject o = GV.op.list[0];
		if(o != null){
			vec = T.xy2arc(o.xb - xb,o.yb - yb);
		}
	}
	
	@Override
	public int runf(){
		GameObject o;
		
		int a;
		int xmb,ymb;
		ct++;
		
		if((o = GV.op.list[0]) != null){
			vec = T.xy2arc(o.xb - xb,o.yb - yb);
			if(o.hp<=0 && o.getv(10) <= 0){
				speed = 0;
			}
		}
		xmb = xm;ymb = ym;
		xm = ym = 0;
		
		for(a=0;a<1;a++){
			xm += T.arc_x[vec] * speed / 256;
			ym += T.arc_y[vec] * speed / 256;
		}
		// Forty-sample blend: the fresh push is one fortieth of the new velocity, so starts and
		// turns are slow.
		for(;a<40;a++){
			xm += xmb;
			ym += ymb;
		}
		xm /= a;
		ym /= a;
	
		xb += xm;
		yb += ym;
		
		a = G.atari_w( this , 0);

		if((a & 1) == 1){
			ym = T.abs(ym);
			vec = T.xy2arc(xm,ym);
		}
		if((a & 2) == 2){
			ym = -T.abs(ym);
			vec = T.xy2arc(xm, ym);
		}
		if((a & 4) == 4){
			xm = T.abs(xm);
			vec = T.xy2arc(xm, ym);
		}
		if((a & 8) == 8){
			xm = -T.abs(xm);
			vec = T.xy2arc(xm, ym);
		}
		
		o = GV.op.atariobj(this);
		if(cct <=0 ){
			if(o != null){
				int _s = (o.getv(10) + speed) / 128;
				a = T.xy2arc(xb - o.xb, yb - o.yb);
				
				vec = a;
				// It takes half the push itself, while the touched object gets six times it plus
				// evtfg bit 4; with both speeds 128, _s is 2, so the other gets 12*arc_x[a] plus
				// an eighth.
				xm += _s * T.arc_x[a] / 2 + T.arc_x[a]/8;
				ym += _s * T.arc_y[a] / 2 + T.arc_y[a]/8;
				
				//相手へ返す
				a = a + 128 & 255;
				o.xm += _s * 6 * T.arc_x[a] + T.arc_x[a]/8;
				o.ym += _s * 6 * T.arc_y[a] + T.arc_y[a]/8;
				o.evtfg |= 4;
				cct = 3;
			}
		}else{
			cct--;
		}
		
		updateXY();
		
		if(G.outofDisplay(G.px, G.py, this))
			return 2;
		
		return super.runf();
	}
	
	@Override
	public void drawf(Canvas cv){
		
		// The sprite alternates between 18 and 19 every 16 frames of ct.
		G.addobjp((ct >> 4 & 1) + 18,x,y,5,0);
		G.addobjp(0,x,y-1,0,0);
	}
	
	@Override
	public void setv(int req,int val){
		switch(req){
		case 10:speed = val;break;
		case 11:vec = val;break;
		}
		super.setv(req, val);
	}
	
	@Override
	public int getv(int req){
		switch(req){
		case 10:return speed;
		case 11:return vec;
		}
		return super.getv(req);
	}

}
