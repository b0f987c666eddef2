/*
 * Holds game objects in a fixed array of max slots and drives them each frame; a null slot is
 * free. CreateObject builds an object for a type code and stamps objid, addObject puts it in a
 * free slot, and startObject starts a created object that is not alive. runf and drawf then visit
 * alive objects in slot order.
 */
package net.fennovex.game.object;

import android.graphics.Canvas;

import net.fennovex.game.GameObject;

public class ObjManager {
	public GameObject list[];
	public int max;
	
	//オブジェクトの種類
	public final static int OB_BUTTON  = 1;
    public final static int OB_BUTTONI = 2;
    public final static int OB_BUTTONUD = 3;
	
	//オブジェクトを実体化させるもの
	public static GameObject CreateObject(int num){
		GameObject ret=null;
		switch(num){
            case OB_BUTTON:
    			ret=new O01_Button();
    			break;
            case OB_BUTTONI:
                ret=new O02_ButtonImg();
                break;
            case OB_BUTTONUD:
                ret=new O03_ButtonUD();
                break;
			// Unknown codes return null before objid is set, so addObject stores null and the slot
			// stays free.
			default:
				return null;
		}
		ret.objid=num;
		return ret;
	}
	
	// マネージャー自体も実体化する
	public static ObjManager New(int vmax){
		ObjManager om=new ObjManager();
		om.max=vmax;
		om.list=new GameObject[vmax];
		for(int i=0;i<om.max;i++)om.list[i]=null;
		return om;
	}
	/**
	 * Leaves list null and max 0, so every loop here runs zero times.
	 */
	public ObjManager(){
	}
	public ObjManager(int vmax){
		max=vmax;
		list=new GameObject[vmax];
		for(int i=0;i<max;i++)list[i]=null;
	}
	
	public void AllReset(){
		for(int i=0;i<max;i++)list[i]=null;
	}
	public void AllStop(){
		for(int i=0;i<max;i++)if(list[i]!=null && list[i].alive==true)list[i].stop();
	}
	public GameObject addObject(int num){
		// Takes the first free slot; returns null when all max slots are used.
		for(int i=0;i<max;i++){
			if(list[i]==null){
				list[i]=CreateObject(num);
				return list[i];
			}
		}
		return null;
	}
	public GameObject addObject(int num,int index){
		// Refuses out-of-range or occupied slots instead of overwriting.
		if(index>=max)return null;
		if(index<0)return null;
		if(list[index]!=null)return null;
		list[index]=CreateObject(num);
		return list[index];
	}
	//未起動のオブジェクトのみセット
	public GameObject startObject(int objnum,int sx,int sy){
		// Starts the first matching object in slot order.
		for(int i=0;i<max;i++){
			if(list[i]!=null
			&& list[i].objid==objnum && list[i].alive==false){
				list[i].start(sx, sy);
				return list[i];
			}
		}
		return null;
	}
	public GameObject startObject(int objnum,int index,int sx,int sy){
		if(index>=max)return null;
		if(index<0)return null;
		if(list[index]==null)return null;
        if(list[index].objid!=objnum)return null;
		if(list[index].alive==true)return null;
		list[index].start(sx, sy);
		return list[index];
	}
	public int countObject(){
		int ct=0;
		for(int i=0;i<max;i++)if(list[i]!=null)ct++;
		return ct;
	}
	public int countAlive(){
		int ct=0;
		for(int i=0;i<max;i++)if(list[i]!=null && list[i].alive==true)ct++;
		return ct;
	}
	/**
	 * runf result: 1 stops the object but keeps its slot, 2 frees the slot, 3 skips all later
	 * slots this frame.
	 */
	public void runf(){
		for(int i=0;i<max;i++){
			if(list[i]!=null&&list[i].alive==true){
				int ret=list[i].runf();
				if(ret==1)list[i].alive=false;
				if(ret==2)list[i]=null;
				if(ret==3)return;
			}
		}
	}
	public void drawf(Canvas cv){
		for(int i=0;i<max;i++){
			if(list[i]!=null&&list[i].alive==true){
				// save and restore keep one object's canvas changes from reaching the next.
				cv.save();
				list[i].drawf(cv);
				cv.restore();
			}
		}
	}
}
