/*
 * Carries one command's outcome in five public fields: newInstance fills them and toJSON writes
 * each under a key of the same name into one JSON object string.
 */
package com.welvinor.sgamelogin.Command;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The outcome of a command, sent back to the callback stored under callbackId.
 */
public class Result implements Serializable {

	public boolean success;
	public String data;
	public String message;
	public String callbackId;
	public boolean onceTime;

	public static Result newInstance(boolean success, String data, String message, String callbackId, boolean onceTime) {
		Result result = new Result();
		result.success = success;
		result.data = data;
		result.message = message;
		result.callbackId = callbackId;
		result.onceTime = onceTime;
		return result;
	}

	public String toJSON(){

		JSONObject object = new JSONObject();
		try {
			object.put("success", this.success);
			// org.json's put removes the key for a null value, so a null data, message or
			// callbackId is left out of the text.
			object.put("data", this.data);
			object.put("message", this.message);
			object.put("callbackId", this.callbackId);
			object.put("onceTime", this.onceTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return object.toString();

	}
}
