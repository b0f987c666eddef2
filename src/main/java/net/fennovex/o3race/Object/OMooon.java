/*
 * Obstacle that patrols a straight line: horizontal when mode is below 8, vertical otherwise. It
 * reverses on any wall contact and pushes touching objects away without being pushed itself, and
 * runf returns 2 when it is off the display.
 */
package net.fennovex.o3race.Object;

import android.graphics.Canvas;

import net.fennovex.game.GameObject;
import net.fennovex.game.T;
import net.fennovex.game.data.GV;
import net.fennovex.o3race.G;

public class OMooon extends GameObject {

	public int speed;
	public int vec;
	public int txb;
	
	public int ct;
	public int cct;
	
	@Override
	public void start(int x,int y){
		xs = 7;ys = 7;
		xm = ym = 0 ;
		
		txb = 0 ;
		vec = 64;
		ct = 0;
		cct = 0;
		
		//左右に向く
		if(mode < 8){ 
			// Facing comes from comparing the passed-in spawn x with G.px, or spawn y with G.py
			// for vertical modes; mode is read before super.start runs.
			if(G.px > x)
				vec = 0;
			else
				vec = 128;
		}//上下に向く
		else {
			if(G.py > y)
				vec = 64 * 3;
			else
				vec = 64;
		}
		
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
		
		super.start(x, y);
	}
	
	@Override
	public int runf(){
		GameObject o;
		
		int a;
		int xmb,ymb;
		ct++;
		
		xmb = xm;ymb = ym;
		xm = ym = 0;
		
		for(a=0;a<1;a++){
			xm += T.arc_x[vec] * speed / 256;
			ym += T.arc_y[vec] * speed / 256;
		}
		// This loop never runs, so a stays 1 and the velocity is the fresh push alone, with no
		// blending.
		for(;a<0;a++){
			xm += xmb;
			ym += ymb;
		}
		xm /= a;
		ym /= a;
	
		xb += xm;
		yb += ym;
		
		a = G.atari_w( this , 0);

		if(a != 0){
			vec = vec + 128 & 255;
		}
		
		
		o = GV.op.atariobj(this);
		if(cct <=0 ){
			if(o != null){
				a = T.xy2arc(xb - o.xb, yb - o.yb);
				a = a + 128 & 255;
				// The shove is the other object's speed over 48 plus a base of an eighth, e.g.
				// speed 480 gives 10*arc_x[a] + arc_x[a]/8; evtfg bit 2 marks it.
				o.xm += o.getv(10) * T.arc_x[a] / 48 + T.arc_x[a]/8;
				o.ym += o.getv(10) * T.arc_y[a] / 48 + T.arc_y[a]/8;
				o.evtfg |= 2;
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
		G.addobjp((ct >> 4 & 1) + 16,x,y,5,T.arc_c[0-vec + 64 & 255]);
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
