/*
 * A ContextWrapper that sends both openOrCreateDatabase overloads to its own openDatabase, which
 * opens or creates the file at getDatabasePath(name) and ignores the mode, cursor factory and
 * error handler arguments. Static helpers also check for mounted external storage and hand out a
 * database file in a config directory there.
 */
package com.baidu.frontia.base.impl;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class FrontiaDBContext extends ContextWrapper{

	public FrontiaDBContext(Context base) {
		super(base);
	}
	
	/**
	 * Returns null only if getDatabasePath gives null. From HONEYCOMB (API 11) on it uses the
	 * three-argument overload with no error handler; older versions only offer the two-argument
	 * form.
	 */
	private SQLiteDatabase openDatabase(String name){
		SQLiteDatabase result = null;
		File file = this.getDatabasePath(name);
		if(file!=null){
			String path = file.getAbsolutePath();
			if(VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				result = SQLiteDatabase.openOrCreateDatabase(path, null, null);
			}else{
				result = SQLiteDatabase.openOrCreateDatabase(path, null);
			}
		}
		return result;
	}
	
	/**
	 * 
	 * @Title: getPublicDatabasePath
	 * @Description: 返回外部数据库文件
	 * @param name
	 * @return
	 */
	public static File getPublicDatabasePath(String name) {
		// Returns null when storage is not mounted or the file cannot be created; an existing file
		// is returned as it is. For name "a.db" the path is <external
		// root>/.com.baidu.frontia/a.db.
		File file = null;
		// 如果没有SD卡，就退出了
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			String path = Environment.getExternalStorageDirectory().getAbsolutePath() 
					+ File.separator + FrontiaConstants.FRAMEWORK_CONFIG_DIR
					+ File.separator;
			String dbName = path + name;
			
			File filePath = new File(path);
			// The mkdirs result is not checked; if the directory is still missing, createNewFile
			// fails and the method returns null.
			if(!filePath.exists()){
				filePath.mkdirs();
			}
			file = new File(dbName);
			if(!file.exists()){
				boolean created = false;
				try {
					created = file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if(!created){
					file = null;
				}
			}
		} else {
			Log.e("SD卡管理：", "SD卡不存在，请加载SD卡");
		}
		return file;
	}
	
	/**
	 * @Title: hasSDCard
	 * @Description: 检查sdcard是否存在
	 * @return
	 */
	public static boolean hasSDCard() {
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			return true;
		}
		return false;		
	}
	
	/**
	 * openDatabase calls this method through this, so a subclass overriding it changes where
	 * databases are opened.
	 */
	@Override
	public File getDatabasePath(String name) {
		
		return super.getDatabasePath(name);
	}
	
	/**
	 * mode and factory are ignored; the file always opens by path with no cursor factory.
	 */
	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			CursorFactory factory) {
	
		return openDatabase(name);
	}
	
	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			CursorFactory factory,
			DatabaseErrorHandler errorHandler) {
		
		return openDatabase(name);
	}
	
	private static final String TAG = "FrontiaDBContext";
}
