/*
 * Sends one form-encoded POST per instance. The constructor queues the work on CustomExecutor; the
 * background thread builds the body from the map and parses the reply as JSON; the result is then
 * posted to the main thread for the listener, along with the original service code. A network
 * error, a non-200 status or an unparsable reply becomes a JSON object with success false and a
 * message, so these failures reach the listener as a response rather than as an exception.
 */
package com.obvalix.requests;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.obvalix.utils.AppLog;
import com.obvalix.utils.Const;
import com.obvalix.utils.CustomExecutor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpAsyncRequester {

	private static final int TIMEOUT = 30000;

	private HashMap<String, String> map;
	private int serviceCode;
	private AsyncTaskCompleteListener listener;

	public HttpAsyncRequester(Activity activity, HashMap<String, String> map, int serviceCode, AsyncTaskCompleteListener listener) {
		this.map = map;
		this.serviceCode = serviceCode;
		this.listener = listener;
		CustomExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				deliver(request());
			}
		});
	}

	private JSONObject request() {
		// The target URL travels in the same map under Const.PARAMS.URL and is left out of the
		// body.
		String url = map.get(Const.PARAMS.URL);
		AppLog.log(Const.TAG, "Url " + url);
		AppLog.log(Const.TAG, "Params " + map);
		HttpURLConnection connection = null;
		try {
			StringBuilder body = new StringBuilder();
			// Pairs are joined in HashMap order and URL-encoded, and a null value is sent as
			// empty. For example, {a=1, b="x y", c=null} gives a=1&b=x+y&c= in some order.
			for (Map.Entry<String, String> entry : map.entrySet()) {
				if (Const.PARAMS.URL.equals(entry.getKey())) {
					continue;
				}
				if (body.length() > 0) {
					body.append('&');
				}
				String value = entry.getValue() == null ? "" : entry.getValue();
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();

			int code = connection.getResponseCode();
			// Any other status, for example 500, ends up as the message "HTTP 500".
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code);
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder response = new StringBuilder();
			String line;
			// Lines are rejoined with newlines. An empty reply fails to parse and takes the
			// JSONException branch.
			while ((line = reader.readLine()) != null) {
				response.append(line).append('\n');
			}
			reader.close();
			AppLog.log(Const.TAG, "Response " + response);
			return new JSONObject(response.toString());
		} catch (IOException e) {
			AppLog.log(Const.TAG, "Request failed " + e);
			return failure(e.getMessage() == null ? e.toString() : e.getMessage());
		} catch (JSONException e) {
			AppLog.log(Const.TAG, "Bad response " + e);
			return failure(e.getMessage());
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private JSONObject failure(String reason) {
		JSONObject json = new JSONObject();
		try {
			json.put("success", false);
			json.put("message", reason);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	private void deliver(final JSONObject json) {
		// Posting to the main looper lets the listener touch views. The listener is held until the
		// post runs.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onTaskCompleted(json, serviceCode);
			}
		});
	}
}
