/*
 * Checks the first run: the launcher intent resolves to WelcomeActivity, moving the intro pager
 * switches the progress image, and the close button starts LoginActivity, which is then built from
 * that intent to check its username field and footer text.
 */
package com.belvolor.lawyer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvolor.AppTestSupport;
import com.belvolor.chatui.activity.LoginActivity;
import com.belvolor.lawyer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as its launcher does: intro pages, then the login screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends AppTestSupport {

    @Test
    public void introLeadsToLogin() {
        // Scoped to the app's package so only its own launcher entry can resolve.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.belvolor.lawyer");
        String launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0).activityInfo.name;
        assertEquals(WelcomeActivity.class.getName(), launcher);

        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.viewpagerLayout);
        ImageView progress = (ImageView) welcome.findViewById(R.id.viewpageimage);
        int[] images = {R.drawable.progress1, R.drawable.progress2, R.drawable.progress3};
        // Page 0 is skipped; moving to pages 1 and 2 must switch the single progress image to
        // progress2 and progress3.
        for (int page = 1; page < 3; page++) {
            pager.setCurrentItem(page);
            assertEquals(images[page], shadowOf(progress.getDrawable()).getCreatedFromResId());
        }
        welcome.findViewById(R.id.closeviewpager).performClick();

        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.username));
        // The footer text is matched exactly, version number included.
        assertEquals("律通律师 2.1.0", ((TextView) login.findViewById(R.id.tv_footer_text)).getText().toString());
    }
}
