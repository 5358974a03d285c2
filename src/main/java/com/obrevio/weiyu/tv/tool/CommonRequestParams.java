/*
 * Builds a new map of the shared request fields on each call, so callers can add their own keys to
 * it.
 */
package com.obrevio.weiyu.tv.tool;

import com.obrevio.weiyu.tv.app.AppApplication;

import java.util.HashMap;

/** The parameters every request carries. */
public class CommonRequestParams {

	/**
	 * @param withUser also the logged-in user's id and token (when a user is logged in)
	 */
	public static HashMap<String, String> GetCommonRequestParams(boolean withUser) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Client", "android");
		AppApplication app = AppApplication.getApp();
		// The user fields are added only when the caller asks for them, the application object
		// exists and a user id is set; otherwise only "Client" is sent.
		if (withUser && app != null && app.GetUserId() != null) {
			params.put("UserId", app.GetUserId());
			params.put("Token", app.GetAccessToken());
		}
		return params;
	}
}
