/*
 * Stage-select screen: runf() turns button taps and D-pad keys into a choice stored in G.stage,
 * repaints the ten stage buttons and fills the sbf ranking text that drawf() renders. Pages index
 * PAGETBL, and numbers up to STAGEMAX are fixed stages while higher ones are random stages.
 * Starting sets ct to -3, so the next runf() call loads the stage and returns 2; returning 1
 * leaves for the title.
 */
package net.fennovex.o3race.Event;

import android.graphics.Canvas;
import android.view.KeyEvent;

import net.fennovex.game.GameEvent;
import net.fennovex.game.T;
import net.fennovex.game.data.GV;
import net.fennovex.game.data.GS;
import net.fennovex.game.object.ObjManager;
import net.fennovex.o3race.G;
import net.fennovex.o3race.RandStageMaker;
import net.fennovex.o3race.Stage.Stage;

public class ESelect implements GameEvent {
	static int page=0;
	static int PAGEADD=10;
	static int STAGEMAX=70;
	static int ALLMAX=100;
	static int maxs=0,maxr=0;
	static String sbf[]={"","","","","","","","","","",""};
	/**
	 * Blocks 5 and 6 (stages 51-70) are absent, so page index 5 shows stages 71-80 and index 6
	 * shows 81-90.
	 */
	static int PAGETBL[]={0,1,2,3,4,7,8};
	static boolean stagefg=false;
	ObjManager obj;
	int ct;
	
	public ESelect(){
		ct=0;
		obj=new ObjManager(16);
	}
	@Override
	public void create() {
		T.clearKeyBF();
		int a,x;
		x=30;
		for(a=0;a<10;a++){
			T.addButton(2,x,GV.BASE_XSIZE/2-4,24,obj,a+1,"STAGE",16);
			x+=26;
		}
		T.addButton(GV.BASE_XSIZE/2+2,30,GV.BASE_XSIZE/2-4,30,obj,11,"<<< PAGE    ",16);
		T.addButton(GV.BASE_XSIZE/2+2,62,GV.BASE_XSIZE/2-4,30,obj,12,"    PAGE >>>",16);
		T.addButton(GV.BASE_XSIZE/2+2,230,GV.BASE_XSIZE/2-4,58,obj,13,"START",32);
		T.addButton(2,295,GV.BASE_XSIZE-4,26,obj,14,"BACK TO  TITLE",16);
		
		GV.backdefault=false;
		GV.tbfg=false;
		ct=0;
		
		T.setFont(0);
		if(G.stage>0){
			page=(G.stage-1)/PAGEADD;
			// Inverts PAGETBL for the saved stage: stage 75 gives 74/10=7, then index 5, which
			// shows block 7 again.
			if(page>=7){
				page-=2;
			}
		}
		stagefg=true;
		// maxs ends as the first fixed stage with no record, or 71 if every one has a record, and
		// the stages up to it are playable; maxr does the same for the random stages.
		for(a=1;a<=STAGEMAX;a++){
			x=G.getRanking(a,0,0);
			if(x==0){
				break;
			}
		}
		maxs=a;
		for(a=STAGEMAX+1;a<=ALLMAX;a++){
			x=G.getRanking(a,0,0);
			if(x==0){
				break;
			}
		}
		maxr=a;
	}

	@Override
	public void destroy() {
		
	}

