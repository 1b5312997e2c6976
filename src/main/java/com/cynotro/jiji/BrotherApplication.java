/*
 * Application entry that runs in each of the app's processes, names the current process and sets
 * up only what that process needs. Every process first gets AppEnv's context and timer. The main
 * process then creates the launcher shortcut, sets up the crash handler, image loader,
 * BaiduLocator and the other singletons, and posts the backstage service start two seconds later.
 * The map process sets up ExitBroadcaster, and restartApp releases main-process services, sends
 * the exit broadcast and posts a ProcessKiller.
 */
package com.cynotro.jiji;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.debug.CrashHandler;
import com.cynotro.common.env.AppEnv;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.location.BaiduLocator;
import com.cynotro.common.location.DownloadManager;
import com.cynotro.common.location.ExitBroadcaster;
import com.cynotro.common.util.AppInfo;
import com.cynotro.common.util.ProcessUtil;
import com.cynotro.common.util.ShortcutUtil;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.loading.ui.LoadingActivity;
import com.cynotro.jiji.message.MessageManager;
import com.cynotro.jiji.model.listener.TopicNotifier;
import com.cynotro.jiji.setting.ui.FeedbackHelper;

public class BrotherApplication extends Application {

    /**
     * Compared exactly with the running process name in onCreate; a process with any other name
     * gets nothing beyond the AppEnv setup.
     */
    public static final String MAIN_PROCESS = "com.cynotro.jiji";
    public static final String REMOTE_PROCESS = "com.cynotro.jiji:remote";
    public static final String BAIDUMAP_PROCESS = "com.cynotro.jiji:remote_baidumap";

    private static final String TAG = "BrotherApplication";

    @Override
    public void onCreate() {
        super.onCreate();

        // Must come first, because createLauncherShortcut reads the context back from AppEnv.
        AppEnv.setContext(getApplicationContext());
        AppEnv.startTimer();

        AppLogger.debug(TAG, "The cur thread name : " + ProcessUtil.getCurrentProcessName(this));
        // A null name, when the pid is not listed, matches none of the branches, and calling
        // equals on the constants keeps it from throwing.
        String processName = ProcessUtil.getCurrentProcessName(getApplicationContext());
        if (MAIN_PROCESS.equals(processName)) {
            createLauncherShortcut();
            initMainProcess();
            scheduleServiceStart();
        }
        else if (REMOTE_PROCESS.equals(processName)) {
            initRemoteProcess();
        }
        else if (BAIDUMAP_PROCESS.equals(processName)) {
            initBaiduMapProcess();
        }
    }

    public void initMainProcess() {
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);

        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(this);

        // The bare getInstance calls here and below are made for their effect at startup; their
        // return values are discarded.
        BaiduLocator.getInstance();
        BaiduLocator.getInstance().initialize();
        BaiduLocator.getInstance().warmUp();
        UserSessionManager.getInstance();

        TopicNotifier.getInstance();

        DownloadManager.init();
        MessageManager.getInstance();

        FeedbackHelper.openFeedbackConversation(this);
    }

    private void scheduleServiceStart() {
        DelayedServiceStarter serviceStarter = new DelayedServiceStarter(this);
        // The Handler binds to this thread's looper, the main thread during onCreate, so the
        // starter runs there after 2000 ms.
        Handler handler = new Handler();
        handler.postDelayed(serviceStarter, 2000);
    }

    /**
     * The remote process gets no setup beyond the AppEnv calls in onCreate.
     */
    private void initRemoteProcess() {
    }

    private void initBaiduMapProcess() {
        ExitBroadcaster.getInstance();
        ExitBroadcaster.getInstance().init();
    }

    private void releaseServices() {
        BaiduLocator.getInstance().destroy();
        MessageManager.getInstance().release();
        ImageLoader.getInstance().destroy();
    }

    public void restartApp() {
        releaseServices();

        ExitBroadcaster.sendExitBroadcast(getApplicationContext());

        // The kill is posted 100 ms later on this thread's looper instead of running inline after
        // the broadcast.
        ProcessKiller processKiller = new ProcessKiller(this);
        Handler handler = new Handler();
        handler.postDelayed(processKiller, 100);
    }

    private void createLauncherShortcut() {
        // The shortcut opens LoadingActivity, named by class name inside this app's package.
        Context context = AppEnv.getContext();
        ShortcutUtil.createShortcut(context, AppInfo.getAppName(context), R.drawable.ic_launcher,
                AppInfo.getPackageName(context), LoadingActivity.class.getName());
    }

}
