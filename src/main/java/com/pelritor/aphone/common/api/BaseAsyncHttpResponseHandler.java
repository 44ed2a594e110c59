/*
 * Base response handler for the app's asynchronous HTTP calls that keeps each live handler
 * strongly reachable from a static set. The constructor registers the handler, and the library's
 * onFinish callback removes it, so the handler stays reachable for exactly that span. A subclass
 * that overrides onFinish must call super, or its handler is never removed. A handler that is
 * constructed but never sent also stays in the set.
 */
package com.pelritor.aphone.common.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class BaseAsyncHttpResponseHandler extends AsyncHttpResponseHandler {
	/**
	 * The library's main-thread messages hold their handler only weakly: a handler stays here until
	 * its request has finished, so a garbage collection can't drop its response.
	 */
	private static final Set<BaseAsyncHttpResponseHandler> PENDING =
			Collections.synchronizedSet(new HashSet<BaseAsyncHttpResponseHandler>());

	private Context context;
	private String method;
	private String url;

	public BaseAsyncHttpResponseHandler(Context context, String method, String url) {
		this.context = context;
		this.method = method;
		this.url = url;
		PENDING.add(this);
	}

	@Override
	public void onFinish() {
		PENDING.remove(this);
	}
}
