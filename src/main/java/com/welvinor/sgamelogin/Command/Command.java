/*
 * Carries one command as a method name, a string of args, a callback flag, a callback id and a
 * once-only flag. It moves the command to and from JSON object text that uses those five keys.
 */
package com.welvinor.sgamelogin.Command;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Command implements Serializable {

	public String method;
	public String args;
	public boolean callback;
	public String callbackId;
	public boolean onceTime;
	public String getMethod() {
		return method;
	}
	public void setMethod(String method) {
		this.method = method;
	}
	public String getArgs() {
		return args;
	}
	public void setArgs(String args) {
		this.args = args;
	}
	public boolean isCallback() {
		return callback;
	}
	public void setCallback(boolean callback) {
		this.callback = callback;
	}
	public String getCallbackId() {
		return callbackId;
	}
	public void setCallbackId(String callbackId) {
		this.callbackId = callbackId;
	}

	
	/**
	 * Keys that are absent become empty strings or false. Text that is not a JSON object is
	 * printed and leaves every field at its Java default, null or false.
	 */
	public Command(String commandStr) {
		
		try {
			JSONObject object = new JSONObject(commandStr);
			this.method = object.optString("method");
			this.callback = object.optBoolean("callback");
			this.callbackId = object.optString("callbackId");
			this.args = object.optString("args");
			this.onceTime = object.optBoolean("onceTime");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	
	}
	
	/**
	 * JSONObject.put drops a key whose value is null, so a command built with the empty
	 * constructor serializes without its string keys.
	 */
	public String toJSON(){
		
		JSONObject object = new JSONObject();
		try {
			object.put("method", this.method);
			object.put("args", this.args);
			object.put("callback", this.callback);
			object.put("callbackId", this.callbackId);
			object.put("onceTime", this.onceTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return object.toString();
		
	}
	public Command() {
	}
}
