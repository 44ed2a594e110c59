/*
 * Callback passed to the API calls: subclasses must accept the untyped success data, and may
 * override onFailure, whose default of false leaves the message to the API layer to toast.
 */
package com.pelritor.aphone.common.api;

public abstract class PelriTorApiCallBack {

	public abstract void onSuccess(Object data);

	/**
	 * @return true when the failure was handled here, false to let the caller show its message
	 */
	public boolean onFailure(int statusCode, Throwable error, String content) {
		return false;
	}
}
