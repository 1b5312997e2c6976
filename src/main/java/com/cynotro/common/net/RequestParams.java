/*
 * Holds one request's method, url and body, with body compression and gzip acceptance both on by
 * default.
 */
package com.cynotro.common.net;

/**
 * HttpRequestTask http请求结构体
 */
public class RequestParams {

	/** GET, POST */
	public static final int METHOD_NONE = 0;
	public static final int METHOD_GET = 1;
	public static final int METHOD_POST = 2;

	/** 请求方法 */
	public int method = METHOD_NONE;
	public String url = null;
	public String body = null;
	public boolean compressBody = true;		//默认压缩请求body
	public boolean acceptGzip = true;		//默认接受压缩数据
}
