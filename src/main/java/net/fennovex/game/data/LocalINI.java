/*
 * Stores an int array in SQLite: table t holds one row per index a with its value d, and the
 * static array d is the copy the game edits. The constructor sizes d from GV.INIDATA_LENGTH and
 * opens the database once. If Read cannot fill every entry, it zeroes d and writes it back.
 */
package net.fennovex.game.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteを初期設定に利用
 */
public class LocalINI {

	private static LocalINIHelper helper = null;
	private static SQLiteDatabase db;

	public static int DATA_LENGTH = 32;
	public static int d[];

	// コンストラクター
	public LocalINI(Context context){
		try{
			// データ読み込み/ロード
			DATA_LENGTH = GV.INIDATA_LENGTH;
			d = new int[DATA_LENGTH];
			if(helper==null){
				helper = new LocalINIHelper(context);
				db = helper.getWritableDatabase();
			}
			int v = Read();
			if(v<0){ // 読み込み失敗時は初期化して保存
				for(int i=0; i<DATA_LENGTH; i++) d[i] = 0;
				Write();
			}
		}catch(Exception ex){
			// ini関連は出たらなんもしない
		}		
	}

	// 読み込み
	public int Read(){
		int ret = -1;
		try{
			// ●DBから取り出し
			Cursor cs = db.query("t", new String[]{"d"}, null, null,null,null,"a ASC");
			cs.moveToFirst();
			int i;
			// 取り出し
			for(i=0; i<DATA_LENGTH; i++){
				if(cs.isAfterLast() == true) break;
				d[i] = cs.getInt(0);
				cs.moveToNext();
			}
			cs.close();
			// Read succeeds only when DATA_LENGTH rows were read in index order. Fewer rows, as
			// after INIDATA_LENGTH grows from 32 to 40, return -1, and extra rows are ignored.
			ret = i!=DATA_LENGTH?-1:0;
		}catch(Exception ex){
			// ini関連は出たらなんもしない
		}
		return ret;
	}

	// 書き込み
	public void Write(){
		ContentValues values = new ContentValues();
		try{
			begin();
			// ●DBに入れ込み
			for(int i=0; i<DATA_LENGTH; i++){
				values.put("a",i);
				values.put("d",d[i]);
				// replace overwrites the row with the same primary key a, so repeated writes never
				// duplicate rows.
				db.replace("t", null, values);
			}
			commit();
		}catch(Exception ex){
			rollback();
			// ini関連は出たらなんもしない
		}
	}
	public void begin(){
		db.beginTransaction();
	}
	public void commit(){
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	public void rollback(){
		db.endTransaction(); // commit前なら全て戻す
	}

	// DBのHelper
	public class LocalINIHelper extends SQLiteOpenHelper{
		public LocalINIHelper(Context context){
			super(context, "data.db", null, 1); // バージョン番号1
		}
		@Override
		public void onCreate(SQLiteDatabase db){
			// テーブル作成
			db.execSQL("CREATE TABLE t(a integer primary key, d integer not null);");
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldver, int newver){
			// テーブルを作り直す
			db.execSQL("DROP TABLE t;");
			// An upgrade drops the table, so the stored values are lost.
			onCreate(db);
		}
	}
}
