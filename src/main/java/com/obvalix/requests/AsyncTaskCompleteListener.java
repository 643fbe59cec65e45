/*
 * Callback for a finished request, given the JSON response and the service code passed when the
 * request started.
 */
package com.obvalix.requests;

import org.json.JSONObject;

public interface AsyncTaskCompleteListener {
	void onTaskCompleted(JSONObject response, int serviceCode);
}
