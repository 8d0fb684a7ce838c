/*
 * Decides when stored API-behavior rows should be uploaded, packs them into one gzip-compressed,
 * Base64 text payload, and hands it to a background uploader thread. Both entry points check the
 * persisted send-disabled flag, the DBManager row count, network state and the last send time,
 * then call sendStatisticData. That method builds the payload through StatisticProcessor and
 * starts StatisticUploader. On any response, the uploader records the send time, deletes the
 * stored rows and applies server instructions from 201 or 403 bodies. The sending flag is shared
 * between the caller and the uploader thread and keeps checkSendStatisticData from starting
 * overlapping uploads.
 */
package com.baidu.frontia.base.stat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.frontia.base.check.NetworkCheck;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatisticPoster {
	/**
	 * isSendReady needs at least 20 rows, while isSendNeeded needs more than 20. So exactly 20
	 * rows passes the first check and fails the second.
	 */
	private static final int SEND_COUNT_THRESHOLD = 20;	
	/**
	 * With more than 100 stored rows, an upload goes ahead even off Wi-Fi and before the timeout
	 * has passed.
	 */
	private static final int FORCE_SEND_COUNT = 100;	
	
	/**
	 * Off Wi-Fi, an upload waits until more than this many milliseconds have passed since the
	 * recorded send time. With no send recorded, the stored time is 0, so the check passes at
	 * once.
	 */
	public static final int DEFAULT_STATISTICS_TIMEOUT = 43200000;  //12 * 60 *60*1000;
    public static final int DEFAULT_LBS_TIMEOUT = 9000000;
    
    private Context context = null;
    private StatisticProcessor processor = null;
    private boolean forceSend = false;
	private static volatile StatisticPoster instance = null;
	private static final boolean DEBUG = StatisticConstants.GLOBAL_DEBUG;
    private static final String PROTOCOL_VERSION = "0.9"; 
    
    private boolean sending = false;
    public static String msAK="";

    /**
     * buildPostContent writes these two values over the first two bytes of Gzip.compress output.
     * The posted bytes therefore differ from the compressor's output in those two positions.
     */
    public static final byte GZIP_HEAD_1 = 0x75;
   
    public static final byte GZIP_HEAD_2 = 0x7B;

	/**
	 * Keeps the application context rather than the caller's, and takes the shared
	 * StatisticProcessor.
	 */
	public StatisticPoster(Context context) {
		this.context = context.getApplicationContext();
		processor = StatisticProcessor.getInstance(context);
		forceSend = false;
	}
	
	/**
	 * Creates one shared poster on the first call, and ignores the context of later calls.
	 * StatisticsInfoManager builds its poster with the public constructor, so that poster is a
	 * separate instance with its own sending flag.
	 */
	public static StatisticPoster getInstance(Context sContext) {
		if (instance == null) {
			instance = new StatisticPoster(sContext);
		}
		return instance;
	}
	
	/**
	 * Returns "" when there are no behavior rows for the stored app, null when compression fails,
	 * and Base64 text otherwise. If parsing the common block or the behavior array throws, the
	 * catch keeps whatever was already added, and that partial object is still compressed and
	 * returned.
	 */
	public String buildPostContent() {

		JSONObject jo = new JSONObject();
		try {
			jo.put("version", PROTOCOL_VERSION);

			String pubstats = StatUtils.generatePubStatistics(context);
			if (!TextUtils.isEmpty(pubstats)) {
				jo.put("common", new JSONObject(pubstats));
			}
			String ueStats = processor.generateUEStatistics();
			// This empty result makes sendStatisticData start nothing and clear the sending flag.
			if (TextUtils.isEmpty(ueStats)) {
				return "";
			}

			JSONArray ja = new JSONArray(ueStats);
			jo.put("application_info", ja);

		} catch (JSONException e) {
		}

		byte[] p = null;
		try {
			p = Gzip.compress(jo.toString());
			p[0] = GZIP_HEAD_1;
			p[1] = GZIP_HEAD_2;
		} catch (IOException e) {
			p = null;
		}

		if (p == null)
			return null;
		// Base64.DEFAULT breaks long output into lines. The form encoding in UpdaterWorker escapes
		// those newlines along with the rest of the text.
		return Base64.encodeToString(p, Base64.DEFAULT);

	}
	
	/**
	 * The sending flag keeps a second upload from starting while one is running. It is cleared
	 * here when no batch is due or no upload starts, or by the uploader once the response, or its
	 * absence, is handled.
	 */
	public void checkSendStatisticData() {
		if (!StatisticSettings.getStatisticSendDisabled(context) && !sending) {
			this.sending = true;
			if (!isSendReady()) {
				this.sending = false;
				return;
			}
            if(StatUtils.isNetworkConnected(context)) {
            	sendStatisticData();
            } else {
            	this.sending = false;
            }
		}
	}
	
	/**
	 * Clears sending itself only when nothing is started. Both a null payload (compression failed)
	 * and "" count as empty here. Once StatisticUploader starts, the flag stays set until its
	 * response handler finishes. An OutOfMemoryError from building the payload or starting the
	 * thread also clears the flag, so later checks are not blocked.
	 */
	public void sendStatisticData() {
		
		String postContent = buildPostContent();
		String url = StatisticConstants.ueStatisticServer;
		try {
			if (!TextUtils.isEmpty(postContent)) {
				new StatisticUploader(context, url, postContent,
						PROTOCOL_VERSION).start();
			} else {
				sending = false;
			}
		} catch (OutOfMemoryError e) {
			sending = false;
			return;
		}
	}
				
	/**
	 * Example with 50 rows on mobile data: if the last send was 13 hours ago, 13h is more than 12h
	 * and the result is true. If the last send was 1 hour ago, 50 is not above 100 and the result
	 * is false. On Wi-Fi, 20 or more rows with a network is enough.
	 */
	private boolean isSendReady() {
		if (StatisticSettings.getStatisticSendDisabled(context)) {
			return false;
		}
		int count = DBManager.getBehaviorInfoCounts(context);
		if (count < SEND_COUNT_THRESHOLD || !NetworkCheck.isNetworkAvailable(context)) {
			return false;
		}
		if (StatUtils.isWifiConnected(context)) {
			return true;
		}
		long current = System.currentTimeMillis();
		long last = StatisticSettings.getLastSendStatisticTime(context);
		if (current - last > DEFAULT_STATISTICS_TIMEOUT) {
			return true;
		}
		if (count > FORCE_SEND_COUNT) {
			return true;
		}
		return false;
	}
	
	/**
	 * Runs the same tests in the same order as isSendReady, except that the count must be strictly
	 * above 20.
	 */
	private boolean isSendNeeded() {
		if (StatisticSettings.getStatisticSendDisabled(context)) {
			return false;
		}
		
		int count = DBManager.getBehaviorInfoCounts(context);
		if (count > SEND_COUNT_THRESHOLD && NetworkCheck.isNetworkAvailable(context)) {
			if (StatUtils.isWifiConnected(context)) {
				return true;
			}
			
			long current = System.currentTimeMillis();
			long last = StatisticSettings.getLastSendStatisticTime(context);
			if (current - last > DEFAULT_STATISTICS_TIMEOUT) {
				return true;
			}
			
			if (count > FORCE_SEND_COUNT) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The database and network checks run on a "PushCheckSend" thread. This path does not read the
	 * sending flag.
	 */
	public void sendStatisticDataNoCheck() {
		if (StatisticSettings.getStatisticSendDisabled(context)) {
			return;
		}
		
		Runnable runnable = new Runnable() {
			public void run() {
				if (!isSendNeeded()) {
					return;
				} else {
					sendStatisticData();
				}
			}
		};
		try {
			new Thread(runnable, "PushCheckSend").start();
		} catch (OutOfMemoryError e) {
			return;
		}
	}

	/**
	 * Declared as an inner class so that its handler can clear the enclosing poster's sending flag
	 * and use its context.
	 */
	private class StatisticUploader extends UpdaterWorker {
		public StatisticUploader(Context context, CharSequence url, String stats,
                                 String pbVersion) {
			super(context, url, stats, pbVersion);
		}


        @Override
		public void handleDataResponse(HttpResponse response) {
		    InputStream postResponseStream;
		    int statusCode = -1;
			
			// No response: nothing was sent, so the stored behaviors stay for the next batch.
			if (response == null) {
				sending = false;
				return;
			}
			// Any response, whatever its status, stores the send time and deletes all stored
			// behavior rows before the status is read.
			StatisticSettings.setLastSendStatisticTime(context);
			DBManager.clearBehaviorInfo(context);
			
            try {
                postResponseStream = getResponseStream(response);
                statusCode = response.getStatusLine().getStatusCode();
                // A 200 response has its body read into a string and dropped. A 201 body carries
                // configuration and a 403 body carries an error code. Any other status is ignored.
                if (statusCode != HttpStatus.SC_OK) {
                	if (statusCode == HttpStatus.SC_CREATED) {
                		handleConfigResponse(postResponseStream);
                	} else if (statusCode == HttpStatus.SC_FORBIDDEN) {
                		handleErrorResponse(postResponseStream);
                	}

                } else {                     
                    convertStream(postResponseStream);
                }
            } catch (ClientProtocolException ce) {
            	//ignore
            } catch (IOException e) {
            	//ignore
            } catch (Exception e) {
            	e.printStackTrace();
            }
		// Reached after every handled status and after each caught exception, so the flag clears
		// once a response object has arrived.
		sending = false;
		}

		/**
		 * Returns null unless the Content-Encoding value contains "gzip" in any letter case, for
		 * example "GZIP" or "x-gzip". In that case getResponseStream falls back to the raw
		 * content.
		 */
		private InputStream getDecodedStream(HttpEntity entity) throws IOException {
            InputStream postResponseStream = null;
            Header contentEncoding = entity.getContentEncoding();

            if (contentEncoding != null 
             && contentEncoding.getValue().toLowerCase().indexOf("gzip") != -1) {
                 postResponseStream = new GZIPInputStream(entity.getContent());
            }
        	return postResponseStream;
        }

        private InputStream getResponseStream(HttpResponse response) throws IOException {
            InputStream postResponseStream = null;
            HttpEntity entity = response.getEntity();
            postResponseStream = getDecodedStream(entity);
            if (postResponseStream == null) {
                postResponseStream = entity.getContent();
            } 
        	return postResponseStream;
        }
    }
		
	private String convertStream(InputStream stream) {
		return StatUtils.convertStreamToString(stream);
	}
	
    /**
     * Example: {"config_type":0,"interval":600} stores 600 as the interval. Type 2 with any
     * positive interval disables sending, and type 1 sets forceSend. Other types change nothing. A
     * missing key throws JSONException before the switch, so nothing is applied.
     */
    private String handleConfigResponse(InputStream stream) {
        String responseString = StatUtils.convertStreamToString(stream);
        int configType = -1;
        int intervalSeconds = 0;

        if (!TextUtils.isEmpty(responseString)) {
            try {
                JSONObject responseJson = new JSONObject(responseString);
                configType = responseJson.getInt("config_type");
                intervalSeconds  = responseJson.getInt("interval");
                switch (configType) {
                case 0:
                    if (intervalSeconds > 0) {
                        StatisticSettings.setStatisticTimeout(context, intervalSeconds);
                    }
                    break;
                case 1:
                    forceSend = true;
                    break;
                case 2:
                    if (intervalSeconds > 0) {
                        StatisticSettings.setStatisticSendDisabled(context, true);
                    }
                    break;
                }
            } catch (JSONException e) {
           	
            }
        }
        return responseString;
    }
    
    /**
     * The error_msg lookup runs before the code comparison. A body without error_msg therefore
     * throws JSONException first and never disables sending, even when error_code matches.
     */
    private String handleErrorResponse(InputStream stream) {
        String responseString = StatUtils.convertStreamToString(stream);

        if (!TextUtils.isEmpty(responseString)) {
           
            try {
                JSONObject responseJson = new JSONObject(responseString);
                int  errCode  = responseJson.getInt("error_code");        
                responseJson.getString("error_msg");               
                if (errCode == StatisticConstants.FORBIDEN_ACCESS) {
                	StatisticSettings.setStatisticSendDisabled(context, true);
                }
            } catch (JSONException e) {
            }
        }
        return responseString;
    }
}
