/*
 * Holds one download's identity, source, destination, progress and flags as a mutable bean that
 * DownloadTaskDao maps field by field to a table row and DownloadBroadcaster copies into Intent
 * extras. New tasks are built with the no-argument constructor and setters, while the full
 * constructor is what the DAO uses to rebuild a task from a stored row. Every field has both a
 * getter and a setter and no accessor checks its input. Being Serializable with no transient
 * fields, every field is written by default Java serialization.
 */
package unnamed;

import java.io.Serializable;

/** 下载任务实体
 * 
 */
public class DownloadTask implements Serializable {
		
		/** 记录在数据库中的ID值 该值不能自己随意修改 否则可能会出现莫名其妙的情况
		 * 
		 */
		protected long id;
		
		
		/** 是否删除数据库记录
		 * 
		 */
		protected boolean deleteDb;
		/**
		 * 下载的类型
		 */
		protected int type;
		
		/**
		 * 需要下载文件url地址
		 */
		protected String url;
		/** 指定的存放目录
		 * 
		 */
		protected String specifiedPath;
		
		/**
		 * 支持断点功能，etag,支持范围下载
		 */
		protected String etag;
		
		/** 保持文件是否新下载
		 * 
		 */
		protected boolean cover;
		
		/**
		 * 当前已经文件下载的长度
		 */
		protected long currentLength;
		
		
		/**
		 * 下载状态
		 */

		protected int status;
		/**
		 * URL服务是否支持断点下载。
		 */
		protected boolean range;
		/**
		 * 这个是记录，如果断点下载的错误的情况。
		 */
		protected int errorCode;
		/**
		 * VIEW控制标志
		 */
		protected boolean view;
		
		/** 该下载的标题
		 * 
		 */
		protected String title;
		
		
		
		/** 该下载是否前台显示
		 * 
		 */
		protected boolean foreground;
		
		 /**
		 * 下载完成后文件存在路径
		 */
		
		protected String filePath;
		
		/**
		 * Persisted in the mime_type column.
		 */
		protected String mimeType;
		
		/**
		 * Persisted in total_length and sent with current_length in the running, stopped and error
		 * broadcasts.
		 */
		protected long totalLength;

		/**
		 * Persisted as an integer flag; on reading, only the value 1 turns back into true.
		 */
		protected boolean visibility;
		
		/**
		 * Persisted under the column retry_cnt, not under a name matching the field.
		 */
		protected int retryCount;
	
		/**
		 * Free text persisted in additional_info and sent only with the finished broadcast.
		 */
		protected String additionalInfo;
		
		public long getCurrentLength() {
			return currentLength;
		}

		public void setCurrentLength(long currentLength) {
			this.currentLength = currentLength;
		}

		public void setEtag(String etag) {
			this.etag = etag;
		}

		public void setRange(boolean range) {
			this.range = range;
		}

		public void setErrorCode(int errorCode) {
			this.errorCode = errorCode;
		}

		public int getErrorCode() {
			return errorCode;
		}

		public void setFilePath(String filePath) {
			this.filePath = filePath;
		}

		/**
		 * Leaves id and all numbers at 0, flags false and strings null; the url column is NOT
		 * NULL, so setUrl must be called before DownloadTaskDao.addTask or the insert returns -1.
		 */
		public DownloadTask() {
		}

		public void setCover(boolean cover) {
			this.cover = cover;
		}

		public void setRetryCount(int retryCount) {
			this.retryCount = retryCount;
		}

		/**
		 * The DAO builds its filter as "id=" + id, so id 7 updates or removes row 7; addTask does
		 * not write the generated id back, so callers set it from the returned value.
		 */
		public void setId(long id) {
			this.id = id;
		}

		public String getEtag() {
			return etag;
		}

		public void setSpecifiedPath(String specifiedPath) {
			this.specifiedPath = specifiedPath;
		}

		public void setVisibility(boolean visibility) {
			this.visibility = visibility;
		}

