/*
 * A rectangular touch button: runf turns a press and release on its box into a button number, and
 * drawf paints it in a normal, selected or held look. A press counts only when a GV.tf frame lands
 * inside the box, which sets pushfg, and a later GV.tuf frame also lands inside; then bnum goes to
 * GV.buttonnum. Both methods add GV.XOFS and GV.YOFS to x and y while isBase is set and subtract
 * them before returning, so between calls x and y stay unshifted.
 */
package net.fennovex.game.object;

import android.graphics.Canvas;
import android.graphics.Paint;

import net.fennovex.game.GameObject;
import net.fennovex.game.T;
import net.fennovex.game.data.GS;
import net.fennovex.game.data.GV;

public class O01_Button extends GameObject {
	/**
	 * Set by a press inside the box and cleared on every GV.tuf frame, whether or not the release
	 * hit the box.
	 */
	boolean pushfg = false;
    Paint paint = new Paint();

    public int bbasex,bbasey; //端末基準座標
    public int color,wcolor,pcolor,tcolor;   //色

    public String str;  //表示文字列
    public int strsize; //文字サイズ
    public int bnum;    //ボタン選択
    public boolean isBase;
    public O01_Button(){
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
        // This shift must stay paired with the subtraction below; without it, x and y would grow
        // by the offset on every frame.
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
                    GV.buttonnum=bnum;
                }
                pushfg=false;
            }
        }
        if(isBase==true){
            x-=xob;y-=yob;
        }

        return super.runf();
    }
    public void drawf(Canvas cv){
        int xob=0;int yob=0;
        xob=GV.XOFS;yob=GV.YOFS;
        if(isBase==true){
            x+=xob;y+=yob;
        }

        // Held look needs a press that began on the button, GV.th set, and (GV.tx, GV.ty) still
        // inside; the border is 4 wide and the label moves 2 right and 2 down.
        if(pushfg==true && GV.th==true
        && atari(GV.tx, GV.ty)==true){
            T.dFill(x,y,x+xs-1,y+ys-1,pcolor,cv);
            T.dRect(x,y,x+xs-1,y+ys-1,wcolor,4,cv);
            T.dText(str,x+xs/2+2,y+ys/2+strsize/4+2-1,tcolor,strsize,1,cv);
        }else{
            T.dFill(x,y,x+xs-1,y+ys-1,
            (bnum==GV.buttonsel ? pcolor : color),cv);
            T.dRect(x,y,x+xs-1,y+ys-1,wcolor,2,cv);
            // Label position example: y=0, ys=30, strsize=25 gives x+50 across and 0+15+6-1=20
            // down.
            T.dText(str,x+xs/2,y+ys/2+strsize/4-1,tcolor,strsize,1,cv);
        }
		super.drawf(cv);
        if(isBase==true){
            x-=xob;y-=yob;
        }
	}
    /**
     * Half-open box test: with x=10 and xs=100, px from 10 to 109 hits and 110 misses.
     */
    public boolean atari(int px,int py){
		return x<=px && px<x+xs && y<=py && py<y+ys;
	}
    /**
     * Code 1 can only raise GV.buttonselmax, never lower it; code 3 sets text and border colour
     * together; code 20 treats any nonzero value as true.
     */
    public void setv(int req,int val){
        switch(req){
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
                break;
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
  	public String gets(int req){
  		String rs="";
  		switch(req){
            case 1: //ボタン文字列
                rs=str;
                break;
            default:
                rs=super.gets(req);
                break;
  		}
  		return rs;
  	}

}
