package com.cynotro.jiji.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.TextView;

import com.cynotro.jiji.R;
import com.cynotro.jiji.account.ui.RegisterAccountActivity;
import com.cynotro.jiji.server.Accounts;
import com.cynotro.jiji.server.ReplacementServer;
import com.cynotro.jiji.server.ReadOnlyProvider;
import com.cynotro.jiji.server.TestSupport;
import com.cynotro.jiji.user.UserSessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/** The phone's address book: two numbers, one of them registered. */
	public static class Contacts extends ReadOnlyProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] {"138 0000 0009"});
			cursor.addRow(new Object[] {"+86 13900000000"});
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

	private static void clickDialogOk() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.jd_dlg_right_btn).performClick();
	}

	@Test
	public void registerWithTheIssuedCodeLogsInAndUploadsContacts() throws Exception {
		TestSupport.loginApp(server, "13800000009");
		UserSessionManager.getInstance().notifyUserLogouted();
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		RegisterAccountActivity activity = Robolectric.buildActivity(RegisterAccountActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.mobile_num_edit)).setText("138 0000 0001");
		TextView getCode = activity.findViewById(R.id.get_verify_code_text);
		String idleText = getCode.getText().toString();
		getCode.performClick();
		clickDialogOk();
		assertTrue(TestSupport.waitFor(() -> server.accounts.lastCode("13800000001") != null, 5000));
		assertTrue(TestSupport.waitFor(() -> !getCode.getText().toString().equals(idleText), 3000));

		((EditText) activity.findViewById(R.id.password_edit)).setText("abc123");
		((EditText) activity.findViewById(R.id.verify_code_edit)).setText(server.accounts.lastCode("13800000001"));
		activity.findViewById(R.id.register_text).performClick();
		assertTrue(TestSupport.waitFor(activity::isFinishing, 5000));

		Accounts.Account account = server.accounts.byMobile("13800000001");
		assertEquals(account.userId, UserSessionManager.getInstance().getUserId());
		assertTrue(account.contacts.contains("13800000009") && account.contacts.contains("13900000000"));
		assertEquals(1, UserSessionManager.getInstance().getLevel());
	}

	@Test
	public void serverRefusalsShowTheirToasts() throws Exception {
		RegisterAccountActivity activity = Robolectric.buildActivity(RegisterAccountActivity.class).setup().get();
		EditText mobile = activity.findViewById(R.id.mobile_num_edit);
		mobile.setText("13800000002");
		activity.findViewById(R.id.get_verify_code_text).performClick();
		clickDialogOk();
		assertTrue(TestSupport.waitFor(() -> server.accounts.lastCode("13800000002") != null, 5000));

		((EditText) activity.findViewById(R.id.password_edit)).setText("abc123");
		String code = server.accounts.lastCode("13800000002");
		((EditText) activity.findViewById(R.id.verify_code_edit)).setText(code.equals("000000") ? "111111" : "000000");
		activity.findViewById(R.id.register_text).performClick();
		String wrongCode = activity.getString(R.string.account_tips_verify_code_error);
		assertTrue(TestSupport.waitFor(() -> wrongCode.equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals(null, server.accounts.byMobile("13800000002"));

		TestSupport.loginApp(server, "13800000003");
		UserSessionManager.getInstance().notifyUserLogouted();
		mobile.setText("13800000003");
		activity.findViewById(R.id.get_verify_code_text).performClick();
		clickDialogOk();
		String exists = activity.getString(R.string.account_tips_mobile_num_exist);
		assertTrue(TestSupport.waitFor(() -> exists.equals(ShadowToast.getTextOfLatestToast()), 5000));

		mobile.setText("12345");
		activity.findViewById(R.id.get_verify_code_text).performClick();
		assertEquals(activity.getString(R.string.account_tips_mobile_num_format_error), ShadowToast.getTextOfLatestToast());
		assertNotEquals(null, code);
	}
}
