/*
 * Turns each server reply into an ApiResponse and hands it to the subclass's onDataParsed.
 * parseNetworkResponse reads and parses the body, and onResponse casts that result back and runs
 * handleApiResponse. handleApiResponse stores any new token and, when the constructor was given a
 * data class, converts the data field into that class.
 */
package com.quavavex.jiumayi.base;

import com.dioks.kdlibrary.utils.LogUtils;
import com.dioks.kdlibrary.utils.StringUtils;
import com.google.gson.Gson;
import com.quavavex.jiumayi.common.App;
import com.quavavex.jiumayi.utils.JsonUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

/**
 * @description 服务端请求回调，若指定了数据类型，则先将data解析为该类型再回调onDataParsed()
 */
public abstract class ApiCallback extends Callback {
	/** 日志标签 */
	static private String logTag = "http";
	/** 具体数据类型 */
	private Class dataClass;

	@Override
	public void onResponse(Object response, int id) {
		this.handleApiResponse((ApiResponse) response, id);
	}

	@Override
	public Object parseNetworkResponse(Response response, int id) throws IOException {
		return this.parseResponse(response, id);
	}

	public ApiCallback(Class clazz) {
		dataClass = clazz;
	}

	/**
	 * 不指定数据类型，回调时dto为null
	 */
	public ApiCallback() {
	}

	/**
	 * 解析服务端响应数据
	 */
	public ApiResponse parseResponse(Response response, int id) throws IOException {
		String responseString = response.body().string();
		LogUtils.log(logTag, response.request().url().toString());
		// Gson returns null for an empty body, so a blank ApiResponse is substituted and
		// handleApiResponse never receives null.
		ApiResponse apiResponse = new Gson().fromJson(responseString, ApiResponse.class);
		if (apiResponse == null) {
			apiResponse = new ApiResponse();
		}
		return apiResponse;
	}

	/**
	 * 数据回调前先调用该方法，完成默认的Token更新和具体数据的解析，若指定了具体类型则也解析到其中
	 */
	public void handleApiResponse(ApiResponse response, int id) {
		//响应中带有token时，更新保存的token
		String changedToken = JsonUtils.getFieldValue(response, "token");
		// The token is stored before onDataParsed runs, so it is already saved when the subclass
		// sees the reply.
		if (!StringUtils.isEmpty(changedToken)) {
			App.getInstance().setToken(changedToken);
		}
		if (dataClass == null) {
			//未指定要解析的对象类型，则只返回ApiResponse
			this.onDataParsed(response, null, id);
		} else {
			// The data field is converted into the class passed to the constructor and handed over
			// as dto.
			this.onDataParsed(response, JsonUtils.fromJson(response.getData(), dataClass), id);
		}
	}

	/**
	 * 服务端响应解析完成后回调
	 */
	public abstract void onDataParsed(ApiResponse response, Object dto, int id);

}
