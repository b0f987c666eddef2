/*
 * Holds the shared static state and helpers for a scrolling pseudo-3D race view over a wrapping
 * tile map. LoadMap decodes run-length stage bytes into d, dmx and dmy, which calcmappoint,
 * atari_w, startlobj and the drawing code read. updatetbl must fill ytbl, xtbl and stbl before
 * printstage or printall run. Each frame is drawn by calling resetobjp, then addobjp for each
 * sprite, then printall, which interleaves map rows and sprites from far to near. startscrollobj
 * spawns objects from map cells entering a window around px,py, and the ranking helpers read and
 * write score slots in LocalINI.d.
 */
package net.fennovex.o3race;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import net.fennovex.game.GameObject;
import net.fennovex.game.T;
import net.fennovex.game.data.GV;
import net.fennovex.game.data.LocalINI;
import net.fennovex.o3race.Stage.Stage;

public class G {
	
	public static int time;
	
	/**	マップサイズ */
	public static int D_SIZE=128*128*4;
	
	/**	遠近法テーブルサイズ */
	public static int Y_TBLSIZE=1800;
	
	/**	遠近法テーブルの負のオフセット */
	public static int YOFS=0;
	
	/**	映像出力用テーブル */
	public static int[] ytbl=new int[Y_TBLSIZE],xtbl=new int[Y_TBLSIZE];
	
	/**	描画用拡張テーブル */
	public static float[] stbl=new float[Y_TBLSIZE];
	
	/** ブロックサイズ(2^D_BSIZE) */
	public static int D_BSIZE=4;
	
	/**	画像スケール */
	public static float D_IMGSC=1.0f;

	/**	ステージマップデータ(展開後) */
	public static byte[] d=new byte[D_SIZE ];
	
	/**	マップサイズ */
	public static int dmx=0,dmy=0;
	
	/**	画面内→画面外迄の距離(ブロック単位) */
	public static int dpz=40;
	
	/**	奥に行く毎に遅くしていく速度の割合 */
	public static float dps=0.9964f;
	/**	↑の画面とのYの割合 */
	public static float dpy=0.998f;
	
	/**	地平線の画面上のY座標 */
	public static int dyb=400;
	
	/**	スクロールX座標(ドット) */
	public static int dx=0;
	
	/**	スクロールY座標(ドット) */
	public static int dy=0;
	
	public static int col_w=0xff705010,col_s=0xff80d0f0;
	
	/** 最後にマップオブジェクトを走査した位置X(ブロック単位) */
	public static int mox=0;
	/** 最後にマップオブジェクトを走査した位置Y(ブロック単位) */
	public static int moy=0;

	/**	マップオブジェクトを作成する範囲 */
	public static int	MO_L	=15;
	public static int	MO_R	=15;
	public static int	MO_T	=45;
	public static int	MO_B	=10;
	/**	画面外になったらしまつする、自機の位置からの距離 */
	public static int	MOL_L	=20<<D_BSIZE;
	/**
	 * Shifted into dots when the class loads with D_BSIZE=4, so 20 blocks become 320 dots;
	 * changing D_BSIZE later does not update these.
	 */
	public static int	MOL_R	=20<<D_BSIZE;
	public static int	MOL_T	=50<<D_BSIZE;
	public static int	MOL_B	=15<<D_BSIZE;
	
	/**	自機 */
	public static int px=0,py=0;
	
	/**	描画優先度系 */
	public static int POBJMAX=512;
	/**
	 * Parallel arrays, one sprite per index; pon holds the index of the next sprite in ascending-y
	 * order, and -1 ends the list.
	 */
	public static int[] pox = new int[POBJMAX],
		poy = new int[POBJMAX],
		poh = new int[POBJMAX],
		pog = new int[POBJMAX],
		poc = new int[POBJMAX],
		pon = new int[POBJMAX];
	/**
	 * Next free slot; slot 0 is the list head set by resetobjp.
	 */
	public static int pop = 0;

	/**	ビットマップデータ */
	public static Bitmap[] bmp=null;
	/** 地面チップのビットマップ */
	public static Bitmap[] gbmp=null;

	/** オブジェクト画像配列 */
	public static Bitmap[] obmp=null;

	/** 操作コントローラ */
	public static int ctl_lv=0;
	
	/** 描画用レベル */
	public static int draw_lv=0;
	
