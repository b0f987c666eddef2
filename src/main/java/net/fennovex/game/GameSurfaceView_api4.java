/*
 * Runs the game's render-and-logic loop on an Android SurfaceView. When the surface is created,
 * wakeupView starts a thread whose run loop calls syncevt to advance the current GameEvent by as
 * many fixed logic steps as the elapsed time calls for. It then locks the canvas, scales it, has
 * the event draw itself and adds a debug overlay. Touch, trackball and back-key handlers only
 * write pending fields in GV, and each logic step copies them into the current fields.
 * surfaceChanged recomputes the virtual canvas size, scale and offset. sleepView ends the loop and
 * waits for the thread to exit.
 */
package net.fennovex.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import net.fennovex.game.data.GS;
import net.fennovex.game.data.GV;

// SDK API4
public class GameSurfaceView_api4 extends SurfaceView implements SurfaceHolder.Callback, Runnable, GameView {

	boolean isAttached = false;
	boolean isEventLive = false;
	/**
	 * Set while syncevt is stepping the game, so sleepView can wait for the step to finish.
	 */
	volatile boolean isrun = false;
	boolean isdraw = false;
	Thread thread = null;
	SurfaceHolder mainholder = null;
	Paint normalpaint;
	Paint debugpaint;

	boolean debugprint = false;
	int navigationbar_hide_ct = 0;
	GameActivity activity;

	GameEvent nowevt;
	Handler handler;

	public GameSurfaceView_api4(Context context) {
		super(context);
		GameSurfaceView_c(context);
	}

	public GameSurfaceView_api4(Context context, AttributeSet attrs) {
		super(context, attrs);
		GameSurfaceView_c(context);
	}
	
	static final int DEBUG_MADO_SIZE = 250;
	static final int DEBUG_FONT_SIZE = 16;
	static final int DEBUG_FONT_Y_SIZE = 10;

	public GameSurfaceView_api4(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		GameSurfaceView_c(context);
	}

	private static Context ctx=null;
	static Thread thread2 = null;

	/**
	 * Shared by all three constructors; the context must be a GameActivity or the cast fails.
	 */
	public void GameSurfaceView_c(Context context) {
		
		activity = (GameActivity)context;
		
		//SurfaceView
		SurfaceHolder holder;
		holder = getHolder();
		holder.addCallback(this);
		debugpaint = new Paint();
		debugpaint.setTextSize(DEBUG_FONT_SIZE);
		Typeface debugfont = Typeface.createFromAsset(context.getAssets(), "ofg35.ttf");
		debugpaint.setTypeface(debugfont);
		// Fills every debug line with "-" so the overlay never draws a null string.
		if(GV.DEBUG_MSG_MAX > 0){
			GV.debugmsg = new String[GV.DEBUG_MSG_MAX];
			for(int i=0; i<GV.DEBUG_MSG_MAX; i++) GV.debugmsg[i] = "-";
		}
		normalpaint = new Paint();
		thread = null;
		setFocusable(true); // Make sure we get key events
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		wakeupView();
	}

