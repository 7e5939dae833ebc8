/*
 * Listener with one method each for login success, cancel and error, each given a result string.
 */
package com.welvinor.sgamelogin.interf;

public interface SDKLoginResult {

	public void onLoginSuccess(String result);
	public void onLoginCancel(String result);
	public void onLoginError(String result);
}
