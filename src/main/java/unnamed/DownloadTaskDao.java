/*
 * Persists DownloadTask objects in one SQLite table by filling in BaseDao's two conversion hooks,
 * so the generic insert, update, query and delete helpers work on tasks. The constructor opens the
 * database file and creates the table if it is absent. Each public method then reopens the
 * database if it was closed and delegates while holding the same object lock that BaseDao's
 * helpers take, which Java's reentrant monitors allow. Writes go through taskToValues and reads
 * through readTask, so a new column has to be added to both of them and to the CREATE statement.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

/** 下载任务的数据库访问对象
 * 
 */
public class DownloadTaskDao extends BaseDao {
	/**
	 * Every method uses this table name; CREATE TABLE IF NOT EXISTS leaves an existing table of
	 * this name untouched, so a schema change does not reach databases that already hold the
	 * table.
	 */
	private static final String DOWNLOADTASK_TABLE="DownloadTask4";
	
	/**
	 * A non-DownloadTask argument throws ClassCastException; null passes the cast, taskToValues
	 * returns null, and insert or update then return -1.
	 */
	@Override
	protected ContentValues toValues(Object value){
		return taskToValues((DownloadTask)value);
	}
	@Override
	protected Object fromCursor(Cursor cursor){
		return readTask(cursor);
	}
	
	/**
	 * 构造函数
	 * 
	 * @param context
	 *            Context
	 */
	public DownloadTaskDao(Context context) {
		// The file name is handed to openOrCreateDatabase in private mode by BaseDao.open.
		super(context, "donwload_task.db");
		// Must run before execSql, which returns false when the database is not open; if opening
		// fails, table creation is skipped without an error and later queries have no database.
		open(context);
		// id is AUTOINCREMENT and taskToValues never supplies it, so SQLite assigns ids starting
		// at 1; url NOT NULL makes inserting a task with a null url fail; flag columns hold 1 or
		// 0.
		String sql_CreateTable = "CREATE TABLE IF NOT EXISTS " + DOWNLOADTASK_TABLE + " ( id INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT, type INTEGER, url TEXT NOT NULL, title TEXT, retry_cnt INTEGER, view INTEGER, specified_path TEXT, file_path TEXT, mime_type TEXT, status INTEGER, error_code INTEGER, total_length INTEGER, current_length INTEGER, visibility INTEGER, foreground INTEGER, delete_db INTEGER, cover INTEGER, range INTEGER, etag TEXT, additional_info TEXT)";             
		this.execSql(sql_CreateTable);
	}
	
	/** 更新任务信息
	 * 
	 * @param task 任务
	 * @return 更新掉的行数，如果返回值没有更新，可能表示保存失败
	 */
	public int updateTask(DownloadTask task){
		// open reopens the database after close() and does nothing when it is already open; the
		// nested lock is the same monitor BaseDao uses.
		synchronized(this){
			open(context);
			// Returns the number of rows changed, 0 when no row has task.id, for instance a task
			// whose id was never set and is still 0.
			return this.updateById(task, task.id, DOWNLOADTASK_TABLE);
		}
	}
	
	/** 通过ID获取任务信息
	 * 
	 * @param taskId
	 * @return
	 */
	public DownloadTask getById(long taskId){
		synchronized(this){
			open(context);
			// queryById returns null when no row matches, and casting null is allowed.
			return (DownloadTask)queryById(taskId, DOWNLOADTASK_TABLE);
		}
	}
	
	/**根据任务的ID号删除数据库记录
	 * 
	 * @param taskId 任务的ID
	 * @return
	 */
	public int removeById(long taskId){
		synchronized(this){
			open(context);
			return this.deleteById(taskId, DOWNLOADTASK_TABLE);
		}
	}
	
	/** 添加到数据库
	 * 
	 * @param task 下载任务
	 * @return 添加到任务的ID ，失败时返回-1
	 */
	public long addTask(DownloadTask task){
		synchronized(this){
			open(context);
			// Returns the new row id, or -1 on failure; task.id itself is left unchanged.
			return insert(task, DOWNLOADTASK_TABLE);
		}
	}
	/**
	 * 获取所有的任务记录。
	 * 
	 * @return 任务列表
	 */
	public ArrayList getAllTasks(){
		synchronized(this){
			open(context);
			// Returns null, not an empty list, when the table has no rows.
			return queryAll(DOWNLOADTASK_TABLE);
		}
	}
	
