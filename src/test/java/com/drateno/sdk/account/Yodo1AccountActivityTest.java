/*
 * Drives the account activity under Robolectric through its login, registration and
 * password-recovery pages by clicking views and typing into the username and password fields. It
 * then checks the result code and "msg" extra the activity finishes with, the toasts it shows, and
 * the JSON results it sends through the bridge callback. Each test gets a fresh activity from
 * open. The helpers find views by resource name or tag and idle the main looper after every click,
 * so fragment transactions and posted work finish before the next assertion.
 */
package com.drateno.sdk.account;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.sdk.kit.RR;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Yodo1AccountActivityTest {

	private Yodo1AccountActivity activity;

	@Before
	public void open() {
		// setup runs create, start and resume, so the first page fragment is attached before any
		// test looks for it.
		activity = Robolectric.buildActivity(Yodo1AccountActivity.class, new Intent()).setup().get();
	}

	private View view(String name) {
		// Views are looked up by resource name, which RR.id resolves to an id at run time rather
		// than through an R constant.
		return activity.findViewById(RR.id(activity, name));
	}

	private Fragment page() {
		// The current page is whichever fragment sits in the drateno_account_layout container, and
		// tests tell pages apart by its class.
		return activity.getFragmentManager().findFragmentById(RR.id(activity, "drateno_account_layout"));
	}

	private void click(View button) {
		button.performClick();
		// Idling the main looper runs the fragment transaction and any work the click posted;
		// without it, page() could still return the previous fragment.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void submit(String user, String password, String button) {
		// Fields and buttons are found by tag inside the current page's view, so submit only works
		// on a page that holds both tagged fields and the named button.
		View page = page().getView();
		((EditText) page.findViewWithTag(Yodo1AccountActivity.KEY_USERNAME)).setText(user);
		((EditText) page.findViewWithTag(Yodo1AccountActivity.KEY_PASSWORD)).setText(password);
		click(page.findViewWithTag(button));
	}

	@Test
	public void registeredUserLogsIn() {
		assertTrue(page() instanceof Yodo1LoginFragment);
		click(view("drateno_account_bar_regist"));
		assertTrue(page() instanceof Yodo1RegistFragment);
		// Registration is expected to return to the login page, and the login click then succeeds
		// without re-entering the credentials.
		submit("ann", "secret", "drateno_account_regist");

		// Back on the login page, which holds the new account.
		assertTrue(page() instanceof Yodo1LoginFragment);
		click(page().getView().findViewWithTag("drateno_account_login"));
		assertTrue(activity.isFinishing());
		assertEquals(Yodo1AccountActivity.CODE_SUCCESS, shadowOf(activity).getResultCode());
		// The test expects "100001" as the msg extra for the first account registered in this
		// fresh activity.
		assertEquals("100001", shadowOf(activity).getResultIntent().getStringExtra("msg"));
	}

	@Test
	public void backButtonCancels() {
		click(view("drateno_account_btn_back"));
		assertTrue(activity.isFinishing());
		assertEquals(Yodo1AccountActivity.CODE_CANCEL, shadowOf(activity).getResultCode());
		// Cancelling still sets a result intent, with an empty msg rather than no extra at all.
		assertEquals("", shadowOf(activity).getResultIntent().getStringExtra("msg"));
	}

	@Test
	public void backKeyCancels() {
		// Both key events are sent because Activity acts on the back key's key-up only after it
		// has tracked the matching key-down.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		assertEquals(Yodo1AccountActivity.CODE_CANCEL, shadowOf(activity).getResultCode());
	}

	@Test
	public void emptyFieldsAndWrongPasswordOnlyToast() {
		// Each bad submit only toasts. An empty user name is reported before the password is
		// checked, and a name not yet registered gives "No such user".
		submit("", "secret", "drateno_account_login");
		assertEquals("Please enter your user name", ShadowToast.getTextOfLatestToast());
		submit("ann", "", "drateno_account_login");
		assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());
		submit("ann", "secret", "drateno_account_login");
		assertEquals("No such user", ShadowToast.getTextOfLatestToast());

		click(view("drateno_account_bar_regist"));
		submit("ann", "secret", "drateno_account_regist");
		// After ann is registered with "secret", a different password is refused with a toast, and
		// the activity must stay open.
		submit("ann", "other", "drateno_account_login");
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void getBackPageReturnsToLogin() {
		click(page().getView().findViewWithTag("drateno_account_get_back"));
		assertTrue(page() instanceof Yodo1GetBackFragment);
		// The tab bar swaps with the page: recovery shows drateno_tab_2 and hides drateno_tab_1,
		// and going back to login shows tab 1 again.
		assertEquals(View.VISIBLE, view("drateno_tab_2").getVisibility());
		assertEquals(View.GONE, view("drateno_tab_1").getVisibility());
		click(view("drateno_account_btn_modify_back"));
		assertTrue(page() instanceof Yodo1LoginFragment);
		assertEquals(View.VISIBLE, view("drateno_tab_1").getVisibility());
	}

	@Test
	public void registrationResultsGoToTheBridge() {
		final List<String> results = new ArrayList<>();
		// The bridge callback is static, so it is reset in finally; otherwise later tests would
		// keep appending to this list.
		Yodo1BridgeUtils.setCallback((object, method, json) -> results.add(object + " " + method + " " + json));
		try {
			click(view("drateno_account_bar_regist"));
			submit("bob", "secret", "drateno_account_regist");
			click(view("drateno_account_bar_regist"));
			// Registering the same name twice: the first result carries code 1, and the second
			// carries code 0 with the error, which is also toasted while the page stays on
			// registration.
			submit("bob", "again", "drateno_account_regist");
		} finally {
			Yodo1BridgeUtils.setCallback(null);
		}
		assertEquals("Yodo1Login MethodAccount {\"resulType\":3004,\"code\":1}", results.get(0));
		assertEquals("Yodo1Login MethodAccount {\"resulType\":3004,\"code\":0,\"error\":\"User name already taken\"}", results.get(1));
		assertEquals("User name already taken", ShadowToast.getTextOfLatestToast());
		assertTrue(page() instanceof Yodo1RegistFragment);
	}
}
