/*
 * Single-method callback that receives a result as one string.
 */
package com.welvinor.sgamelogin.interf;

public interface LoginCallback {
	public void onResult(String result);
}
