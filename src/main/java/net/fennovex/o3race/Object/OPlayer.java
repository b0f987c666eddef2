/*
 * Drives the player car each frame. runf calls input() to turn touch, key, mouse and trackball
 * input into a heading vec from 0 to 255, then blends a movement vector from speed and vec. It
 * then handles the event bits in evtfg that other objects set, moves in sub-steps against walls,
 * and returns 2 once a wrecked car has rested long enough. drawf picks a sprite from dy, hp and
 * ct, and getv/setv expose speed and vec as codes 10 and 11.
 */
package net.fennovex.o3race.Object;

import android.graphics.Canvas;

import net.fennovex.game.GameObject;
import net.fennovex.game.T;
import net.fennovex.game.data.GS;
import net.fennovex.game.data.GV;
import net.fennovex.o3race.G;

public class OPlayer extends GameObject {
	public int txb;
	public int ct;
	public int vec;
	public int speed;
	public int dj=0;
	public int dy=0;
	public int ect=0;
	public int MOVE_MAX=2048;
	public int dspeed= (128 *4);
	public int rc;
	public int lc;
	public boolean mousefg=true;
	public boolean trackballfg=true;
	@Override
	public void start(int sx, int sy){
		xs = 5;
		ys = 5;
		this.xm = 0;this.ym = 0;
		txb =(0);
		vec = 64;
		ct = 0;
		speed = 512;
		hp = 100;
		dj = 0;
		ect =(0);
		rc = (0);
		lc = (0);
		mousefg=true;
		trackballfg=true;

		super.start(sx,sy);
	}
	public void input(){
		int vel;
		//touch
		if(GV.tf){
		txb = GV.tx;
		mousefg=true;
		}
		if(GV.th){
		vel = GV.tx - txb;
		txb = GV.tx;
		// Scales the drag by (ctl_lv+1)/10, with a ±9 offset so any nonzero drag turns at least
		// one step: with ctl_lv=0, vel=1 gives (1+9)/10=1 and vel=-1 gives -1.
		int vel2=((G.ctl_lv+1)*(vel)+((vel<0)?-9:(vel>0)?9:0))/10;
		vec -= vel2;
		}
		//キー
		if(T.KeyRight()){
		rc++;
		if (rc > 5)
			rc = (5);
		// Holding the key ramps the turn rate: rc of 1 or 2 gives 0, 3 or 4 gives 1, and 5 or more
		// gives 2 per frame.
		vel = rc * 2 / 5;
		vec -= vel;
		mousefg=false;
		} else
			rc = (0);

		if(T.KeyLeft()){
		lc++;
		if (lc > 5)
			lc = (5);
		vel = lc * 2 / 5;
		vec += vel;
		mousefg=false;
		} else
			lc = (0);

		if(mousefg){
		// Bit 1 resets the drag reference and is consumed; bit 4 resets it and clears every bit;
		// bit 2 applies the drag delta and is consumed.
		if ((GV.mce & 1) ==1) {
			txb = GV.mcx;
			GV.mce &= 6;
		}
		if ((GV.mce & 4) ==4) {
			txb = GV.mcx;
			GV.mce = (0);
		}
		if ((GV.mce & 2)==2) {
			GV.mce &= 5;
			vel = GV.mcx - txb;
			txb = GV.mcx;
			int vel2=((G.ctl_lv+1)*(vel)+((vel<0)?-9:(vel>0)?9:0))/10;
			vec -= vel2;
		}
		}
		if(GV.tbx!=0){
		vel = GV.tbx;
		// the rounding offset follows the sign of the raw trackball value
		int round=(vel<0)?-10:(vel>0)?10:0;
		// For example, tbx=16 becomes vel=0, yet (0+10)/10=1, so a small roll still turns by one.
		vel=vel/32;
		int vel2=((G.ctl_lv+1)*(vel)+round)/10;
		vec -= vel2;
		}
	}
	@Override
	public int runf(){
		this.ct++;
		input();
		// Wraps the heading into 0–255 so it can index the arc tables.
		vec &= 255;
		int vecsave=vec,speedsave=speed;

		int xmb=this.xm,ymb=this.ym;
		this.xm=(0);this.ym=(0);
		// blend the new heading into the previous movement (1 part new, 19 parts old)
		int n;
		for(n=0;n<1;n++){
		this.xm += (speedsave * T.arc_x[vecsave] / 256);
		this.ym += (speedsave * T.arc_y[vecsave] / 256);
		}
		for(;n<20;n++){
		this.xm += xmb;
		this.ym += ymb;
		}
		this.xm/=n;
		this.ym/=n;
		// While airborne, the hit bits only play a sound, and mask 15 discards bits 1, 2, 4 and 8,
		// so those events cause no damage in the air.
		if(dy!=0){ //y
			dy += dj;
			dj -= 16;
			if (dy <= 0)
				dy = (0);
			if((evtfg&3)!=0){
			GS.playSE(9);
			T.vibrate(50);
			}
			evtfg &= ~ 15;
		}
		// Bit 1 is set by OTooi on contact: it starts a hop, adds 128 speed and costs 10 hp.
		if ((evtfg & 1) != 0) {
			dy +=256;
			dj = 256;
			speed +=  (128);
			hp -= 10;
			if (hp <= 0) {
				hp = (0);
				GS.playSE(11);
				T.vibrate(150);
			} else {
				GS.playSE(10);
				T.vibrate(100);
			}
			evtfg &= ~1;
		}
		if ((evtfg & 2) != 0) {
			dy += 256;
			dj = 256;
			speed += 128;
			hp -= 4;
			if (hp <= 0) {
				hp = (0);
				GS.playSE(11);
				T.vibrate(150);
			} else {
				GS.playSE(13);
				T.vibrate(100);
			}
			evtfg &= ~2;
		}
		if ((evtfg & 4) != 0) {
			dy +=  (256);
			dj = (1024);
			speed = (0);
			hp = (0);
			GS.playSE(11);
			T.vibrate(150);
			evtfg &= ~4;
		}
		// Bit 16 comes from OSpeedup, bit 32 from OPowerup (heal capped at 100), and bit 64 halves
		// movement and speed.
		if ((evtfg & 16)!=0) {
			speed +=  (256);
			xm*=2;ym*=2;
			GS.playSE(6);
			T.vibrate(50);
			evtfg &= ~16;
		}
		if ((evtfg & 32) !=0) {
			hp += 20;
			if (hp > 100)
				hp = 100;
			GS.playSE(7);
			T.vibrate(50);
			evtfg &= ~32;
		}
		if ((evtfg & 64) !=0) {
			speed -= 128;
			xm/=2;ym/=2;
			if (speed < 0)
				speed = 0;
			GS.playSE(14);
			T.vibrate(50);
			evtfg &= ~64;
		}
		int ss=T.xy2spd(this.xm,this.ym);
		// Rebuilds the vector from its direction at length scale MOVE_MAX>>8, which is 8.
		if(ss>MOVE_MAX){
			int arc=T.xy2arc(this.xm, this.ym);
			this.xm=(T.arc_x[arc]*(MOVE_MAX>>8));
			this.ym=(T.arc_y[arc]*(MOVE_MAX>>8));
		}
		// split fast movement into steps so walls are not skipped
		int spdmax=256*4;
		// With xm=3000 and ym=500, cd=3000/1024+1=3, so the car moves 1000 per step and stops at
		// the first wall hit.
		int cd=((T.abs(this.xm)<spdmax&&T.abs(this.ym)<spdmax)?1:((T.abs(this.xm)>T.abs(this.ym))?T.abs(this.xm)/spdmax+1:T.abs(this.ym)/spdmax+1));
		int atari0=0;
		for(int idx=0;idx<cd;idx++){
		this.xb+=this.xm/cd;this.yb+=this.ym/cd;
		updateXY();
		atari0 = G.atari_w(this,256);
		if(atari0!=0)break;
		}
		// Each wall contact costs 1 hp; reaching exactly 0 starts a hop if grounded and plays the
		// crash sound.
		if ((atari0!=0)) {
			if(speed<0) speed=0;
			hp--;
			if(hp<0){
				hp=0;
				GS.playSE(9);
				T.vibrate(90);
				if(dy==0){
				dy = 256;
				dj = 128;
				}
			}else if(hp==0){
				if(dy==0){
					dy = 256;
					dj = 128;
					}
				GS.playSE(11);
				T.vibrate(100);
			}else{
				GS.playSE(9);
				T.vibrate(50);
			}
		}

		if (speed > (2048))
			speed = (2048);
		// Above dspeed (512) speed decays by 2 per frame, and below it speed grows by 1 while hp
		// is left.
		if (dspeed < speed) {
			speed -= 2;
		}
		if (hp == 0) {
			speed--;
			// Once a dead car is stopped on the ground, ect counts frames; any hop or remaining
			// speed resets it.
			if (speed < 0){
				speed = 0;
				if(dy==0){
					ect++;
				}else{
					ect=0;
				}
			}else{
				ect=0;
			}
		} else if (dspeed > speed){
			speed++;
		}
		updateXY();
		// After more than 100 resting frames it returns 2, the same value the items return when
		// used up.
		return (ect > 100) ? 2 : super.runf();
	}
	@Override
	public void drawf(Canvas cv) {
				if(dy!=0){
				// Airborne, the sprite grows with dy>>8; dead, it blinks every 8 frames of ect;
				// alive, it alternates sprites 10 and 11 every 32 frames.
				G.addobjp(13, x,y, 8+(dy>>8), T.arc_c[(-vec + 64) & 255]);
				}else if (hp ==0) {
					if ((ect & 8)==0)
						G.addobjp(12, x,y, 2, T.arc_c[(-vec + 64) & 255]);
				} else {
						 G.addobjp(10+((ct >> 5) & 1), x,y, 8, T.arc_c[(-vec + 64) & 255]);
				}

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
		// Every code, including 10 and 11, is also passed to the base setv.
		switch (req) {
		case 10: speed = value;break;
		case 11: vec = value;break;
		}
		super.setv(req,value);
	}
}
