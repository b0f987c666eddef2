/*
 * A pickup that restores health and stays in place. Each frame it asks GV.op.atariobj for a
 * touching object. If one is found without bit 32 set, it sets that bit (OPlayer turns it into +20
 * hp), writes G.lap into the low four bits of map cell from, and returns 2. Otherwise it returns 2
 * once off display, and the base result while shown.
 */
package net.fennovex.o3race.Object;

import android.graphics.Canvas;

import net.fennovex.game.GameObject;
import net.fennovex.game.T;
import net.fennovex.game.data.GV;
import net.fennovex.o3race.G;

public class OPowerup extends GameObject {
	public int txb;
	public int ct;
	public int vec;
	public int speed;

	@Override
	public void start(int sx, int sy) {
		super.start(sx, sy);
		xs = 12;
		ys = 12;
		this.xm = 0;
		this.ym = 0;
		txb = (0);
		vec = 64;
		ct = 0;
	}

	@Override
	public int runf() {
		this.ct++;
				int ret = 2;
				this.xm=(0);
				this.ym=0;
				GameObject obj = (GV.op).atariobj(this);
				if ((obj != null) && (obj.evtfg & 32) == 0) {
					obj.evtfg |= 32;
					G.d[from] = T.c2b((T.b2c(G.d[from]) & 240) | G.lap); // store the current lap in this map cell
				} else {
					updateXY();
					if (!G.outofDisplay(G.px, G.py, this)) {
						ret = super.runf();
					}
				}
		return ret;
	}

	@Override
	public void drawf(Canvas cv) {
		// The size alternates between 5 and 6 every 16 frames.
		G.addobjp(9,x, y,  5+((ct>>4)&1), 0);
		G.addobjp(0,x,y-1,0,0);
	}
}
