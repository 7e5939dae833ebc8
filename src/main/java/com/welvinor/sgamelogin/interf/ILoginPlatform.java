/*
 * Contract for one login provider: set the activity and the result listener, then init, before
 * login, logout or forwarding activity results.
 */
package com.welvinor.sgamelogin.interf;

import android.app.Activity;
import android.content.Intent;

public interface ILoginPlatform {
	public void setActivity(Activity activity);
	public void registerLoginResult(SDKLoginResult result);
	public void init();
	public void login();
	public void logout();
	public void onResult(int requestCode, int resultCode, Intent data) ;
}
