/*
 * Holds the settings of the currently selected stage in static fields that every caller shares,
 * and read fills them from a fixed table of stage numbers. Each accepted number points the data
 * array at a per-stage class's static array and sets three integer settings alongside it. Until
 * the first successful read, d is null and the integer fields are zero, so callers must run read
 * before using them.
 */
package net.fennovex.o3race.Stage;

public class Stage {
	public static final int MAX_STAGE = 4;
	/**
	 * Default zero until a successful read sets it; every accepted stage writes it along with
	 * scol, bgm and lap.
	 */
	public static int gcol;
	public static int scol;
	public static int bgm = 0;
	/**
	 * Most stages set 3 here; stages 10, 20, 30, 40 and 50 set 9, stage 15 sets 5 and stage 35
	 * sets 7.
	 */
	public static int lap = 0;
	/**
	 * Holds a reference to a per-stage class's array, not a copy, so a write through d is seen
	 * through that class's field too.
	 */
	public static byte[] d = null;

// Loads the data and settings of the given stage; returns false for an unknown stage number.
public static boolean read(int stageId) {
  // Every number from 0 through 50 has a case and returns true, while negatives and anything above
  // 50 fall to default; the cases from 40 up are listed out of numeric order, which a switch does
  // not care about.
  switch(stageId) {
    case 0:
	  // Each case assigns all four fields before returning, so no setting from an earlier stage
	  // survives a successful call.
	  d = Stage0.d;
	  bgm = 0;
	  // A hex int literal may use all 32 bits, so 0xff605030 compiles as an int; with the top bit
	  // set, its value is negative.
	  gcol = 0xff605030;
	  scol = 0xff80d0f0;
	  lap = 3;
	  return true;
    case 1:
	  d = Stage1.d;
	  bgm = 5;
	  gcol = 0xff605030;
	  scol = 0xff80d0f0;
	  lap = 3;
	  return true;
    case 2:
	  d = Stage2.d;
	  bgm = 6;
	  gcol = 0xff605030;
	  scol = 0xff80d0f0;
	  lap = 3;
	  return true;
    case 3:
	  d = Stage3.d;
	  bgm = 8;
	  gcol = 0xff605030;
	  scol = 0xff80d0f0;
	  lap = 3;
	  return true;
    case 4:
	  d = Stage4.d;
	  bgm = 7;
	  gcol = 0xff705010;
	  scol = 0xff80d0f0;
	  lap = 3;
	  return true;
    case 5:
	  d = Stage5.d;
	  bgm = 5;
	  gcol = 0xff505010;
	  scol = 0xff80d0f0;
	  lap = 3;
	  return true;
    case 6:
	  d = Stage6.d;
	  bgm = 6;
	  gcol = 0xff505010;
	  scol = 0xff80d0f0;
	  lap = 3;
	  return true;
    case 7:
	  d = Stage7.d;
	  bgm = 7;
	  gcol = 0xff505010;
	  scol = 0xff80d0f0;
	  lap = 3;
	  return true;
    case 8:
	  d = Stage8.d;
	  bgm = 5;
	  gcol = 0xff505010;
	  scol = 0xffa0c0e0;
	  lap = 3;
	  return true;
    case 9:
	  d = Stage9.d;
	  bgm = 7;
	  gcol = 0xff505030;
	  scol = 0xffc0b0c0;
	  lap = 3;
	  return true;
    case 10:
	  d = Stage10.d;
	  bgm = 10;
	  gcol = 0xff504030;
	  scol = 0xffd0c0b0;
	  // Stage 10 sets lap to 9 and bgm to 10, unlike the 3 that its neighbours use.
	  lap = 9;
	  return true;
    case 11:
	  d = Stage11.d;
	  bgm = 8;
	  gcol = 0xff505000;
	  scol = 0xff80d0f0;
	  lap = 3;
	  return true;
    case 12:
	  d = Stage12.d;
	  bgm = 5;
	  gcol = 0xff505000;
	  scol = 0xff80d0f0;
	  lap = 3;
	  return true;
    case 13:
	  d = Stage13.d;
	  bgm = 6;
	  gcol = 0xff505000;
	  scol = 0xff80d0f0;
	  lap = 3;
	  return true;
    case 14:
	  d = Stage14.d;
	  bgm = 7;
	  gcol = 0xff605060;
	  scol = 0xff6060f0;
	  lap = 3;
	  return true;
    case 15:
	  d = Stage15.d;
	  bgm = 8;
	  gcol = 0xff505000;
	  scol = 0xff80d0f0;
	  lap = 5;
	  return true;
    case 16:
	  d = Stage16.d;
	  bgm = 5;
	  gcol = 0xff706050;
	  scol = 0xff80e0f0;
	  lap = 3;
	  return true;
    case 17:
	  d = Stage17.d;
	  bgm = 6;
	  gcol = 0xff706050;
	  scol = 0xff80e0f0;
	  lap = 3;
	  return true;
    case 18:
	  d = Stage18.d;
	  bgm = 9;
	  gcol = 0xff605040;
	  scol = 0xffd090c0;
	  lap = 3;
	  return true;
    case 19:
	  d = Stage19.d;
	  bgm = 8;
	  gcol = 0xff505000;
	  scol = 0xff80d0f0;
	  lap = 3;
	  return true;
    case 20:
	  d = Stage20.d;
	  bgm = 11;
	  gcol = 0xff505000;
	  scol = 0xffd0c0b0;
	  lap = 9;
	  return true;
    case 21:
	  d = Stage21.d;
	  bgm = 5;
	  gcol = 0xff30c0c0;
	  scol = 0xffc0ffff;
	  lap = 3;
	  return true;
    case 22:
	  d = Stage22.d;
	  bgm = 6;
	  gcol = 0xff30c0c0;
	  scol = 0xffc0ffff;
	  lap = 3;
	  return true;
    case 23:
	  d = Stage23.d;
	  bgm = 7;
	  gcol = 0xff30c0c0;
	  scol = 0xffc0ffff;
	  lap = 3;
	  return true;
    case 24:
	  d = Stage24.d;
	  bgm = 1;
	  gcol = 0xff002060;
	  scol = 0xff000040;
	  lap = 3;
	  return true;
    case 25:
	  d = Stage25.d;
	  bgm = 8;
	  gcol = 0xff30c0c0;
	  scol = 0xffefc0ff;
	  lap = 3;
	  return true;
    case 26:
	  d = Stage26.d;
	  bgm = 7;
	  gcol = 0xff90b0d0;
	  scol = 0xffd090c0;
	  lap = 3;
	  return true;
    case 27:
	  d = Stage27.d;
	  bgm = 5;
	  gcol = 0xff30c0c0;
	  scol = 0xffc0ffff;
	  lap = 3;
	  return true;
    case 28:
	  d = Stage28.d;
	  bgm = 8;
	  gcol = 0xff407010;
	  scol = 0xffa0dfff;
	  lap = 3;
	  return true;
    case 29:
	  d = Stage29.d;
	  bgm = 6;
	  gcol = 0xff407010;
	  scol = 0xffa0dfff;
	  lap = 3;
	  return true;
    case 30:
	  // Case 30 assigns the array from Stage40, and case 40 further down assigns the array from
	  // Stage30.
	  d = Stage40.d;
	  bgm = 12;
	  gcol = 0xff106020;
	  scol = 0xff90b0d0;
	  lap = 9;
	  return true;
    case 31:
	  d = Stage31.d;
	  bgm = 5;
	  gcol = 0xff605030;
	  scol = 0xff80d0f0;
	  lap = 3;
	  return true;
    case 32:
	  d = Stage32.d;
	  bgm = 6;
	  gcol = 0xff605030;
	  scol = 0xff80d0f0;
	  lap = 3;
	  return true;
    case 33:
	  d = Stage33.d;
	  bgm = 5;
	  gcol = 0xff407010;
	  scol = 0xffa0dfff;
	  lap = 3;
	  return true;
    case 34:
	  d = Stage34.d;
	  bgm = 7;
	  gcol = 0xff407010;
	  scol = 0xffa0dfff;
	  lap = 3;
	  return true;
    case 35:
	  d = Stage35.d;
	  bgm = 8;
	  gcol = 0xff808080;
	  scol = 0xffa0dfff;
	  lap = 7;
	  return true;
    case 36:
	  d = Stage36.d;
	  bgm = 5;
	  gcol = 0xff106020;
	  scol = 0xff309050;
	  lap = 3;
	  return true;
    case 37:
	  d = Stage37.d;
	  bgm = 6;
	  gcol = 0xff605030;
	  scol = 0xff80d0f0;
	  lap = 3;
	  return true;
    case 38:
	  d = Stage38.d;
	  bgm = 5;
	  gcol = 0xff303030;
	  scol = 0xffc0c0c0;
	  lap = 3;
	  return true;
    case 39:
	  d = Stage39.d;
	  bgm = 6;
	  gcol = 0xff407010;
	  scol = 0xffa0dfff;
	  lap = 3;
	  return true;
    // Stage 50 is the only case that sets both colour values to 0xff000000, and the only one that
    // sets bgm to 17.
    case 50:
	  d = Stage50.d;
	  bgm = 17;
	  gcol = 0xff000000;
	  scol = 0xff000000;
	  lap = 9;
	  return true;
    case 44:
	  d = Stage44.d;
	  bgm = 9;
	  gcol = 0xff403030;
	  scol = 0xff602000;
	  lap = 3;
	  return true;
    case 40:
	  d = Stage30.d;
	  bgm = 14;
	  gcol = 0xff505000;
	  scol = 0xffd0c0b0;
	  lap = 9;
	  return true;
    case 49:
	  d = Stage49.d;
	  bgm = 9;
	  gcol = 0xff600000;
	  scol = 0xffa00000;
	  lap = 3;
	  return true;
    case 41:
	  d = Stage41.d;
	  bgm = 1;
	  gcol = 0xff002060;
	  scol = 0xff000040;
	  lap = 3;
	  return true;
    case 43:
	  d = Stage43.d;
	  bgm = 9;
	  gcol = 0xff403030;
	  scol = 0xff603010;
	  lap = 3;
	  return true;
    case 45:
	  d = Stage45.d;
	  bgm = 9;
	  gcol = 0xff403030;
	  scol = 0xff601000;
	  lap = 3;
	  return true;
    case 46:
	  d = Stage46.d;
	  bgm = 9;
	  gcol = 0xff403030;
	  scol = 0xff600000;
	  lap = 3;
	  return true;
    case 47:
	  d = Stage47.d;
	  bgm = 9;
	  gcol = 0xff600000;
	  scol = 0xffa00000;
	  lap = 3;
	  return true;
    case 48:
	  d = Stage48.d;
	  bgm = 9;
	  gcol = 0xff600000;
	  scol = 0xffa00000;
	  lap = 3;
	  return true;
    case 42:
	  d = Stage42.d;
	  bgm = 9;
	  gcol = 0xff403030;
	  scol = 0xff604020;
	  lap = 3;
	  return true;
    // An unknown number changes nothing, so all four fields keep the values from the last
    // successful read, or their defaults if no read has succeeded.
    default:
	return false;
  }
}
}
