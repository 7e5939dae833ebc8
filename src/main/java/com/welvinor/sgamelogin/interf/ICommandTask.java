/*
 * Runs a Command and reports its outcome through a LoginCallback.
 */
package com.welvinor.sgamelogin.interf;

import com.welvinor.sgamelogin.Command.Command;

public interface ICommandTask {
	public void execute(Command command,LoginCallback callback);
}
