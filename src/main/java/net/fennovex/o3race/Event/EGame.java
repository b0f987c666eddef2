/*
 * Runs one race as a per-frame state machine: runf advances mode and drawf paints the track, the
 * HUD and the pause menu for the current state. create fills the shared G and GV globals, builds a
 * one-slot player manager and a 128-slot enemy manager, and adds four pause buttons. mode goes
 * from intro (0) to loading (6), a countdown (7–9) and racing (10), and ends in game over (20),
 * finish (30) or pause (50). Each frame runf saves lastMode, points the camera at the player and
 * counts a lap each time the player's y passes checkpoint, which then moves on by lapLength.
 */
package net.fennovex.o3race.Event;

import android.graphics.Canvas;
import android.graphics.Color;

import net.fennovex.game.GameEvent;
import net.fennovex.game.GameObject;
import net.fennovex.game.T;
import net.fennovex.game.data.GS;
import net.fennovex.game.data.GV;
import net.fennovex.game.object.ObjManager;
import net.fennovex.o3race.G;
import net.fennovex.o3race.Object.ObjectManager;
import net.fennovex.o3race.Stage.Stage;

//****************************************************************
//
//	ゲーム中イベント
//
//****************************************************************

public class EGame implements GameEvent{

	int prevY=0;
	int startY=0;
	int ticks;			// 経過時間
	/**
	 * State chosen by runf's switch; 50 is the pause state.
	 */
	int mode;
	
	/**
	 * The player y that must be passed to count the next lap.
	 */
	int checkpoint=0;
	/**
	 * Set negative in create, so laps run toward smaller y.
	 */
	int lapLength=0;
	/**
	 * The mode before the most recent pause; continuing restores it, and it also picks the camera
	 * behaviour.
	 */
	int lastMode=0;
	/**
	 * Grows by one per frame near the end of a race; drawf closes black bars from top and bottom
	 * in 140 steps.
	 */
	int wipeProgress=0;
	
	ObjManager buttons=new ObjManager(4);

	//------------------------------------------------
	//	イベント初期化
	//------------------------------------------------
	@Override
	public void create(){
		
		G.dx=0;
		// Camera starts at the bottom row of the map.
		G.dy=(G.dmy-1)*G.D_BSIZE;
		G.px=G.dx;
		G.py=G.dy;
		

		GV.backdefault = false;
		GV.dfskpfg=true;
		GV.tbfg=true;

		G.updatetbl();
		
		GV.oe=new ObjectManager();
		GV.op=new ObjectManager();
		GV.op.init(1);
		GV.oe.init(128);

		GV.op.addObject(10);
		// Horizontal centre: dmx<<(D_BSIZE-1) is half the map width in pixels; the y is one block.
		GV.op.startObject(10, (G.dmx<<(G.D_BSIZE-1)), (1<<G.D_BSIZE));
		
		// -48～-1のセルは下位4ビットを落とす
		for(int i=0;i<G.dmx*G.dmy;i++){
			if((G.d[i]>=-48) && (G.d[i]<=-1)){
				G.d[i]= T.c2b(T.b2c(G.d[i]) & 0xf0);
				}
			}
		
		T.setFont(1);
		
		G.mox=0;
		G.moy=0;
		G.time=0;
		
		G.col_w=Stage.gcol;
		G.col_s=Stage.scol;
		
		wipeProgress=0;
		mode=0;

		// One lap is the full map height, made negative. Example: dmy=100 and D_BSIZE=5 give
		// lapLength -3200, so the first lap counts once y drops below -3200.
		lapLength=-(G.dmy*(1<<G.D_BSIZE));
		checkpoint=lapLength;
		G.lap=1;
		G.lapm=Stage.lap;

		G.dyb=400;

		G.YOFS=G.chr_pos*20+20;
		G.dpz=G.draw_lv*5+20;
		// draw_lv 0..8 maps to 20..60 in steps of 5; 9 or more jumps straight to 100.
		if(G.draw_lv>=9) G.dpz=100;
		
		T.clearKeyBF();
		
		// The ids 1–4 are the values compared with GV.buttonnum in the pause state.
		T.addButton(20, 110, GV.BASE_XSIZE-40, 36, buttons,1,"CONTINUE",32);
		T.addButton(20, 160, GV.BASE_XSIZE-40, 36, buttons,2,"RETRY ",32);
		T.addButton(20, 200, GV.BASE_XSIZE-40, 36, buttons,3,"STAGE SELECT",32);
		T.addButton(20, 240, GV.BASE_XSIZE-40, 36, buttons,4,"TITLE ",32);
	}