		/**
		 * DownloadTask 的构造函数
		 * 
		 * @param id
		 *            该下载的ID号
		 * @param type
		 *            该下载的类型
		 * @param title
		 *            该下载的标题提示，用于显示。
		 * @param url
		 *            该下载的URL，可以动态改变
		 * @param filePath
		 *            该下载的文件路径，可以动态改变，只有下次下载才会有改变。
		 * @param specifiedPath
		 *            特定下载路径，指定的路径，可以动态改变。
		 * @param mimeType
		 *            该下载文件的MIME类型
		 *
		 * @param status
		 *            该下载的状态，可以手动改变。
		 * @param errorCode
		 *            上次任务的错误码
		 * @param totalLength
		 *            文件的大小
		 * @param currentLength
		 *            当前已经下载完成的大小
		 * @param visibility
		 *            是否显示通知栏
		 * @param etag
		 *            该下载文件的etag
		 * @param retryCount
		 *            该下载允许的重试次数
		 * @param foreground
		 *            该下载是否是前台下载
		 * @param view
		 *            该下载是否可以被View找到
		 * @param range
		 *            该下载是否是分段下载
		 * @param cover
		 *            该下载是覆盖的
		 * @param deleteDb
		 *            下载完成后时候删除数据库记录
		 * @param additionalInfo 
	              对象的额外信息
		 */
		public DownloadTask(long id, int type, String title, String url, String filePath,
				String specifiedPath, String mimeType, int status, int errorCode,
				long totalLength, long currentLength, boolean visibility, String etag, int retryCount,
				boolean foreground, boolean view, boolean range,
				boolean cover, boolean deleteDb, String additionalInfo) {
			// Assignment order differs from parameter order; what matters is that readTask passes
			// its values in parameter order, e.g. etag as the 13th argument, and the adjacent
			// booleans foreground, view, range, cover and deleteDb would compile even if swapped.
			this.id = id;
			this.type = type;
			this.title = title;
			this.url = url;
			this.filePath = filePath;
			this.specifiedPath = specifiedPath;
			this.mimeType = mimeType;
			this.status = status;
			this.totalLength = totalLength;
			this.currentLength = currentLength;
			this.visibility = visibility;
			this.errorCode = errorCode;
			this.etag = etag;
			this.range = range;
			this.cover = cover;
			this.deleteDb = deleteDb;
			this.retryCount = retryCount;
			this.foreground = foreground;
			this.additionalInfo = additionalInfo;
			this.view = view;
		}

		public void setMimeType(String mimeType) {
			this.mimeType = mimeType;
		}

		public void setForeground(boolean foreground) {
			this.foreground = foreground;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getSpecifiedPath() {
			return specifiedPath;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setDeleteDb(boolean deleteDb) {
			this.deleteDb = deleteDb;
		}

		public long getId() {
			return id;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setView(boolean view) {
			this.view = view;
		}

		public String getMimeType() {
			return mimeType;
		}

		public void setAdditionalInfo(String additionalInfo) {
			this.additionalInfo = additionalInfo;
		}

		public boolean isRange() {
			return range;
		}

		public boolean isCover() {
			return cover;
		}

		public int getRetryCount() {
			return retryCount;
		}

		public int getStatus() {
			return status;
	        }


		/**
		 * Any int is accepted; it is stored as an integer column and broadcast unchanged.
		 */
		public void setStatus(int status) 
		{
			this.status = status;
		}

		public long getTotalLength() {
			return totalLength;
		}

		/**
		 * Not checked against currentLength; both are stored and broadcast as given.
		 */
		public void setTotalLength(long totalLength) {
		
			this.totalLength = totalLength;
		}

		public int getType() {
			return type;
		}
		
		public String getUrl() {
			return url;
		}

		public boolean isVisibility() {
			return visibility;
		}

		public String getTitle() {
			return title;
		}
		
		public boolean isForeground() {
			return foreground;
		}


		public boolean isDeleteDb() {
			return deleteDb;
		}
	
		public String getAdditionalInfo() {
			return additionalInfo;
		}

		public boolean isView() {
			return view;
		}

		public String getFilePath() {
			return filePath;
		}
}
