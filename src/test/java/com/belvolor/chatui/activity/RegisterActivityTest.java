/*
 * Drives the register screen in its two modes, opened from the login screen's sign-up button or
 * its reset link, and the certification screen that a pending lawyer reaches. Codes are read back
 * from the server replacement with getVerifyCode, so a test can type the issued code or a wrong
 * one. Robolectric only records started services, so the countdown test builds TimerService itself
 * and moves the main looper's clock to step it. Cookies are cleared before a second login so it is
 * not taken over by the stored session.
 */
package com.belvolor.chatui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belvolor.AppTestSupport;
import com.belvolor.common.activity.WebViewActivity;
import com.belvolor.common.core.TimerService;
import com.belvolor.common.util.PreferenceUtils;
import com.belvolor.lawyer.R;
import com.belvolor.lawyer.ui.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/** Sign-up and password reset by SMS code, and certification, as a user runs them from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends AppTestSupport {

    private static void type(RegisterActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Opens the sign-up (or, with the reset link, the reset) screen from a new login screen. */
    private static RegisterActivity open(LoginActivity login, int link) {
        // The click starts the register screen; the screen is built from that intent alone, so the
        // intent is what sets its mode.
        login.findViewById(link).performClick();
        return Robolectric.buildActivity(RegisterActivity.class, next(login)).setup().get();
    }

    /**
     * Sends without waiting; each caller waits for its own outcome.
     */
    private void sendCode(final RegisterActivity screen, String phone) throws Exception {
        type(screen, R.id.phone, phone);
        screen.findViewById(R.id.bt_send_verify_code).performClick();
    }

    @Test
    public void newPhoneSignsUpAsPendingLawyerAndIsAskedToCertify() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        final RegisterActivity screen = open(login, R.id.bt_register);
        assertEquals("新用户注册", screen.getTitle().toString());
        final Button send = (Button) screen.findViewById(R.id.bt_send_verify_code);
        sendCode(screen, "13900000009");
        // The button turns off once the code request is accepted.
        waitFor(() -> !send.isEnabled());
        assertEquals(TimerService.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());
        // Built here because the recorded start does not run the service.
        ServiceController<TimerService> timer = Robolectric.buildService(TimerService.class).create();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // One second of looper time in, the label shows 98 left.
        assertEquals("重发(98)", send.getText().toString());

        // The code the server replacement issued for this phone.
        type(screen, R.id.verify_code, server.getVerifyCode("13900000009"));
        type(screen, R.id.password, "secret1");
        screen.findViewById(R.id.bt_register).performClick();
        // Without the licence box checked, registering is refused with the agreement message.
        waitFor(() -> shows(screen, "需要同意协议"));
        ((CheckBox) screen.findViewById(R.id.cb_license)).setChecked(true);
        screen.findViewById(R.id.bt_register).performClick();
        waitFor(() -> login.isFinishing());
        assertEquals(CertificationActivity.class.getName(), next(login).getComponent().getClassName());
        // The new account is stored as a pending lawyer and sent to certification.
        assertTrue(PreferenceUtils.getInstance().getHaoUser().isPendingLawyer());

        // the countdown goes on to 0, then the button is free again and the service stops
        ShadowLooper.idleMainLooper(98, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("重发验证码", send.getText().toString());
        assertTrue(send.isEnabled());
        // 98 more seconds bring the count to 0: the label resets, the button turns on, and the
        // service stops itself.
        assertTrue(shadowOf(timer.get()).isStoppedBySelf());
    }

    @Test
    public void codeRules() throws Exception {
        final RegisterActivity screen = open(Robolectric.setupActivity(LoginActivity.class), R.id.bt_register);
        sendCode(screen, "1390000000");
        assertEquals("请输入正确的手机号", ((TextView) screen.findViewById(R.id.phone)).getError().toString());
        // A ten-digit phone fails locally, so the server never issues a code for it.
        assertNull(server.getVerifyCode("1390000000"));

        sendCode(screen, "13800000002");
        // An already registered phone gets the log-in-instead message.
        waitFor(() -> shows(screen, "此手机号已注册，请直接登录。"));

        sendCode(screen, "13900000008");
        waitFor(() -> server.getVerifyCode("13900000008") != null);
        type(screen, R.id.verify_code, "0000");
        type(screen, R.id.password, "secret1");
        ((CheckBox) screen.findViewById(R.id.cb_license)).setChecked(true);
        screen.findViewById(R.id.bt_register).performClick();
        // "0000" is used as the wrong code: the code-error message shows and the screen stays
        // open.
        waitFor(() -> shows(screen, "验证码错误"));
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.tv_license).performClick();
        Intent web = next(screen);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The licence link opens the web screen at the host plus a fixed news path.
        assertEquals(PreferenceUtils.getInstance().getHostName() + "/news/5565dd7e4159313305710500",
                ((WebViewActivity.Argument) web.getSerializableExtra(Intent.EXTRA_TEXT)).getUrl());
    }

    @Test
    public void resetSetsANewPasswordOnlyWithTheRightCode() throws Exception {
        final RegisterActivity screen = open(Robolectric.setupActivity(LoginActivity.class), R.id.tv_resetPassword);
        assertEquals("重新设置密码", screen.getTitle().toString());
        // In reset mode both the title and the button's label change.
        assertEquals("重置密码", ((Button) screen.findViewById(R.id.bt_register)).getText().toString());
        sendCode(screen, "13800000001");
        waitFor(() -> server.getVerifyCode("13800000001") != null);
        type(screen, R.id.verify_code, "0000");
        type(screen, R.id.password, "newpass");
        screen.findViewById(R.id.bt_register).performClick();
        // A wrong code fails the reset and shows the reset failure message.
        waitFor(() -> shows(screen, "密码重置失败：验证码错误"));

        type(screen, R.id.verify_code, server.getVerifyCode("13800000001"));
        screen.findViewById(R.id.bt_register).performClick();
        waitFor(() -> shows(screen, "密码重置成功，请用新密码登录。"));
        // With the issued code the reset succeeds and the screen closes itself.
        assertTrue(screen.isFinishing());

        final LoginActivity old = login("13800000001", "123456");
        waitFor(() -> shows(old, "登录失败："));
        // The old password is now refused and the new one reaches the main screen.
        assertEquals(MainActivity.class.getName(), loginAsLawyerWith("newpass").getComponent().getClassName());
    }

    /**
     * As loginAsLawyer, with the given password.
     */
    private static Intent loginAsLawyerWith(String password) throws Exception {
        final LoginActivity activity = login("13800000001", password);
        waitFor(() -> activity.isFinishing());
        return next(activity);
    }

    @Test
    public void certificationStoresTheRealName() throws Exception {
        final LoginActivity login = login("13800000002", "123456");
        waitFor(() -> login.isFinishing());
        final CertificationActivity screen = Robolectric.buildActivity(CertificationActivity.class, next(login)).setup().get();
        // The home-as-up bit is clear in the action bar's options.
        assertEquals(0, screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        screen.findViewById(R.id.bt_submit).performClick();
        // An empty name is refused with a field error before any request.
        assertEquals("请输入真实姓名", ((TextView) screen.findViewById(R.id.et_real_name)).getError().toString());

        ((EditText) screen.findViewById(R.id.et_real_name)).setText("王律师");
        screen.findViewById(R.id.bt_submit).performClick();
        waitFor(() -> screen.isFinishing());
        assertEquals(MainActivity.class.getName(), next(screen).getComponent().getClassName());
        // The entered name is stored in the user.
        assertEquals("王律师", PreferenceUtils.getInstance().getHaoUser().getRealName());

        PreferenceUtils.getInstance().setCookies(null);
        final LoginActivity again = login("13800000002", "123456");
        waitFor(() -> again.isFinishing());
        // Once certified, the same phone goes straight to the main screen instead of
        // certification.
        assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
    }
}