	/** 現在の文字の位置 */
	public static int chr_pos = 0;

	public static int devprint = 0;
	public static int stage = 0;
	public static int lap = 0;
	public static int lapm = 0;

/**	ランキング情報のローカルINIでのオフセット */
public static int	OFS_RANKING	=8;
/**	ランキング情報の1項目あたりの長さ */
public static int	RANKING_LEN	=2;
/**	各カテゴリのランキング数 */
public static int	RANKING_MAX	=5;


	/** 指定順位のランキング項目(offset 0:スコア 1:日付)を返す */
	public static int getRanking(int cat, int rankno, int offset) {
		// Each category holds 5 entries of 2 ints after an 8-int offset, ranks counted from 0.
		// Category 1, rank 2, date is index 8+10+4+1=23.
		return LocalINI.d[OFS_RANKING+RANKING_LEN*RANKING_MAX*cat+RANKING_LEN*rankno +offset];
	}

	/** 指定順位にスコアと日付をセットする */
	public static void setRanking(int cat, int rankno, int score,int date) {
		int	s= OFS_RANKING+RANKING_LEN*RANKING_MAX*cat+RANKING_LEN* rankno;
		LocalINI.d[s+0] = score;
		LocalINI.d[s+1] = date;
	}

	/** ランキングに登録する。登録した位置を返す。入らなければ -1 */
	public static int insertRanking(int cat, int score,int date) {
		// Lower scores rank higher: the new score goes into the first slot whose stored score is
		// greater or equal, or which holds 0 and so counts as empty. With stored scores
		// 100,200,0,0,0 and a new score of 150, i stops at 1.
		for (int i = 0; i< RANKING_MAX; i++)
			if (getRanking(cat,i,0)>= score || getRanking(cat,i,0)==0) {
				// Moves entries from the slot onward down by one, dropping the last entry, before
				// the new one is written.
				for (int j= RANKING_MAX-1; j>i; j--) 
					setRanking(cat,j,getRanking(cat,j-1,0),getRanking(cat,j-1,1));
				setRanking(cat,i,score,date);
				GV.ini.Write();
				return i;
			}
		// Reached only when all five entries hold nonzero scores below the new one.
		return -1;
	}

