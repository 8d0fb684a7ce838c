package unnamed;

/**
 * Lower-case constants make name() return version and downres directly.
 */
public enum ConfigKey {
	version,	//版本
	downres		//服务器下载资源地址
}
