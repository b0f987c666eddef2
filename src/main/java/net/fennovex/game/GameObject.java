/*
 * Base game object with fixed-point position: xb and yb hold coordinates shifted left by
 * XY_BIT_DEPTH, and updateXY derives the whole-pixel x and y that drawing and hit tests use.
 * Subclasses override runf and drawf; GameObjectManager calls runf while alive is true and acts on
 * its return code. xs and ys are half-sizes of the hit box. getv and setv read and write fields by
 * request code.
 */
package net.fennovex.game;

import android.graphics.Canvas;

import net.fennovex.game.data.GV;

public class GameObject {

	//一旦単体の実数座標から整数座標に
	//2のべき乗がいいけど面倒なら直接仕様
		public static final int XY_BIT_DEPTH = 8;
	/**
	 * With 8 fraction bits, setpos(10, 0) stores xb = 2560, and xb = 2600 gives x = 10.
	 */
	public int x, y, xb, yb;

	public int objid = -1; //share
	public int from = -1;
	public int mode = 0;
	public int xs = 1; //判定テーブル
	public int ys = 1;
	public int xm = 0; //マージン
	public int ym = 0;
	public int hp = 1;
	public int evtfg = 0;
	public boolean alive = false;

	//内部値の要求用バックアップ変数コードは継承先で引き継ぎ
	public static final int V_OBJID = 0;

	//実際に引き継ぐのは、ここから。それ以外の引き継ぎは不要
	public void start(int sx, int sy) {
		// Size is left as it was; only the four-argument start also sets xs and ys.
		xb = sx << XY_BIT_DEPTH;
		yb = sy << XY_BIT_DEPTH;
		updateXY();
		alive = true;
	}

	public void start(int sx, int sy, int sxs, int sys) {
		start(sx, sy);
		xs = sxs;
		ys = sys;
	}

	public void stop() {
		alive = false;
	}
	
	//0、継続 1、自殺 2、削除
	public int runf() {
		// 0 keeps the object running; the manager also reads 1 as stop, 2 as remove from its slot
		// and 3 as end the pass for this frame.
		return 0;
	}

	public void drawf(Canvas cv) {

	}

	public void setpos(int sx, int sy) {
		xb = sx << XY_BIT_DEPTH;
		yb = sy << XY_BIT_DEPTH;
		updateXY();
	}
	public void setx(int sx) {
		xb = sx << XY_BIT_DEPTH;
		updateXY();
	}
	public void sety(int sy) {
		yb = sy << XY_BIT_DEPTH;
		updateXY();
	}

	public boolean atari(int px, int py) {
		// Half-open range: x = 10 with xs = 4 hits px from 6 through 13.
		if( x-xs<=px && px<x+xs && y-ys<=py && py<y+ys ) return true;
		return false;
	}
	public boolean atari(int px, int py, int pxs, int pys) {
		// Strict comparisons, so two boxes whose edges only touch do not count as a hit.
		if( x-xs<px+pxs && px-pxs<x+xs && y-ys<py+pys && py-pys<y+ys ) return true;
		return false;
	}
	public boolean atari(GameObject checkobj) {
		// A null argument gives false, which lets the manager pass empty slots straight in.
		if (checkobj == null)
			return false;
		if (x - xs < checkobj.x + checkobj.xs
				&& checkobj.x - checkobj.xs < x + xs
				&& y - ys < checkobj.y + checkobj.ys
				&& checkobj.y - checkobj.ys < y + ys) {
			return true;
		}
		return false;
	}
	
	//整数-ofsより左にあれば
	//-ofs以上で描画領域位置以上に入っていれば
	public boolean outofDisplay (int ofs) {
		// True only when the whole box lies more than ofs beyond an edge: with xs = 4 and ofs = 0,
		// x = -4 gives x+xs-1 = -1 and counts as out, while x = -3 does not.
		return
				( x+xs-1<-ofs || y+ys-1<-ofs || x-xs>=GV.BASE_XSIZE+ofs || y-ys>=GV.BASE_YSIZE+ofs )
				?true:false;
	}
	//引数なしは向こう側にピッタリ
	public boolean outofDisplay () {
		return outofDisplay(0);
	}
	
	/**
	 * Unknown request codes return -1.
	 */
	public int getv(int req){
		switch(req){
		case V_OBJID:
			return objid;
		default:
			break;
		}
		return -1;
	}
	
	public String gets(int req){
		switch(req){
		default:
			break;
		}
		return "";
	}
	
	public void setv(int req, int data){
		switch(req){
		case V_OBJID:
			objid = data;
			break;
		default:
			break;
		}
	}
	
	public void sets(int req, String data){
		switch(req){
		default:
			break;
		}
	}
	
	//updateXY処理は最低限２回プラス２回しない方がいいかも
	//updateXY() で座標更新
	public void updateXY() {
		// Arithmetic shift rounds toward negative infinity, so xb = -1 gives x = -1, not 0.
		x = xb >> XY_BIT_DEPTH;
		y = yb >> XY_BIT_DEPTH;
	}

}