	public static String[] tips={
		"やあ、おれは「ゼロミー」。\nこのゲームの　プレイヤーキャラクターだ。\nよろしくなッ！",
		"きいろいナメクジの「ナメロー」。\nむかしからいる　ザコてき　です。\nきままにまっすぐすすむ　かわいいヤツ。",
		"あおいボールの「ボルー」。\nこっちにむかって　いっちょくせん。\nほうこうかえないので、そんなあたらないけどね。",
		"うしの「モーン」。\nあたっても　びくともしないし、\nかわりに　こっちが　ビヨヨーン。",
		"きいろくてまるい「ツイー」。\nこっちにずーっと　ついびしてくる。\nこっちくんな！",
		"むらさきのしにがみ「エパエンド」。\nあたったら　パワーもスピードも0に、\nほぼ　ゲームオーバーと　おもっていい。",
		"あおいアイテム「スピードアップ」。\nしばらくスピードが　あがります。\nたくさんとれば　だいダッシュ！",
		"あかいアイテム「パワーアップ」。\nパワーが20かいふくします。\nパワーが0のときも、これでふっかつ！",
		"きいろいケムリは　スピードダウン。\nなんのケムリかは　しらないけれど、\nとりあえず　ヤバイのは　たしかだ。",
		"うまいヤツは、わざと　てきにあたって\nダッシュするらしいな。\nただし　ほどほどにな。いてえんだよ　アレ…",
		"ゲームオーバーのじょうけんは\nパワーが0で　しばらくとまった　ときだ。\nすべっているあいだは　まだおわってない！！",
		"ふるすぎて「ゴミ」とよばれてる\nAndroidデバイスでも　うごくぜ。\nIS01　や　HT-03A　にも　ひかりを…！",
		"おれは　タテでも　ヨコでも　オッケーよ。\nすきな　ほうこうで　あそんでくれ。\n",
		"targetSdkVersionは「26」でも、\nminSdkVersionは「3」のままに\nしてやるからな…。",
		"\nSurfaceViewで　うごいてるってさ。\n",
		"このゲームは「なめらかばいそくひょうじ」に\nたいおうしてるぞ。\nほんとになめらかで　あそびやすいぞー！",
		"このゲームは、BGMも、SEも、\nPSG(SSG)で　つくっているんだぜ。\nならせるおとは　3チャンネルだけだ。",
		"ゲームのがめんに　ひつようなのは、\nきれいながめん　より　みやすいがめん　だ。\nスゴさなんて　かんけいない。",
		"たんまつごとに　クセがあるから\nむずかしさが　かわってくるかもな。\nいろいろ　ためしてみよう。　…ためせるなら。",
		"データを　しょきかする　きのうは　ない。\nアプリせっていから　やってくれ。\nいじめっこ　たいさく　なんだ。",
		"てきどうしの　あたりはんていは　ない。\nつけてみたら、ふるいたんまつで\nゲキオモでな…、ありゃだめだわ。",
		"いろいろある　こていステージと、\nあそぶたびに　コースがちがう\nランダムステージが　あるよ。",
		"ランダムステージは　リトライすると、\nおなじコースで　やりなおせるぞ。\nつくりなおすなら　ステージセレクトへ。",
		"かいはつじかんの　はんぶんは\nステージせいさくに　とられている。\nさいきんは　いっつもそうだよ…。",
		"はしっこの　ちけいが　みえないって？\nてきが　よこからいきなり　つっこんでくるって？\nおし、ヨコもちだ！",
		"アイテムは、ゲットしたあと\nつぎのラップになるまで　ふっかつしない。\nてきは　はなれたら　ふっかつするけど。",
		"ホントのフリーゲームって、\nさいきん　めっきり　へったよなぁ。\nいたるところ　こうこく　かきん　だらけ…",
		"\nかいはつ　ひとりでできるもん！\n",
		"てきは　おなじところ　からは\nどうじに　1ひきしか　でてこないんだ。\nたとえ、1しゅうしても。じつは　じゅうよう。",
		"ふるいたんまつでも　うごくとはいえ、\nものによっては　ガックガクだ。\nホンキでやるなら　ちゃんとしたもので　やれよ！",
		"ゆーけー　きみならばーできーるさー\nゆーけー　ここまで　たーどりーついたなーらばー\n（…がんばれよ。きみなら　できるさ！）",
		"ゆーけー　きみならばーゆけーるさー\nゆーけー　さいごだ　ゆーけー\n（…おまいは　さいごまで　ゆけるかな？）",
		"とーべー　みずからをー　のりこえー\nなげだーさずーにー　いこうー　さいごーまでー\n（…ホンキでかかるなら　なげだすなよ？）",
		"とーべー　このさきのー　はてまでー\nあきらーめずーにー　すすめー　すすめー\nすすめー　すすめー　つきすすめー！！！",
		"「これは　ユニティ　ですか？」って？\nいいえ、「ネイティブ」です！\n",
		"ステージ23、さいしょは　とまどうかもね。\nいわゆる「こおりのぬけみち」って　やつだね。\nまあ、あれほどむずかしくはないけど。",
		"しにがみは　こっちに　むかっていくの。\nたとえ　かべがあっても　いっちょくせんに。\nこれが　ステージ24の　ヒント。",
		"ステージ26の　さいごは、\nしにがみを「つれていって」ね。\nはなれると　もどっちゃう　からね。",
		"ステージ41が　できなくて　ないてるって？\nごめんね。やっぱり　あれは　むずかしいかー…\nさいしょに「1しゅうもどる」って　はっそう…",
		"ステージ42が　クリアできるかは\nきみの　じつりょく　しだい。\n",
		"ステージ43は　さいしょはひだりから　が\nおすすめコース。\nとにかく　よこに　まっすぐ。",
		"ステージ44は　うんがよければ\nしにがみに　あたっても\nふっかつ　できるかも　しれない。",
		"てきにあたると、きそスピードが\nちょっとだけ　あがるんだ。\nステージ45で　じゅうようになるぞ。",
		"DotAction2　または\nGassyGaoGao　のときと\nコツが　ほぼおなじだってさ。ステージ46。",
		"おちついて。とにかく　まえをみて。\nまわりに　まどわされちゃ　ダメ。\nこれで　ステージ47が　やりやすくなる。",
		"オブジェクトさいだいすう　は　128。\n…え、それがどうしたって？\nステージ48で　じゅうようだからさ。",
		"ステージ49を　はじめて　みたとき\nきぜつする　きぶんだったけど、、、\nつきあたりを　まがるだけで　いいってさ。",
		"さいごの　ステージ50、\nながいけど　かんたんな　ステージだよ。\nんじゃ　9しゅう　はしってらっしゃい！"};
	public static String[] tipsr={
		"たんきょりそう　なら　あるっぴが　はやい。\nマラソンなら　もちろん　つーえいがはやい。\nおれ？　そらを　とべるもん！",
		"ウチのつーちゃん、\nおこって　はしりだしたら　たいへんだよ。\nスピードが7FFFFFdot/Fでるからなぁ。",
		"ウチのあるっぴ、\nつばさあるのに　そらとべないんだよね。\nとぶったって、、、あれじゃねぇ？",
		"オレだって　おなかにガスを\nためこみやすい　たいしつだよ。\nさすがに　ここじゃださねーし　とばねーけど。",
		"カイOュー　じゃ　ありません！\nリザーOン　でも　ありません！！\nおれは　ゼロミー　ですッ！！！",
		"なにか　あるっぴの　あたらしいゲーム\nつくりましょうよー。\nがっしーがおがおじゃ　ふびんですよ。",
		"ばくそうつーえい　って\nいつになったら　かんせいできそうかね？\nそれとも　じっけんさくのまま？",
		"おまえのスマホ、\nなんで　lite　なのに　PREMIUM　なの？\n",
		"おまえのスマホ、\nなんで　PREMIUM　なのに\nスナップドラゴン410　なの？",
		"「びょうぶ」って　いいよね！\nゼロちゃん　へんたいたんまつ　だいすき\nがおんー！",
		"あー、\nハンドソープで　あらえる　スマホの\nすいぼつ　ジャンクが　あるよ…",
		"\nなんでR2は120Hzじゃないの？",
		"\nおまえんち　じこはさんしたの　いつだっけ？\n",
		"\nなんでRだとガックガクなの？\n",
		"おいコラッ！！！\nおれに　モンスターボール　なげんなって！\nオレは　バトルむきじゃないぞ！",
		"\nあくおすぱっど　しんさく　はよ\n",
		"\nずるとら　ぺりあぶ　しんさく　はよ\n",
		"\nメガネケース　しんさく　はよ\n",
		"！\n\n",
		"オブジェイベント\n\n",
		"\nつまんねえ　えいか゛た゛な\n",
		"\nなか゛いたひ゛か　はし゛まる・・\n",
		"\n　　システムディスクをセットしてください\n",
		"\nシステムカードの　バージョンが　ちがいます。\n",
		"\nじゅもんが　ちがいます\n",
		"おきのどくですが\nぼうけんのしょ　１ばんは\nきえてしまいました",
		"とつぜんのアクシデントにより\nこんシーズンはワープしました\n",
		"ゲームを　おわるときは、\nリセットボタンを　おしながら\nでんげんを　きってください。(ウソ)",
		"Hボタンを　れんだして、\nゼロミーに　いたずらをしよう！\n…ってやるわけねーだろ！",
		"オメデト！キミノ　シメイハ　オワタ。\nコレカラノ　キミノ　シメイ　ハ　ベンキョウ　ダ。\nガンバッテ　クレ。イジメハ　ダメダヨ！",
	};

