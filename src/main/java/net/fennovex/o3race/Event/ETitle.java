/*
 * Runs a title and settings screen: create() places a start button, six setting buttons and a
 * manual button in an ObjManager, runf() is called once per frame and returns a code, and drawf()
 * paints the screen. On an early frame runf loads the sound effects and bitmaps into shared static
 * arrays. After that it reads GV.buttonnum, changes a setting and stores it in LocalINI.d.
 * frameCount is shared: runf uses it to time loading and music, and drawf uses it to animate a
 * sprite. create() must run before runf, drawf or changeGraphicScale, because the button fields
 * stay null until then.
 */
package net.fennovex.o3race.Event;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import net.fennovex.game.GameEvent;
import net.fennovex.game.T;
import net.fennovex.game.data.GG;
import net.fennovex.game.data.GS;
import net.fennovex.game.data.GV;
import net.fennovex.game.data.LocalINI;
import net.fennovex.game.object.O01_Button;
import net.fennovex.game.object.O03_ButtonUD;
import net.fennovex.game.object.ObjManager;
import net.fennovex.o3race.G;
import net.fennovex.o3race.R;

////////////////////////////////////////////////////////////////////////////// タイトル

public class ETitle implements GameEvent {
    /**
     * Counts runf calls: frame 1 stops the BGM, frame 2 or later starts the one-time load, frame
     * 80 starts BGM 0, and bit 0x40 picks the sprite frame in drawf.
     */
    int frameCount = 0;
    /**
     * Counts VIBRATE presses. drawLvChanges counts only MAPDRAW-LV down presses (id 9). Both are
     * compared when MANUAL is pressed, and only create() resets them.
     */
    int vibrateChanges;
    int drawLvChanges;
    /**
     * Counts loaded frames since the last button press, and is reset by any press. runf returns 8
     * on the frame it reaches exactly 1400.
     */
    int titleTimer;
    O03_ButtonUD volBgmButton;
    O03_ButtonUD volSeButton;
    O01_Button vibrateButton;
    O03_ButtonUD controlLvButton;
    O03_ButtonUD mapDrawLvButton;
    O03_ButtonUD chrYPosButton;
    O01_Button manualButton;
    /**
     * Holds the buttons added in create(). runf calls obj.runf() and then tests GV.buttonnum
     * against the ids given here. An up/down button answers to two ids: its base id and the base
     * plus one.
     */
    ObjManager obj = new ObjManager(8);

    @Override
    public void create() {
        T.clearKeyBF();
        T.addButton(10, 140, GV.BASE_XSIZE - 20, 40, obj, 1, " GAME START", 32);

        // Base id 2, so 2 means down and 3 means up. The formula (buttonnum - base) * 2 - 1 turns
        // these into -1 and +1.
        volBgmButton = (O03_ButtonUD) T.addButtonUD(10, 185, GV.BASE_XSIZE / 2 - 12, 26, obj, 2, "VOL-BGM:", 16);
        volSeButton = (O03_ButtonUD) T.addButtonUD(10, 215, GV.BASE_XSIZE / 2 - 12, 26, obj, 4, "VOL-SE:", 16);
        vibrateButton = (O01_Button) T.addButton(10, 245, GV.BASE_XSIZE / 2 - 12, 26, obj, 6, "VIBRATE:", 16);

        controlLvButton = (O03_ButtonUD) T.addButtonUD(GV.BASE_XSIZE / 2 + 2, 185, GV.BASE_XSIZE / 2 - 12, 26, obj, 7, "CONTROL-LV:", 16);
        mapDrawLvButton = (O03_ButtonUD) T.addButtonUD(GV.BASE_XSIZE / 2 + 2, 215, GV.BASE_XSIZE / 2 - 12, 26, obj, 9, "MAPDRAW-LV:", 16);
        chrYPosButton = (O03_ButtonUD) T.addButtonUD(GV.BASE_XSIZE / 2 + 2, 245, GV.BASE_XSIZE / 2 - 12, 26, obj, 11, "CHR-Y-POS:", 16);

        manualButton = (O01_Button) T.addButton(10, 275, GV.BASE_XSIZE - 20, 24, obj, 13, "MANUAL", 16);

        GV.backdefault = false;
        GV.tbfg = false;
        // Resetting the counters means a second visit to the title stops and restarts the BGM and
        // clears the hidden tallies.
        frameCount = 0;
        vibrateChanges = 0;
        drawLvChanges = 0;
        titleTimer = 0;

        T.setFont(0);
    }

