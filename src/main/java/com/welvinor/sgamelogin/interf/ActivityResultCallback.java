/*
 * Callback that receives an activity result's request code, result code and intent.
 */
package com.welvinor.sgamelogin.interf;

import android.content.Intent;

public interface ActivityResultCallback {
    void ActivityResult(int requestCode, int resultCode, Intent data);
}
