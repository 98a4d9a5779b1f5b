/*
 * Stores, reads, replaces and deletes icon images in drwableIcon, converting each Drawable to a
 * bitmap and then to PNG bytes before writing. Each call opens the database through DBOpenHelper
 * and closes it in finally, so no connection is held between calls. Rows are matched by iconNum,
 * and saveDrwableIcon must insert a row before updateDrawableBlob can replace its image.
 */
package com.bralatec.touchme.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

public class DrawableOper {
	private DBOpenHelper dbOpenHelper = null;
	
	//构造函数，新建了一个DB DBOpenHelper对象
	public DrawableOper(Context context){
		dbOpenHelper = new DBOpenHelper(context);		
	}
	
	//存储一个drawable对象
	public void saveDrwableIcon(Drawable drawIns,int num) {
		SQLiteDatabase db = null;
		try {
			db = dbOpenHelper.getWritableDatabase();
			
			Bitmap map = drawableToBitmap(drawIns);  
	        ByteArrayOutputStream os = new ByteArrayOutputStream();  
	        map.compress(Bitmap.CompressFormat.PNG, 100, os);  
	        
			// Always inserts, so saving the same num twice leaves two rows. PNG is lossless, so
			// the quality value of 100 has no effect.
			String sql = "insert into drwableIcon(drawable,iconNum) values(?,?)";
			Object[] bindArgs = {os.toByteArray(),num};
			db.execSQL(sql, bindArgs);
		} finally {
			db.close();
		}
	}
	
	//select从数据库中提取一个对象
	public byte[] selectSingleDrw(int iconNum){
		SQLiteDatabase db = null;
		byte[] drawableBlob = null;
		try {
			db = dbOpenHelper.getWritableDatabase();	
			String sql = "select * from drwableIcon where iconNum=?";
			String[] selectionArgs = {String.valueOf(iconNum)};
			
			Cursor cursor = db.rawQuery(sql, selectionArgs);
			
	        // Only the first matching row is read; if nothing matches, null is returned.
	        if(cursor.moveToFirst()){      
	        	drawableBlob = cursor.getBlob(cursor.getColumnIndex("drawable"));
	        }  
	        cursor.close(); 
		}finally {
			db.close();
		}
		return drawableBlob;	
	}

	//更新一个数据库表中对象
	public void updateDrawableBlob(Drawable drawIns,int num) {
		SQLiteDatabase db = null;
		    try {  
		        db = dbOpenHelper.getWritableDatabase();
		          
		        Bitmap map = drawableToBitmap(drawIns);  
		        ByteArrayOutputStream os = new ByteArrayOutputStream();  
		        map.compress(Bitmap.CompressFormat.PNG, 100, os);  
		        
		        String sql = "update drwableIcon set drawable=? where iconNum=?";  
		        Object[] bindArgs = {os.toByteArray(),num};  
		        db.execSQL(sql, bindArgs);  
		    } finally {  
		        db.close();
		    }  
	}
	
	//删除
	public void deleteDrawableBlob(int iconNum) {
		SQLiteDatabase db = null;
		try {  
		        db = dbOpenHelper.getWritableDatabase();
		          
		        // Removes every row with this iconNum, including duplicates left by repeated
		        // saves.
		        Object[] deleteParam  = { iconNum };
		        String deleteSql = "delete from drwableIcon where iconNum=?";
		        db.execSQL(deleteSql, deleteParam);
		    } finally {  
		        db.close();
		    }  
	}
	
	
	//Drawable转换成Bitmap
	public static Bitmap drawableToBitmap(Drawable drawable) {
		// The bitmap is sized from the drawable's intrinsic width and height, which must both be
		// positive because createBitmap rejects zero or less. Non-opaque images keep alpha with
		// ARGB_8888, and opaque ones use the smaller RGB_565.
		Bitmap bitmap = Bitmap
				.createBitmap(

				drawable.getIntrinsicWidth(),

				drawable.getIntrinsicHeight(),

				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888

						: Bitmap.Config.RGB_565);

		Canvas canvas = new Canvas(bitmap);

		// Bounds are set to the full bitmap so that draw fills the whole canvas.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
				.getIntrinsicHeight());

		drawable.draw(canvas);
		return bitmap;
	}
}