	/** 将游标中的信息转化到 下载任务类
	 * 
	 * @param cursor
	 * @return
	 */
	protected DownloadTask readTask(Cursor cursor) {	
		if (cursor != null) 
		{
			long id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));		
			int type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
			String title=cursor.getString(cursor.getColumnIndexOrThrow("title"));
			String url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
			String filePath=cursor.getString(cursor.getColumnIndexOrThrow("file_path"));
			String specifiedPath = cursor.getString(cursor.getColumnIndexOrThrow("specified_path"));
			String mimeType=cursor.getString(cursor.getColumnIndexOrThrow("mime_type"));
			int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));				
			int errorCode = cursor.getInt(cursor.getColumnIndexOrThrow("error_code"));				
			long totalLength = cursor.getLong(cursor.getColumnIndexOrThrow("total_length"));				
			long currentLength = cursor.getLong(cursor.getColumnIndexOrThrow("current_length"));				
			boolean visibility = false;
			// Only 1 reads as true and any other stored value reads as false; ContentValues writes
			// Boolean values as 1 or 0, so the round trip holds.
			if(cursor.getInt(cursor.getColumnIndexOrThrow("visibility"))==1)
			{
				visibility = true;
			}
			else
			{
				visibility = false;
			}
			String etag = cursor.getString(cursor.getColumnIndexOrThrow("etag"));		
			int retryCount = cursor.getInt(cursor.getColumnIndexOrThrow("retry_cnt"));		
			boolean foreground=false;
			if(cursor.getInt(cursor.getColumnIndexOrThrow("foreground"))==1)
			{
				foreground =true;
			}
			else
			{
				foreground = false;
			}
			boolean view=false;
			if(cursor.getInt(cursor.getColumnIndexOrThrow("view"))==1)
			{
				view =true;
			}
			else
			{
				view = false;
			}
			
			boolean range =false;
			if(cursor.getInt(cursor.getColumnIndexOrThrow("range"))==1)
			{
				range =true;
			}
			else
			{
				range = false;
			}
			
			boolean cover =false;
			if(cursor.getInt(cursor.getColumnIndexOrThrow("cover"))==1)
			{
				cover =true;
			}
			else
			{
				cover = false;
			}
			
			boolean deleteDb=false;
			if(cursor.getInt(cursor.getColumnIndexOrThrow("delete_db"))==1)
			{
				deleteDb =true;
			}
			else
			{
				deleteDb = false;
			}
			String additionalInfo=cursor.getString(cursor.getColumnIndexOrThrow("additional_info"));
			
			// Arguments must stay in the constructor's parameter order, since several neighbours
			// share a type and a swap would still compile.
			return new DownloadTask( id,  type,  title,  url,  filePath,
					 specifiedPath,  mimeType,  status,  errorCode,
					 totalLength,  currentLength,  visibility, etag,  retryCount,
					 foreground,  view,  range,
					 cover,  deleteDb, additionalInfo);
		}
		// Reached only when the cursor itself is null.
		return null;
	}
	
	/** 删除整个表的全部内容.
	 * 
	 * @return 删除的行数
	 */
	public int clearTasks(){
		// Returns the number of rows deleted; AUTOINCREMENT keeps its counter, so ids assigned
		// afterwards continue past the deleted ones instead of restarting at 1.
		synchronized(this){
			open(context);
			return this.deleteAll(DOWNLOADTASK_TABLE);
		}
	}

	/**
	 * 将任务信息转成数据库需要的类型。
	 * 
	 * @param task 需要转换的任务 
	 * @return Value Map
	 */
	protected ContentValues taskToValues(DownloadTask task) 
	{
		// A null task yields a null map, which makes BaseDao.insert and update return -1.
		if(task!=null){
			ContentValues map = new ContentValues();
			
			// id is never put, so an update cannot move a row to another id and an insert leaves
			// the choice of id to SQLite.
			map.put("type", Integer.valueOf(task.type));
			map.put("url", task.url);
			map.put("file_path", task.filePath);
			map.put("specified_path", task.specifiedPath);
			map.put("mime_type", task.mimeType);
			map.put("status", Integer.valueOf(task.status));
			map.put("error_code", Integer.valueOf(task.errorCode));
			map.put("total_length", Long.valueOf(task.totalLength));
			map.put("current_length", Long.valueOf(task.currentLength));
			// The Boolean is stored as 1 or 0, which matches readTask's comparison with 1.
			map.put("visibility",task.visibility);
			map.put("etag", task.etag);
			map.put("title", task.title);
			map.put("view", task.view);
			map.put("range", task.range);
			map.put("delete_db", Boolean.valueOf(task.deleteDb));
			map.put("retry_cnt", Integer.valueOf(task.retryCount));
			map.put("additional_info", task.additionalInfo);
			map.put("delete_db", Boolean.valueOf(task.deleteDb));
			map.put("cover", task.cover);
			map.put("foreground", task.foreground);
			map.put("specified_path",task.specifiedPath);

			return map;
		}
		return null;
	}

	/** 通过URL地址获得任务记录。
	 * 
	 * @param url 下载任务的URL
	 * @return 下载任务 如果没有在数据库中查到，返回Null。
	 */
	public DownloadTask getByUrl(String url) {		
		synchronized (this) {
			open(context);
			// The url is passed as a bound argument, so quotes or other SQL characters in it need
			// no escaping.
			String where = "url=?";
			String[] whereArgs = new String[] { url };
			DownloadTask result = null;
			Cursor cursor = db.query(DOWNLOADTASK_TABLE, null, where, whereArgs, null, null, null);
			if (cursor != null) {
				// 有数据 则 取出数据
				if (cursor.moveToFirst())
				{
					do
					{
						// readTask never returns null for a non-null cursor, so the first row ends
						// the loop; with several rows for the same URL and no ORDER BY, which row
						// comes first is left to SQLite.
						DownloadTask data = (DownloadTask)fromCursor(cursor);
						if (data != null) {
							result = data;
							break;
						}
					}while(cursor.moveToNext());
					cursor.close();
				} else {
					cursor.close();
				}
			}

			// null when no row has this URL.
			return result;
		}
	}

	
}
