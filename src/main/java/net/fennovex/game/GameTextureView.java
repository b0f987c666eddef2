/*
 * Runs a game screen on a TextureView. wakeupView starts a background thread running run; each
 * pass calls syncevt, which steps the current GameEvent's runf a number of times based on elapsed
 * time, then locks a canvas scaled from base game coordinates and calls drawf. Touch, trackball
 * and back-key handlers write pending "a"-suffixed GV fields, and syncevt copies them into the
 * fields runf reads before each step. Size changes recompute GV scales, canvas size and offsets,
 * and sleepView clears isAttached and waits for the thread to end before pausing BGM and writing
 * settings.
 */
package net.fennovex.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.TextureView;

import net.fennovex.game.data.GS;
import net.fennovex.game.data.GV;

public class GameTextureView extends TextureView implements
    TextureView.SurfaceTextureListener ,Runnable,GameView{

  static final int DEBUG_FONT_SIZE = 16;
  static final int DEBUG_FONT_Y_SIZE = 10;
  /**
   * Width in canvas pixels of the translucent box behind the debug lines.
   */
  static final int DEBUG_MADO_SIZE = 250;

  private static Context ctx = null;
  static Thread thread2 = null;              //　スレッド

  GameActivity activity = null;                //　アクティビティ
  Handler handler = null;
  GameEvent nowevt = null;                         //　ゲームイベント（現在）
  Paint debugpaint = null;                   //　ペイント
  Paint normalpaint = null;                  //　ペイント
  boolean isAttached = false;               //　アタッチフラグ
  boolean isEventLive = false;              //　イベント有効フラグ
  /**
   * Set and cleared inside syncevt on the render thread, and polled by sleepView on another
   * thread.
   */
  volatile boolean isrun = false;           //　画面処理が実行中フラグ
  boolean isdraw = false;                   //　描画実行フラグ

  Thread thread = null;                      //　スレッド（画面制御）
  SurfaceHolder mainholder = null;           //　サーフェイスホルダ

  boolean debugprint = false;

  int navigationbar_hide_ct = 0;

  long frtb = System.currentTimeMillis();
  int frct = 0;
  int fr = 0;

  /**
   * Registering itself as listener lets surface availability start the render thread; lcdupdatefg
   * makes the first drawn frame recompute the screen size.
   */
  GameTextureView(Context context){
    super(context);
    setSurfaceTextureListener(this);
    GameTextureView_c(context);
    GV.lcdupdatefg = true;
  }

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
      int height) {
    wakeupView();
    GV.lcdupdatefg = true;
  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
    // Returning true lets the view release the SurfaceTexture after the render thread is stopped.
    sleepView();
    return true;
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
      int height) {
    GV.lcdupdatefg = false;
    GV.LCD_XSIZE = getRight()-getLeft();
    GV.LCD_YSIZE = getBottom()-getTop();
    Log.d("OFG","LCD_XSIZE:"+GV.LCD_XSIZE+" Y:"+GV.LCD_YSIZE);
    // Example: a 1080-pixel-wide view with BASE_XSIZE 360 gives XSCALE 3.0; YSCALE counts the ad
    // strip as part of the base height.
    GV.XSCALE = (float) GV.LCD_XSIZE/GV.BASE_XSIZE;
    GV.YSCALE = (float) GV.LCD_YSIZE/(GV.BASE_YSIZE+GV.BASE_AD_YSIZE);

    // Nonzero OFSMODE keeps the aspect ratio by using the smaller scale on both axes and widening
    // the canvas along the other axis. Example: 1080x2400 with base 360x640 and no ad strip gives
    // XSCALE 3, YSCALE 3.75, so YSCALE becomes 3 and CV_YSIZE 800.
    if (GV.OFSMODE != 0) {
      if (GV.XSCALE > GV.YSCALE) {
        GV.XSCALE = GV.YSCALE;
        GV.CV_XSIZE = (int) (GV.LCD_XSIZE / GV.XSCALE);
        GV.CV_YSIZE = (GV.BASE_YSIZE);
      } else {
        GV.YSCALE = GV.XSCALE;
        GV.CV_YSIZE = (int) (GV.LCD_YSIZE / GV.YSCALE);
        GV.CV_XSIZE = (GV.BASE_XSIZE);
      }
    } else {
      GV.CV_XSIZE = GV.BASE_XSIZE;
      GV.CV_YSIZE = GV.BASE_YSIZE;
    }

    // Modes 1 to 9 place the base area in the larger canvas like a keypad: 1-3 bottom, 4-6 middle,
    // 7-9 top, each left, centre or right. With CV_YSIZE 800 and mode 5, YOFS is (800-640)/2 = 80;
    // other modes leave the offsets unchanged.
    switch (GV.OFSMODE) {
      case 1:
        GV.XOFS = 0;
        GV.YOFS = GV.CV_YSIZE-GV.BASE_YSIZE;
        break;
      case 2:
        GV.XOFS = (GV.CV_XSIZE-GV.BASE_XSIZE)/2;
        GV.YOFS = GV.CV_YSIZE-GV.BASE_YSIZE;
        break;
      case 3:
        GV.XOFS = GV.CV_XSIZE-GV.BASE_XSIZE;
        GV.YOFS = GV.CV_YSIZE-GV.BASE_YSIZE;
        break;
      case 4:
        GV.XOFS = 0;
        GV.YOFS = (GV.CV_YSIZE-GV.BASE_YSIZE)/2;
        break;
      case 5:
        GV.XOFS = (GV.CV_XSIZE-GV.BASE_XSIZE) /2 ;
        GV.YOFS = (GV.CV_YSIZE-GV.BASE_YSIZE) /2 ;
        break;
      case 6:
        GV.XOFS = GV.CV_XSIZE-GV.BASE_XSIZE;
        GV.YOFS = (GV.CV_YSIZE-GV.BASE_YSIZE) /2 ;
        break;
      case 7:
        GV.XOFS = 0;
        GV.YOFS = 0;
        break;
      case 8:
        GV.XOFS = (GV.CV_XSIZE-GV.BASE_XSIZE)/2;
        GV.YOFS = 0;
        break;
      case 9:
        GV.XOFS = GV.CV_XSIZE-GV.BASE_XSIZE;
        GV.YOFS = 0;
        break;
    }

    // Before a surface exists the buffer can't be sized, so the request is kept for run to retry.
    if (getSurfaceTexture()==null) {
      GV.lcdupdatefg = true;
    } else {
      // When the view exceeds the canvas on both axes, the buffer is CV size times canvas_scale
      // rather than full screen; LCD_SCALEMODE tells run which scale to apply.
      if ( (GV.LCD_XSIZE > GV.CV_XSIZE ) && (GV.LCD_YSIZE > GV.CV_YSIZE) && ( GV.canvas_scale !=0 ) ) {
        GV.LCD_SCALEMODE = 1;
        getSurfaceTexture().setDefaultBufferSize( (int)(GV.CV_XSIZE * GV.canvas_scale) , (int)(GV.CV_YSIZE * GV.canvas_scale));
      } else {
        GV.LCD_SCALEMODE = 0;
        getSurfaceTexture().setDefaultBufferSize(GV.LCD_XSIZE,GV.LCD_YSIZE);
      }
    }
    GV.lcdchangefg = true;
    GV.lcdreloadfg = true;
  }

  /**
   * The cast requires the Context to be a GameActivity; debug lines are prefilled with "-" so
   * drawText never receives null.
   */
  public void GameTextureView_c(Context c) {
    activity = (GameActivity)c;
    debugpaint = new Paint();
    debugpaint.setTextSize(DEBUG_FONT_SIZE);
    Typeface t = Typeface.createFromAsset(c.getAssets(),"ofg35.ttf");
    debugpaint.setTypeface(t);
    if (GV.DEBUG_MSG_MAX > 0) {
      GV.debugmsg = new String[GV.DEBUG_MSG_MAX];
      for (int i = 0;i < GV.DEBUG_MSG_MAX ;i ++ ) {
        GV.debugmsg[i] = "-";
      }
    }
    normalpaint = new Paint();
    thread = null;
    setFocusable(true);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Layout changes take the same path as surface size changes; the arguments are not read there.
    onSurfaceTextureSizeChanged(null,0,0);
  }

  @Override
  public void onDrawForeground(Canvas canvas) {
    super.onDrawForeground(canvas);
    // Each foreground draw wakes the render thread early from its wait.
    onSurfaceTextureUpdated(null);
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    try{
      // The interrupt ends run's wait(15) or wait(500); the exception is swallowed when thread is
      // still null.
      thread.interrupt();
    } catch(Exception e){};
  }

  /**
   * Only request 1 does work. Times are in thirds of a millisecond (currentTimeMillis times 3,
   * cast to int).
   */
  public synchronized void syncevt(int rq){                                                   //　（ＵＩ操作）イベント同期

    switch(rq){
    case 1:     //　チェック処理
      isrun = true;

      // After a skip request the baseline restarts at now and the history is cleared, so this pass
      // budgets one frame.
      if (GV.dfskpfg) {
        GV.dfskpfg = false;
        GV.frame = GV.frameb = (int) System.currentTimeMillis() * 3;
        GV.framect = GV.FRAME_PER_MS3;
        for (int i = 1; i < GV.framehs.length; i++) {
          GV.framehs[i] = 0;
        }
        GV.framehsct = 0;
      } else {
        // Half a frame is added so the later division rounds to the nearest step count.
        GV.framect = GV.frame - GV.frameb + GV.FRAME_PER_MS3/2;
      }

      // Elapsed time is clamped to 10..2400 units before averaging.
      if (GV.framect <= 10) {
        GV.framect = 10;
      }
      if (GV.framect >= 2400) {
        GV.framect = 2400;
      }

      // 直近のフレーム時間の平均を取る
      GV.framehs[GV.framehsct] = GV.framect;
      int i = 0;
      int k = 0;
      while ( (i < GV.framehs.length) && (GV.framehs[i] > 0) ) {
        k = k + GV.framehs[i];
        i = i + 1;
      }
      // Example: history 60, 60, 90 with a zero after it gives 70.
      GV.framect = k / i;
      GV.framehs[GV.framehsct] = GV.framect;

      GV.framehsct += 1;
      if (GV.framehsct >= GV.framehs.length) {
        GV.framehsct = 0;
      }
      // Converts time to a step count, e.g. 100 units with FRAME_PER_MS3 50 gives 2 steps.
      GV.framect = GV.framect / GV.FRAME_PER_MS3;

      GV.framectb = GV.framect;
      GV.runfret = 0;
      i = 0;
      // Stops when the budget is spent, a skip is flagged, or runf returns nonzero to request an
      // event change.
      while(
          (GV.framect > 0) &&
          (!GV.dfskpfg) &&
          (GV.runfret == 0)
          ){
        // From the eleventh step on, dfskpfg ends the loop after that step, so at most 11 steps
        // run, and the backlog is dropped below.
        if (i >= 10) {
          GV.dfskpfg = true;
        }

        // One-shot tap flags are cleared once copied, so one step sees each tap; th includes tf so
        // a quick tap still counts as held.
        GV.tux = GV.tuxa;
        GV.tuy = GV.tuya;
        GV.tuf = GV.tufa;if (GV.tuf) GV.tufa = false;
        GV.tx = GV.txa;
        GV.ty = GV.tya;
        GV.tf = GV.tfa;if (GV.tf) GV.tfa = false;
        GV.th = (GV.tha|GV.tf);

        GV.tbx = GV.tbxa;
        GV.tby = GV.tbya;
        // Trackball deltas are consumed by one step and restart from zero.
        GV.tbya = 0;
        GV.tbxa = 0;

        GV.backf = GV.backfa;GV.backfa=false;
        GV.backlf = GV.backlfa;GV.backlfa=false;
        GV.sleepf = GV.sleepfa;GV.sleepfa=false;

        // nowevt must be non-null; run calls syncevt only while isEventLive is set.
        GV.runfret = nowevt.runf();

        GV.runfct ++;

        GV.lcdchangefg = true;
        GV.framect--;i++;
      }

      // The baseline advances only by the steps run, so leftover time carries into the next pass.
      GV.frameb += GV.FRAME_PER_MS3 * i;
      if (i >= 10) {
        GV.dfskpfg = false;
        GV.frameb = GV.frame = (int) System.currentTimeMillis() * 3;
      }
      isrun = false;
      break;
    }
  }

  //　画面制御スレッド処理
  @Override
  public synchronized void run(){
    Canvas canvas = null;
    long frtb = System.currentTimeMillis();
    int frct = 0;
    int fr = 0;

    GV.frame = GV.frameb = (int) System.currentTimeMillis() * 3;
    GV.framectb = 0;
    GV.runfct = 0;
    GV.drawfct =0;

    // Loops until sleepView clears isAttached.
    while( isAttached ){
      //　ＶＩＥＷ本体
      GV.runfret = 0;

      if ( isEventLive ){
        syncevt(1);         //ＣｈｅｃｋＲｕｎ処理

        // Collects garbage before the first two drawn frames only.
        if (GV.drawfct < 2) {System.gc();}
        canvas = null;
        try{
          if (Build.VERSION.SDK_INT >= 14) {
            canvas = lockCanvas();
          } else {
            canvas = null;
          }
        }catch(Exception e2){ canvas = null; }

        if(canvas != null){
          isdraw = true;

          //　ＦＰＳ処理
          frct++;
          // fr holds the frames counted in the last full one-second window.
          if (1000L + frtb < System.currentTimeMillis()) {
            frtb += 1000L;
            fr = frct;
            frct = 0;
          }

          //　DPI設定
          if (T.isAPI4More()) {
            API4MoreOnly.setDPI(canvas);
          }

          // Mode 0 maps base coordinates onto the full view buffer; mode 1 maps them onto the
          // smaller canvas_scale buffer.
          if (GV.LCD_SCALEMODE==0) {
            canvas.scale(GV.XSCALE, GV.YSCALE);
          } else {
            canvas.scale(GV.canvas_scale, GV.canvas_scale);
          }
          canvas.save();

          nowevt.drawf(canvas);	//draw処理

          GV.drawfct ++;

          isdraw = false;
          GV.lcdreloadfg = false;

          canvas.restore();
          canvas.scale(1, 1);

          //debugmsg表示
          if ( (GV.debugmsg != null) && (GV.DEBUG_MSG_MAX > 0) ) {
            debugpaint.setColor( 0x44 << 24 | 0x000080 );
            canvas.drawRect(0,0,DEBUG_MADO_SIZE,GV.DEBUG_MSG_MAX*DEBUG_FONT_Y_SIZE+2,debugpaint);
            debugpaint.setColor( 0x88 << 24 | 0x88ffff );
            for ( int i=0;i<GV.DEBUG_MSG_MAX;i++ ) {
              canvas.drawText(GV.debugmsg[i],0,(i+1)*DEBUG_FONT_Y_SIZE,debugpaint);
            }
          }

          //　ＦＰＳ表示
          if (GV.DEBUG_MSG_MAX != 0) {
          // The FPS text is drawn twice, one pixel apart, as a shadow.
          debugpaint.setColor(0xff << 24 | 0x0000ff);
          canvas.drawText("F:"+fr,3,GV.CV_YSIZE,debugpaint);
          debugpaint.setColor(0xff << 24 | 0x00ffff);
          canvas.drawText("F:"+fr,2,GV.CV_YSIZE-1,debugpaint);
          }
          unlockCanvasAndPost(canvas);              // 画面の更新通知

          // The short wait lets other synchronized calls in; onSurfaceTextureUpdated can end it
          // early.
          try{ wait(15);           			// 待ち時間設定をする。
          } catch(Exception e){}

          // Updates the clock that syncevt measures against.
          GV.frame = (int) System.currentTimeMillis() * 3;

          // A nonzero runf result is passed to the activity only after the frame is posted.
          if (GV.runfret != 0) { 
            activity.onEventChange(GV.runfret);
            System.gc();
          }
          // 画面サイズの更新が必要なら再設定する
          if (GV.lcdupdatefg) {
            try {
              onSurfaceTextureSizeChanged(null,0,0);
            } catch (Exception e) {}
          }

          if ( (GV.LCD_XSIZE == getRight()) && (GV.LCD_YSIZE == (getBottom()-getTop())) ) {
          } else {
          }
        }else{
          // No canvas yet: retry after up to 500 ms.
          try{ wait(500);
          }catch(Exception e){}

        }
      }else{
        try{ wait(500); //イベントが設定されるのを待つ
        } catch(Exception e){}
      }
    }
    Log.d("OFG","Thread VIEW END");
  }

  //指示系

  @Override
  public boolean onTouchEvent( MotionEvent event ){

    // Screen coordinates are divided by the scales into base coordinates and stored as pending
    // values for syncevt.
    switch (event.getAction()) {
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:  // TOUCH EVENT END
      GV.lcdtuxa = (int) event.getX();
      GV.lcdtuya = (int) event.getY();
      GV.tuxa = (int) ( GV.lcdtuxa / GV.XSCALE );
      GV.tuya = (int) ( GV.lcdtuya / GV.YSCALE ) ;
      GV.tufa = true;
      GV.tha = false;
      break;
    case MotionEvent.ACTION_DOWN:                   //  TOUCH EVENT
      GV.lcdtxa = (int) event.getX();
      GV.lcdtya = (int) event.getY();
      GV.txa = (int) ( GV.lcdtxa / GV.XSCALE );
      GV.tya = (int) ( GV.lcdtya / GV.YSCALE ) ;
      // tfa is set only on the change from not held to held, marking a new press.
      if (!GV.tha) {
        GV.tfa = true;
      }
      GV.tha = true;
      break;
    case MotionEvent.ACTION_MOVE:
      GV.lcdtxa = (int) event.getX();
      GV.lcdtya = (int) event.getY();
      GV.txa = (int) ( GV.lcdtxa / GV.XSCALE );
      GV.tya = (int) ( GV.lcdtya / GV.YSCALE ) ;
      GV.tha = true;
      break;
    }

    // If the multi-touch handler reports handling the event, the single-pointer fallback is
    // skipped.
    if (T.isAPI4More()) {
      if ( API4MoreOnly.getMultiTouchEvent(event) ) {
        return true;
      }
    }

    // Fallback clears all slots and mirrors the primary pointer into slot 0.
    for(int i=0 ; i < GV.mtmax ; i++ ) {
      GV.mte[i] = 0;
    }
    GV.mtx[0] = GV.txa;
    GV.mty[0] = GV.tya;
    GV.mte[0] = (GV.tha)?1:0;

    return true;
  }

  @Override
  public boolean onTrackballEvent( MotionEvent event ){
    // Deltas are multiplied by 1000 and accumulated until the next step consumes them.
    GV.tbxa += event.getX() * 1000;
    GV.tbya += event.getY() * 1000;

    // tbfg decides whether this view consumes the event or passes it on.
    if(GV.tbfg){
      return true;
    }else{
      return super.onTrackballEvent(event);
    }
  }

  @Override
  public void changeEventObj(GameEvent newevt){
    if(isEventLive){
    }
    nowevt = newevt;
    GV.lcdreloadfg = true;
    // A null event stops stepping and drawing; run then idles in 500 ms waits.
    isEventLive = newevt != null;
  }

  @Override
  public void sleepView(){
    // Set even when already detached, so the next step still sees the sleep.
    GV.sleepfa = true;
    if(isAttached){
      isAttached = false;

      //　実行が完全に終わるのを待つ
      while(isrun||isdraw){
        try{ wait(500);} catch(Exception e){}
      }

      //　スレッドが終了するのを待つ
      while( thread.isAlive() ){
        try{ wait(500);} catch(Exception e){}
      }

        GS.pauseBGM();

        if (GV.ini != null) {
          GV.ini.Write();
        }
        // The next syncevt resets timing instead of catching up on the paused time.
        GV.dfskpfg = true;
      }
    }

    @Override
    protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
    }

    @Override
    public void wakeupView(){

      // Waits for a previous render thread to end so two never run at once.
      if(!isAttached){
        while(thread != null && thread.isAlive() && !isAttached){
          try{ wait(500);} catch(Exception e){}
        }

        if(!isAttached){
          isAttached = true;

          GV.lcdreloadfg = true;
          thread = new Thread(this);
          thread.start();

          GS.restartBGM();

          // Restarts the clock so time spent asleep isn't turned into steps.
          GV.frame = GV.frameb = (int) System.currentTimeMillis() * 3;
          GV.framectb = 0;
          GV.runfct = 0;
          GV.drawfct =0;
        }
      }
    }

    @Override
    public void onBackKey(int type){ // 戻るキー（0:通常 1:長押し）
      // Pending back flags become backf or backlf at the next step.
      if (type==0){
        GV.backfa = true;
      }
      if (type==1){
        GV.backlfa = true;
      }
    }

  }