	/** 音楽リソースとフラグの組 */
	public static   int[]  MUSIC_TABLE  =  {

			R.raw.mus261, 1,
			 R.raw.mus262, 0,
			 R.raw.mus263, 0,
			 R.raw.mus264, 1,
			 R.raw.mus265, 1,
			 R.raw.mus266, 1,
			 R.raw.mus267, 1,
			 R.raw.mus268, 1,
			 R.raw.mus269, 1,
			 R.raw.mus270, 1,
			 R.raw.mus106, 1,
			 R.raw.mus187, 1,
			 R.raw.mus006, 1,
			 R.raw.mus038, 1,
			 R.raw.mus056, 1,
	 R.raw.mus271_4, 1,
	 R.raw.mus271_5, 1,
	 R.raw.mus272, 1,
	};
	
	/**	遠近法計算テーブル作成 */
	public static void updatetbl(){
		// s is the scale of the current row and shrinks by dpy per row; ss is the row's vertical
		// step and shrinks faster, by dpy*dps, so far rows crowd toward the horizon.
		float s=2,ss=s;

		float	yy=0;
		for (int i=0; i<Y_TBLSIZE; i++){
			ytbl[i]=(int)yy;
			// Width of one block in pixels as 8.8 fixed point: at i=0 this is 2*16*256=8192, or 32
			// pixels.
			xtbl[i]=(int)(s*(1<<D_BSIZE)*256f);

			// Keeps the width at no less than one pixel so that w>>8 in printstage never becomes 0
			// as a divisor.
			if (xtbl[i]<=256) {
				xtbl[i]=256;	// はみ出しエラー回避
			}

			stbl[i]=s;
			yy-=1f*ss;
			s*=dpy;
			ss*=dpy*dps;
		}
	}


