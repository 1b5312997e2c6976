package com.cynotro.jiji.account.api;

import android.content.Context;

import com.cynotro.common.env.AppEnv;
import com.cynotro.jiji.prefs.ContactPrefs;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.statistics.EventTracker;

/**
 * 上传联系人回调
 */
final class ContactSyncCallback implements ContactUploader.ContactUploadListener
{
    final ContactUploader.ContactUploadRequest request;

    ContactSyncCallback(ContactUploader.ContactUploadRequest request)
    {
        this.request = request;
    }

    /**
     * Saves the sent set whatever result.code is, so later syncs are skipped until the address
     * book changes. The user id is read when the callback runs, not when the upload started.
     */
    @Override
    public void onSuccess(int responseCode, ContactUploader.ContactUploadResult result)
    {
        int count = request.contacts.size();
        EventTracker.trackAccountPostContact(count, result.code);

        // 保存本次已同步的号码
        Context context = AppEnv.getContext();
        UserSessionManager session = UserSessionManager.getInstance();
        ContactPrefs.saveContacts(context, session.getUserId(), request.contacts);
    }

    @Override
    public void onError(int responseCode)
    {
        // Nothing is saved on error, so the next syncContacts tries again. -1 stands in for the
        // result code in tracking.
        int count = request.contacts.size();
        EventTracker.trackAccountPostContact(count, -1);
    }
}
