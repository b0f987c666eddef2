/*
 * Game activity: sets a base 216 by 324 screen size and other GV and G settings before
 * super.onCreate. After it returns, it copies saved settings from LocalINI.d slots 4 to 6 into G,
 * and it maps scene numbers to event objects.
 */
package net.fennovex.o3race;

import android.os.Bundle;

import net.fennovex.game.GameActivity;
import net.fennovex.game.GameEvent;
import net.fennovex.game.data.GS;
import net.fennovex.game.data.GV;
import net.fennovex.game.data.LocalINI;
import net.fennovex.o3race.Event.EAttract;
import net.fennovex.o3race.Event.EClear;
import net.fennovex.o3race.Event.EEnding;
import net.fennovex.o3race.Event.EGame;
import net.fennovex.o3race.Event.EGameover;
import net.fennovex.o3race.Event.EManual;
import net.fennovex.o3race.Event.ESelect;
import net.fennovex.o3race.Event.ETest;
import net.fennovex.o3race.Event.ETitle;

public class Main extends GameActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        GV.BASE_XSIZE=216;
        GV.BASE_YSIZE=324;
        GV.SE_MAX=16;
        GS.MUSIC_TABLE=G.MUSIC_TABLE;
        GV.DEBUG_MSG_MAX=0;
        G.devprint = 0;
        GV.INIDATA_LENGTH=1019;

        super.onCreate(savedInstanceState);

        // These indices must match the defaults written in InitINI.
        G.ctl_lv=LocalINI.d[4];
        G.draw_lv=LocalINI.d[5];
        G.chr_pos=LocalINI.d[6];

    }

    //ゲームイベントの作成(シーン番号)
    @Override
    public GameEvent CreateEvent(int num){
        // Scene numbers other than 1 to 8 and 254 yield null.
        switch(num){
            case 1: return new ETitle();
            case 2: return new EGame();
            case 3: return new EGameover();
            case 4: return new EManual();
            case 5: return new ESelect();
            case 6: return new EClear();
            case 7: return new EEnding();
            case 8: return new EAttract();
            case 254: return new ETest();
        }
        return null;
    }



    @Override
    public void InitINI(){
        // Defaults are written after super.InitINI, so these three slots hold these values when it
        // returns.
        super.InitINI();

        LocalINI.d[4]=10; //コントローラ位置・サイズ
        LocalINI.d[5]=3; //描画レベル
        LocalINI.d[6]=5; //キャラ位置モード

    }
}
