package com.cynotro.jiji.account.api;

import java.util.HashSet;

import android.content.Context;

import com.cynotro.common.contact.ContactUtil;
import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.env.AppEnv;
import com.cynotro.jiji.prefs.ContactPrefs;
import com.cynotro.jiji.user.UserSessionManager;

/**
 * 同步联系人到服务器
 */
public class ContactSyncer
{
    private static final String TAG = ContactSyncer.class.getSimpleName();

    /**
     * Uploads the address book only when it differs from the set last saved for the current user
     * id.
     */
    public static void syncContacts()
    {
        Context context = AppEnv.getContext();

        // 读取所有的手机号码
        HashSet<String> phoneNumbers = ContactUtil.getContactPhoneNumbers(context);

        boolean needPost = needsSync(phoneNumbers);
        AppLogger.debug(TAG, "tryPostContact, need post = " + needPost);
        if (needPost)
        {
            uploadContacts(phoneNumbers);
        }
    }

    /**
     * An empty address book never syncs, and having no saved set always syncs. Otherwise it syncs
     * unless both sets hold the same numbers: saved {A, B} against current {A, C} has equal size,
     * but C is missing, so it syncs.
     */
    private static boolean needsSync(HashSet<String> phoneNumbers)
    {
        // 检查上次是否提交成功（写入preference）
        if (phoneNumbers.size() == 0)
        {
            // 通讯录为空不同步
            return false;
        }

        boolean needsSync = false;
        UserSessionManager session = UserSessionManager.getInstance();
        Context context = AppEnv.getContext();
        HashSet<String> prevPhoneNumbers = ContactPrefs.loadContacts(context, session.getUserId());
        if (prevPhoneNumbers == null)
        {
            // 从来没有同步过
            needsSync = true;
        }
        else
        {
            // When the sizes are equal and every current number is in the saved set, the sets are
            // equal, so checking one direction is enough.
            if (phoneNumbers.size() == prevPhoneNumbers.size())
            {
                for (String number : phoneNumbers)
                {
                    if (!prevPhoneNumbers.contains(number))
                    {
                        needsSync = true;
                        break;
                    }
                }
            }
            else
            {
                needsSync = true;
            }
        }
        return needsSync;
    }

    /**
     * The request is handed to the callback so the exact set that was sent is the one counted and
     * saved.
     */
    private static void uploadContacts(HashSet<String> phoneNumbers)
    {
        // 同步到服务器
        ContactUploader.ContactUploadRequest request = new ContactUploader.ContactUploadRequest();
        request.contacts = phoneNumbers;

        ContactSyncCallback callback = new ContactSyncCallback(request);
        new ContactUploader().uploadContacts(request, callback);
    }
}