	@Override
	public void surfaceChanged(SurfaceHolder mholder, int format, int width, int height) {
		// A null holder, as passed from the run loop when GV.lcdupdatefg is set, falls back to the
		// holder saved on the last real call.
		if(mholder==null)mholder = mainholder;
		else mainholder = mholder;
		mholder.setFormat(PixelFormat.RGB_565);
		GV.lcdupdatefg = false;
		// Sizes come from the view bounds, so the width and height arguments are ignored.
		GV.LCD_XSIZE = getRight()-getLeft();
		GV.LCD_YSIZE = getBottom()-getTop();
		// scale
		GV.XSCALE = (float)GV.LCD_XSIZE/GV.BASE_XSIZE;
		GV.YSCALE = (float)GV.LCD_YSIZE/(GV.BASE_YSIZE+GV.BASE_AD_YSIZE);
		// ofsmode
		if (GV.OFSMODE != 0) {
			if (GV.XSCALE > GV.YSCALE) {
				GV.XSCALE = GV.YSCALE;
				GV.CV_XSIZE = (int) (GV.LCD_XSIZE / GV.XSCALE);
				GV.CV_YSIZE = GV.BASE_YSIZE;
			} else {
				GV.YSCALE = GV.XSCALE;
				GV.CV_YSIZE = (int) (GV.LCD_YSIZE / GV.YSCALE);
				GV.CV_XSIZE = GV.BASE_XSIZE;
			}
		} else {
			GV.CV_XSIZE = GV.BASE_XSIZE;
			GV.CV_YSIZE = GV.BASE_YSIZE;
		}
		// Places the base area inside the enlarged canvas. Modes 1-3 align it to the bottom, 4-6
		// to the middle and 7-9 to the top, each run of three going left, centre, right. In the
		// example above, mode 5 gives YOFS (853-800)/2 = 26.
		switch (GV.OFSMODE) {
		case 1:
			GV.XOFS = 0;
			GV.YOFS = GV.CV_YSIZE - GV.BASE_YSIZE;
			break;
		case 2:
			GV.XOFS = (GV.CV_XSIZE - GV.BASE_XSIZE) / 2;
			GV.YOFS = GV.CV_YSIZE - GV.BASE_YSIZE;
			break;
		case 3:
			GV.XOFS = (GV.CV_XSIZE - GV.BASE_XSIZE);
			GV.YOFS = GV.CV_YSIZE - GV.BASE_YSIZE;
			break;
		case 4:
			GV.XOFS = 0;
			GV.YOFS = (GV.CV_YSIZE - GV.BASE_YSIZE) / 2;
			break;
		case 5:
			GV.XOFS = (GV.CV_XSIZE - GV.BASE_XSIZE) / 2;
			GV.YOFS = (GV.CV_YSIZE - GV.BASE_YSIZE) / 2;
			break;
		case 6:
			GV.XOFS = (GV.CV_XSIZE - GV.BASE_XSIZE);
			GV.YOFS = (GV.CV_YSIZE - GV.BASE_YSIZE) / 2;
			break;
		case 7:
			GV.XOFS = 0;
			GV.YOFS = 0;
			break;
		case 8:
			GV.XOFS = (GV.CV_XSIZE - GV.BASE_XSIZE) / 2;
			GV.YOFS = 0;
			break;
		case 9:
			GV.XOFS = (GV.CV_XSIZE - GV.BASE_XSIZE);
			GV.YOFS = 0;
			break;
		default:
			break;
		}
		// When the screen exceeds the virtual canvas on both axes and canvas_scale is nonzero, the
		// buffer is fixed at the virtual size times canvas_scale and stretched to the screen.
		// Otherwise it matches the screen pixels.
		if ((GV.LCD_XSIZE > GV.CV_XSIZE && GV.LCD_YSIZE > GV.CV_YSIZE)
				&& GV.canvas_scale != 0) {
			GV.LCD_SCALEMODE =1;
			mholder.setFixedSize(
					(int) (GV.CV_XSIZE * GV.canvas_scale),
					(int) (GV.CV_YSIZE * GV.canvas_scale));
		} else {
			GV.LCD_SCALEMODE =0;
			mholder.setFixedSize(GV.LCD_XSIZE, GV.LCD_YSIZE);
		}
		GV.lcdchangefg = true;
		GV.lcdreloadfg = true;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Reruns the layout with the current holder; the zero arguments are unused.
		surfaceChanged(getHolder(), 0, 0, 0);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		sleepView();
	}
	
	synchronized public void syncevt(int request){ //called by another thread
		int i,frameall;
		switch(request){
			case 1:
				isrun = true;
				// Set after sleepView: restarts the clock and clears the frame history, so paused
				// time is not replayed as catch-up steps.
				if(GV.dfskpfg){ 
					GV.dfskpfg = false;
					// Timestamps are kept as milliseconds times three, so FRAME_PER_MS3 is one
					// frame period in those units.
					GV.frameb = GV.frame = (int) System.currentTimeMillis()*3;
					GV.framect = GV.FRAME_PER_MS3;
					for(i=1; i<GV.framehs.length; i++) GV.framehs[i] = 0;
					GV.framehsct = 0;
				}else{
					// Adding half a period rounds to the nearest step count. Example: a period of
					// 50 and 130 elapsed give 155; with an empty history that averages to 155, and
					// 155/50 gives 3 steps.
					GV.framect= GV.frame-GV.frameb+ GV.FRAME_PER_MS3/2;
				}
				if(GV.framect <= 10)GV.framect = 10;
				if(GV.framect >= 2400)GV.framect = 2400; 
				
				GV.framehs[GV.framehsct] = GV.framect;
				
				// average over the filled part of the frame history
				frameall=0;
				// Counts the leading positive entries of the history, which is how full it is, and
				// averages over them.
				for(i=0; i<GV.framehs.length; i++) if(GV.framehs[i] <= 0)break;
				for(int j=0; j<i; j++)frameall += GV.framehs[j];
				GV.framect = frameall/i;
				
				GV.framehs[GV.framehsct] = GV.framect;
				GV.framehsct++; 
				if(GV.framehsct >= GV.framehs.length) GV.framehsct = 0;
				
				GV.framect /= GV.FRAME_PER_MS3;
				GV.framectb = GV.framect;
	
				GV.runfret = 0;
				i = 0;
				// Runs at most 11 steps per call: on the eleventh, dfskpfg is set and ends the
				// loop. A nonzero runf result also stops stepping.
				while (GV.framect > 0 && !GV.dfskpfg && GV.runfret == 0) {
					if(i >= 10) GV.dfskpfg = true;
					GV.tux = GV.tuxa;
					GV.tuy = GV.tuya;
					GV.tuf = GV.tufa;
					// One-shot flags and trackball deltas are cleared once latched, so only one
					// step sees each press, release, back or sleep.
					if(GV.tuf) GV.tufa = false;
					GV.tx = GV.txa;
					GV.ty = GV.tya;
					GV.tf = GV.tfa;
					if(GV.tf) GV.tfa = false;
					// Keeps a press that began and ended between steps reading as held for one
					// step.
					GV.th = GV.tha | GV.tf;
					GV.tbx = GV.tbxa;
					GV.tby = GV.tbya;
					GV.tbya =0;
					GV.tbxa =0;
					GV.backf = GV.backfa;
					GV.backfa = false;
					GV.backlf = GV.backlfa;
					GV.backlfa = false;
					GV.sleepf = GV.sleepfa;
					GV.sleepfa = false;
					GV.runfret = nowevt.runf();
					GV.runfct++;
					GV.lcdchangefg = true;
					GV.framect--;
					i++;
				}
				// Advances the logical clock only by the steps consumed, leaving the remainder for
				// the next call.
				GV.frameb += GV.FRAME_PER_MS3*(i);
				// A backlog that hit the step limit is dropped by moving the clock up to now.
				if(i >= 10){
					GV.dfskpfg = false;
					GV.frameb = GV.frame = (int) System.currentTimeMillis()*3;
				}
				isrun = false;
				break;
			default:
				break;
		}
	}
	