	/**	ステージ描画 */
	public static void printstage(int t,int b,Canvas cv) {
		// Block position of the scroll point, wrapped into 0..dmx-1 and 0..dmy-1 by the loops so
		// that any negative or overlarge value works.
		int xi=dx>>D_BSIZE,yi=dy>>D_BSIZE;
		
		for (; xi<0;xi+=dmx) ;
		for (; yi<0;yi+=dmy) ;
		for (; xi>=dmx;xi-=dmx) ;
		for (; yi>=dmy;yi-=dmy) ;
		
		int	xo=dx&((1<<D_BSIZE)-1),yo=dy&((1<<D_BSIZE)-1);
		
		// i counts rows from the farthest (dpz-1) to the nearest; j is the map row, k the distance
		// in dots used as the table index, and s the row's offset relative to the scroll point.
		int i=dpz-1,j=yi-i,
			k=yo+(1<<D_BSIZE)*i,
			s=-yo-(1<<D_BSIZE)*i;
		
		for (; i>=0; i--,j++,k-=(1<<D_BSIZE),s+=(1<<D_BSIZE)){
			// Only rows with s in [t,b) are drawn, so printall can draw the ground in strips
			// between sprites; because s grows each step, passing b ends the loop.
			if (s<t) continue;
			if (s>=b) break;
			if (k>=Y_TBLSIZE||k<0) continue; 	// はみ出しエラー回避
			// Screen y is the horizon plus the table offset, raised by 24 dots scaled to this row.
			int	o=ytbl[k]+dyb-((xtbl[k]*24)>>(D_BSIZE+8));
			float	op=stbl[k];
			for (; j<0; j+=dmy) ;
			for (; j>=dmy; j-=dmy) ;

			// ww is the number of blocks needed to cover half the screen, plus one: with w=8192
			// (32 px) and a width of 480 this is 240/32+1=8. X is the left pixel in 8.8 fixed
			// point, shifted by the sub-block offset xo.
			int w=xtbl[k],
				ww=GV.CV_XSIZE/2/(w>>8)+1,
				I=xi-ww,
				x=I,
				X=(GV.CV_XSIZE/2*256)-(ww*w)-((xo*w)>>D_BSIZE);
			for (; x<0; x+=dmx) ;
				
			if (k>=Y_TBLSIZE||k<0) continue; 
			
			for (;I<=xi+ww+1;I++,x++,X+=w){
				for (; x>=dmx;x-=dmx) ;
				int	c=d[dmx*j+x];
				// Only positive values have ground images; 0 and negative bytes, which mark
				// objects, are not drawn.
				if (c>0) {
					T.dbitmap(gbmp[c],X>>8,o,D_IMGSC*op,D_IMGSC*op,0,cv);
				}
			}
		}
	}
	
	/**	OBJ初期化 */
	public static void resetobjp(){
		// Slot 0 is a sentinel with a very small y, so every real sprite sorts after it.
		pop=1;
		pon[0]=-1;
		poy[0]=-9999;
	}
	
	/**	OBJ追加(Y座標順の連結リストに挿入) */
	public static void addobjp(int g,int x,int y,int h,int c){
		// Once all 512 slots are used, further sprites are dropped for this frame.
		if (pop==POBJMAX) return;
		pox[pop]=x;
		poy[pop]=y;
		pog[pop]=g;
		poh[pop]=h;
		poc[pop]=c;
		{
			// Walks the list and links the new slot before the first entry with a greater y;
			// entries with equal y keep the order in which they were added.
			int i=pon[0],before=0;
			for (; i>=0;before=i,i=pon[i]){
				if (poy[i]>y){
					pon[before]=pop;
					pon[pop]=i;
					pop++;
					return;
				}
			}
			// No larger y was found, so the new entry becomes the tail.
			pon[before]=pop;
			pon[pop]=-1;
			pop++;
		}
	}
	
