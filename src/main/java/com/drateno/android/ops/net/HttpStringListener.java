package com.drateno.android.ops.net;

import com.drateno.nohttp.BasicRequest;
import com.drateno.nohttp.Headers;
import com.drateno.nohttp.Logger;
import com.drateno.nohttp.rest.OnResponseListener;
import com.drateno.nohttp.rest.Response;

import org.json.JSONObject;

/**
 * Turns NoHttp's String callbacks into SDK-level onSuccess/onFailure. The outcome is decided by
 * the parsed body, not by the HTTP result alone.
 */
public abstract class HttpStringListener implements OnResponseListener<String> {

	public HttpStringListener() {
	}

	public HttpStringListener(String tag) {
	}

	/**
	 * Start request.
	 *
	 * @param what whats is request.
	 */
	@Override
	public void onStart(int what) {

	}

	/**
	 * The request is succeed.
	 *
	 * @param what     who am i.
	 * @param response server data.
	 */
	@Override
	public void onSucceed(int what, Response<String> response) {
		logResponse("onSucceed", what, response);
		// An HTTP success whose body carries a nonzero error_code, or an empty or non-JSON body,
		// still goes to onFailure.
		Yodo1SDKResponse sdkResponse = Yodo1HttpManage.getInstance().getResponseObject(what, response);
		if (sdkResponse.isSuccess()) {
			onSuccess(sdkResponse.getErrorCode(), sdkResponse.getMessage(), sdkResponse.getResponse());
		} else {
			onFailure(sdkResponse.getErrorCode(), sdkResponse.getMessage());
		}
	}

	/**
	 * The request implementation failed.
	 *
	 * @param what     who am i.
	 * @param response response of server.
	 */
	@Override
	public void onFailed(int what, Response<String> response) {
		logResponse("onFailed", what, response);
		Yodo1SDKResponse sdkResponse = Yodo1HttpManage.getInstance().getResponseObject(what, response);
		// This always goes to onFailure. errno can be 0 and the message null when the failed
		// response's body has error_code 0.
		onFailure(sdkResponse.getErrorCode(), sdkResponse.getMessage());
	}

	/**
	 * Request end, no matter success or request failed.
	 *
	 * @param what who am i.
	 */
	@Override
	public void onFinish(int what) {

	}

	/**
	 * A null response, request or headers only shortens the log; it never throws here.
	 */
	private void logResponse(String method, int what, Response<String> response) {
		Logger.i("resultMsg" + method + " what:" + what);
		if (response != null) {
			BasicRequest request = response.request();
			if (request != null) {
				Logger.i("responseUrl:" + request.url());
			}
			Logger.i(response.getException(), "responseCode:" + response.responseCode());
			Headers headers = response.getHeaders();
			if (headers != null) {
				Logger.i("Headers:" + headers.toJSONString());
			}
		} else {
			Logger.i("response is null.");
		}
	}

	/**
	 * On this path errno is always 0 and errorMessage always null.
	 */
	public abstract void onSuccess(int errno, String errorMessage, JSONObject response);

	public abstract void onFailure(int errno, String errorMessage);

}