	//------------------------------------------------
	//	イベントメインルーチン（毎フレーム）
	//   戻り値：	0＝継続　その他＝イベント移行指示
	//------------------------------------------------
	@Override
	public int runf(){

		// ticks is frozen while paused, so a state's timing resumes where it stopped.
		if(mode!=50){
			ticks++;
			// Clamping back to 0xf00000 keeps ticks large, so it stays past every threshold below.
			if(ticks>0xffffff) ticks=0xf00000;
		}
		
		switch(mode){
			case 0:
				if(ticks==1) GS.playBGM(1);
				if(ticks>=300){
					mode=6;
					ticks=0;
				}
				GV.op.runf();
				break;
			case 6:
				if(ticks==1){
					GS.loadBGM(Stage.bgm);
					GV.dfskpfg=true;
				}
				if(ticks>=10){
					mode++;
					ticks=0;
				}
				GV.op.runf();
				break;
			case 7:
			case 8:
			case 9:
				if(ticks==1){
					GS.playSE(2);
					T.vibrate(40);
				}
				if(ticks>=60){
					mode++;
					ticks=0;
				}
				GV.op.runf();
				GV.oe.runf();
				break;
			case 10:
				if(ticks==1){
					GS.playSE(3);
					GS.playBGM();
					T.vibrate(100);
				}
				G.time++;
				// time runs at 120 per second, as drawf's formatting shows; the cap is 99 minutes
				// less one tick.
				if(G.time>=(6*60*1980)) G.time=(6*60*1980)-1;
				GV.op.runf();
				GV.oe.runf();
				break;
			case 20:		// game over
				if(ticks==1){
					GS.stopBGM();
					GS.playSE(12);
					T.vibrate(400);
				}
				// The race keeps simulating until frame 150; the wipe runs from frame 80, so 70
				// steps meet the bars in the middle.
				if(ticks!=150){
					if(ticks>=80) wipeProgress++;
					GV.op.runf();
					GV.oe.runf();
					break;
				}
				return 3;	// Game Over
			case 30:		// finish
				if(ticks==1){
					GS.stopBGM();
				}
				if(ticks==50){
					GS.playBGM(2);
				}
				if(ticks>=260) wipeProgress++;
				// Same wipe as game over: frames 260 to 330 give wipeProgress 70, half the screen
				// for each bar.
				if(ticks==330){
					return 6;
				}
				GV.op.runf();
				GV.oe.runf();
				break;
			case 50:		// pause
				GV.dfskpfg=true;
				GV.tbfg=false;
				T.execKeySel();
				buttons.runf();
				// buttonnum 0 also resumes. On stage bgm 17 after lap 2, any button resumes, to
				// match the relabelled buttons below.
				if((GV.buttonnum==1)||(GV.buttonnum==0)||((Stage.bgm==17)&&(G.lap>2)&&(GV.buttonnum>=0))){
					GS.playSE(1);
					T.vibrate(20);
					// ticks is left untouched, so the interrupted state carries on from its frozen
					// frame.
					mode=lastMode;
					T.clearKeyBF();
					GV.tbfg=true;
					break;
				}
				if(GV.buttonnum==2) {		// 2=RETRY
					GS.playSE(1);
					T.vibrate(20);
					return 2;
				}
				if(GV.buttonnum==3) {		// 3=STAGE SELECT
					GS.playSE(1);
					T.vibrate(20);
					return 5;
				}
				if(GV.buttonnum==4) {		// 4=TITLE
					GS.playSE(1);
					T.vibrate(20);
					return 1;
				}
				break;
		}

		if(mode!=50){	// pause
			lastMode=mode;
			// Back or sleep opens the pause menu in every state except finish.
			if((GV.backf || GV.sleepf) && mode!=30){
				mode=50;
				GS.playSE(4);
				T.vibrate(20);
				T.clearKeyBF();
				GV.dfskpfg=true;
				if((Stage.bgm==17)&&(G.lap>2)){
					// Every option becomes a continue here; the matching check is in the pause
					// state.
					buttons.list[1].sets(1,"CONTINUE!  ");
					buttons.list[2].sets(1,"CONTINUE!! ");
					buttons.list[3].sets(1,"CONTINUE!!!");
				}
			}
		}

		if(GV.op.list[0]!=null){
			GameObject player=GV.op.list[0];
			
			// Before racing the player is held at the start with zero velocity.
			if(lastMode<10){
				player.setpos((G.dmx<<(G.D_BSIZE-1)), (1<<G.D_BSIZE));
				player.xm=0;
				player.ym=0;
			}
		
			G.px=player.x;
			G.py=player.y;
			switch(lastMode){
			case 0:
				G.dx=player.x;
				// Intro camera sweep: the offset (300-ticks)²/100 falls from 900 at tick 0 to 0 at
				// tick 300.
				G.dy=player.y+G.YOFS-(300-ticks)*(300-ticks)/100;
				break;
			case 30:
				// During the finish the camera stays where it last was.
				break;
			default:
				G.dx=player.x;
				G.dy=player.y+G.YOFS;
				break;
			}
			G.startscrollobj();
		
			//for lap
			if(player.y<checkpoint){
				// Moving checkpoint one more lap ahead makes each crossing count once.
				checkpoint+=lapLength;
				GS.playSE(8);
				T.vibrate(150);
				G.lap++;
				// A goal counts only while racing, once lap passes lapm.
				if((G.lap>G.lapm)&&(mode==10)){		// goal!
					mode=30;
					ticks=0;
				}
			}
		}else{
			// An empty player slot during the race means the player is gone, so the game is over.
			if(mode==10) {
				mode=20;
				ticks=0;
			}
		}
		
		return 0;
	}

