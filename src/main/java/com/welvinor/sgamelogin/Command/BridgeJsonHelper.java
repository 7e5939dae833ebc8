package com.welvinor.sgamelogin.Command;

import com.google.gson.Gson;

/**
 * Turns a bridge method's return value into the JSON the game receives.
 */
public class BridgeJsonHelper {
	private static final Gson gson = new Gson();

	public static String object2JsonString(Object object) {
		return gson.toJson(object);
	}
}