	public void scroll(int x,int y){
		dx+=x;
		dy+=y;
	}
	
	/**	全部描画 */
	public static void printall(Canvas cv){
		// Starts the first ground strip at the farthest possible offset, so every row behind the
		// first sprite is drawn.
		int b=-Y_TBLSIZE;
		// Ascending poy means the farthest sprite comes first; each step draws the ground up to
		// that sprite's row, then the sprite over it.
		for (int i = pon[0]; i>=0; b=poy[i]-dy,i = pon[i]) {
			printstage(b,poy[i]-dy,cv);
			int	q=-(poy[i]-dy);
			// The continue still runs the loop update, so b still advances past a skipped sprite.
			if (q>=Y_TBLSIZE||q<0) continue;	// はみ出し回避
			// Sprites are placed at the screen centre plus their x offset times the row scale
			// (>>12 removes the block shift and the 8.8 fraction), and are raised by their height
			// times the same scale.
			T.dBitmap(obmp[pog[i]],
					(GV.CV_XSIZE/2)+(((pox[i]-dx)*xtbl[q])>>(D_BSIZE+8)),
				ytbl[q]+dyb-((poh[i]*xtbl[q])>>(D_BSIZE+8)),
				stbl[q],
				stbl[q],
				poc[i],
				cv);
		}
	 	// Draws the remaining near rows in front of the last sprite.
	 	printstage(b,9999,cv);
	}

	/**	座標計算サブ */
	public static int calcmappoint(int	x,int y){
		// Java % keeps the sign, so negatives are shifted up: x=-1 gives block -1, then -1%dmx=-1,
		// then dmx-1.
		int	xx=(x>>D_BSIZE)%dmx;
		if (xx<0) xx+=dmx;
		int	yy=(y>>D_BSIZE)%dmy;
		if (yy<0) yy+=dmy;
		return xx+(yy*dmx);
	}

	/**	座標計算サブ */
	public static int calcmappointm(int	x,int y){
		int	xx=x%dmx;
		if (xx<0) xx+=dmx;
		int	yy=y%dmy;
		if (yy<0) yy+=dmy;
		return xx+(yy*dmx);
	}


	/**	あたり判定リバウンッ */
	public static int atari_w(GameObject o,int reblv) {
		// Result bits: 1 for top, 2 for bottom, 4 for left and 8 for right, each set only when
		// that side reverses the velocity.
		int	res=0;
		int masp=calcmappoint( o.x, o.y - o.ys);
		// d is a byte, so negative object markers never count as walls.
		if (d[masp] >= 16) {	// 16以上は壁
			// Moves the object so its top edge sits at the start of the next block: with y-ys=37,
			// block 2 ends, so y becomes 48+ys.
			o.sety(((( ((o.y - o.ys) >> G.D_BSIZE)+1) << G.D_BSIZE)  + o.ys ));
			// Velocity is reversed only when the speed into the wall is at least reblv; slower
			// objects are only pushed out.
			if (o.ym <= -reblv) {
				o.ym *= -1;
				res |= 1;
			}
		}
		if (d[ calcmappoint( o.x, o.y + o.ys) ] >= 16) {
			o.sety(( ((o.y + o.ys) >> G.D_BSIZE) << G.D_BSIZE ) - 1 - o.ys ); 	// 壁ブロックに入らないようにわずかに -1
			if (o.ym >= reblv) {
				o.ym *= -1;
				res |= 2;
			}
		}
		if (d[ calcmappoint( o.x - o.xs, o.y) ] >= 16) {
			o.setx(((( ((o.x - o.xs) >> G.D_BSIZE)+1) << G.D_BSIZE)  + o.xs ));
			if (o.xm <= -reblv) {
				o.xm *= -1;
				res |= 4;
			}
		}
		if (d[ calcmappoint( o.x + o.xs, o.y) ] >= 16) {
			o.setx(( ((o.x + o.xs) >> G.D_BSIZE) << G.D_BSIZE ) - 1 - o.xs ); 	// 壁ブロックに入らないようにわずかに -1
			if (o.xm >= reblv) {
				o.xm *= -1;
				res |= 8;
			}
		}
		return res;
	}


