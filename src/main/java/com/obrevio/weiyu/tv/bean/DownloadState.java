/*
 * Wraps a download HttpHandler.State and keeps two labels in step with it. Whenever the state is
 * set, the state's name goes into stateEn and a matching localized phrase goes into stateZh.
 */
package com.obrevio.weiyu.tv.bean;

import com.lidroid.xutils.http.HttpHandler;

public class DownloadState {
	private HttpHandler.State state;
	private String stateEn, stateZh;

	public HttpHandler.State getState() {
		return state;
	}

	public void setState(HttpHandler.State state) {
		this.state = state;
		// Each of the six listed states writes both labels. Any other state value changes only the
		// state and leaves the previous labels as they were.
		switch (state) {
		case WAITING:
			setStateEn(state.toString());
			setStateZh("ساقلاۋاتىدۇ");
			break;
		case STARTED:
			setStateEn(state.toString());
			setStateZh("باشلاش");        
			break;
		case LOADING:
			setStateEn(state.toString());
			setStateZh("چۈشىۋاتىدۇ");
			break;
		case CANCELLED:
			setStateEn(state.toString());
			setStateZh("توختالدى");
			break;
		case FAILURE:
			setStateEn(state.toString());
			setStateZh("مەغلۇب بولدى");
			break;
		case SUCCESS:
			setStateEn(state.toString());
			setStateZh("چۈشۈرۈلدى");
			break;
		default:
			break;
		}
	}


	public String getStateEn() {
		return stateEn;
	}

	public void setStateEn(String stateEn) {
		this.stateEn = stateEn;
	}

	public String getStateZh() {
		return stateZh;
	}

	public void setStateZh(String stateZh) {
		this.stateZh = stateZh;
	}

}
