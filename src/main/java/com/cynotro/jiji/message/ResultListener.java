package com.cynotro.jiji.message;

/**
 * extra is the request key on timeout or send failure, or the parsed PushMessage on a service
 * reply.
 */
public interface ResultListener {

	 /**
	  * 请求返回回调函数<br>
	  * @param result 请求结果
	  * @param extra 任意附加参数
	  */
	 void onResult(boolean result, Object extra);

}
