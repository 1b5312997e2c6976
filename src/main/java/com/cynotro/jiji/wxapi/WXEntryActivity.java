/*
 * Receives WeChat SDK callbacks. onCreate hands the launching intent to WeChatLogin together with
 * this activity, which serves as the handler for onReq and onResp. onResp forwards the result of
 * an auth request to WeChatLogin and finishes in every branch, so the activity lasts for a single
 * callback.
 */
package com.cynotro.jiji.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.cynotro.jiji.account.wechat.WeChatLogin;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{

	protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	WeChatLogin.getInstance().handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req)
	{
	}

	@Override
	public void onResp(BaseResp resp)
	{
		// 1: response to a SendAuth request
		if(resp.getType() == 1){
			SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
			String code = sendAuthResp.code;
			Bundle bundle = new Bundle();
	        resp.toBundle(bundle);
			// Success requires both errCode 0 and a non-empty code. Otherwise false is passed
			// along with the code, which may be null or empty.
			if(sendAuthResp.errCode == 0 && !TextUtils.isEmpty(code)){
				WeChatLogin.getInstance().onAuthResult(true, code);
				this.finish();
			}else{
				WeChatLogin.getInstance().onAuthResult(false, code);
				this.finish();
			}
		}else{
			this.finish();
		}
	}

	/**
	 * Maps the SDK result codes 0 through -5 to Chinese labels, and returns an empty string for
	 * any other value.
	 */
	public String getErrorMessage(int result)
	{
		String errMessage="";
		switch (result)
		{
			case 0:
				errMessage="成功";
				break;
			case -1:
				errMessage="认证Comm";
				break;
			case -2:
				errMessage="用户取消";
				break;
			case -3:
				errMessage="认证失败";
				break;
			case -4:
				errMessage="认证拒绝";
				break;
			case -5:
				errMessage="不支持";
				break;
			default:
		}
		return errMessage;
	}

}