	/**
	 * Calls syncevt only when its sleep is interrupted; it spins while the view stays attached.
	 */
	public class runft implements Runnable {
		int spareA;
		int spareB;
		@Override
		public void run() {
			while(isAttached){
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					syncevt(1);
				}
			}
			thread2 = null;
		}
	}
	
	@Override
	public void run() {
		Canvas canvas;
		SurfaceHolder holder = getHolder();
		long frtb = System.currentTimeMillis();
		int frct, fr, i;
		frct=0; fr=0;
		// Starts the logic clock at now so the first syncevt sees no backlog.
		GV.frame = GV.frameb = (int)System.currentTimeMillis()*3;
		GV.framectb = 0;
		GV.runfct = GV.drawfct = 0;
		while (isAttached) {
			GV.runfret = 0;
			if(isEventLive) {
				syncevt(1);
				
				// Collects garbage before each of the first two draws.
				if(GV.drawfct < 2) System.gc();
				canvas = null;
				try {
					canvas = holder.lockCanvas();
				} catch (Exception e) {
				}
				if (canvas != null) {
					isdraw = true;
					frct++;
					// fr holds the frames drawn during the last full second, shown by the debug
					// overlay.
					if(1000+frtb<System.currentTimeMillis()){
						frtb+=1000;
						fr = frct;
						frct=0;
					}
					
					if(T.isAPI4More()){
						API4MoreOnly.setDPI(canvas);
					}
					
					// Mode 0 maps base coordinates onto screen pixels. Mode 1 uses canvas_scale
					// because the buffer was fixed at the virtual size times canvas_scale.
					if(GV.LCD_SCALEMODE == 0) {
						canvas.scale(GV.XSCALE, GV.YSCALE);
					} else {
						canvas.scale(GV.canvas_scale, GV.canvas_scale);
					}
					canvas.save();
					nowevt.drawf(canvas);
					GV.drawfct++;
					isdraw = false;
					GV.lcdreloadfg = false;
					canvas.restore();
					canvas.scale(1,1);
					// debug message window
					if(GV.debugmsg != null && GV.DEBUG_MSG_MAX > 0) {
						debugpaint.setColor(0x44000000);
						// Translucent backdrop sized for DEBUG_MSG_MAX lines of DEBUG_FONT_Y_SIZE
						// pixels each.
						canvas.drawRect(0f,0f,DEBUG_MADO_SIZE,GV.DEBUG_MSG_MAX*DEBUG_FONT_Y_SIZE+2,debugpaint);
						debugpaint.setColor(0x8888FFFF);
						for(i=0; i<GV.DEBUG_MSG_MAX; i++)
							canvas.drawText(GV.debugmsg[i], 0, (i+1)*DEBUG_FONT_Y_SIZE, debugpaint);
					}
					if(GV.DEBUG_MSG_MAX != 0){
						debugpaint.setColor(0xFF0000FF);
						// Drawn twice, one pixel apart, to give the counter a shadow at the bottom
						// of the virtual canvas.
						canvas.drawText("F:" + fr, 3, GV.CV_YSIZE, debugpaint);
						debugpaint.setColor(0xFF00FFFF);
						canvas.drawText("F:" + fr, 2, GV.CV_YSIZE-1, debugpaint);
					}
					holder.unlockCanvasAndPost(canvas);
					// syncevt measures elapsed time from this post time.
					GV.frame = (int) System.currentTimeMillis()*3;
					if (GV.runfret != 0) {
						// A nonzero runf result is handed to the activity after the frame is
						// posted.
						activity.onEventChange(GV.runfret);
						System.gc();
					}
					if (GV.lcdupdatefg) {
						try {
							surfaceChanged(null, 0, 0, 0);
						} catch (Exception e) {
						}
					}
					if (GV.LCD_XSIZE == getRight()
							&& GV.LCD_YSIZE != (getBottom() - getTop())) {
					}
				} else {
					try {
						this.wait(500);
					} catch (Exception e) {
					}
				}
			}
			else{
				try {
					this.wait(500);
				} catch (Exception e) {
				}
			}
		}
		Log.d("OFG", "Thread VIEW END");
	}

	// touch event
	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		switch (evt.getAction()) {
		case MotionEvent.ACTION_DOWN:
			GV.lcdtxa = (int) evt.getX();
			GV.lcdtya = (int) evt.getY();
			// Dividing by the current scale turns screen pixels into base-canvas coordinates.
			GV.txa = (int) (GV.lcdtxa / GV.XSCALE);
			GV.tya = (int) (GV.lcdtya / GV.YSCALE);
			// tfa is raised only on the transition from not held, which marks a new press.
			if(!GV.tha) GV.tfa = true;
			GV.tha = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			GV.lcdtuxa = (int) evt.getX();
			GV.lcdtuya = (int) evt.getY();
			GV.tuxa = (int) (GV.lcdtuxa / GV.XSCALE);
			GV.tuya = (int) (GV.lcdtuya / GV.YSCALE);
			GV.tufa = true;
			GV.tha = false;
			break;
		case MotionEvent.ACTION_MOVE:
			GV.lcdtxa = (int) evt.getX();
			GV.lcdtya = (int) evt.getY();
			GV.txa = (int) (GV.lcdtxa / GV.XSCALE);
			GV.tya = (int) (GV.lcdtya / GV.YSCALE);
			GV.tha = true;
			break;
		default:
			break;
		}
		if(!T.isAPI4More() || !API4MoreOnly.getMultiTouchEvent(evt)){
			// Without multi-touch data, every slot is cleared and the single pointer goes into
			// slot 0.
			for(int i=0;i<GV.mtmax;i++)GV.mte[i]=0;
			GV.mtx[0] = GV.txa;
			GV.mty[0] = GV.tya;
			GV.mte[0] = GV.tha?1:0;
		}
		return true;
	}

	// trackball event
	@Override
	public boolean onTrackballEvent(MotionEvent evt) {
		// Motion accumulates, scaled by 1000, until the next logic step takes it and clears it.
		GV.tbxa = (int)(GV.tbxa + evt.getX()*1000);
		GV.tbya = (int)(GV.tbya + evt.getY()*1000);
		return GV.tbfg?true : super.onTrackballEvent(evt);
	}

	// ----------------------------------------------------------------------//

	@Override
	public void changeEventObj(GameEvent newevent) {
		if(isEventLive){
		}
		nowevt = newevent;
		GV.lcdreloadfg = true;
		// A null event clears isEventLive, so the run loop idles instead of calling into it.
		isEventLive = newevent != null;
	}


	// ----------------------------------------------------------------------//

	@Override
	public void sleepView() {
		// Raised even when already detached, so the next logic step sees the sleep request.
		GV.sleepfa = true;
		if (isAttached) {
			// Clearing this first ends the run loop; the waits below then let the current step,
			// the draw and the thread finish.
			isAttached = false;
			while (isrun||isdraw) {
				try {
					this.wait(500);
				} catch (Exception e) {
				}
			}
			while (thread.isAlive()) {
				try {
					this.wait(500);
				} catch (Exception e) {
				}
			}
			GS.pauseBGM();
			if(GV.ini!=null)GV.ini.Write();
			// Makes the first syncevt after waking reset the clock instead of catching up.
			GV.dfskpfg = true;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void wakeupView() {
		if (!isAttached) {
			// Waits for a thread from an earlier attach to exit before starting a new one.
			while (thread != null && thread.isAlive() && !isAttached) {
				try {
					this.wait(500);
				} catch (Exception e) {
				}
			}
			if (!isAttached) {
				isAttached = true;
				GV.lcdreloadfg = true;
				thread = new Thread(this);
				thread.start();
				GS.restartBGM();
			}
		}
	}

	@Override
	public void onBackKey(int common) {
		// Other values are ignored; the flags are latched by the next logic step.
		if(common == 0) GV.backfa = true;
		if(common == 1) GV.backlfa = true;
	}

}
