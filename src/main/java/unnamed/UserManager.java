/*
 * Sends encrypted JSON queries to a fixed base URL and reports replies to one DownloadListener.
 * queryVersion builds the parameters, and postRequest creates a handler with this object as its
 * HttpCallback, records it in pendingRequests under its id, and sends the encrypted body. onResult
 * reports only requests still in that map, so a request removed by cancel is never reported as a
 * success. onError reports the error whether or not the entry was still there. currentRequest
 * tracks only the latest request, and getInstance ignores its arguments once the singleton exists.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public class UserManager implements HttpCallback
{
	private static UserManager instance = null;
	private String baseUrl;
	private AdvancedDownloadHandler currentRequest;
	private DownloadListener callback;
	private ToolConfig config;
	/**
	 * In-flight requests keyed by their id as a Long; entries are removed by cancel, onError and
	 * onResult.
	 */
	private HashMap pendingRequests;

	private UserManager(DownloadListener downloadListener, ToolConfig toolConfig, String url)
	{
		pendingRequests = new HashMap();
		callback = downloadListener;
		config = toolConfig;
		baseUrl = url;
	}
/**
	 * 发送请求
	 * 
	 * @param requestType
	 * @param urlParameters request body
	 * @param urlBody cmd parameter appended to the url
	 * @return request id
	 */
	private long postRequest(int requestType,String urlParameters, String urlBody) {
		currentRequest = DownloadFactory.createAdvancedHandler(System.currentTimeMillis(), requestType, false, config.context);
		long requestId = currentRequest.getId();
		currentRequest.setCallback(this);
		final String body = (urlBody != null) ? baseUrl + "&cmd=" + urlBody : baseUrl;
		byte[] bodyByte = encodeBody(urlParameters);

		PendingRequest pendingRequest = new PendingRequest(this);
		pendingRequest.request = currentRequest;
		pendingRequests.put(requestId,pendingRequest);

		Logger.logInfo("UserManager", "post " + urlParameters);
		currentRequest.send(body, bodyByte);
		return requestId;
	}
/**
	 * builder parms
	 * 
	 * @param queryType
	 * @param nvps
	 * @param userId
	 * @param userPassword
	 * @return params
	 */
	private String buildParams(ConfigKey queryType,PairList nvps, String userId, String userPassword) {
		try {
			RequestParams params = new RequestParams();
			params.put("product", config.productName);
			params.put("appid", config.getAppKey());
			params.put("caller", config.getUserId());
			params.put("version", config.getVersionName());
			params.put("versioncode", config.getVersionCode());
			params.put("channelid", config.channelId);
			ArrayList<KeyValue> nvpList = nvps.getPairs();
			for(int i = 0; i < nvpList.size(); i++) {
				params.put(nvpList.get(i).key, nvpList.get(i).value);
			}
			return toJson(params, true).toString();
		} catch(Exception e) {
		}
		return null;
	}

    /**
     * get the single instance
     */
	public static UserManager getInstance(DownloadListener callback, ToolConfig toolConfig,String url) {
		if (instance == null) {
			instance = new UserManager(callback, toolConfig, url);
		}
		return instance;
	}
/**
	 * @param errorCode error code
	 * @param downloadId download id
	 * @param requestType request type
	 */
	private void notifyError(int errorCode, long downloadId, int requestType){
		if (callback != null) {
			callback.onProgress(errorCode, null, downloadId, requestType);
		}
	}
/**
	 * @param checkResult check result
	 * @param downloadId downloadId
	 * @param requestType requestType
	 */
	private void notifyResult(CheckResult checkResult, long downloadId, int requestType){
		if (callback != null) {
			// A reply that could not be parsed is reported as an error, as an empty one is.
			callback.onProgress(checkResult == null ? 801703 : 0, checkResult, downloadId, requestType);
		}
	}
/**
	 * encode
	 * @param requestBody
	 * @return bytes
	 */
	private byte[] encodeBody(String requestBody) {
		byte[] bys;
		try {
			bys = requestBody.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			bys = requestBody.getBytes();
		}
		return Crypto.encrypt(bys);
	}
    /**
     * update request
     * @param checkType
     * @return
     */
	public long queryVersion(int checkType) {
		if (callback == null) {
			return -1L;
		}
		PairList nvps = new PairList();
		nvps.addPair("isauto", checkType);
		return postRequest(4,
				buildParams(ConfigKey.version,nvps,"",""), null);
	}
/**
	 * 封装对象成json对象
	 * @param requestParms
	 * @param isFullJson true returns the params wrapped under "header"
	 * @return JsonObject
	 */
	public JSONObject toJson(RequestParams requestParms, boolean isFullJson) {
		JSONObject jsonObject = new JSONObject();
		JSONObject jsonObjectParams = new JSONObject();
		Iterator iterator = requestParms.getParams().entrySet().iterator();
		try {
			while(iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				jsonObjectParams.put((String) entry.getKey(), entry.getValue());
			}
			jsonObject.put("header",jsonObjectParams);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (isFullJson) {
			return jsonObject;
		} else {
			return jsonObjectParams;
		}
		
	}

    /**
     * cancel update
     */
	public void cancel() {
		if (currentRequest != null) {
			PendingRequest request = (PendingRequest)pendingRequests.get(currentRequest.getId());
			if (request != null) {
				pendingRequests.remove(currentRequest.getId());
			}
			currentRequest.cancel();
		}
	}

    /**
     * 接口错误返回上层
     */
	@Override
	public void onError(int errorCode, String errorType, AdvancedDownloadHandler request) {
		PendingRequest lastRequest = (PendingRequest)pendingRequests.get(request.getId());
		if (lastRequest != null) {
			pendingRequests.remove(request.getId());
		}
		Logger.logInfo("UserManager", " onError " + errorCode);
		notifyError(errorCode, request.getId(), request.getRequestType());
	}
/**
	 * set callback listener
	 * @param callback
	 */
	public void setCallback(DownloadListener callback){
		this.callback = callback;
	}
    /**
     *
     * @param data the last byte [] array
     * @param request request
     */
	@Override
	public void onResult(byte[] data, AdvancedDownloadHandler request) {
		PendingRequest pendingRequest = (PendingRequest)pendingRequests.get(request.getId());
		if (pendingRequest != null) {
			pendingRequests.remove(request.getId());
			if ((data == null) || (data.length == 0)) {
				notifyError(801703, request.getId(), request.getRequestType());
			} else {
				byte[] decryptBytes = Crypto.decrypt(data);
				String decryptString = EncodingUtils.getString(decryptBytes, "utf-8");
				Logger.logInfo("UserManager", "onResult " + decryptString);
				notifyResult(UpdateResponseParser.parseResponse(
						request.getRequestType(),decryptString),request.getId(),
						request.getRequestType());
			}
		}
	}
}
