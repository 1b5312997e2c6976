package com.cynotro.jiji.promo.dialog;

import com.cynotro.jiji.wandoujia.ActivityFetcher;

public class PromoLauncher
{
    private static final String TAG = PromoLauncher.class.getSimpleName();

    /**
     * Sends a default request. Any dialog appears later, from PromoCallback, once the fetch
     * returns.
     */
    public static void launch()
    {
        ActivityFetcher.ActivityRequest request = new ActivityFetcher.ActivityRequest();
        PromoCallback callback = new PromoCallback();
        new ActivityFetcher().fetchActivity(request, callback);
    }
}
