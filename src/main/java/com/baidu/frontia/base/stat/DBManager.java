/*
 * Keeps statistics in a local SQLite database with two tables: behavior rows for API calls and app
 * rows keyed by app_key. Each data method builds a new DatabaseHelper, opens the database, does
 * one operation and closes both in finally, so no connection is kept between calls. Failures to
 * open and SQL errors are logged or printed and swallowed, and the caller gets a default result:
 * 0, an empty list, or nothing done. insertApiBehavior calls triggerSend after each insert that
 * does not throw, handing control to StatisticsInfoManager.
 */
package com.baidu.frontia.base.stat;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.baidu.frontia.base.impl.FrontiaDBContext;

import java.util.ArrayList;
import java.util.List;

public class DBManager {

	private static final String TAG = "DBManager";
	public static final int DATABASE_VERSION = 1;

	public static final String DATABASE_NAME = "frontia.db";

	public static final String BEHAVIOR_TABLE_NAME = "behavior";
	public static final String APP_TABLE_NAME = "app";

	static class DatabaseHelper extends SQLiteOpenHelper {

		/**
		 * insertApiBehavior binds its eight positional values in exactly this column order, so
		 * reordering columns here means reordering that array too.
		 */
		private static final String CREATE_BEHAVIOR_TABLE = "create table if not exists " + BEHAVIOR_TABLE_NAME
				+ " (app_key varchar,action_name varchar,timestamp integer,network_status varchar,request_param varchar,response_param varchar,restimestamp integer,err_code integer)";

		/**
		 * insertAPPInfo binds ten values in this column order, and getAppInfo looks columns up by
		 * these exact names, including app_frontia_varsion.
		 */
		private static final String CREATE_APP_TABLE = "create table if not exists " + APP_TABLE_NAME
				+ " (app_package_name varchar,app_name varchar,app_cfrom varchar,app_vercode integer,"
				+ "app_vername varchar,app_frontia_varsion varchar,app_android_plugin_md5 varchar,"
				+ "app_key varchar,user_id_rsa varchar,user_id varchar)";

		public DatabaseHelper(Context context) {
			// SQLiteOpenHelper opens its file through the context it is given, so opening goes
			// through the FrontiaDBContext wrapper rather than the caller's context.
			super(new FrontiaDBContext(context), DATABASE_NAME, null, DATABASE_VERSION);
		}

        private Boolean hasSdCard() {
            return FrontiaDBContext.hasSDCard();
        }
        
        @Override
        public SQLiteDatabase getReadableDatabase() {
            // Returns null instead of a database when hasSdCard is false or the open throws; the
            // exception is printed, not rethrown, so every caller must check for null. The lock
            // only serialises opens on this one helper instance.
            SQLiteDatabase db = null;
            synchronized (this) {                
                if (hasSdCard()) {                
                    try {
                        db = super.getReadableDatabase();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } 
            }
            return db;
        }

        @Override
        public SQLiteDatabase getWritableDatabase() {
            SQLiteDatabase db = null;
            synchronized (this) {
                // Same null-on-failure rule as getReadableDatabase.
                if (hasSdCard()) {                
                    try {
                        db = super.getWritableDatabase();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } 
            }
            return db;
        }

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the database file is first created; both statements use if not
			// exists, so an existing table is left as is.
			db.execSQL(CREATE_BEHAVIOR_TABLE);
			db.execSQL(CREATE_APP_TABLE);
		}

		/**
		 * Nothing happens on upgrade, so raising DATABASE_VERSION alone would not change the
		 * columns of existing tables.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private static Context context;

    /**
     * Adds one app row only when no row has the same app_key, so repeated calls for one key keep
     * the values stored first.
     */
    public static long insertAPPInfo(Context c, AppInfo app) {
        DatabaseHelper dbh = new DatabaseHelper(c);
        long id = 0;
        long count = 0;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbh.getWritableDatabase();
            if (db != null) {
                cursor = db.rawQuery("select * from " + 
                        APP_TABLE_NAME + " where app_key = ?", new String[] {app.getAk()});
                // A count of 0 means this app_key is new and the row is written.
                count = cursor.getCount();
                if (count == 0) {
                    // integratedPushVersion and appId have no columns and are not stored.
                    db.execSQL(
                            "insert into " + APP_TABLE_NAME + " values(?,?,?,?,?,?,?,?,?,?)",
                            new Object[] { 
                                app.getPackageName(),
                                app.getAppName(),
                                app.getcFrom(),
                                app.getVersionCode(), 
                                app.getVersionName(),
                                app.getFrontiaVersion(),
                                app.getApp_android_plugin_md5(), 
                                app.getAk(),
                                app.getRsaUserId(),
                                app.getUserId() });
                }
                cursor.close();
            } 
        } catch (SQLiteException e) {
            Log.d(TAG, e.getMessage());
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        } finally {
            closeDatabase(db, dbh);
        }
        return id;
    }

