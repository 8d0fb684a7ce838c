/*
 * Builds one SystemStatus snapshot from the static fields kept by DeviceTestInfoActivity, from
 * WifiManager, the network interfaces, LocationManager and ActivityManager, and from
 * /proc/meminfo. IP, location and total memory fall back to null or 0 when they cannot be read.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import iflytek.testTech.androidpropertytool.DeviceTestInfoActivity;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Collects the live device status: battery and network as the status screen's receiver last
 * saw them, Wi-Fi signal, IP, location, running apps and services, and used memory.
 */
public class SystemStatusCollector {
	public static SystemStatus collect(Context context) {
		SystemStatus status = new SystemStatus();
		status.setBatteryLevel(DeviceTestInfoActivity.batteryLevel);
		NetworkInfo network = DeviceTestInfoActivity.getActiveNetworkInfo();
		// With no active network the type is -1 and the subtype falls back to the name the
		// activity last stored.
		status.setNetworkType(network == null ? -1 : network.getType());
		status.setNetworkSubtype(network == null ? DeviceTestInfoActivity.networkName
				: network.getSubtypeName());

		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
		int wifiIp = 0;
		if (wifi != null && wifi.getConnectionInfo() != null) {
			status.setWifiSignal(wifi.getConnectionInfo().getRssi() + "dBm");
			wifiIp = wifi.getConnectionInfo().getIpAddress();
		}
		status.setIp(wifiIp != 0 ? (wifiIp & 0xff) + "." + (wifiIp >> 8 & 0xff) + "."
				+ (wifiIp >> 16 & 0xff) + "." + (wifiIp >>> 24) : firstIpv4());
		status.setLocation(lastLocation(context));

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List processes = am.getRunningAppProcesses();
		status.setAppCount(processes == null ? 0 : processes.size());
		// Integer.MAX_VALUE asks for every running service rather than a capped list.
		status.setServiceCount(am.getRunningServices(Integer.MAX_VALUE).size());
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(memoryInfo);
		long total = totalMemory();
		// Clamped at 0. With 4096 MiB total and 1024 MiB available, 3072 MiB are used, which is 75
		// percent; a total of 0 gives 0 percent.
		long used = Math.max(0, total - memoryInfo.availMem);
		status.setUsedMemory(used / 1024 / 1024);
		status.setUsedMemoryPercent(total == 0 ? 0 : (int) (used * 100 / total));
		return status;
	}

	private static String firstIpv4() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					// Loopback and IPv6 addresses are skipped, and the first match ends the search
					// in the order the interfaces are listed.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			Logger.warn("读取IP失败：" + e);
		}
		return null;
	}

	private static String lastLocation(Context context) {
		try {
			LocationManager lm = (LocationManager) context.getSystemService(
					Context.LOCATION_SERVICE);
			// The network provider is tried first and GPS only when it has no fix; any exception,
			// such as a missing permission, is logged and yields null.
			Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location == null) {
				location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			return location == null ? null : location.getLatitude() + "," + location.getLongitude();
		} catch (Exception e) {
			Logger.warn("读取位置失败：" + e);
			return null;
		}
	}

	/** MemTotal of /proc/meminfo in bytes, 0 if unreadable. */
	private static long totalMemory() {
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
			try {
				// Reads only the first line, such as MemTotal:  3891234 kB, whose second field is
				// in kB.
				return Long.parseLong(reader.readLine().split("\\s+")[1]) * 1024L;
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			return 0;
		}
	}
}
