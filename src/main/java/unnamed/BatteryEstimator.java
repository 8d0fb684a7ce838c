/*
 * Estimates how much charge, in mAh, each of a given set of UIDs has used, from the system battery
 * statistics. getAppPowerUsage first reads and unparcels a snapshot into the static batteryStats.
 * computeUidPower, which calls getNetworkPowerPerByte, then reads that snapshot, so both depend on
 * the read happening first. For each UID the estimate sums several parts, each priced from the
 * PowerProfile: CPU time weighted by per-speed power, partial wakelock time, network bytes at an
 * average per-byte cost, Wi-Fi running time on newer SDKs, and sensor time. Failures come back as
 * negative sentinel values instead of exceptions.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.os.BatteryStats;
import android.os.BatteryStats.Timer;
import android.os.BatteryStats.Uid;
import android.os.BatteryStats.Uid.Wakelock;
import android.os.Build;
import android.os.Parcel;
import android.os.ServiceManager;
import android.os.SystemClock;
import android.util.SparseArray;

import com.android.internal.app.IBatteryStats;
import com.android.internal.os.BatteryStatsImpl;
import com.android.internal.os.PowerProfile;

import java.util.Map;

public class BatteryEstimator {

	private IBatteryStats batteryService;
	private PowerProfile powerProfile;
	/**
	 * Static, so every instance shares one snapshot, and each getAppPowerUsage call replaces it.
	 */
	private static BatteryStatsImpl batteryStats;
	/**
	 * Passed as the which argument to every statistics query in this class.
	 */
	private int statsType = 3;
	private int[] uids = null;
	private Context context = null; // 用于获取上下文，以读取调试设置
	/**
	 * Read once in the constructor, so changing the preference only affects estimators created
	 * afterwards.
	 */
	private boolean debugEnabled = false; // 是否打印耗电明细

	/**
	 * 需要观察的进程的UID。注意，无论观察的是单个还是多个进程，都使用数组进行传递。
	 * 
	 * @param context
	 *            传递应用的上下文，用于读取Preferences设置
	 * @param uid
	 *            被观察进程的UID数组
	 */
	public BatteryEstimator(Context context, int[] uid) {
		this.uids = uid;
		this.context = context;
		batteryService = IBatteryStats.Stub.asInterface(ServiceManager
				.getService("batteryinfo"));
		powerProfile = new PowerProfile(context);

		if (null != this.context) {
			SharedPreferences pref = this.context.getSharedPreferences(
					"aptSetting", Context.MODE_PRIVATE);
			// The receiver's debug action writes this preference; with a null context the flag
			// stays false.
			debugEnabled = pref.getBoolean("iflytek.battery.detail", false);
			Logger2.info("打印耗电量细节的开关：" + debugEnabled);
		}
	}

	/**
	 * 具体估计某个UID的进程在一段时间内的耗电量。
	 * 
	 * @return 返回指定的被测进程的耗电量数组，单位为mAh。未找到的UID对应的值为-1。
	 */
	private double[] computeUidPower() {
		double[] retPower = new double[uids.length];
		for (int i = 0; i < retPower.length; i++)
			retPower[i] = -1; // 实际需要返回的是mAh数，此处暂时设为-1，以作为默认值
		SensorManager sm = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		int[] appsUid = uids;
		// 计算cpu耗电量
		int speedSteps = powerProfile.getNumSpeedStepsInCpuCluster(0);
		double[] powerCpuNormal = new double[speedSteps];
		long[] cpuSpeedStepTimes = new long[speedSteps];
		for (int p = 0; p < speedSteps; p++) {
			powerCpuNormal[p] = powerProfile.getAveragePower(
					PowerProfile.POWER_CPU_ACTIVE, p);
		}
		// 计算每字节流量耗电量
		double averageCostPerByte = getNetworkPowerPerByte();

		// elapsedRealtime is in milliseconds; multiplying by 1000 gives microseconds for
		// computeBatteryRealtime.
		long rawRealtime = SystemClock.elapsedRealtime() * 1000;
		long uSecTime = batteryStats.computeBatteryRealtime(rawRealtime,
				statsType);
		SparseArray<? extends Uid> uidStats = batteryStats.getUidStats();
		int which = statsType;

		// 判断某个UID，是否在被测数组中存在
		Uid[] u = new Uid[appsUid.length];
		// Each recorded UID is matched against the requested array and the first equal slot wins,
		// so a UID requested twice fills only its first slot while the later one reports -1.
		int usersUsed = uidStats.size();
		for (int iu = 0; iu < usersUsed; iu++) {
			Uid uid = uidStats.valueAt(iu);
			int idx = uid.getUid();
			for (int i = 0; i < u.length; i++) {
				if (idx == appsUid[i]) {
					u[i] = uidStats.valueAt(iu);
					break;
				}
			}
		}

		for (int i = 0; i < u.length; i++) {
			Uid uid = u[i];
			if (null == uid) {
				retPower[i] = -1;
				continue;
			}
			// 计算CPU耗电量
			double power = 0;
			Map<String, ? extends Uid.Proc> processStats = uid
					.getProcessStats();

			double sum = 0;
			long fgTime = 0;

			if (processStats.size() > 0) {
				// Process CPU time
				for (Map.Entry<String, ? extends BatteryStats.Uid.Proc> ent : processStats
						.entrySet()) {
					long testTime0 = System.currentTimeMillis();
					Uid.Proc ps = ent.getValue();
					long userTime = ps.getUserTime(which);
					long systemTime = ps.getSystemTime(which);
					fgTime += ps.getForegroundTime(which) * 10;
					long totalTime = (userTime + systemTime) * 10;
					int totalTimeAtSpeeds = 0;
					// Get the total first
					for (int p = 0; p < speedSteps; p++) {
						cpuSpeedStepTimes[p] = uid.getTimeAtCpuSpeed(0, p,
								which);
						totalTimeAtSpeeds += cpuSpeedStepTimes[p];
					}
					// Avoids division by zero; with no recorded speed time every ratio is 0 and
					// the process adds no CPU power.
					if (totalTimeAtSpeeds == 0)
						totalTimeAtSpeeds = 1;
					// Then compute the ratio of time spent at each speed
					double processPower = 0;
					// Example: step times 30 and 70, totalTime 1000 and step powers 100 and 200
					// give 0.3*1000*100 + 0.7*1000*200 = 170000, which the division after the loop
					// turns into 170.
					for (int p = 0; p < speedSteps; p++) {
						double ratio = (double) cpuSpeedStepTimes[p]
								/ totalTimeAtSpeeds;
						processPower += ratio * totalTime * powerCpuNormal[p];
					}
					sum += processPower;
				}
			}
			power = sum / 1000; // 转换为mAms
			if (debugEnabled)
				Logger2.debug("应用[" + uid.getUid() + "]的cpu耗电量为：" + power);

			// 计算wakeLock耗电量
			long wakeTimeMillis = 0;
			Map<String, ? extends Wakelock> wakeLocks = uid.getWakelockStats();
			for (Map.Entry<String, ? extends BatteryStats.Uid.Wakelock> wakeLockEntry : wakeLocks
					.entrySet()) {
				Uid.Wakelock wakeLock = wakeLockEntry.getValue();
				// 只统计partial类型的wakeLock
				Timer wakeTimer = wakeLock
						.getWakeTime(BatteryStats.WAKE_TYPE_PARTIAL);
				// A wakelock without a partial timer contributes nothing.
				if (wakeTimer != null) {
					wakeTimeMillis += wakeTimer.getTotalTimeLocked(uSecTime,
							which);
				}
			}
			double wpower = wakeTimeMillis / 1000
					* powerProfile.getAveragePower("cpu.awake")
					/ 1000.0;
			if (debugEnabled)
				Logger2.debug("应用[" + uid.getUid() + "]的wakeLock耗电量为：" + wpower);
			power += wpower;

			// Mobile and Wi-Fi bytes, received and sent, are all priced at the same device-wide
			// average cost per byte.
			long totalNetworkBytes = uid.getNetworkActivityBytes(BatteryStats.NETWORK_MOBILE_RX_DATA, which)
					+ uid.getNetworkActivityBytes(BatteryStats.NETWORK_WIFI_RX_DATA, which)
					+ uid.getNetworkActivityBytes(BatteryStats.NETWORK_MOBILE_TX_DATA, which)
					+ uid.getNetworkActivityBytes(BatteryStats.NETWORK_WIFI_TX_DATA, which);
			// 当前在后台的情况用实际流量计费，前台暂时也用实际流量计费
			power += totalNetworkBytes * averageCostPerByte;
			if (debugEnabled)
				Logger2.debug("应用[" + uid.getUid() + "]的网络流量耗电量为："
					+ (totalNetworkBytes * averageCostPerByte));

			// 计算wifi耗电量
			if (isSdkSupported()) {
				// The Wi-Fi running term is added only on SDK versions accepted by isSdkSupported.
				double wifiRunningCostMah = 0;
				long wifiRunningTimeMs = uid.getWifiRunningTime(
						uSecTime, which) / 1000;
				double wifiCostMa = powerProfile
						.getAveragePower(PowerProfile.POWER_WIFI_ON);
				wifiRunningCostMah = wifiRunningTimeMs
						* wifiCostMa
						/ 1000;
				if (debugEnabled)
					Logger2.debug("应用[" + uid.getUid() + "]的wifi维持耗电量为："
							+ wifiRunningCostMah);
				power = power + wifiRunningCostMah;
			}

			// 计算传感器等耗电量
			SparseArray<? extends BatteryStats.Uid.Sensor> sensorStats = uid
					.getSensorStats();
			for (int si = 0; si < sensorStats.size(); si++) {
				String sensorName = null;
				String sensorLog = "应用[" + uid.getUid() + "]的传感器[%s]的耗电量为："; // 用于打印Debug信息
				Uid.Sensor sensor = sensorStats.valueAt(si);
				int sensorType = sensor.getHandle();
				BatteryStats.Timer timer = sensor.getSensorTime();
				long sensorTime = timer.getTotalTimeLocked(uSecTime, which) / 1000;
				double multiplier = 0;
				// GPS is priced from the power profile. Any other handle is looked up as a sensor
				// type in SensorManager; if no sensor exists, the multiplier stays 0 and the name
				// logs as null.
				switch (sensorType) {
				case Uid.Sensor.GPS:
					multiplier = powerProfile
							.getAveragePower(PowerProfile.POWER_GPS_ON);
					sensorName = "GPS";
					break;
				default:
					android.hardware.Sensor sensorData = sm
							.getDefaultSensor(sensorType);
					if (sensorData != null) {
						multiplier = sensorData.getPower();
						sensorName = sensorData.getName();
					}
				}
				double sensorRunningCostMah = multiplier * sensorTime
						/ 1000;
				if (debugEnabled)
					Logger2.debug(String.format(sensorLog, sensorName)
							+ sensorRunningCostMah);
				power = power + sensorRunningCostMah;
			}
			// power is accumulated in mA·s, so dividing by 3600 gives mAh; for example, 7200
			// becomes 2.
			retPower[i] = power / 3600; // 转换为mAh
			if (debugEnabled)
				Logger2.debug("++++++应用[" + uid.getUid() + "]的累计耗电量为：" + power
						+ "mAs。");
		}
		return retPower;
	}

	/**
	 * 读取电量消耗原始数据。
	 * 
	 * @return 读取失败时返回null
	 */
	private BatteryStatsImpl readBatteryStats() {
		BatteryStatsImpl stats = null;
		Parcel parcel = null;
		try {
			// getStatistics is invoked by reflection and returns the marshalled statistics as a
			// byte array.
			byte data[] = (byte[]) IBatteryStats.class.getMethod("getStatistics").invoke(batteryService);
			parcel = Parcel.obtain();
			parcel.unmarshall(data, 0, data.length);
			// unmarshall leaves the position at the end of the data, so it must be rewound to 0
			// before CREATOR reads it.
			parcel.setDataPosition(0);
			stats = BatteryStatsImpl.CREATOR.createFromParcel(parcel);
			if (isSdkSupported()) {
				stats.distributeWorkLocked(BatteryStats.STATS_SINCE_CHARGED);
			}
		} catch (Exception e) {
			// Any Exception or Error leaves stats null, which getAppPowerUsage reports as -400 for
			// every UID.
			Logger2.warn("读取电量消耗原始数据时，遇到异常！");
		} catch (Error er) {
			Logger2.error("读取电量消耗原始数据时，遇到错误:", er);
		} finally {
			// The parcel is recycled on every path, including failures after it was obtained.
			if (parcel != null) {
				parcel.recycle();
			}
		}
		return stats;
	}

	/**
	 * 计算整个手机使用流量的平均耗电量
	 * 
	 * @return 每字节流量的平均耗电量
	 */
	private double getNetworkPowerPerByte() {
		double averageCostPerByte;
		// Both active powers are divided by 3600 before being spread over a rate in bytes per
		// second.
		double wifiPower = powerProfile
				.getAveragePower(PowerProfile.POWER_WIFI_ACTIVE)
				/ (3600);
		double radioPower = powerProfile
				.getAveragePower(PowerProfile.POWER_RADIO_ACTIVE)
				/ (3600);
		long mobileData = batteryStats.getMobileTcpBytesReceived(statsType)
				+ batteryStats.getMobileTcpBytesSent(statsType);
		// Total TCP bytes minus mobile bytes is taken as the Wi-Fi share.
		long wifiData = batteryStats.getTotalTcpBytesReceived(statsType)
				+ batteryStats.getTotalTcpBytesSent(statsType)
				- mobileData;
		long radioDataUptimeMs = batteryStats.getRadioDataUptime() / 1000;
		// Example: 1,000,000 mobile bytes over 10,000 ms of radio uptime give
		// 1,000,000*8*1000/10,000 = 800,000 bits per second; with no uptime a rate of 200000 is
		// assumed.
		long radioDataBaud = radioDataUptimeMs != 0 ? mobileData * 8
				* 1000 / radioDataUptimeMs : 200000;
		double radioCostPerByte = radioPower / (radioDataBaud / 8);
		// Wi-Fi is priced at a fixed 125000 bytes per second, that is 1,000,000 bits per second.
		double wifiCostPerByte = wifiPower / (125000);
		// The result is the byte-weighted mean of the two costs, and 0 when no bytes were
		// recorded.
		if ((mobileData + wifiData) != 0) {
			averageCostPerByte = (radioCostPerByte * mobileData
					+ wifiCostPerByte * wifiData)
					/ (mobileData + wifiData);
		} else {
			averageCostPerByte = 0;
		}
		return averageCostPerByte;
	}

	/**
	 * 根据SDK版本编号，来判断当前SDK是否能支持电量估算
	 * 
	 * @return 如果支持，返回true，否则返回false
	 */
	private boolean isSdkSupported() {
		// True from GINGERBREAD_MR1 on; this gates distributeWorkLocked and the Wi-Fi running
		// term.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1)
			return true;
		return false;
	}

	/**
	 * 最终对外接口，获取对应进程的耗电量。
	 * 
	 * @return 返回数组，数组中的每个数字为mAh数，负值为异常：-400为读取原始数据失败，-401为计算时遇到异常
	 */
	public double[] getAppPowerUsage() {
		// The snapshot must be stored before computeUidPower runs, since it and
		// getNetworkPowerPerByte read the static field.
		batteryStats = readBatteryStats();
		if (null == batteryStats) {
			double[] result = new double[uids.length];
			for (int i = 0; i < result.length; i++) {
				result[i] = -400;
			}
			return result;
		}
		try {
			return computeUidPower();
		} catch (Exception e) {
			// Any exception during the computation replaces the whole result with -401, discarding
			// values already computed.
			Logger2.error("计算被测应用的耗电量时遇到异常！", e);
			double[] result = new double[uids.length];
			for (int i = 0; i < result.length; i++) {
				result[i] = -401;
			}
			return result;
		}
	}
}
