/*
 * Performs blocking HTTP GET and JSON POST calls through one shared OkHttpClient and reports
 * failure as null instead of throwing. Get returns the body only for a successful status. The Post
 * family wraps body and status code in ResponseObj for any status, so callers check ResponseCode
 * themselves. execute() blocks the calling thread, so these calls belong on a worker thread such
 * as LoaderAsyncTask's doInBackground.
 */
package com.mimetor.wisemanservice.Util;

import android.util.Log;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class WebApiUtils {
	
	private static final String TAG = "WebApiUtils";

	public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	private static OkHttpClient client = new OkHttpClient();

	private static final String StringEmpty = "\"\"";
	
	public static String Get(String url){
		 return Get(url, 15);
	}
	
	public static String Get(String url, int timeout){
		try {
			Request request = new Request.Builder()
			.url(url)
			.build();

			Response response;
			response = client.newCall(request).execute();
			
			// The body is read before the status check so it can be logged for failed responses
			// too.
			String ResponseString = response.body().string();
			
			// The connectivity probe used by LoaderAsyncTask is kept out of the log.
			if(!url.equals("http://www.google.com.tw")){
				Log.d(TAG, "Get:" + url + "\n result:" +ResponseString);
			}
			
			if (response.isSuccessful()) {
				return ResponseString;
			} else {
				Log.d(TAG, "Get:"+url+ ", Unexpected Code:" + response);
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static String Post(String url, String jsonObj) {
		return Post(url, jsonObj, 15);
	}
	
	public static String Post(String url, String jsonObj, int timeout) {
		ResponseObj responseObj = PostResponse(url, jsonObj, 15);
		// Null here means the request threw; an HTTP error status still yields its body.
		return (responseObj != null)?responseObj.Result: null;
	}
	
	public static class ResponseObj{
		public String Result;
		public int ResponseCode =-1;
		
		public ResponseObj(String result, int responseCode) {
			super();
			Result = result;
			ResponseCode = responseCode;
		}
	}
	
	public static ResponseObj PostResponse(String url, String jsonObj) {
		return PostResponse(url, jsonObj,15);
	}
	
	public static ResponseObj PostResponse(String url, String jsonObj, int timeout) {
		try {
			// A null payload is sent as an empty body with the JSON media type.
			if (jsonObj == null) {
				jsonObj = "";
			}
			RequestBody body = RequestBody.create(JSON, jsonObj);
			Request request = new Request.Builder().url(url).post(body).build();
			return PostResponse(request, timeout);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static ResponseObj PostResponse(final Request request) {
		return PostResponse(request, 15);
	}
	
	public static ResponseObj PostResponse(Request request, int timeout) {
		ResponseObj result = null;
		try {
			Response response = client.newCall(request).execute();
			String ResponseString = response.body().string();
			Log.d(TAG, "PostResponse:" + request.url() + "\n result:" + ResponseString + ", code:"+response.code());
			// Built for every status code, errors included; only an exception leaves result null.
			result = new ResponseObj(ResponseString, response.code());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Turns a body made of just two double-quote characters, a JSON empty string, into a real
	 * empty string; any other input passes through unchanged.
	 */
	private static String TrimStringEmpty(String str) {
		if (str.equals(StringEmpty)) {
			return "";
		}
		return str;
	}
	
}