	//------------------------------------------------
	//	イベント毎フレーム描画
	//------------------------------------------------
	@Override
	public void drawf(Canvas cv){
		T.dFill(0, 0, GV.CV_XSIZE, 29, Color.BLACK, cv);
		// Two colour bands split at the horizon row dyb+ytbl[Y_TBLSIZE-1], below the 29-pixel HUD
		// strip.
		T.dFill(0, 29, GV.CV_XSIZE, G.dyb+G.ytbl[G.Y_TBLSIZE-1], G.col_s, cv);
		T.dFill(0, G.dyb+G.ytbl[G.Y_TBLSIZE-1], GV.CV_XSIZE, GV.CV_YSIZE, G.col_w, cv);
		G.resetobjp();
		
		GV.op.drawf(cv);
		GV.oe.drawf(cv);
		G.printall(cv);

		if(wipeProgress>0){
			int h=GV.CV_YSIZE*wipeProgress/140;
			// The top bar adds 29 so that it also covers the HUD strip.
			T.dFill(0, 0, GV.CV_XSIZE, h+29, Color.BLACK, cv);
			T.dFill(0, GV.CV_YSIZE-h, GV.CV_XSIZE, GV.CV_YSIZE, Color.BLACK, cv);
		}
		
		//TIME
		T.dText("TIME", GV.XOFS+2, 10, 0xff80c0ff,8,0,cv);
		if(mode!=30){
			// Shown as minutes'seconds"hundredths. Example: time=7500 gives 7500/7200=1,
			// (7500/120)%60=2, (750000/120)%100=50, so 01'02"50.
			String s=T.num2str(G.time/(60*120),2)+"'"+T.num2str((G.time/120)%60,2)+"\"";
			s=s+T.num2str((G.time*100/120)%100,2);
			T.dText(s, GV.XOFS+2+32, 10, 0xffffffff,8,0,cv);
		}else{
			String s=T.num2str(G.time/(60*120),2)+"'"+T.num2str((G.time/120)%60,2)+"\"";
			// At the finish a third digit is shown: (7500000/120)%1000=500 gives 01'02"500.
			s=s+T.num2str((G.time*1000/120)%1000,3);
			T.dText(s, GV.XOFS+2+32, 10, 0xffffffff,8,0,cv);
		}

		//LAP
		if((G.lap<=G.lapm)&&((mode==10)||(mode==0))){
			T.dText("LAP", GV.XOFS+110, 10, 0xff80c0ff,8,0,cv);
			T.dText(G.lap+"/"+G.lapm, GV.XOFS+134, 10, 0xffffffff,8,0,cv);
		}

		//COUNT
		if((mode>=7)&&(mode<=9)){
			// mode 7, 8 and 9 show 3, 2 and 1.
			T.dText("  "+(10-mode), GV.XOFS+134, 10, 0xffffffff,8,0,cv);
			T.bGauge(GV.XOFS+160, 2, 50, 50-ticks, 50, 0xffffffff,0xffffff00,cv);
		}

		if(mode==20){
			T.dText("--- GAME OVER! ---", GV.XOFS+110, 22, 0xffffc080,8,1,cv);
		}else if (mode==30){
			T.dText("--- FINISH!! ---", GV.XOFS+110, 22, 0xff00ffff,8,1,cv);
		}else{
			if(GV.op.list[0]!=null){
				GameObject obj=GV.op.list[0];
				
				//POW
				T.dText("POW:", GV.XOFS+2, 20, 0xff80c0ff,8,0,cv);
				T.dText(T.num2str(obj.hp,3), GV.XOFS+2+32, 20, 0xffffffff,8,0,cv);

				int col=0;
				// Gauge colour steps from dark red below 10 up to cyan at 100 or more.
				if(obj.hp<10) col=0xff880000;
				else if(obj.hp<20) col=0xffff0000;
				else if(obj.hp<30) col=0xffff8000;
				else if(obj.hp<40) col=0xffffff00;
				else if(obj.hp< 50) col=0xff80ff00;
				else if(obj.hp<100) col=0xff00ff00;
				else col=0xff00ffff;
				T.bGauge(GV.XOFS+2, 20, 100, obj.hp, 100, 0xffffffff,col,cv);


				//SPEED
				int s=T.xy2spd(obj.xm, obj.ym);
				T.dText("SPD:", GV.XOFS+110, 20, 0xff80c0ff,8,0,cv);
				T.dText(T.num2str(s,4), GV.XOFS+110+32, 20, 0xffffffff,8,0,cv);
				T.bGauge(GV.XOFS+110, 20, 100, s, 1000, 0xffffffff,0xffffff88,cv);
				
				//POS
				if(mode==10){
					// Progress in the current lap: the player y less the y where the lap began,
					// against 99% of a lap.
					T.bGauge(GV.XOFS+160, 2, 50, obj.y-(G.lap-1)*lapLength, lapLength*99/100, 0xffffffff,0xff88ccff,cv);
				}
								
			}
		}

		if((G.devprint&0x01)!=0){
			for(int i=0;i<GV.oe.max;i++){
				if(GV.oe.list[i]!=null){
					T.dFill(0, 2+i*2, 5, 2+i*2+1,(GV.oe.list[i]!=null)? Color.CYAN:Color.RED,cv);
				}
			}
		}
		
		// ポーズ
		if(mode==50){		// pause
			// The pause overlay uses font 0; font 1 is restored after, for the HUD.
			T.setFont(0);

			T.bFill(10,40,GV.BASE_XSIZE-10,GV.BASE_YSIZE-30, 0x88000080,cv);
			T.bText("-- PAUSE! --", GV.BASE_XSIZE/2,70,0xffffffff,32,1,cv);
			
			if(GV.runfret==0)
				buttons.drawf(cv);

			T.setFont(1);
		}
	}

	//------------------------------------------------
	//	イベント終了
	//------------------------------------------------
	@Override
	public void destroy(){
	}	
}
