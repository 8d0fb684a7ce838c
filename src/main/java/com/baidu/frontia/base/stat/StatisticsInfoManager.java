/*
 * Entry point that serializes writes of API behavior records to DBManager and forwards upload
 * requests to its own StatisticPoster. The singleton is created with double-checked locking on the
 * class. The context from the first call is stored as given, while the poster keeps the
 * application context.
 */
package com.baidu.frontia.base.stat;

import android.content.Context;

public class StatisticsInfoManager {

    public final static String METHOD_ENABLE_APPSTAT = "com.baidu.android.pushservice.action.ENBALE_APPSTAT";
    public final static String METHOD_SEND_APPSTAT = "com.baidu.android.pushservice.action.SEND_APPSTAT";
    public final static String METHOD_SEND_LBS = "com.baidu.android.pushservice.action.SEND_LBS";

    private static final String TAG = "StatisticsInfoManager";
    private Context context = null;
    private StatisticPoster poster =  null;
    private static volatile StatisticsInfoManager instance = null;
    
    private StatisticsInfoManager(Context sContext) {
        this.context = sContext;
        // Uses the constructor rather than StatisticPoster.getInstance, so this poster's sending
        // flag is separate from the shared poster's flag.
        poster = new StatisticPoster(sContext);
    }
    
    public static StatisticsInfoManager instance(Context sContext) {
        if (instance == null) {
            synchronized(StatisticsInfoManager.class) {
                if (instance == null) {
                    instance = new StatisticsInfoManager(sContext);
                }
            }
            
        }
        return instance;
    }
     
    public long insertApiBehavior(ApiBehavior apiBehavior) {
        long result = -1;
        // Locks on this manager, so concurrent inserts made through it reach DBManager one at a
        // time. The method returns whatever DBManager returns.
        synchronized(this) {
            result = DBManager.insertApiBehavior(context, apiBehavior);
        }
        return result;
    }


	/**
	 * Goes through the sending flag and the readiness checks, and starts nothing if an upload is
	 * already marked as running.
	 */
	public void sendStatisticData() {
		poster.checkSendStatisticData();
	}

	/**
	 * Skips the sending flag; its readiness checks run on a new thread.
	 */
	public void sendStatisticDataNoCheck() {
		poster.sendStatisticDataNoCheck();
	}
}
