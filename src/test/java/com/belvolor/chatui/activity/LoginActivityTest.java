/*
 * Logs in through the real login screen against the server replacement with fixed phone accounts,
 * and checks where each answer leads: the screen opened, what the preferences store, the chat
 * SDK's current user, and whether the progress dialog closes. A stored session makes a new login
 * screen sign in at once, so tests clear the cookies before logging in again.
 */
package com.belvolor.chatui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belvolor.AppTestSupport;
import com.belvolor.BootstrapServiceProvider;
import com.belvolor.common.core.HaoUser;
import com.belvolor.common.util.PreferenceUtils;
import com.belvolor.lawyer.R;
import com.belvolor.lawyer.ui.MainActivity;
import com.easemob.chat.EMChatManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, auto-login and sign-out against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestSupport {

    /**
     * getLatestDialog is null until some dialog has been created, hence the null check.
     */
    private static boolean dialogShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    @Test
    public void lawyerLogsInAndLaterCallsCarryTheSession() throws Exception {
        Intent next = loginAsLawyer();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        HaoUser user = PreferenceUtils.getInstance().getHaoUser();
        assertEquals("张律师", user.getRealName());
        // The session cookie must be stored, since later calls need it.
        assertTrue(PreferenceUtils.getInstance().getCookies().contains("_session="));
        // The chat SDK's user is the user's id.
        assertEquals(user.getId(), EMChatManager.getInstance().getCurrentUser());
        // the lawyers list needs the session cookie
        Activity main = Robolectric.setupActivity(Activity.class);
        assertEquals("李律师", new BootstrapServiceProvider().getService(main).getUsers().get(0).getRealName());
    }

    @Test
    public void everyAnswerClosesTheDialogAndOnlyLawyersGetIn() throws Exception {
        final LoginActivity pending = login("13800000002", "123456");
        waitFor(() -> pending.isFinishing());
        assertEquals(CertificationActivity.class.getName(), next(pending).getComponent().getClassName());
        // Cleared so the next login screen does not sign in by itself with this session.
        PreferenceUtils.getInstance().setCookies(null);

        final LoginActivity customer = login("13800000003", "123456");
        waitFor(() -> shows(customer, "此软件是律师专用版"));
        // The lawyer-only refusal still closes the dialog, and the screen stays open.
        assertFalse(dialogShowing());
        assertFalse(customer.isFinishing());

        final LoginActivity wrong = login("13800000001", "654321");
        waitFor(() -> shows(wrong, "登录失败：手机号或密码错误"));
        assertFalse(dialogShowing());

        server.stop();
        final LoginActivity unreachable = login("13800000001", "123456");
        // Only the prefix is matched when the server is down.
        waitFor(() -> shows(unreachable, "登录失败："));
        assertFalse(dialogShowing());
        assertFalse(unreachable.isFinishing());
    }

    @Test
    public void badInputOrNoNetworkSendsNothing() {
        // Phone and password are checked locally: each field gets an error and no dialog is ever
        // created.
        LoginActivity shortPhone = login("1380000000", "123456");
        assertEquals("请输入正确的手机号", ((TextView) shortPhone.findViewById(R.id.username)).getError().toString());
        LoginActivity shortPassword = login("13800000001", "123");
        assertEquals("密码最少4个字符", ((TextView) shortPassword.findViewById(R.id.password)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        ConnectivityManager cm = (ConnectivityManager) shortPhone.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the login only toasts and again creates no dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        login("13800000001", "123456");
        assertEquals(shortPhone.getString(R.string.network_isnot_available), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void storedSessionLogsInAutomatically() throws Exception {
        loginAsLawyer();
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        // The session left by loginAsLawyer makes a new login screen finish during setup and open
        // the main screen without typing.
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void signOutFromTheLawyersTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, loginAsLawyer()).setup().get();
        tab(main, "lawyers");
        // Waits until the lawyers list has loaded before using the menu.
        waitFor(() -> shows(main, "lilawyer"));
        shadowOf(main).clickMenuItem(R.id.logout);
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        // Sign-out clears the sign-in flag, the stored user and the chat SDK's user.
        assertFalse(PreferenceUtils.getInstance().isSignIn());
        assertNull(PreferenceUtils.getInstance().getHaoUser());
        assertNull(EMChatManager.getInstance().getCurrentUser());

        MainActivity signedOut = Robolectric.setupActivity(MainActivity.class);
        tab(signedOut, "lawyers");
        // A main screen opened afterwards shows the not-signed-in text on the lawyers tab.
        waitFor(() -> shows(signedOut, signedOut.getString(R.string.no_signin)));
    }
}