    @Override
    public int runf() {
        // The GAME START branch and the hidden ranking fill leave this 5 in place; every other path
        // below overwrites it.
        int result = 5;

        T.execKeySel();
        frameCount ++;
        // Wraps to 0x00f00000 instead of 0, so frames 1, 2 and 80 never come round again and the
        // music triggers fire only once. Bit 0x40 keeps toggling for the animation.
        if (frameCount > 0xffffff) frameCount = 0x00f00000;

        // ■圖データ読み込み
        if (frameCount >= 2 && G.gbmp == null) {
            // Runs once, because G.gbmp is null only until the line below fills it. This happens
            // on frame 2 at the earliest, so drawf shows LOADING... for at least one frame. Sound
            // slots 0 to 14 are filled in the order given.
            GS.addSE(0, R.raw.s1);
            GS.addSE(1, R.raw.s2);
            GS.addSE(2, R.raw.s3);
            GS.addSE(3, R.raw.s4);
            GS.addSE(4, R.raw.s5);
            GS.addSE(5, R.raw.s6);
            GS.addSE(6, R.raw.s7);
            GS.addSE(7, R.raw.s8);
            GS.addSE(8, R.raw.s14);
            GS.addSE(9, R.raw.s15);
            GS.addSE(10, R.raw.s16);
            GS.addSE(11, R.raw.s17);
            GS.addSE(12, R.raw.s18);
            GS.addSE(13, R.raw.s19);
            GS.addSE(14, R.raw.s12);

            // Slots are sparse: 0, 6 to 15, 28 to 31 and 44 to 47 stay null, so code reading this
            // array must use only the filled indices.
            G.gbmp = new Bitmap[56];
            G.gbmp[1]  = GG.getBitmap(R.drawable.gm01);
            G.gbmp[2]  = GG.getBitmap(R.drawable.gm02);
            G.gbmp[3]  = GG.getBitmap(R.drawable.gm03);
            G.gbmp[4]  = GG.getBitmap(R.drawable.gm04);
            G.gbmp[5]  = GG.getBitmap(R.drawable.gm05);
            G.gbmp[16]  = GG.getBitmap(R.drawable.gm10);
            G.gbmp[17]  = GG.getBitmap(R.drawable.gm11);
            G.gbmp[18]  = GG.getBitmap(R.drawable.gm12);
            G.gbmp[19]  = GG.getBitmap(R.drawable.gm13);
            G.gbmp[20]  = GG.getBitmap(R.drawable.gm14);
            G.gbmp[21]  = GG.getBitmap(R.drawable.gm15);
            G.gbmp[22]  = GG.getBitmap(R.drawable.gm16);
            G.gbmp[23]  = GG.getBitmap(R.drawable.gm17);
            G.gbmp[24]  = GG.getBitmap(R.drawable.gm18);
            G.gbmp[25]  = GG.getBitmap(R.drawable.gm19);
            G.gbmp[26]  = GG.getBitmap(R.drawable.gm1a);
            G.gbmp[27]  = GG.getBitmap(R.drawable.gm1b);
            G.gbmp[32]  = GG.getBitmap(R.drawable.gm20);
            G.gbmp[33]  = GG.getBitmap(R.drawable.gm21);
            G.gbmp[34]  = GG.getBitmap(R.drawable.gm22);
            G.gbmp[35]  = GG.getBitmap(R.drawable.gm23);
            G.gbmp[36]  = GG.getBitmap(R.drawable.gm24);
            G.gbmp[37]  = GG.getBitmap(R.drawable.gm25);
            G.gbmp[38]  = GG.getBitmap(R.drawable.gm26);
            G.gbmp[39]  = GG.getBitmap(R.drawable.gm27);
            G.gbmp[40]  = GG.getBitmap(R.drawable.gm28);
            G.gbmp[41]  = GG.getBitmap(R.drawable.gm29);
            G.gbmp[42]  = GG.getBitmap(R.drawable.gm2a);
            G.gbmp[43]  = GG.getBitmap(R.drawable.gm2b);
            G.gbmp[48]  = GG.getBitmap(R.drawable.gm30);
            G.gbmp[49]  = GG.getBitmap(R.drawable.gm31);
            G.gbmp[50]  = GG.getBitmap(R.drawable.gm32);
            G.gbmp[51]  = GG.getBitmap(R.drawable.gm33);
            G.gbmp[52]  = GG.getBitmap(R.drawable.gm34);
            G.gbmp[53]  = GG.getBitmap(R.drawable.gm35);
            G.gbmp[54]  = GG.getBitmap(R.drawable.gm36);
            G.gbmp[55]  = GG.getBitmap(R.drawable.gm37);

            // Slots 1 to 3 and 22 to 31 stay null. drawf reads slots 10 and 11.
            G.obmp = new Bitmap[32];
            G.obmp[0]  = GG.getBitmap(R.drawable.gc0000);
            G.obmp[4]  = GG.getBitmap(R.drawable.gc0110);
            G.obmp[5]  = GG.getBitmap(R.drawable.gc0111);
            G.obmp[6]  = GG.getBitmap(R.drawable.gc0700);
            G.obmp[7]  = GG.getBitmap(R.drawable.gc0701);
            G.obmp[8]  = GG.getBitmap(R.drawable.gc0900);
            G.obmp[9]  = GG.getBitmap(R.drawable.gc0901);
            G.obmp[10]  = GG.getBitmap(R.drawable.gc0100);
            G.obmp[11]  = GG.getBitmap(R.drawable.gc0101);
            G.obmp[12]  = GG.getBitmap(R.drawable.gc0102);
            G.obmp[13]  = GG.getBitmap(R.drawable.gc0103);
            G.obmp[14]  = GG.getBitmap(R.drawable.gc0500);
            G.obmp[15]  = GG.getBitmap(R.drawable.gc0300);
            G.obmp[16]  = GG.getBitmap(R.drawable.gc0400);
            G.obmp[17]  = GG.getBitmap(R.drawable.gc0401);
            G.obmp[18]  = GG.getBitmap(R.drawable.gc0600);
            G.obmp[19]  = GG.getBitmap(R.drawable.gc0601);
            G.obmp[20]  = GG.getBitmap(R.drawable.gc0200);
            G.obmp[21]  = GG.getBitmap(R.drawable.gc0201);

            GV.dfskpfg = true;
            // Clears any pending press so no button acts on the frame the load finishes.
            GV.buttonnum = -1;
        }

        // ■ＢＧＭ再生
        if(frameCount == 1) {
            GV.dfskpfg = true;
            GS.stopBGM();
        }
        if(frameCount == 80) {
            GS.playBGM(0);
        }

        // ■データロード前は処理なし
        if (G.gbmp == null) {
            // Nothing else runs until the bitmaps exist.
            result = 0;

        } else {
            titleTimer ++;
            obj.runf();

            if(GV.buttonnum != -1) titleTimer = 0;
            // new game
            if (GV.buttonnum == 0 || GV.buttonnum == 1) {
                // Stops the buttons and plays feedback. result keeps the 5 set at the top.
                obj.AllStop();
                GS.playSE(1);
                T.vibrate(20);
            } else {
                // volume
                if (GV.buttonnum == 2 || GV.buttonnum == 3) {
                    // Example: from 4, an up press (3) gives 5, which wraps to 0. From 0, a down
                    // press (2) gives -1, which wraps to 4. The value is saved in LocalINI.d[0].
                    GV.vol_bgm = GV.vol_bgm + ((GV.buttonnum - 2) * 2 - 1);
                    if (GV.vol_bgm > 4) GV.vol_bgm = 0;
                    if (GV.vol_bgm < 0) GV.vol_bgm = 4;
                    GS.playBGM();
                    LocalINI.d[0]=GV.vol_bgm;
                }
                if (GV.buttonnum == 4 || GV.buttonnum == 5) {
                    // Same wrap over 0 to 4 as BGM volume, saved in slot 1. Playing SE 1 right
                    // away lets the new volume be heard.
                    GV.vol_se = GV.vol_se + ((GV.buttonnum - 4) * 2 - 1);
                    if (GV.vol_se > 4) GV.vol_se = 0;
                    if (GV.vol_se < 0) GV.vol_se = 4;
                    LocalINI.d[1]=GV.vol_se;
                    GS.playSE(1);
                }
                if (GV.buttonnum == 6) {
                    // Toggles between 0 and 1 and counts each press toward the hidden check on
                    // MANUAL.
                    GV.vib_se = GV.vib_se + 1;
                    if (GV.vib_se > 1) GV.vib_se = 0;
                    LocalINI.d[2]=GV.vib_se;
                    vibrateChanges = vibrateChanges + 1;
                }
                // control-lv
                if (GV.buttonnum == 7 || GV.buttonnum == 8) {
                    // Wraps over 0 to 30. For example, 30 going up becomes 0. Saved in slot 4.
                    G.ctl_lv = G.ctl_lv + ((GV.buttonnum - 7) * 2 - 1);
                    if (G.ctl_lv > 30) G.ctl_lv = 0;
                    if (G.ctl_lv < 0) G.ctl_lv = 30;
                    LocalINI.d[4]=G.ctl_lv;
                }
                // MapDrawLV
                if (GV.buttonnum == 9 || GV.buttonnum == 10) {
                    // Wraps over 0 to 9 and is saved in slot 5. Only a down press adds to
                    // drawLvChanges.
                    G.draw_lv = G.draw_lv + ((GV.buttonnum - 9) * 2 - 1);
                    if (G.draw_lv > 9) G.draw_lv = 0;
                    if (G.draw_lv < 0) G.draw_lv = 9;
                    LocalINI.d[5]=G.draw_lv;
                    if(GV.buttonnum == 9) drawLvChanges ++;
                }
                // ChrYPos
                if (GV.buttonnum == 11 || GV.buttonnum == 12) {
                    // Wraps over 0 to 9 and is saved in slot 6.
                    G.chr_pos = G.chr_pos + ((GV.buttonnum - 11) * 2 - 1);
                    if (G.chr_pos > 9) G.chr_pos = 0;
                    if (G.chr_pos < 0) G.chr_pos = 9;
                    LocalINI.d[6]=G.chr_pos;
                }
                if (GV.buttonnum == 13) {
                    // With exactly 10 vibrate presses and 10 map-draw down presses, MANUAL returns
                    // 7. With 12 and 11, it plays SE 5, fills every zero entry among 505 ranking
                    // records (RANKING_LEN apart, starting at OFS_RANKING) with 719999, and leaves
                    // result at 5. Otherwise it returns 4. The tallies are not reset, so later
                    // presses can change which branch matches.
                    if (vibrateChanges == 10 && drawLvChanges == 10) {
                        result = 7;
                    } else if (vibrateChanges == 12 && drawLvChanges == 11) {
                        GS.playSE(5);
                        for(int i = 0; i < 505; i ++) {
                            if(LocalINI.d[G.OFS_RANKING + i * G.RANKING_LEN] == 0) LocalINI.d[G.OFS_RANKING + i * G.RANKING_LEN] = 719999;
                        }
                    } else {
                        result = 4;
                    }
                } else if (GV.backf) {
                    result = - 1;
                } else {
                    // This is also true for -1 (no press), so the labels are rebuilt on nearly
                    // every frame. They always reflect the current values, including those loaded
                    // from LocalINI.
                    if (GV.buttonnum != 0) {
                        volBgmButton.sets(1, "Vol-BGM :" 
                            + (GV.vol_bgm != 0 ? GV.vol_bgm + "/4" : "OFF"));
                        volSeButton.sets(1, "Vol-SE  :" 
                            + (GV.vol_se != 0 ? GV.vol_se + "/4" : "OFF"));
                        vibrateButton.sets(1, "Vibrate :" + (GV.vib_se != 0 ? "ON " : "OFF"));
                        controlLvButton.sets(1, "Control-LV :" + G.ctl_lv);
                        mapDrawLvButton.sets(1, "MapDraw-LV :" + G.draw_lv);
                        chrYPosButton.sets(1, "CHY-Y-Pos :" + G.chr_pos);
                    }
                    // titleTimer passes 1400 and keeps rising, so 8 is returned on a single frame
                    // only.
                    result = titleTimer == 1400 ? 8 : 0;                
                }
            }

        }

        return result;
    }

