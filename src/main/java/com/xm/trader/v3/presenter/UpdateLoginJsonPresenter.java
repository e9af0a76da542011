/*
 * Fetches the login JSON file through UpdateLoginJsonModel and gives the raw response body to
 * UpdateLoginJsonView for saving.
 */
package com.xm.trader.v3.presenter;

import com.xm.trader.v3.model.login.UpdateLoginJsonModel;
import com.xm.trader.v3.ui.view.UpdateLoginJsonView;

import android.util.Log;

import okhttp3.ResponseBody;

import rx.Observer;

public class UpdateLoginJsonPresenter {
	
	private static final String TAG = "UpdateLoginJsonPresenter";
	private UpdateLoginJsonModel model;
	private UpdateLoginJsonView updateLoginJsonView;
	
	public UpdateLoginJsonPresenter(UpdateLoginJsonView updateLoginJsonView){
		model = new UpdateLoginJsonModel();
		this.updateLoginJsonView = updateLoginJsonView;
	} 

	/**
	 * Desc : 获取后台登录信息的json文件
	 */
	public void loadLoginJSon(String url, String extraUrl){
		// The body reaches the view unread. A failure is only logged, so the view gets no callback
		// when the request fails.
		model.getUpdateLoginJson(url, extraUrl, new Observer<ResponseBody>() {

			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				Log.e(TAG, "loadLoginJSon failed", e);
			}

			@Override
			public void onNext(ResponseBody responseBody) {
                updateLoginJsonView.saveLoginJson(responseBody);
			}
		});
	}
}
