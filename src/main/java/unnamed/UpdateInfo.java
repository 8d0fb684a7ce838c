/*
 * Carries the result of an update check as a plain bean: version, update type, description,
 * download address, md5 and save path, plus a separate title and url. Every accessor only stores
 * or returns a field, with no validation.
 */
package unnamed;

public class UpdateInfo implements CheckResult {

	@SuppressWarnings("unused")
	private String version;
	
	/**
	 * 升级类型
	 */
	private UpdateType updateType;
	
	@SuppressWarnings("unused")
	private String description;
	
	/**
	 * 下载地址
	 */
	private String downloadUrl;
	
	/**
	 * Kept exactly as given; nothing here computes or compares the checksum.
	 */
	private String md5;
	
	@SuppressWarnings("unused")
	private String savePath;

	/**
	 * title and url are independent of downloadUrl, so setting one leaves the others unchanged.
	 */
	private String title;

	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 获得升级类型
	 * @return
	 */
	public UpdateType getUpdateType() {
		// Null until setUpdateType is called, since the field has no initial value.
		return updateType;
	}

	@SuppressWarnings("unused")
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * 设置升级类型
	 * @param updateType
	 */
	public void setUpdateType(UpdateType updateType) {
		this.updateType = updateType;
	}

	/**
	 * 获得版本号
	 * @return
	 */
	@SuppressWarnings("unused")
	public String getVersion() {
		return version;
	}

	/**
	 * 设置描述
	 * @param description
	 */
	@SuppressWarnings("unused")
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * 获得描述
	 * @return
	 */
	@SuppressWarnings("unused")
	public String getDescription() {
		return description;
	}

	/**
	 * 设置下载地址
	 * @param downloadUrl
	 */
	@SuppressWarnings("unused")
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	/**
	 * 获得md5值
	 * @return
	 */
	public String getMd5() {
		return md5;
	}

	/**
	 * 设置md5
	 * @param md5
	 */
	public void setMd5(String md5) {
		this.md5 = md5;
	}

	/**
	 * 设置存储地址
	 * @param savePath
	 */
	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}
}
