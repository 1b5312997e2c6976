/*
 * Picks a cache root, preferring external cache storage and falling back to the internal cache,
 * then names clip and chat subfolders under it; AppEnv must already hold a context.
 */
package com.cynotro.common.cache;

import java.io.File;

import android.content.Context;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.util.FileUtil;

public class CacheDirs {
	
	public static String getCacheDir()
	{
		String result = null;
		Context context = AppEnv.getContext();
		// 外部存储不可用时getExternalCacheDir()返回null，此时使用内部缓存目录
		File externalCacheDir = context.getExternalCacheDir();
		if (externalCacheDir != null) {
			result = externalCacheDir.getAbsolutePath();
			FileUtil.makeDirs(result);
		}
		if (result == null || !FileUtil.isDirExists(result)) {
			result = context.getCacheDir().getAbsolutePath();
			FileUtil.makeDirs(result);
		}
		
		return result;
	}
	
	public final static String getClipDir()
	{
		// Only builds the path string; the clip folder itself is not created here.
		return getCacheDir() + "/clip";
	}
	
	public final static String getChatDir()
	{
		return getCacheDir() + "/chat";
	}
}