	/**
	 * Writes one behavior row from the ApiBehavior fields, then calls triggerSend with the same
	 * context while this method's database is still open, since closing waits for finally. If the
	 * database cannot be opened, neither the insert nor the send happens.
	 */
	public static long insertApiBehavior(Context c, ApiBehavior behavior) {     
	    long id = 0;     
        DatabaseHelper dbh = new DatabaseHelper(c);
        SQLiteDatabase db = null;

		try {
		    db = dbh.getWritableDatabase();
		    if (db != null) {
    	        // behavior.ak fills app_key, the column getApiBehaviorInfoByAk later filters on.
    	        db.execSQL(
    	                "insert into " + BEHAVIOR_TABLE_NAME + " values(?,?,?,?,?,?,?,?)",
    	                new Object[] {
    	                        behavior.ak, 
    	                        behavior.actionName, 
    	                        behavior.timeStamp,
    	                        behavior.networkStatus, 
    	                        behavior.requestParam,
                                behavior.responseParam, 
                                behavior.resTimestamp, 
                                behavior.errorCode });
    	        triggerSend(c);
		    }
		} catch (SQLiteException e) {
		    Log.d(TAG, e.getMessage());
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        } finally {
	        closeDatabase(db, dbh);
        }		
		return id;
	}

	/**
	 * Builds one AppInfo per app row, reading each column by name so the result does not depend on
	 * column position. Returns an empty list when the database cannot be opened; if a row fails
	 * partway, rows added before it are still returned.
	 */
	public static List<AppInfo> getAppInfo(Context c) {
	    DatabaseHelper dbh = new DatabaseHelper(c);
	    List<AppInfo> appInfos = new ArrayList<AppInfo>();
	    SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbh.getWritableDatabase();
            if (db != null) {
    	        cursor = db.rawQuery("select * from " + APP_TABLE_NAME, null);
                while (cursor.moveToNext()) {
                    AppInfo app = new AppInfo();
                    app.setAk(cursor.getString(cursor.getColumnIndex("app_key")));
                    app.setAppName(cursor.getString(cursor.getColumnIndex("app_name")));
                    app.setApp_android_plugin_md5(
                            cursor.getString(cursor.getColumnIndex("app_android_plugin_md5")));
                    app.setcFrom(cursor.getString(cursor.getColumnIndex("app_cfrom")));
                    app.setFrontiaVersion(
                            cursor.getString(cursor.getColumnIndex("app_frontia_varsion")));
                    app.setPackageName(cursor.getString(cursor.getColumnIndex("app_package_name")));
                    app.setRsaUserId(cursor.getString(cursor.getColumnIndex("user_id_rsa")));
                    app.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    // versionCode is the only int read here; integratedPushVersion keeps its -1
                    // default because no column holds it.
                    app.setVersionCode(cursor.getInt(cursor.getColumnIndex("app_vercode")));
                    app.setVersionName(cursor.getString(cursor.getColumnIndex("app_vername")));
                    appInfos.add(app);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
		} catch (SQLiteException e) {
		    Log.d(TAG, e.getMessage());
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        } finally {
		    closeDatabase(db, dbh);
		}
		return appInfos;
	}

	/**
	 * Deletes every behavior row and leaves app rows untouched.
	 */
	public static void clearBehaviorInfo(Context c) {
	    DatabaseHelper dbh = new DatabaseHelper(c);
	    SQLiteDatabase db = null;
	    try {
	        db = dbh.getWritableDatabase();
	        if (db != null) {
                // A null where clause makes SQLiteDatabase.delete remove all rows.
                db.delete(BEHAVIOR_TABLE_NAME, null, null);
            }
		} catch (SQLiteException e) {
		    Log.d(TAG, e.getMessage());
		} catch (Exception e) {
		    Log.d(TAG, e.getMessage());
        } finally {
		    closeDatabase(db, dbh);
        }
	}

	/**
	 * Counts behavior rows by fetching them all and reading the cursor count; a result of 0 comes
	 * both from an empty table and from a database that could not be opened or queried.
	 */
	public static int getBehaviorInfoCounts(Context c) {
	    DatabaseHelper dbh = new DatabaseHelper(c);
	    int count = 0;
	    SQLiteDatabase db = null;
	    Cursor cursor = null;
		try {
		    db = dbh.getWritableDatabase();
		    if (db != null) {
    	        cursor = db.rawQuery("select * from " + BEHAVIOR_TABLE_NAME, null);
    	        count = cursor.getCount();
    	        if (cursor != null) {
                    cursor.close();
                }
		    }		    
		} catch (SQLiteException e) {
		    Log.d(TAG, e.getMessage());
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        } finally {
		    closeDatabase(db, dbh);
		}
		return count;
	}

    /**
     * Called from insertApiBehavior after each stored behavior.
     */
    public static void triggerSend(Context c) {
        StatisticsInfoManager.instance(c).sendStatisticData();
    }

	/**
	 * Closes the database first and then the helper; either may be null, and any exception while
	 * closing is printed and dropped so it cannot escape the callers' finally blocks.
	 */
	private static void closeDatabase(SQLiteDatabase db, DatabaseHelper dbh) {
        try {
            if (db != null) {
                db.close();
            }
            if (dbh != null) {
                dbh.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds as ApiBehavior objects every behavior row whose app_key equals ak; appId has no
     * column, so it is not set from the row.
     */
    public static List<ApiBehavior> getApiBehaviorInfoByAk(Context c, String ak) {
        DatabaseHelper dbh = new DatabaseHelper(c);
        List<ApiBehavior> behaviors = new ArrayList<ApiBehavior>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
		try {
		    db = dbh.getWritableDatabase();
		    if (db != null) {
    	        cursor = db.rawQuery(
    	                "select * from " + BEHAVIOR_TABLE_NAME + " where app_key = ?", new String[] {ak});
    	        while (cursor.moveToNext()) {
    	            ApiBehavior behavior = new ApiBehavior();
                    behavior.actionName = cursor.getString(cursor.getColumnIndex("action_name"));
                    behavior.ak = cursor.getString(cursor.getColumnIndex("app_key"));
                    behavior.errorCode = cursor.getInt(cursor.getColumnIndex("err_code"));
                    behavior.networkStatus = 
                            cursor.getString(cursor.getColumnIndex("network_status"));
                    behavior.requestParam = 
                            cursor.getString(cursor.getColumnIndex("request_param"));
                    behavior.responseParam = 
                            cursor.getString(cursor.getColumnIndex("response_param"));
                    // timestamp is read with getLong to match the long timeStamp field written by
                    // insertApiBehavior.
                    behavior.timeStamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                    behavior.resTimestamp = cursor.getLong(cursor.getColumnIndex("restimestamp"));
                    behaviors.add(behavior);
    	        }
    	        if (cursor != null) {
                    cursor.close();
                }
		    }
		} catch (SQLiteException e) {
		    Log.d(TAG, e.getMessage());
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        } finally {
		    closeDatabase(db, dbh);
		}
		return behaviors;
    }
}