	/**	画面外判定 */
	public static boolean outofDisplay(int x,int y,GameObject o) {
		// The box around (x,y) reaches farther on the top (50 blocks) than on the bottom (15
		// blocks).
		return (o.x<x-MOL_L || o.x>x+MOL_R || o.y<y-MOL_T || o.y>y+MOL_B);
	}

	/**	オブジェクトのテーブルを調べて見つからなかったら追加 */
	public static	void	startlobj(int x,int y){
		int	offset=calcmappointm(x, y);
		int	od=d[ offset ];
		if (od<(0)) {
			// The low nibble of the converted value is the lap and the high nibble picks the type:
			// 163 (0xA3) gives lap 3 and type 20+(35>>4)=22.
			od=T.b2c(d[offset ]);
			int	curlap=od&0x0f;
			od=20+((od-128)>>4);
			// Types 25 to 27 wait until -y/dmy, the number of whole map heights the row lies above
			// zero, reaches the stored lap.
			if (od<25 || od>27 || -y/dmy>=curlap) {	// 25,26,27番は周回数が curlap 以上になってから出す
				// Spawns only when getObjectfrom returns null for this type and cell offset.
				if (GV.oe.getObjectfrom(od, offset) == null) {
					GameObject o = GV.oe.addObject(od);
					if (o != null) {
						o.mode = curlap;
						o.from = offset;
						// Starts the object at the centre of its block: with D_BSIZE=4 this is
						// (x<<4)+8.
						o.start((x<<D_BSIZE)+(1<<D_BSIZE)/2, ((y<<D_BSIZE)+(1<<D_BSIZE)/2));
					}
				}
			}
		}
	}

	/**	自機移動にともなってマップオブジェクトを探す */
	public static	void startscrollobj() {
		int sx,sy,ex,ey;
		int	mx = px>>D_BSIZE,
		 	my =  py>>D_BSIZE;
		// Scans only the columns and rows that entered the window since the last scan: with mox=10
		// and mx=12, sx=25 and ex=27, so columns 25 and 26.
		if (mx<mox) {
			sx=(mx-MO_L);
			ex=(mox-MO_L);
		}
		else {
			sx=(mox+MO_R);
			ex=(mx+MO_R);
		}
		if (my<moy) {
			sy=(my-MO_T);
			ey=(moy-MO_T);
		}
		else {
			sy=(moy+MO_B);
			ey=(my+MO_B);
		}
		// New columns are scanned over the whole current vertical range, and new rows over the
		// whole horizontal range.
		for (int xi=sx; xi<ex; xi++) {
			for (int yi=(my-MO_T); yi<=(my+MO_B); yi++) {
				startlobj(xi,yi);
			}
		}
		for (int yi=sy; yi<ey; yi++) {
			for (int xi=(mx-MO_L); xi<=(mx+MO_R); xi++) {
				startlobj(xi,yi);
			}
		}
		// Stores the position for the next call to compare against.
		mox=mx;
		moy=my;
	}


	/** ロード処理(ランレングス圧縮されたステージデータを展開する) */
	public static void LoadMap(final int s) {
		byte[] data = Stage.d;
		if (data == null) return;
		int i = 0;
		// The header holds the height, then the width, each as a little-endian 16-bit value.
		dmy = T.b2c(data[i++]);
		dmy |= (T.b2c(data[i++]) << 8);
		dmx = T.b2c(data[i++]);
		dmx |= (T.b2c(data[i++]) << 8);
		// Filling starts in the bottom row of column 0 and moves upward.
		int where = dmx * (dmy-1);
		for (; i < data.length; ) {
			int	c = 0;
			// Each pair is a tile byte followed by a run length.
			byte b = data[i++];
			int l = T.b2c(data[i++]);
			for (;;) {
				d[where] = b;
				where-=dmx;
				// Going past the top jumps to the bottom of the next column: with dmx=4 and dmy=3,
				// where runs 8, 4, 0, -4, and -4+12+1=9.
				if (where<0) where+=dmx*dmy+1;	//	逆順にマップ展開する
				// A length of 0 means 256, because c&0xff returns to 0 only after 256 writes.
				if (((++c) & 0xff) == l) {
					break;
				}
			}
		}
	}
}
