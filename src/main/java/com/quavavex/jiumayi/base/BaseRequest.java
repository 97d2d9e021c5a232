/*
 * Base for request wrappers: callers build it with a context and call execute, which runs request
 * with no data, and subclasses check replies with handleResponse.
 */
package com.quavavex.jiumayi.base;

import android.content.Context;

import com.dioks.kdlibrary.utils.StringUtils;
import com.dioks.kdlibrary.utils.ToastUtils;
import com.quavavex.jiumayi.activity.HomeActivity;

/**
 * @description 服务端请求基类
 */
public abstract class BaseRequest {
	private Context context;

	public BaseRequest(Context context) {
		this.context = context;
	}

	protected Context getContext() {
		return this.context;
	}

	public void execute() {
		this.request(null);
	}

	protected void showToast(String message) {
		ToastUtils.show(this.context, message);
	}

	/**
	 * 判断请求是否成功，失败时若showError为true则显示服务端返回的消息
	 */
	protected boolean handleResponse(ApiResponse response, boolean showError) {
		boolean success = true;
		if (!response.isSuccess()) {
			success = false;
			if (showError && !StringUtils.isEmpty(response.getMessage())) {
				// When an error message is shown, the context must be a HomeActivity or a
				// BaseActivity, since it is cast to one of them.
				if (this.context instanceof HomeActivity) {
					((HomeActivity) this.context).showToast(response.getMessage());
				} else {
					((BaseActivity) this.context).showToast(response.getMessage());
				}
			}
		}
		return success;
	}

	/**
	 * 发起请求
	 *
	 * @param data 请求附带的数据
	 */
	public abstract void request(Object data);

}
