package com.cynotro.jiji.promo.dialog;

import com.cynotro.jiji.BaseActivity;
import com.cynotro.jiji.wandoujia.ActivityFetcher;

final class PromoCallback implements ActivityFetcher.Callback
{
    @Override
    public void onSuccess(int responseCode, ActivityFetcher.ActivityResult result)
    {
        // A dialog is shown only when code is 0, the promo is online and the url is non-empty.
        // responseCode is not checked.
        if (result.code == 0)
        {
            if (result.data.isOnline
                    && result.data.detailUrl != null && result.data.detailUrl.length() > 0)
            {
                BaseActivity activity = BaseActivity.getTopActivity();
                WebviewDialog dialog = new WebviewDialog(activity, result.data.title, result.data.detailUrl);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        }
    }

    /**
     * Failures are ignored, so no promo appears.
     */
    @Override
    public void onFailure(int responseCode)
    {
    }
}
