/*
 * Keeps a fixed array of GameObject slots, creates objects by type number and steps and draws them
 * in slot order. init must run before any other method, as list stays null until then. addObject
 * fills a free slot with a stopped object whose objid is its type number; startObject then finds a
 * stopped object of that type and places it. Once created, an object stays in its slot until runf
 * returns 2 or AllReset clears the array.
 */
package net.fennovex.game;

import android.graphics.Canvas;

import net.fennovex.game.object.O01_Button;
import net.fennovex.game.object.O02_ButtonImg;

public class GameObjectManager {
	public GameObject[] list;
	public int max;

	//固定定数
		public static final int OB_BUTTON = 1;
	public static final int OB_BUTTONI = 2;

	public void init(int vmax) {
		max = vmax;
		list = new GameObject[max];
		for (int i = 0; i < max; i++) {
			list[i] = null;
		}
	}

	/**
	 * Only OB_BUTTON and OB_BUTTONI are known; other numbers give null.
	 */
	public GameObject CreateObject(int num) {
		GameObject obj;
		switch (num) {
			case OB_BUTTON: obj = new O01_Button(); break;
			case OB_BUTTONI: obj = new O02_ButtonImg(); break;
		default:
			obj = null;
			break;
		}
		return obj;
	}

	public void AllReset() {
		for (int i = 0; i < max; i++) {
			list[i] = null;
		}
	}

	/**
	 * Unlike AllReset, objects stay in their slots and can be restarted by startObject.
	 */
	public void AllStop() {
		for (int i = 0; i < max; i++) {
			if (list[i] != null) {
				if (list[i].alive == true) {
					list[i].stop();
				}
			}
		}
	}

	/**
	 * Only the first empty slot is tried; for an unknown type it stays null and null is returned,
	 * and a full array also returns null.
	 */
	public GameObject addObject(int num) {
		for (int i = 0; i < max; i++) {
			if (list[i] == null) {
				list[i] = CreateObject(num);
				if (list[i] != null) {
					list[i].objid = num;
				}
				return list[i];
			}
		}
		return null;
	}

	/**
	 * Returns null when i is out of range, the slot is taken or the type is unknown.
	 */
	public GameObject addObject(int num, int i) {
		GameObject ret = null;
		if (i < max && i >= 0) {
			if (list[i] == null) {
				list[i] = CreateObject(num);
				if (list[i] != null) {
					list[i].objid = num;
				}
				ret = list[i];
			}
		}
		return ret;
	}

	public GameObject startObject(int num, int x, int y) {
		// リストにn番目の状態で入っている同じ番号のオブジェクトを、引数付の
		// 近くにスタートさせるメソッド。
		for (int i = 0; i < max; i++) {
			// The first stopped object of the type in slot order is reused; running ones are
			// skipped, so if none is stopped, null is returned.
			if (list[i] != null) {
				if (list[i].objid == num) {
					if (list[i].alive == false) {
						list[i].start(x, y);
						return list[i];
					}
				}
			}
		}
		return null;
	}

	public GameObject startObject(int num, int i, int x, int y) {
		// i番目に入っている同じ番号の停止中オブジェクトを、引数の位置でスタートさせる
		if (i < max && i >= 0) {
			if (list[i] != null) {
				if (list[i].objid == num) {
					if (list[i].alive == false) {
						list[i].start(x, y);
						return list[i];
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first object in slot order whose type and from both match, whether alive or not.
	 */
	public GameObject getObjectfrom(int num, int byfrom) {
		for (int i = 0; i < max; i++) {
			if (list[i] != null) {
				if (list[i].objid == num) {
					if (list[i].from == byfrom) {
						return list[i];
					}
				}
			}
		}
		return null;
	}

	public int countObject() {
		int ret = 0;
		for (int i = 0; i < max; i++) {
			if (list[i] != null) {
				ret++;
			}
		}
		return ret;
	}

	public int countAlive() {
		int ret = 0;
		for (int i = 0; i < max; i++) {
			if (list[i] != null) {
				if (list[i].alive == true) {
					ret++;
				}
			}
		}
		return ret;
	}

	public GameObject atariobj(GameObject src) {
		// 引数のオブジェクトと、このオブジェクト群のどれかが当たってたなら、
		// そのオブジェクトを返す。
		// 引数のオブジェクト自身は除外する
		for (int i = 0; i < max; i++) {
			// Null slots reach atari and give false; alive is not checked here, so stopped objects
			// are tested too.
			if (list[i] != src && src.atari(list[i])) {
				return list[i];
			}
		}
		return null;
	}

	public void runf() {
		for (int i = 0; i < max; i++) {
			if (list[i] != null) {
				if (list[i].alive == true) {
					int ret = list[i].runf(); // 返り値しだいで処理を代えて次へ
					
					//オブジェクトのアップデート
					
					if (ret == 1) {
						list[i].alive = false;
					} //自殺
					if (ret == 2) { //完全削除　は問題ないけれど
						// Clearing the slot inside the loop is fine, since each pass rereads
						// list[i]; a later addObject may fill it.
						list[i] = null; //for文内でやってもいいかどうか
					}
					// Code 3 skips runf for every later slot during this frame only; the object
					// returning it stays alive.
					if (ret == 3)
						return; // 以降のオブジェクトは処理しない
				}
			}
		}
	}

	public void drawf(Canvas cv) {
		for (int i = 0; i < max; i++) {
			if (list[i] != null) {
				if (list[i].alive == true) {
					// save and restore keep each object's canvas changes from reaching the next
					// object.
					cv.save();
					list[i].drawf(cv);
					cv.restore();
				}
			}
		}
	}

}
