/*
 * Gathers a device snapshot from three kinds of sources: constants on android.os.Build, text files
 * under /proc and /sys, and system services obtained from the caller's Context. collectDeviceInfo
 * calls each single-value getter once and pushes the result into a DeviceInfo, whose static fields
 * then hold the snapshot. The file readers catch read errors and fall back to 0, 1 or null, and
 * readBuildField falls back to unknown. The service-based getters pass on whatever the service
 * returns. No state is kept between calls, so each collection re-reads every source.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;

public class DeviceInfoCollector {
    /**
     * <h1>手机品牌</h1>
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Looks up a public field of Build by name through reflection. Class.getField throws
     * NoSuchFieldException instead of returning null, so a missing field ends in the catch and
     * yields unknown. A field holding null lands there too, through toString. For a static field,
     * the Build instance passed to get is ignored.
     */
    private static String readBuildField(final String fieldName) {
        try {
            final Field field = Build.class.getField(fieldName);
            if (null == field) {
                return "unknown";
            }
            return field.get(new Build()).toString();
        } catch (final Exception e) {
            return "unknown";
        }
    }

    /**
     * <h1>收集设备信息</h1>
     */
    public static DeviceInfo collectDeviceInfo(final Context context) {
        // The steps do not depend on each other. Each setter writes DeviceInfo's shared static
        // fields, so a second collection also changes what earlier DeviceInfo objects report.
        final DeviceInfo devInfo = new DeviceInfo();
        devInfo.setBrand(getBrand());// 品牌
        devInfo.setModel(getModel());// 型号
        devInfo.setDisplay(getDisplay());// 系统名
        devInfo.setBootloader(getBootloader());// BootLoader
        devInfo.setSerial(getSerial());// serial
        devInfo.setHardware(getHardware());// 硬件
        devInfo.setAndroidVersion(getAndroidVersion());// 安卓版本
        // May store null when /proc/cpuinfo has no matching line or cannot be read.
        devInfo.setCpuModel(readCpuModel());// cpu型号
        devInfo.setCpuCount(getCpuCount());// cpu个数
        devInfo.setCpuFrequency(readCpuMaxFreq());// cpu频率
        devInfo.setImei(getImei(context));// imei
        devInfo.setImsi(getImsi(context));// imsi
        // Stores a human-readable size string, not a byte count.
        devInfo.setMemorySize(getTotalMemory(context));// 内存大小
        devInfo.setScreenHeight(getScreenHeight(context));// 屏幕高度
        devInfo.setScreenWidth(getScreenWidth(context));// 屏幕宽度
        devInfo.setScreenDensity(getScreenDensity(context));// 屏幕密度
        devInfo.setBuildId(getBuildId());// 系统版本编号
        devInfo.setMacAddress(getMacAddress(context));// MAC地址
        devInfo.setOperator(getOperatorName(context));// 运营商
        return devInfo;
    }

    /**
     * <h1>手机型号</h1>
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * <h1>imei</h1>
     */
    public static String getImei(final Context context) {
        final TelephonyManager tm =
            (TelephonyManager)context
                    .getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /**
     * <h1>系统名称</h1>
     */
    public static String getDisplay() {
        return Build.DISPLAY;
    }

    /**
     * <h1>IMSI</h1>
     */
    public static String getImsi(final Context context) {
        final TelephonyManager mTelephonyMgr =
            (TelephonyManager)context
                    .getSystemService(Context.TELEPHONY_SERVICE);
        return mTelephonyMgr.getSubscriberId();
    }

    /**
     * <h1>BootLoader</h1>
     */
    public static String getBootloader() {
        return Build.BOOTLOADER;
    }

    /**
     * <h1>内存大小</h1>
     */
    public static String getTotalMemory(final Context context) {
        // Takes only the first line of /proc/meminfo, which the kernel writes as the MemTotal
        // entry in kB, then converts it to bytes and formats it for display. An IOException leaves
        // totalMem at 0, so the result is the formatted form of zero bytes.
        long totalMem = 0L;
        try {
            final FileReader fileReader = new FileReader("/proc/meminfo");
            final BufferedReader bufferedReader =
                new BufferedReader(fileReader, 8192);
            final String[] memInfoArr =
                bufferedReader.readLine().split("\\s+");
            // Example: MemTotal: 3891200 kB splits on whitespace runs into MemTotal:, 3891200 and
            // kB, so index 1 times 1024 gives 3984588800 bytes.
            totalMem = Long.parseLong(memInfoArr[1]) * 1024L;
            bufferedReader.close();
        } catch (final IOException e) {
            // unreadable meminfo is reported as 0
        }
        // formatFileSize takes the unit and number format from the Context's locale, so the same
        // byte count can render differently depending on the device language.
        return Formatter.formatFileSize(context, totalMem);
    }

    /**
     * <h1>屏幕高度</h1>
     */
    public static int getScreenHeight(final Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * <h1>serial</h1>
     */
    public static String getSerial() {
        return readBuildField("SERIAL");
    }

    /**
     * <h1>屏幕宽度</h1>
     */
    public static int getScreenWidth(final Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * <h1>CPU最大频率</h1>
     */
    private static int readCpuMaxFreq() {
        // Reads only cpu0's maximum frequency from the cpufreq sysfs file, which Linux reports in
        // kHz; other cores are not consulted. A missing or unreadable file prints a stack trace
        // and returns 0.
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        int maxFreq = 0;
        try {
            fileReader =
                new FileReader(
                        "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            bufferedReader = new BufferedReader(fileReader);
            // The file holds one number plus a newline, for example 1804800, and trim strips the
            // newline before parsing.
            maxFreq = Integer.parseInt(bufferedReader.readLine().trim());
        } catch (final FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return maxFreq;
    }

    /**
     * <h1>硬件</h1>
     */
    public static String getHardware() {
        return Build.HARDWARE;
    }

    /**
     * <h1>屏幕密度</h1>
     */
    public static float getScreenDensity(final Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * <h1>安卓版本</h1>
     */
    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * <h1>cpu型号</h1>
     */
    private static String readCpuModel() {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        String cpuModel = null;
        try {
            fileReader = new FileReader("/proc/cpuinfo");
            bufferedReader = new BufferedReader(fileReader);
            // The model is on the "model name" line, or on the "Processor" line that older ARM
            // kernels put first; a "processor : 0" line only gives the processor's index.
            String line;
            // The cpuModel check ends the loop at the first matching line, so a later model name
            // line never overrides an earlier Processor line.
            while (cpuModel == null && (line = bufferedReader.readLine()) != null) {
                // Splitting on a colon followed by whitespace, with limit 2, keeps any further
                // colons inside the value. The line model name, tab, colon, space, CPU X gives
                // model name plus a tab, and CPU X; trim removes the tab before the comparison.
                final String[] fields = line.split(":\\s+", 2);
                if (fields[0].trim().equals("model name") || fields[0].trim().equals("Processor")) {
                    cpuModel = fields[1];
                }
            }
        } catch (final FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return cpuModel;
    }

    /**
     * <h1>cpu个数</h1>
     */
    public static int getCpuCount() {
        // Counts the entries of /sys/devices/system/cpu that CpuDirFilter accepts. File.listFiles
        // returns null when the directory cannot be listed. The resulting NullPointerException,
        // like any other exception here, is caught, and the method reports 1.
        try {
            return new File("/sys/devices/system/cpu/")
                    .listFiles(new CpuDirFilter()).length;
        } catch (final Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * <h1>MAC地址</h1>
     */
    public static String getMacAddress(final Context context) {
        // Reads the MAC from the Wi-Fi service's current connection info, so the result is
        // whatever the platform exposes there.
        final WifiManager wifiManager =
            (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getMacAddress();
    }

    /**
     * <h1>系统版本编号</h1>
     */
    public static String getBuildId() {
        return Build.ID;
    }

    /**
     * <h1>运营商</h1>
     */
    public static String getOperatorName(final Context context) {
        final TelephonyManager tm =
            (TelephonyManager)context
                    .getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getNetworkOperatorName();
    }

}
