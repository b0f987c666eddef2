/*
 * A chaser that homes in on the object in slot 0 of GV.op.list. start sets its speed from mode and
 * aims at that object, and runf re-aims each frame while it has hp. It blends movement slowly,
 * bounces off walls and shoves anything it touches, setting bit 1 on that object, with cct as a
 * cooldown. It returns 2 once off display.
 */
package net.fennovex.o3race.Object;

import android.graphics.Canvas;

import net.fennovex.game.GameObject;
import net.fennovex.game.T;
import net.fennovex.game.data.GV;
import net.fennovex.o3race.G;

public class OTooi extends GameObject {
	public int txb;
	public int ct;
	public int vec;
	public int speed;
	public int cct;
	@Override
	public void start(int sx, int sy) {
		super.start(sx, sy);
		xs = 7;
		ys = 7;
		this.xm = 0;
		this.ym = 0;
		txb = 0;
		vec = 64;
		ct = 0;
		cct = 0;
        // Only the low three bits of mode count; for example mode&7 of 5 gives speed 384.
        switch (mode & 7) {//speed
        case 0: speed=0;break;
        case 1: speed=64;break;
        case 2: speed=128;break;
        case 3: speed=192;break;
        case 4: speed=256;break;
        case 5: speed=384;break;
        case 6: speed=512;break;
        case 7: speed=1024;break;
        }
		GameObject gPlayer=GV.op.list[0];
		if(gPlayer!=null)
		vec = T.xy2arc(gPlayer.xb-xb,gPlayer.yb-yb);
	}

	@Override
	public int runf() {
		this.ct++;
        GameObject gPlayer=GV.op.list[0];
        if(gPlayer!=null&&gPlayer.hp>0)
		vec = T.xy2arc(gPlayer.xb-xb,gPlayer.yb-yb);
				int vecsave = vec, speedsave = speed;
				int xmb = this.xm, ymb = this.ym;
				this.xm = (0);this.ym = (0);
				// blend the heading towards the player into the previous movement
				int n;
				for (n = 0; n < 1; n++) {
					this.xm += (speedsave * T.arc_x[vecsave] / 256);
					this.ym += (speedsave * T.arc_y[vecsave] / 256);
				}
				// One part new heading to 39 parts old, so it turns half as fast as OPlayer, which
				// uses 1 to 19.
				for (; n < 40; n++) {
					this.xm += xmb;
					this.ym += ymb;
				}
				this.xm /= n;
				this.ym /= n;
				xb+=xm;
				yb+=ym;

				// bounce off walls
				int atari0 = G.atari_w(this, 0);
				// Each wall bit forces the sign of one axis (bit 1 gives ym≥0, bit 2 ym≤0, bit 4
				// xm≥0, bit 8 xm≤0), and the heading is recomputed from the new vector.
				if((atari0&1)==1){	ym=T.abs(ym);vec = T.xy2arc(xm,ym);}
				if((atari0&2)==2){	ym=-T.abs(ym);vec = T.xy2arc(xm,ym);}
				if((atari0&4)==4){	xm=T.abs(xm);vec = T.xy2arc(xm,ym);}
				if((atari0&8)==8){	xm=-T.abs(xm);vec = T.xy2arc(xm,ym);}

				GameObject obj = (GV.op).atariobj(this);
			if(cct>0){
					cct--;
				}else if (obj != null) {
					// push both objects apart and flag the hit on the other object
					int spd0=(obj.getv(10)+speed)/128;
					int a=T.xy2arc(xb-obj.xb,yb-obj.yb);
					vec = a;
					this.xm += spd0 * T.arc_x[a]/3+T.arc_x[a]/8;
					this.ym += spd0 * T.arc_y[a]/3+T.arc_y[a]/8;
					int b=(a+128)&255;
					obj.xm += spd0 * T.arc_x[b]+T.arc_x[b]/8;
					obj.ym += spd0 * T.arc_y[b]+T.arc_y[b]/8;
					obj.evtfg |= 1;
					// Skips contact for the next 3 frames so one touch is not applied again at
					// once.
					cct=3;
				}
		updateXY();
		return G.outofDisplay(G.px, G.py, this) ? 2 : super.runf();
	}

	@Override
	public void drawf(Canvas cv) {
				G.addobjp(14, x,y, 5, T.arc_c[(-vec + 64) & 255]);
		G.addobjp(0,x,y-1,0,0);
	}

	@Override
	public int getv(int req) {
		int ret=0;

			switch (req) {
				case 10:ret = speed;break;
				case 11:ret = vec;break;
				default: ret = super.getv(req);
			}

		return ret;
	}
	@Override
	public void setv(int req, int value) {
		switch (req) {
			case 10: speed = value;break;
			case 11: vec = value;break;
		}
		super.setv(req,value);
	}
}
