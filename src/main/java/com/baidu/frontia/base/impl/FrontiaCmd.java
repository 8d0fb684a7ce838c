/*
 * Sends a JSON command to a fixed URL as an HTTP POST with a Basic Authorization header and turns
 * the JSON reply into a CmdResult. The constructor builds the header once. exec optionally adds a
 * requester field set through setRequesOwner, posts the body through
 * HttpRequest.executeHttpRequest and hands the parsed reply to parseResponse, which picks between
 * a success payload and an error code and message. A null request, no reply or an unreadable body
 * comes back as a CmdResult with code -1 rather than as an exception.
 */
package com.baidu.frontia.base.impl;

import android.util.Base64;

import com.baidu.frontia.base.httpclient.HttpRequest;

import java.io.ByteArrayInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FrontiaCmd {

	private static final String ERROR_CODE = "error_code";
	private static final String ERROR_MSG = "error_msg";
	private static final String RESPONSE_PARAMS = "response_params";
	private static final String REQUESTER = "requester";
	
	/**
	 * 命令执行的结果
	 */
	public static class CmdResult {		
		/**
		 * Error result: response stays null, so errorOccur reports true.
		 */
		public CmdResult(int errCode, String errMsg) {		
			this.errorCode = errCode;
			this.errorMessage = errMsg;
		}
		
		/**
		 * Success result: errorCode stays 0 and errorMessage stays empty.
		 */
		public CmdResult(JSONObject json) {
			this.response = json;
		}
		
		/**
		 * Success is judged only by whether a response object is present, not by errorCode, so a
		 * reply without response_params counts as an error even when its error_code is 0 or
		 * missing.
		 */
		public boolean errorOccur() {
			if(response == null) {
				return true;
			}			
			return false;
		}
		
		public int getErrorCode() {
			return errorCode;
		}

		public String getErrorMessage() {
			return errorMessage;
		}
		public JSONObject getResponse() {
			return response;
		}
		private JSONObject response;		
		private int errorCode = 0;
		private String errorMessage = "";
	}

	public FrontiaCmd(String url, String pubKey) {
		this.url = url;		
		
		// The credential string is "Application:<pubKey>", Base64-encoded without line breaks; a
		// key "k1" gives "Basic " followed by the Base64 of "Application:k1", the HTTP Basic
		// scheme.
		String orig = "Application" + ":" + pubKey;
		String encoded_data = Base64.encodeToString(orig.getBytes(), Base64.NO_WRAP);
		authorization = "Basic " + encoded_data;
	}	
	
	private CmdResult parseResponse(JSONObject response) throws JSONException    {
		// Any reply without response_params is an error; a missing error_code becomes 0 and a
		// missing error_msg an empty string. getJSONObject throws if response_params is not an
		// object, which exec turns into a bad-format result.
		if (!response.has(RESPONSE_PARAMS)) {
			int errorCode;
			if(response.has(ERROR_CODE)) {
				errorCode = response.getInt(ERROR_CODE);
			} else {
				errorCode = 0;
			}
			
			String errorMessage;
			if(response.has(ERROR_MSG)) {
				errorMessage = response.getString(ERROR_MSG);
			} else {
				errorMessage = "";
			}
			return new CmdResult(errorCode, errorMessage);
		} else {
			JSONObject data = response.getJSONObject(RESPONSE_PARAMS);
			return new CmdResult(data);
		}		
	}
	
	public CmdResult exec(JSONObject request) {
		if(request == null) {
			return new CmdResult(-1, "bad args.");
		}
		
		// The requester is added only when an owner is set and non-empty and the request has none
		// yet; this changes the caller's JSON object.
		if(requesterOwner != null && requesterOwner.length() > 0 
				&& !request.has(REQUESTER)) {
			try {
				request.put(REQUESTER, requesterOwner);
			} catch (JSONException e) {
				return new CmdResult(-1, "bad args.");
			}
		}		
		
		// The body is encoded once so that InputStreamEntity gets a length matching the bytes it
		// streams.
		byte[] requestEntity = request.toString().getBytes();
		
		HttpPost httpPost = new HttpPost(url);
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("Authorization", authorization);
		
		InputStreamEntity entity = new InputStreamEntity(new ByteArrayInputStream(
				requestEntity), requestEntity.length);
		httpPost.setEntity(entity);
		
		HttpResponse response = HttpRequest.executeHttpRequest(httpPost);
		
        // A null response from HttpRequest is reported as a timeout.
        if (response != null) {
        	// 解析 response
        	HttpEntity respEntity = response.getEntity();
        	if(respEntity == null) {
        		return new CmdResult(-1, "server response bad format");
        	}
        	
        	// JSON parse errors and errors while reading the entity both end in the same
        	// bad-format result.
        	try {
				JSONObject respJson = new JSONObject(EntityUtils.toString(respEntity));
				return parseResponse(respJson);
			} catch (Exception e) {
        		return new CmdResult(-1, "server response bad format");
			}   	        	         
        } else {
    		return new CmdResult(-1, "request timeout");            
        }		
	}
	
	/**
	 * The owner applies to every later exec on this instance; null or empty turns it off.
	 */
	public void setRequesOwner(String owner) {
		requesterOwner = owner;
	}
	
	private String requesterOwner = null;	
	private String url;
	private String authorization;
	private final String TAG = "FrontiaCmd";
}