	@Override
	public int runf() {
		int a,b,c,rct,ret=0;
		rct=T.execKeySel();
		
		GV.dfskpfg=true;
		ct++;
		// Wraps to a large positive value rather than 1, so the BGM is not started again.
		if(ct>0xffffff){
			ct=0x00f00000;
		}
		
		if(ct==1){
			GV.dfskpfg=true;
			GS.playBGM(0);
			
		}
		// Start sets ct to -3, and the increment makes it -2 one frame later, after a frame drawn
		// with the buttons hidden. Setting ct to 1 returns to the menu, and because the next
		// increment gives 2 the BGM does not restart.
		if(ct==-2){
			
			if(G.stage==0){
				ct=1;
			}else{
				if(G.stage<=STAGEMAX){
					if(Stage.read(G.stage)==false){
						ct=1;
						return 0;
					}
					G.LoadMap(G.stage);
				}else{
					RandStageMaker.make(G.stage-STAGEMAX-1);
					// A random stage counts as failed when Stage.bgm is left at 0.
					if(Stage.bgm==0){
						ct=1;
						return 0;
					}
				}
				GS.stopBGM();
				ret= 2;
			}
			return ret;
		}
		obj.runf();
		if((GV.buttonnum>=1)&&(GV.buttonnum<=10)){
			// For example, button 3 on page index 5 gives 3+7*10=73. Tapping the stage that is
			// already selected starts it, and any other stage is accepted only within maxs or
			// maxr.
			a=GV.buttonnum+PAGETBL[page]*PAGEADD;
			if(a==G.stage){
				ct=-3;
				GS.playSE(1);
				T.vibrate(20);
			}else{
				if(a<=STAGEMAX){
					if(a>maxs){
						a=-1;
					}
				}else{
					if(a>maxr){
						a=-1;
					}
				}
				if(a!=-1){
					G.stage=a;
					GS.playSE(1);
					T.vibrate(10);
					stagefg=true;
				}else{
					GS.playSE(13);
					T.vibrate(10);
				}
			}
		}
		// The left and right keys from T.execKeySel act like buttons 11 and 12. isselpage accepts
		// every page, so each press moves exactly one page and wraps around.
		if((GV.buttonnum==11)||(rct==KeyEvent.KEYCODE_DPAD_LEFT)){
			T.vibrate(10);
			do{
				page--;
				if(page<0){
					page=PAGETBL.length-1;
				}
			}while(isselpage()==false);
		}
		if((GV.buttonnum==12)||(rct==KeyEvent.KEYCODE_DPAD_RIGHT)){
			T.vibrate(10);
			do{
				page++;
				if(page>=PAGETBL.length){
					page=0;
				}
			}while(isselpage()==false);
		}
		
		if(GV.buttonnum==13){
			GS.playSE(1);
			T.vibrate(20);
			if(G.stage>=0){
				ct=-3;
			}
		}
		// All ten buttons are relabelled every frame, so labels follow page changes at once; slot
		// 3 is white when the stage is playable, and slots 2 and 4 are lighter for the selected
		// stage.
		if((GV.backf!=true)&&(GV.buttonnum!=14)){
			if(ct==-3){
				GV.dfskpfg=true;
			}
			for(a=0;a<10;a++){
				b=PAGETBL[page]*PAGEADD+a+1;
				if(b<=STAGEMAX){
					obj.list[a].sets(1,"STAGE "+b);
					if(b<=maxs){
						obj.list[a].setv(3,0xffffffff);
					}else{
						obj.list[a].setv(3,0xff306060);
					}
					if(b!=G.stage){
						obj.list[a].setv(2,0xff004040);
						obj.list[a].setv(4,0xff40a0a0);
					}else{
						obj.list[a].setv(2,0xff408080);
						obj.list[a].setv(4,0xff80d0d0);
					}
				}else{
					obj.list[a].sets(1,"RANDOM "+(b-STAGEMAX));
					if(b<=maxr){
						obj.list[a].setv(3,0xffffffff);
					}else{
						obj.list[a].setv(3,0xff606030);
					}
					if(b!=G.stage){
						obj.list[a].setv(2,0xff404000);
						obj.list[a].setv(4,0xffa0a040);
					}else{
						obj.list[a].setv(2,0xff808040);
						obj.list[a].setv(4,0xffd0d080);
					}
				}
			}
			// Rebuilt only when a new stage is selected. Times count 120 units per second: c=9000
			// gives 1 minute, 75%60=15 seconds and 0 thousandths, shown as 01'15"000.
			if(stagefg==true){
				stagefg=false;
				if(G.stage!=0){
					if(G.stage<=STAGEMAX){
						sbf[G.RANKING_MAX*2]="STAGE "+G.stage;
					}else{
						sbf[G.RANKING_MAX*2]="RANDOM"+(G.stage-STAGEMAX);
					}
				}
				for(a=0,b=0;a<G.RANKING_MAX;a++){
					c=G.getRanking(G.stage,a,0);
					if(c==0){
						sbf[b+0]=(a+1)+": --'--\"---";
						sbf[b+1]="";
					}else{
						sbf[b+0]=(a+1)+": "+T.num2str(c/7200,2)+"'"+T.num2str((c/120 )%60,2)+"\""+T.num2str((c*1000/120)%1000,3);

						c=G.getRanking(G.stage,a,1);
						sbf[b+1]=T.num2str(c/10000,4)+"/"+T.num2str((c/100)%100,2)+"/"+T.num2str(c%100,2);
					}
					b+=G.RANKING_LEN;
				}
			}
		}else{
			GS.playSE(1);
			T.vibrate(20);
			ret= 1;
		}
		return ret;
	}
	
	public boolean isselpage(){
		int a;
		a=PAGETBL[page]*PAGEADD+1;
		if(a<=STAGEMAX){
			
		}
		return true;
	}

	@Override
	public void drawf(Canvas cv) {
		int xs,ys,a,b;
		cv.drawColor(0xff000040);
		T.bText("STAGE SELECT",GV.BASE_XSIZE/2,20,0xffffffff,32,1,cv);
		
		xs=GV.BASE_XSIZE/2+3;ys=94;
		T.bFill(xs-2,ys,GV.BASE_XSIZE-2,G.RANKING_MAX*20+130,0xff444488,cv);
		
		if(G.stage>0){
			//ranking
			ys+=20;
			T.bText(sbf[G.RANKING_MAX*2],xs,ys,0xffffffff,32,0,cv);
			T.bFill(xs-2,115,GV.BASE_XSIZE-2,116,0xffccccff,cv);
			ys+=20;
			
			for(a=0,b=0;a<G.RANKING_MAX;a++){
				T.setFont(1);
				T.bText(sbf[b+0],xs,ys,0xffffffff,8,0,cv);
				T.setFont(0);
				T.bText(sbf[b+1],GV.BASE_XSIZE-4,ys+8,0xff6666aa,16,2,cv);
				ys+=20;
				b+=G.RANKING_LEN;
			}
		}
		
		// A ct of 0 or less, as during loading, hides the buttons.
		if((GV.runfret)==0){
			if(ct>0){
				obj.drawf(cv);
			}
		}
	}
}
