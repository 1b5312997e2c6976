package com.cynotro.jiji.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;

import com.cynotro.jiji.R;
import com.cynotro.jiji.account.ui.LoginAccountActivity;
import com.cynotro.jiji.account.ui.LoginRequiredDialog;
import com.cynotro.jiji.account.ui.OpenBindMobileActivity;
import com.cynotro.jiji.account.ui.RegisterAccountActivity;
import com.cynotro.jiji.account.ui.ResetPasswordActivity;
import com.cynotro.jiji.guide.ui.GuideActivity;
import com.cynotro.jiji.homepage.ui.MainActivity;
import com.cynotro.jiji.host.StartApp;
import com.cynotro.jiji.loading.ui.LoadingActivity;
import com.cynotro.jiji.prefs.UserStatePrefs;
import com.cynotro.jiji.server.Accounts;
import com.cynotro.jiji.server.ReplacementServer;
import com.cynotro.jiji.server.ReadOnlyProvider;
import com.cynotro.jiji.server.TestSupport;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/** The phone's SMS inbox, holding one unread code message. */
	public static class Inbox extends ReadOnlyProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] {1, "10690000", "482913叽叽验证码", 0});
			return cursor;
		}
	}

	private ReplacementServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		UserSessionManager.getInstance().notifyUserLogouted();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static void clickDialogOk() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.jd_dlg_right_btn).performClick();
	}

	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void loginStoresSessionAndRemembersNumber() throws Exception {
		Accounts.Account account = TestSupport.createAccount(server, "13800000011", "abc123");
		Robolectric.setupContentProvider(RegisterTest.Contacts.class, android.provider.ContactsContract.AUTHORITY);
		LoginAccountActivity activity = Robolectric.buildActivity(LoginAccountActivity.class).setup().get();
		type(activity, R.id.mobile_num_edit, "13800000011");
		assertFalse(activity.findViewById(R.id.login_text).isEnabled());
		type(activity, R.id.password_edit, "abc123");
		assertTrue(activity.findViewById(R.id.login_text).isEnabled());
		activity.findViewById(R.id.login_text).performClick();
		assertTrue(TestSupport.waitFor(activity::isFinishing, 5000));

		assertEquals(account.userId, UserSessionManager.getInstance().getUserId());
		assertEquals(account.userId, UserStatePrefs.getLoginUserId(activity));
		assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(TestSupport.waitFor(() -> account.contacts.contains("13900000000"), 5000));
		UserSessionManager.getInstance().notifyUserLogouted();
		LoginAccountActivity again = Robolectric.buildActivity(LoginAccountActivity.class).setup().get();
		assertEquals("13800000011", ((EditText) again.findViewById(R.id.mobile_num_edit)).getText().toString());
	}

	@Test
	public void loginRefusalsShowTheirToasts() throws Exception {
		TestSupport.createAccount(server, "13800000012", "abc123");
		LoginAccountActivity activity = Robolectric.buildActivity(LoginAccountActivity.class).setup().get();
		type(activity, R.id.mobile_num_edit, "13800000013");
		type(activity, R.id.password_edit, "abc123");
		activity.findViewById(R.id.login_text).performClick();
		String unknown = activity.getString(R.string.account_tips_mobile_num_no_exist);
		assertTrue(TestSupport.waitFor(() -> unknown.equals(toast()), 5000));

		type(activity, R.id.mobile_num_edit, "13800000012");
		type(activity, R.id.password_edit, "wrong1");
		String wrong = activity.getString(R.string.account_tips_password_error);
		String locked = activity.getString(R.string.account_tips_account_locked);
		for (int i = 0; i < 5; i++) {
			ShadowToast.reset();
			activity.findViewById(R.id.login_text).performClick();
			assertTrue(TestSupport.waitFor(() -> wrong.equals(toast()), 5000));
		}
		type(activity, R.id.password_edit, "abc123");
		activity.findViewById(R.id.login_text).performClick();
		assertTrue(TestSupport.waitFor(() -> locked.equals(toast()), 5000));
		assertFalse(UserSessionManager.getInstance().isLoggedIn());
	}

	@Test
	public void startWithStoredSessionLogsInAutomatically() throws Exception {
		Accounts.Account account = TestSupport.loginApp(server, "13800000014");
		TestSupport.newProcess();
		Activity shown = StartApp.launch(LoadingActivity.class, 3000);
		assertEquals(MainActivity.class, shown.getClass());
		assertEquals(account.userId, UserSessionManager.getInstance().getUserId());
	}

	@Test
	public void startWithRefusedSessionShowsGuide() throws Exception {
		TestSupport.loginApp(server, "13800000015");
		server.stop();
		server = TestSupport.startServer();
		TestSupport.newProcess();
		Activity shown = StartApp.launch(LoadingActivity.class, 3000);
		assertEquals(GuideActivity.class, shown.getClass());
		assertFalse(UserSessionManager.getInstance().isLoggedIn());
	}

	@Test
	public void resetPasswordLetsTheNewPasswordIn() throws Exception {
		Accounts.Account account = TestSupport.createAccount(server, "13800000016", "old123");
		ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
		type(activity, R.id.mobile_num_edit, "13800000016");
		activity.findViewById(R.id.get_verify_code_text).performClick();
		clickDialogOk();
		assertTrue(TestSupport.waitFor(() -> server.accounts.lastCode("13800000016") != null, 5000));
		type(activity, R.id.password_edit, "new456");
		type(activity, R.id.verify_code_edit, server.accounts.lastCode("13800000016"));
		activity.findViewById(R.id.reset_text).performClick();
		assertTrue(TestSupport.waitFor(activity::isFinishing, 5000));

		LoginAccountActivity login = Robolectric.buildActivity(LoginAccountActivity.class).setup().get();
		type(login, R.id.mobile_num_edit, "13800000016");
		type(login, R.id.password_edit, "old123");
		login.findViewById(R.id.login_text).performClick();
		String wrong = login.getString(R.string.account_tips_password_error);
		assertTrue(TestSupport.waitFor(() -> wrong.equals(toast()), 5000));
		type(login, R.id.password_edit, "new456");
		login.findViewById(R.id.login_text).performClick();
		assertTrue(TestSupport.waitFor(login::isFinishing, 5000));
		assertEquals(account.userId, UserSessionManager.getInstance().getUserId());
	}

	@Test
	public void bindMobileGivesTheAccountANumber() throws Exception {
		Accounts.Account account = TestSupport.loginApp(server, "");
		OpenBindMobileActivity activity = Robolectric.buildActivity(OpenBindMobileActivity.class).setup().get();
		type(activity, R.id.mobile_num_edit, "13800000017");
		activity.findViewById(R.id.get_verify_code_text).performClick();
		clickDialogOk();
		assertTrue(TestSupport.waitFor(() -> server.accounts.lastCode("13800000017") != null, 5000));
		type(activity, R.id.password_edit, "abc123");
		type(activity, R.id.verify_code_edit, server.accounts.lastCode("13800000017"));
		activity.findViewById(R.id.register_text).performClick();
		assertTrue(TestSupport.waitFor(activity::isFinishing, 5000));
		assertEquals("13800000017", account.mobileNum);
		assertEquals("13800000017", UserSessionManager.getInstance().getMobileNum());
	}

	@Test
	public void wechatLoginCreatesAnOpenAccount() throws Exception {
		RegisterAccountActivity activity = Robolectric.buildActivity(RegisterAccountActivity.class).setup().get();
		activity.findViewById(R.id.weixin_login_rly).performClick();
		Intent answer = nextStarted();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		Activity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
		assertTrue(entry.isFinishing());
		assertTrue(TestSupport.waitFor(() -> UserSessionManager.getInstance().isLoggedIn(), 5000));
		Accounts.Account account = server.accounts.byId(UserSessionManager.getInstance().getUserId());
		assertEquals("", account.mobileNum);
	}

	@Test
	public void loginRequiredDialogLeadsToLogin() throws Exception {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		LoginRequiredDialog.showLoginRequiredDialog();
		clickDialogOk();
		assertEquals(LoginAccountActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void smsCodeFillsTheVerifyField() throws Exception {
		Robolectric.setupContentProvider(Inbox.class, "sms");
		RegisterAccountActivity activity = Robolectric.buildActivity(RegisterAccountActivity.class).setup().get();
		activity.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
		assertTrue(TestSupport.waitFor(() -> "482913".equals(
				((EditText) activity.findViewById(R.id.verify_code_edit)).getText().toString()), 2000));
		assertNull(com.cynotro.jiji.account.api.SmsCodeParser.extractCode("48291叽叽验证码"));
	}
}
