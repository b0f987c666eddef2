/*
 * Builds a randomized race stage: it fills the shared map array G.d and sets the Stage fields for
 * the chosen stage type. make first sets a lap count of 3 and a 64-by-256 map in G.dmx and G.dmy.
 * The switch on the stage type then picks the music, two color values and the mix of tiles. Each
 * numbered case writes G.d as a row-major grid, where the index is row * G.dmx + column, using one
 * cursor that only moves forward, so every cell from 0 to G.dmx * G.dmy - 1 is written exactly
 * once. G.d is not allocated here, so it must already hold G.dmx * G.dmy entries for the chosen
 * case, and case 19 raises that to 65536.
 */
package net.fennovex.o3race;

import net.fennovex.game.T;
import net.fennovex.o3race.Stage.Stage;

public class RandStageMaker {
    /**
     * Takes stage types 0 to 19, and any other value falls to the default branch. Nothing is
     * returned: results go into static fields of Stage and G. For a numbered case, a new call
     * replaces the whole previous map.
     */
    public static void make(int prm_stgtype) {
        int count;
        // p is the write cursor into G.d. It restarts at 0 in each case and advances after every
        // write, so the four loops lay down consecutive spans. count only counts iterations, and
        // the later loops stop on p rather than on count.
        int p;
        // These defaults serve cases 0 to 18 and the default branch. Case 19 overwrites all three
        // before writing G.d, and every fill bound below is computed from the values current at
        // that point.
        Stage.lap = 3;
        G.dmx = 64;
        G.dmy = 256;
        // Each pattern fills the map row by row: one solid row, empty rows,
        // randomly placed objects, then empty rows up to the end of the map.
        switch (prm_stgtype) {
            case 0:
                Stage.bgm = 12;
                Stage.gcol = -9416688;
                Stage.scol = -8339248;
                // Resetting p here starts row 0 at index 0, whatever an earlier call left behind.
                p = 0;
                // Row 0 is G.dmx cells of tile 1, indices 0 to 63.
                for (count = 0; count < G.dmx; count++) {
                    G.d[p] = 1;
                    p++;
                }
                // Three empty rows, rows 1 to 3, leave p at 64 * 4 = 256.
                for (count = 0; count < G.dmx * 3; count++) {
                    G.d[p] = 0;
                    p++;
                }
                // The random body runs from row 4 up to, but not including, row G.dmy - 2 = 254,
                // so it stops when p reaches 64 * 254 = 16256. The test is on p, so the body's
                // length depends on where the blank rows ended.
                for (count = 0; p < G.dmx * (G.dmy - 2); count++) {
                    // Each cell independently becomes tile 17 when T.rand(20) returns 1, and is
                    // cleared otherwise. No neighbor is checked, so objects may touch.
                    if (T.rand(20) == 1) {
                        G.d[p] = 17;
                    } else {
                        G.d[p] = 0;
                    }
                    p++;
                }
                // In the tail fill, rows 254 and 255 stay empty, which brings p to 16384 = G.dmx *
                // G.dmy.
                for (count = 0; p < G.dmx * G.dmy; count++) {
                    G.d[p] = 0;
                    p++;
                }
                // Each case returns rather than breaking, so nothing after the switch runs.
                return;
            // Same layout as case 0, with different music and a rarer second kind of object per
            // cell.
            case 1:
                Stage.bgm = 10;
                Stage.gcol = -9416688;
                Stage.scol = -8339248;
                p = 0;
                for (count = 0; count < G.dmx; count++) {
                    G.d[p] = 1;
                    p++;
                }
                for (count = 0; count < G.dmx * 3; count++) {
                    G.d[p] = 0;
                    p++;
                }
                for (count = 0; p < G.dmx * (G.dmy - 2); count++) {
                    if (T.rand(20) == 1) {
                        G.d[p] = 17;
                    } else {
                        G.d[p] = 0;
                    }
                    // This check runs after the tile-17 choice and overwrites it, so a cell that
                    // passes both ends up holding the T.c2b value.
                    if (T.rand(200) == 1) {
                        // The argument is 208 plus 16 times a T.rand(2) result: results 0 and 1
                        // give 208 or 224.
                        G.d[p] = T.c2b(208 + (T.rand(2) * 16));
                    }
                    p++;
                }
                for (count = 0; p < G.dmx * G.dmy; count++) {
                    G.d[p] = 0;
                    p++;
                }
                return;
            // Each cell gets three independent checks in order, and the last one that passes
            // decides the cell: T.c2b(208 or 224) beats T.c2b(130), which beats tile 17.
            case 2:
                Stage.bgm = 12;
                Stage.gcol = -9416688;
                Stage.scol = -8339248;
                p = 0;
                for (count = 0; count < G.dmx; count++) {
                    G.d[p] = 1;
                    p++;
                }
                for (count = 0; count < G.dmx * 3; count++) {
                    G.d[p] = 0;
                    p++;
                }
                // Here the base tile is tested with T.rand(30), where cases 0 and 1 use
                // T.rand(20).
                for (count = 0; p < G.dmx * (G.dmy - 2); count++) {
                    if (T.rand(30) == 1) {
                        G.d[p] = 17;
                    } else {
                        G.d[p] = 0;
                    }
                    if (T.rand(100) == 1) {
                        G.d[p] = T.c2b(130);
                    }
                    if (T.rand(300) == 1) {
                        G.d[p] = T.c2b(208 + (T.rand(2) * 16));
                    }
                    p++;
                }
                for (count = 0; p < G.dmx * G.dmy; count++) {
                    G.d[p] = 0;
                    p++;
                }
                return;
            // Like case 2 but without the 208/224 check, so only tile 17 and T.c2b(130) appear.
            case 3:
                Stage.bgm = 11;
                Stage.gcol = -9416688;
                Stage.scol = -8339248;
                p = 0;
                for (count = 0; count < G.dmx; count++) {
                    G.d[p] = 1;
                    p++;
                }
                for (count = 0; count < G.dmx * 3; count++) {
                    G.d[p] = 0;
                    p++;
                }
                for (count = 0; p < G.dmx * (G.dmy - 2); count++) {
                    if (T.rand(30) == 1) {
                        G.d[p] = 17;
                    } else {
                        G.d[p] = 0;
                    }
                    if (T.rand(100) == 1) {
                        G.d[p] = T.c2b(130);
                    }
                    p++;
                }
                for (count = 0; p < G.dmx * G.dmy; count++) {
                    G.d[p] = 0;
                    p++;
                }
                return;
            // Deeper margins: six blank rows after row 0 and six at the end. With G.dmy = 256 the
            // body covers rows 7 to 249 and ends at p = 64 * 250 = 16000.
            case 4:
                Stage.bgm = 12;
                Stage.gcol = -13606784;
                Stage.scol = -8339248;
                p = 0;
                for (count = 0; count < G.dmx; count++) {
                    G.d[p] = 1;
                    p++;
                }
                for (count = 0; count < G.dmx * 6; count++) {
                    G.d[p] = 0;
                    p++;
                }
                for (count = 0; p < G.dmx * (G.dmy - 6); count++) {
                    // The base tile here is 19 instead of 17, and the two later checks may still
                    // overwrite it.
                    if (T.rand(30) == 1) {
                        G.d[p] = 19;
                    } else {
                        G.d[p] = 0;
                    }
                    if (T.rand(100) == 1) {
                        G.d[p] = T.c2b(147);
                    }
                    if (T.rand(300) == 1) {
                        G.d[p] = T.c2b(208 + (T.rand(2) * 16));
                    }
                    p++;
                }
                for (count = 0; p < G.dmx * G.dmy; count++) {
                    G.d[p] = 0;
                    p++;
                }
                return;
            // Eight blank rows at each end: the body covers rows 9 to 247 and ends at p = 64 * 248
            // = 15872.
            case 5:
                Stage.bgm = 10;
                Stage.gcol = -13606784;
                Stage.scol = -8339248;
                p = 0;
                for (count = 0; count < G.dmx; count++) {
                    G.d[p] = 1;
                    p++;
                }
                for (count = 0; count < G.dmx * 8; count++) {
                    G.d[p] = 0;
                    p++;
                }
                for (count = 0; p < G.dmx * (G.dmy - 8); count++) {
                    if (T.rand(80) == 1) {
                        G.d[p] = 19;
                    } else {
                        G.d[p] = 0;
                    }
                    // This check comes after the tile-19 choice and overrides it. Its T.rand
                    // argument is smaller than the tile check's, 50 against 80.
                    if (T.rand(50) == 1) {
                        G.d[p] = T.c2b(147);
                    }
                    p++;
                }
                for (count = 0; p < G.dmx * G.dmy; count++) {
                    G.d[p] = 0;
                    p++;
                }
                return;
            // Same shape as case 4, with tile 20 and T.c2b(163).
            case 6:
                Stage.bgm = 12;
                Stage.gcol = -10461088;
                Stage.scol = -8339248;
                p = 0;
                for (count = 0; count < G.dmx; count++) {
                    G.d[p] = 1;
                    p++;
                }
                for (count = 0; count < G.dmx * 6; count++) {
                    G.d[p] = 0;
                    p++;
                }
                for (count = 0; p < G.dmx * (G.dmy - 6); count++) {
                    if (T.rand(30) == 1) {
                        G.d[p] = 20;
                    } else {
                        G.d[p] = 0;
                    }
                    if (T.rand(100) == 1) {
                        G.d[p] = T.c2b(163);
                    }
                    if (T.rand(300) == 1) {
                        G.d[p] = T.c2b(208 + (T.rand(2) * 16));
                    }
                    p++;
                }
                for (count = 0; p < G.dmx * G.dmy; count++) {
                    G.d[p] = 0;
                    p++;
                }
                return;
            // Same shape as case 5, with tile 20 and T.c2b(163).
            case 7:
                Stage.bgm = 11;
                Stage.gcol = -10461088;
                Stage.scol = -8339248;
                p = 0;
                for (count = 0; count < G.dmx; count++) {
                    G.d[p] = 1;
                    p++;
                }
                for (count = 0; count < G.dmx * 8; count++) {
                    G.d[p] = 0;
                    p++;
                }
                for (count = 0; p < G.dmx * (G.dmy - 8); count++) {
                    if (T.rand(80) == 1) {
                        G.d[p] = 20;
                    } else {
                        G.d[p] = 0;
                    }
                    if (T.rand(50) == 1) {
                        G.d[p] = T.c2b(163);
                    }
                    p++;
                }
                for (count = 0; p < G.dmx * G.dmy; count++) {
                    G.d[p] = 0;
                    p++;
                }
                return;
            // This case and every later numbered case use 16 blank rows after row 0 and 32 at the
            // end. The body covers rows 17 to 223 and ends at p = 64 * 224 = 14336, then rows 224
            // to 255 are cleared.
            case 8:
                Stage.bgm = 12;
                Stage.gcol = -10461136;
                Stage.scol = -8339248;
                p = 0;
                for (count = 0; count < G.dmx; count++) {
                    G.d[p] = 1;
                    p++;
                }
                for (count = 0; count < G.dmx * 16; count++) {
                    G.d[p] = 0;
                    p++;
                }
                for (count = 0; p < G.dmx * (G.dmy - 32); count++) {
                    // Tile 21 is the base tile for cases 8 and 9.
                    if (T.rand(30) == 1) {
                        G.d[p] = 21;
                    } else {
                        G.d[p] = 0;
                    }
                    if (T.rand(100) == 1) {
                        G.d[p] = T.c2b(179);
                    }
                    if (T.rand(300) == 1) {
                        G.d[p] = T.c2b(208 + (T.rand(2) * 16));
                    }
                    p++;
                }
                // The 32 trailing rows, indices 14336 to 16383, stay empty.
                for (count = 0; p < G.dmx * G.dmy; count++) {
                    G.d[p] = 0;
                    p++;
                }
                return;
            // Same margins as case 8, testing tile 21 with T.rand(80) and T.c2b(179) with
            // T.rand(50).
            case 9:
                Stage.bgm = 10;
                Stage.gcol = -10461136;
                Stage.scol = -8339248;
                p = 0;
                for (count = 0; count < G.dmx; count++) {
                    G.d[p] = 1;
                    p++;
                }
                for (count = 0; count < G.dmx * 16; count++) {
                    G.d[p] = 0;
                    p++;
                }
                for (count = 0; p < G.dmx * (G.dmy - 32); count++) {
                    if (T.rand(80) == 1) {
                        G.d[p] = 21;
                    } else {
                        G.d[p] = 0;
                    }
                    if (T.rand(50) == 1) {
                        G.d[p] = T.c2b(179);
                    }
                    p++;
                }
                for (count = 0; p < G.dmx * G.dmy; count++) {
                    G.d[p] = 0;
                    p++;
                }
                return;
            // The object value is 128 plus a T.rand(7) result, so results 0 to 6 give 128 to 134.
            // The last check uses T.rand(3), giving 208, 224 or 240 for results 0, 1 and 2.
            case 10:
                Stage.bgm = 14;
                Stage.gcol = -9416688;
                Stage.scol = -8339248;
                p = 0;
                for (count = 0; count < G.dmx; count++) {
                    G.d[p] = 1;
                    p++;
                }
                for (count = 0; count < G.dmx * 16; count++) {
                    G.d[p] = 0;
                    p++;
                }
                for (count = 0; p < G.dmx * (G.dmy - 32); count++) {
                    if (T.rand(30) == 1) {
                        // Tile 24 is the base tile for cases 10 and 11.
                        G.d[p] = 24;
                    } else {
                        G.d[p] = 0;
                    }
                    if (T.rand(70) == 1) {
                        G.d[p] = T.c2b(T.rand(7) + 128);
                    }
                    if (T.rand(300) == 1) {
                        G.d[p] = T.c2b(208 + (T.rand(3) * 16));
                    }
                    p++;
                }
                for (count = 0; p < G.dmx * G.dmy; count++) {
                    G.d[p] = 0;
                    p++;
                }
                return;
            // Like case 10 with base 144, which gives 144 to 150 for T.rand(7) results 0 to 6.
            case 11:
                Stage.bgm = 14;
                Stage.gcol = -13606784;
                Stage.scol = -8339248;
                p = 0;
                for (count = 0; count < G.dmx; count++) {
                    G.d[p] = 1;
                    p++;
                }
                for (count = 0; count < G.dmx * 16; count++) {
                    G.d[p] = 0;
                    p++;
                }
                for (count = 0; p < G.dmx * (G.dmy - 32); count++) {
                    if (T.rand(30) == 1) {
                        G.d[p] = 24;
                    } else {
                        G.d[p] = 0;
                    }
                    if (T.rand(70) == 1) {
                        G.d[p] = T.c2b(T.rand(7) + 144);
                    }
                    if (T.rand(300) == 1) {
                        G.d[p] = T.c2b(208 + (T.rand(3) * 16));
                    }
                    p++;
                }
                for (count = 0; p < G.dmx * G.dmy; count++) {
                    G.d[p] = 0;
                    p++;
                }
                return;
            // Tile 25 and base 160, giving 160 to 166.
            case 12:
                Stage.bgm = 14;
                Stage.gcol = -10461088;
                Stage.scol = -8339248;
                p = 0;
                for (count = 0; count < G.dmx; count++) {
                    G.d[p] = 1;
                    p++;
                }
                for (count = 0; count < G.dmx * 16; count++) {
                    G.d[p] = 0;
                    p++;
                }
                for (count = 0; p < G.dmx * (G.dmy - 32); count++) {
                    if (T.rand(30) == 1) {
                        G.d[p] = 25;
                    } else {
                        G.d[p] = 0;
                    }
                    if (T.rand(70) == 1) {
                        G.d[p] = T.c2b(T.rand(7) + 160);
                    }
                    if (T.rand(300) == 1) {
                        G.d[p] = T.c2b(208 + (T.rand(3) * 16));
                    }
                    p++;
                }
                for (count = 0; p < G.dmx * G.dmy; count++) {
                    G.d[p] = 0;
                    p++;
                }
                return;
            // Tile 25 with base 176, giving 176 to 182, and the middle check uses T.rand(100)
            // instead of T.rand(70).
            case 13:
                Stage.bgm = 14;
                Stage.gcol = -10461136;
                Stage.scol = -8339248;
                p = 0;
                for (count = 0; count < G.dmx; count++) {
                    G.d[p] = 1;
                    p++;
                }
                for (count = 0; count < G.dmx * 16; count++) {
                    G.d[p] = 0;
                    p++;
                }
                for (count = 0; p < G.dmx * (G.dmy - 32); count++) {
                    if (T.rand(30) == 1) {
                        G.d[p] = 25;
                    } else {
                        G.d[p] = 0;
                    }
                    if (T.rand(100) == 1) {
                        G.d[p] = T.c2b(T.rand(7) + 176);
                    }
                    if (T.rand(300) == 1) {
                        G.d[p] = T.c2b(208 + (T.rand(3) * 16));
                    }
                    p++;
                }
                for (count = 0; p < G.dmx * G.dmy; count++) {
                    G.d[p] = 0;
                    p++;
                }
                return;
            // Besides bgm 13, this sets a different scol value than the earlier cases. The tiles
            // are 26 and T.c2b(196).
            case 14:
                Stage.bgm = 13;
                Stage.gcol = -10473424;
                Stage.scol = -3096448;
                p = 0;
                for (count = 0; count < G.dmx; count++) {
                    G.d[p] = 1;
                    p++;
                }
                for (count = 0; count < G.dmx * 16; count++) {
                    G.d[p] = 0;
                    p++;
                }
                for (count = 0; p < G.dmx * (G.dmy - 32); count++) {
                    if (T.rand(30) == 1) {
                        G.d[p] = 26;
                    } else {
                        G.d[p] = 0;
                    }
                    if (T.rand(100) == 1) {
                        G.d[p] = T.c2b(196);
                    }
                    if (T.rand(300) == 1) {
                        G.d[p] = T.c2b(208 + (T.rand(3) * 16));
                    }
                    p++;
                }
                for (count = 0; p < G.dmx * G.dmy; count++) {
                    G.d[p] = 0;
                    p++;
                }
                return;
            // No base tile: each body cell is cleared first and may then become T.c2b(196). There
            // is no 208-range check.
            case 15:
                Stage.bgm = 13;
                Stage.gcol = -10473424;
                Stage.scol = -3096448;
                p = 0;
                for (count = 0; count < G.dmx; count++) {
                    G.d[p] = 1;
                    p++;
                }
                for (count = 0; count < G.dmx * 16; count++) {
                    G.d[p] = 0;
                    p++;
                }
                for (count = 0; p < G.dmx * (G.dmy - 32); count++) {
                    G.d[p] = 0;
                    if (T.rand(50) == 1) {
                        G.d[p] = T.c2b(196);
                    }
                    p++;
                }
                for (count = 0; p < G.dmx * G.dmy; count++) {
                    G.d[p] = 0;
                    p++;
                }
                return;
            // Tile 22 with a wide range of object values.
            case 16:
                Stage.bgm = 10;
                Stage.gcol = -13590368;
                Stage.scol = -8339248;
                p = 0;
                for (count = 0; count < G.dmx; count++) {
                    G.d[p] = 1;
                    p++;
                }
                for (count = 0; count < G.dmx * 16; count++) {
                    G.d[p] = 0;
                    p++;
                }
                for (count = 0; p < G.dmx * (G.dmy - 32); count++) {
                    if (T.rand(30) == 1) {
                        G.d[p] = 22;
                    } else {
                        G.d[p] = 0;
                    }
                    if (T.rand(100) == 1) {
                        // The value is 130 plus 16 times a T.rand(5) result plus a T.rand(3)
                        // result. Results 2 and 1 give 130 + 32 + 1 = 163, and the full span for
                        // results 0 to 4 and 0 to 2 is 130 to 196.
                        G.d[p] = T.c2b((T.rand(5) * 16) + 130 + T.rand(3));
                    }
                    if (T.rand(300) == 1) {
                        G.d[p] = T.c2b(208 + (T.rand(3) * 16));
                    }
                    p++;
                }
                for (count = 0; p < G.dmx * G.dmy; count++) {
                    G.d[p] = 0;
                    p++;
                }
                return;
            // Tile 23 is tested with T.rand(100) here, instead of T.rand(30).
            case 17:
                Stage.bgm = 13;
                Stage.gcol = -14663584;
                Stage.scol = -8339248;
                p = 0;
                for (count = 0; count < G.dmx; count++) {
                    G.d[p] = 1;
                    p++;
                }
                for (count = 0; count < G.dmx * 16; count++) {
                    G.d[p] = 0;
                    p++;
                }
                for (count = 0; p < G.dmx * (G.dmy - 32); count++) {
                    if (T.rand(100) == 1) {
                        G.d[p] = 23;
                    } else {
                        G.d[p] = 0;
                    }
                    if (T.rand(300) == 1) {
                        G.d[p] = T.c2b(198);
                    }
                    // This T.rand(100) check for 208 or 224 comes last, so it overrides T.c2b(198)
                    // on any cell where both pass.
                    if (T.rand(100) == 1) {
                        G.d[p] = T.c2b(208 + (T.rand(2) * 16));
                    }
                    p++;
                }
                for (count = 0; p < G.dmx * G.dmy; count++) {
                    G.d[p] = 0;
                    p++;
                }
                return;
            // Two base tiles, 23 and 22, plus a spread of object values.
            case 18:
                Stage.bgm = 11;
                Stage.gcol = -13606752;
                Stage.scol = -8339248;
                p = 0;
                for (count = 0; count < G.dmx; count++) {
                    G.d[p] = 1;
                    p++;
                }
                for (count = 0; count < G.dmx * 16; count++) {
                    G.d[p] = 0;
                    p++;
                }
                for (count = 0; p < G.dmx * (G.dmy - 32); count++) {
                    if (T.rand(50) == 1) {
                        G.d[p] = 23;
                    } else if (T.rand(50) == 1) {
                        G.d[p] = 22;
                    } else {
                        G.d[p] = 0;
                    }
                    if (T.rand(50) == 1) {
                        // The value is 128 plus 16 times a T.rand(4) result plus a T.rand(8)
                        // result. Results 3 and 5 give 128 + 48 + 5 = 181, and the full span for
                        // results 0 to 3 and 0 to 7 is 128 to 183.
                        G.d[p] = T.c2b(((T.rand(4) * 16) + 128) + T.rand(8));
                    }
                    if (T.rand(100) == 1) {
                        G.d[p] = T.c2b(208 + (T.rand(3) * 16));
                    }
                    p++;
                }
                for (count = 0; p < G.dmx * G.dmy; count++) {
                    G.d[p] = 0;
                    p++;
                }
                return;
            // Long stage: nine laps and a 64-by-1024 map, overriding the defaults set before the
            // switch, so G.d must hold 64 * 1024 = 65536 entries. Both color fields get the same
            // value.
            case 19:
                Stage.lap = 9;
                G.dmx = 64;
                G.dmy = 1024;
                Stage.bgm = 17;
                Stage.gcol = -16777216;
                Stage.scol = -16777216;
                p = 0;
                for (count = 0; count < G.dmx; count++) {
                    G.d[p] = 1;
                    p++;
                }
                for (count = 0; count < G.dmx * 16; count++) {
                    G.d[p] = 0;
                    p++;
                }
                // The body covers rows 17 to 991 and ends at p = 64 * 992 = 63488. The last 32
                // rows, up to index 65535, are cleared below.
                for (count = 0; p < G.dmx * (G.dmy - 32); count++) {
                    // An else-if chain: only the first test that passes sets the cell, and the
                    // later T.rand calls run only when the earlier ones fail.
                    if (T.rand(16) == 1) {
                        // Because & binds tighter than |, this is ((row / 16) & 7) | 48 with row =
                        // p / G.dmx, giving 48 to 55 and repeating every 128 rows. For p = 12800:
                        // row 200, 200 / 16 = 12, 12 & 7 = 4, and 4 | 48 = 52.
                        G.d[p] = T.c2b(((p / G.dmx) / 16) & 7 | 48);
                    } else if (T.rand(50) == 1) {
                        // 128 plus a T.rand(55) result, so results 0 to 54 give 128 to 182.
                        G.d[p] = T.c2b(T.rand(55) + 128);
                    } else if (T.rand(90) == 1) {
                        // 208 plus a T.rand(32) result, so results 0 to 31 give 208 to 239.
                        G.d[p] = T.c2b(T.rand(32) + 208);
                    } else {
                        G.d[p] = 0;
                    }
                    p++;
                }
                // Clears indices 63488 to 65535, the final 32 rows of the long map.
                for (count = 0; p < G.dmx * G.dmy; count++) {
                    G.d[p] = 0;
                    p++;
                }
                return;
            // An unknown stage type only resets bgm. G.d keeps its old contents, while lap, G.dmx
            // and G.dmy hold the defaults set before the switch.
            default:
                Stage.bgm = 0;
                return;
        }
    }
}
