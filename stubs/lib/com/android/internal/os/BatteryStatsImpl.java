/*
 * Stand-in for the platform's battery statistics class, absent from SDK 35 (it lives in the
 * system server there): the members BatteryEstimator calls. This platform has no parcel form of
 * the statistics, so CREATOR cannot read one; the old totals come from the SDK-35 counters.
 */
package com.android.internal.os;

import android.os.BatteryStats;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

public abstract class BatteryStatsImpl extends BatteryStats {
	public static final Parcelable.Creator<BatteryStatsImpl> CREATOR = new Parcelable.Creator<BatteryStatsImpl>() {
		public BatteryStatsImpl createFromParcel(Parcel in) {
			throw new UnsupportedOperationException("no parcel form of the battery statistics here");
		}

		public BatteryStatsImpl[] newArray(int size) {
			return new BatteryStatsImpl[size];
		}
	};

	/** The work is distributed as it is counted on this platform. */
	public void distributeWorkLocked(int which) {
	}

	public long getMobileTcpBytesReceived(int which) {
		return getNetworkActivityBytes(NETWORK_MOBILE_RX_DATA, which);
	}

	public long getMobileTcpBytesSent(int which) {
		return getNetworkActivityBytes(NETWORK_MOBILE_TX_DATA, which);
	}

	public long getTotalTcpBytesReceived(int which) {
		return getMobileTcpBytesReceived(which) + getNetworkActivityBytes(NETWORK_WIFI_RX_DATA, which);
	}

	public long getTotalTcpBytesSent(int which) {
		return getMobileTcpBytesSent(which) + getNetworkActivityBytes(NETWORK_WIFI_TX_DATA, which);
	}

	/** Microseconds with the mobile radio active. */
	public long getRadioDataUptime() {
		return getMobileRadioActiveTime(SystemClock.elapsedRealtime() * 1000, STATS_SINCE_CHARGED);
	}
}