    @Override
    public void drawf(Canvas cv) {
        cv.drawColor(0xFF000040);

        T.bText("  WING ZAURUS", GV.BASE_XSIZE / 2 + 1, 70, Color.WHITE, 32, 1, cv);

        T.bText("(C)2018 Example Games\u3000", GV.BASE_XSIZE / 2, 310, Color.WHITE, 16, 1, cv);

        // ロード完了後
        if (G.gbmp != null) {
            // The sprite switches between obmp[10] and obmp[11] every 64 frames.
            T.bBitmap(G.obmp[(frameCount & 0x40)==0?10:11],28,63,1,1,0,cv);
            // Buttons are drawn only while GV.runfret is 0.
            if(GV.runfret == 0) obj.drawf(cv);
        } else {
            // Switches to font 1 for the loading text, then restores font 0 so other text keeps
            // the default font.
            T.setFont(1);
            T.bText("LOADING...", GV.BASE_XSIZE / 2, 100, Color.WHITE, 8, 1, cv);
            T.setFont(0);
        }
    }

    public void changeGraphicScale() {
        // Requires create() to have run, because it relabels volBgmButton. Example: a scale of 0
        // is raised to 1 before being passed to T.changeGraphicScale.
        if(GV.cv_scale < 1) GV.cv_scale = 1;
        if(GV.cv_scale > 4) GV.cv_scale = 0;
        volBgmButton.sets(1, "GRAPHIC SCALE(" + GV.cv_scale + ")");

        T.changeGraphicScale(GV.cv_scale);
    }


    /**
     * Releases nothing. The loaded bitmaps and sounds stay in the shared static arrays for later
     * screens.
     */
    @Override
    public void destroy() {
    }

}
