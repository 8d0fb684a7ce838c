package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;

/** 数据库操作的基类
 * 
 */
@SuppressWarnings("rawtypes")
public abstract class BaseDao {

	/**
	 * 上下文环境
	 */
	protected Context context;

	/**
	 * 数据库实例
	 */
	protected SQLiteDatabase db;

	/**
	 * 数据库名字
	 */
	protected String dbName;

	/**
	 * 构造函数
	 * @param context 上下文环境
	 * @param dbName 数据库的名字 包括数据库的名字还有扩展名称 比如 test.db
	 */
	public BaseDao(Context context, String dbName) {
		this.context = context;
		this.dbName = dbName;
	}

	/** 通过ID删除数据
	 * 
	 * @param id 需要删除的ID
	 * @param tableName 需要删除的表的名字
	 * @return
	 */
	protected int deleteById(long id, String tableName) {
		synchronized (this) {
			// The id is concatenated as a number, so no whereArgs are needed.
			String where = "id=" + id;
			return delete(where, null, tableName);
		}
	}

	/**
	 * 
	 * 返回值表示更新的个数
	 * 
	 * @param id 需要更新的ID
	 * @param value 需要更新的值 一般是一个JavaBean对象
	 * @param tableName 需要更新的表的名字
	 * @return
	 */
	protected int updateById(Object value, long id, String tableName) {
		synchronized (this) {
			String where = "id=" + id;
			return update(value, where, null, tableName);
		}
	}

	/** 通过SQL 条件 语句去更新数据  
	 * 比如 whereClause 为 "id=?" 
	 * whereArgs 为 new String []{"1"}
	 * 返回值 表示更新掉的个数
	 * 
	 * @param value 需要更新到的值 一般是JavaBean对象
	 * @param whereClause 更新的限制条件语句
	 * @param whereArgs 需要更新的值数组
	 * @param tableName 需要更新的表的名字
	 * @return
	 */
	protected int update(Object value, String whereClause, String[] whereArgs,
			String tableName) {
		synchronized (this) {
			// 获得 Value Map
			ContentValues updateMap = toValues(value);
			// 有数据的情况下 更新数据
			if (updateMap != null) {
				return db.update(tableName, updateMap, whereClause, whereArgs);
			}
		}
		// Returns -1 when toValues gives null, so callers can tell "nothing to write" from zero
		// rows matched.
		return -1;
	}

	/**
	 * 删除所有的数据
	 * 
	 * @param tableName 表名
	 * @return
	 */
	protected int deleteAll(String tableName) {
		synchronized (this) {
			// A null where clause makes SQLite delete every row; the result is the number of rows
			// removed.
			return db.delete(tableName, null, null);
		}
	}

	/** 删除数据
	 * 
	 * @param where 删除的where语句
	 * @param whereArgs where语句中的？占位符的值。
	 * @param tableName 需要删除的表的名称
	 * @return
	 */
	protected int delete(String where, String[] whereArgs, String tableName) {
		synchronized (this) {
			return db.delete(tableName, where, whereArgs);
		}
	}

	/** 插入数据
	 * 
	 * @param value java值对象 
	 * @param tableName 表的名称
	 * @return 返回值可以看成是ID值
	 */
	protected long insert(Object value, String tableName) {
	    	synchronized (this) {
	    			// 获得ValueMap
	
			ContentValues row = toValues(value);
			// 判断数据的存在性
			if (row != null) {
				return db.insert(tableName, null, row);
			}
		}
		// Returns -1 when toValues gives null, the same value SQLiteDatabase.insert uses for a
		// failed insert.
		return -1;
	}

	/** 把java的值对象转化为数据库值对象。
	 * 
	 * @param value 需要转为数据库值对象格式的JavaBean值对象
	 * @return 添加到表当中的值。
	 */
	protected abstract ContentValues toValues(Object value);

	/** 将游标类中的游标数据转化为需要的 值对象
	 * 
	 * @param cursor 游标的实例
	 * @return 返回的值对象一般为JavaBean
	 */
	protected abstract Object fromCursor(Cursor cursor);

	/** 关闭数据库
	 * 
	 */
	public void close() {
		synchronized (this) {
			if ((db != null) && (db.isOpen())) {
				db.close();
			}
		}
	}

	/** 打开数据库 
	 * 该函数的操作不影响已经打开的数据库。
	 * @param context 上下文环境
	 * @return 是否打开数据库成功
	 */
	protected boolean open(Context context) {
	    	synchronized (this) {
			// Leaves an already open database untouched, so repeated calls are cheap.
			if ((db == null) || (!db.isOpen())) {
				if (context != null) {
					try {
						
						db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
					} catch (SQLiteException e) {
						if (DebugFlags.isDebug()) {
							e.printStackTrace();
						}
						return false;
					}
				} else {
					return false;
				}
			}
			return true;
		}
	}

	/** 根据Id 查询到相对应的实例信息
	 * 
	 * @param id 需要查询的Id的值
	 * @param tableName 需要查询的表的名称
	 * @return 返回查询到的值对象
	 */
	protected Object queryById(long id, String tableName) {
		 synchronized (this) {
			String where = "id=" + id;

			// db is used without a null check, so open must have succeeded first or this throws.
			Cursor cursor = db.query(tableName, null, where, null, null, null,
					null);

			Object result = null;

			// The cursor is closed on both branches so no cursor is left open.
			if (cursor != null) {
				// 有数据 则 取出数据
				if (cursor.moveToFirst()) {
					result = fromCursor(cursor);
					cursor.close();
				} else {
					cursor.close();
				}
			}
			return result;
		}
	}

	/** 根据条件 返回需要的列表
	 * 
	 * @param whereClause where占位符条件
	 * @param whereArgs where条件的值
	 * @param tableName 表的名称
	 * @return
	 */
	protected ArrayList queryList(String whereClause, String[] whereArgs,
			String tableName) {
		 synchronized (this) {
			Cursor cursor = db.query(tableName, null, whereClause, whereArgs,
					null, null, null);
			// Returns null rather than an empty list when no rows match; callers must check for
			// null.
			ArrayList result = null;

			if (cursor != null) {
				// 有数据 则 取出数据
				if (cursor.moveToFirst()) {
					result = new ArrayList();
					do {
						Object data = fromCursor(cursor);
						// Rows that fromCursor turns into null are skipped, so the list can be
						// shorter than the row count.
						if (data != null) {
							result.add(data);
						}
					} while (cursor.moveToNext());
					cursor.close();
				} else {
					cursor.close();
				}
			}
			return result;
		}
	}

	/**
	 * 查询所有数据
	 * 
	 * @param tableName 表的名称
	 * @return 
	 */
	protected ArrayList queryAll(String tableName) {
		synchronized (this) {
			// Reentrant: queryList locks the same monitor this thread already holds.
			return queryList(null, null, tableName);
		}
	}

	/** 执行SQL命令
	 * 
	 * @param sql SQL命令
	 * @return 是否执行SQL成功
	 */
	protected boolean execSql(String sql) {
		synchronized (this) {
			// 判断数据库的打开情况
			if ((db != null) && (db.isOpen())) {
				try {
					db.execSQL(sql);
					return true;
				} catch (SQLiteException e) {

					if (DebugFlags.isDebug()) {
						e.printStackTrace();
					}
				}

			}
			// Returns false without trying if the database is closed or was never opened.
			return false;
		}
	}
	
	/**
	 * 析构函数需要做的事情
	 *  关闭DB连接
	 */
        @Override
	protected void finalize() throws Throwable {
		// Closes the connection when the object is collected, in case close was never called.
		close();
		super.finalize();
	}
}
