/*
 * A two-part touch button: one box split at its horizontal midpoint, reporting bnum for the left
 * half and bnum+1 for the right. runf keeps the same press-then-release rule as the single button
 * and calls GS.playSE(0) on press. On release it picks the half by comparing GV.tx with x+xs/2.
 * drawf fills each half with pcolor when its number equals GV.buttonsel, overpaints the touched
 * half while held, then draws the outer border and one label across the whole button.
 */
package net.fennovex.game.object;

import android.graphics.Canvas;
import android.graphics.Paint;

import net.fennovex.game.GameObject;
import net.fennovex.game.T;
import net.fennovex.game.data.GS;
import net.fennovex.game.data.GV;

public class O03_ButtonUD extends GameObject {
	boolean pushfg = false;
    Paint paint = new Paint();

    public int bbasex,bbasey; //端末基準座標
    public int color,wcolor,pcolor,tcolor;   //色

    public String str;  //表示文字列
    public int strsize; //文字サイズ
    public int bnum;    //ボタン選択
    public boolean isBase;
    public O03_ButtonUD(){
    	paint.setAntiAlias(true);
    	xs=100;ys=30;
        color=GV.BTN_COLOR;
        wcolor=GV.BTN_WCOLOR;
        pcolor=GV.BTN_PCOLOR;
        tcolor=wcolor;
        str="";strsize=25;bnum=1;
        isBase=true;
    }
    public int runf(){
        int xob=0;int yob=0;
        xob=GV.XOFS;yob=GV.YOFS;
        if(isBase==true){
            x+=xob;y+=yob;
        }
        {
            if(GV.tf==true && atari(GV.tx, GV.ty)==true){
                pushfg=true;
                GS.playSE(0);
            }
            if(GV.tuf==true){
                if(pushfg==true && atari(GV.tux, GV.tuy)==true){
                    // Example: x=0, xs=100, bnum=3: GV.tx of 49 gives 3, GV.tx of 50 gives 4.
                    if(GV.tx<x+xs/2){
                        GV.buttonnum=bnum;
                    }else{
                        GV.buttonnum=bnum+1;
                    }
                }
                pushfg=false;
            }
        }
        if(isBase==true){
            x-=GV.XOFS;y-=GV.YOFS;
        }

        return super.runf();
    }
    public void drawf(Canvas cv){
        int xob=0;int yob=0;
        xob=GV.XOFS;yob=GV.YOFS;
        if(isBase==true){
            x+=xob;y+=yob;
        }

        T.dFill(x+xs/2,y,x+xs/2-1,y+ys-1,color,cv);
        T.dFill(x+xs/2,y,x+xs/2-1,y+4,wcolor,cv);
        T.dFill(x+xs/2,y+ys-1,x+xs/2-1,y+ys-5,wcolor,cv);
        // Both halves are repainted first so the selection colour of the untouched half still
        // shows while the other is held.
        if(pushfg==true && GV.th==true
        && atari(GV.tx, GV.ty)==true){
            T.dFill(x,y,x+xs/2-1,y+ys-1,
            (bnum==GV.buttonsel ? pcolor : color),cv);
            T.dFill(x+xs/2,y,x+xs-1,y+ys-1,
            (bnum+1==GV.buttonsel ? pcolor : color),cv);
            if(GV.tx<x+xs/2){
                T.dFill(x,y,x+xs/2-1,y+ys-1,pcolor,cv);
                T.dRect(x,y,x+xs/2-1,y+ys-1,wcolor,4,cv);
            }else{
                T.dFill(x+xs/2,y,x+xs-1,y+ys-1,pcolor,cv);
                T.dRect(x+xs/2,y,x+xs-1,y+ys-1,wcolor,4,cv);
            }
        }else{
            T.dFill(x,y,x+xs/2-1,y+ys-1,
            (bnum==GV.buttonsel ? pcolor : color),cv);
            T.dFill(x+xs/2,y,x+xs-1,y+ys-1,
            (bnum+1==GV.buttonsel ? pcolor : color),cv);
        }
        // Outer border and label come after the half fills so the fills never cover them.
        T.dRect(x,y,x+xs-1,y+ys-1,wcolor,2,cv);
        T.dText(str,x+xs/2,y+ys/2+strsize/4-1,tcolor,strsize,1,cv);
		super.drawf(cv);
        if(isBase==true){
            x-=xob;y-=yob;
        }
	}
    public boolean atari(int px,int py){
		return x<=px && px<x+xs && y<=py && py<y+ys;
	}
  	public void setv(int req,int val){
  		switch(req){
            // GV.buttonselmax is raised to val itself, while the right half reports val+1.
            case 1://選択ボタン番号
                bnum=val;
                if(GV.buttonselmax<val){
                    GV.buttonselmax=val;
                }
                break;
            case 2:
                color=val;
                break;
            case 3:
                tcolor=wcolor=val;
                break;
            case 4:
                pcolor=val;
                break;
            case 10:
                strsize=val;
                break;
            case 20:
                isBase = val != 0;
                break;
        	default:
        		super.setv(req, val);
        } 
  	}
  	public void sets(int req,String val){
  		switch(req){
            case 1: //ボタン文字列
                str = val;
                break;
            default:
                super.sets(req, val);
                break;
        }
  	}
}
