/*
 * Checks where the splash screen opened by the package's launcher intent leads: to LoginActivity
 * before any sign-in, and to HomeActivity after signIn, with the launch intent's "type" extra
 * carried in a "data" bundle. launchAndWait starts the splash with a given intent, calls
 * idleFor(3000), then returns the intent the splash started.
 */
package com.calsarel.admin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calsarel.admin.activities.HomeActivity;
import com.calsarel.admin.activities.SplashActivity;
import com.calsarel.admin.activities.User.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends JobTest {

    private Intent launchAndWait(Intent launch) {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The splash must already be finishing after this idle time, or the assertion below fails
        // before the next intent is read.
        idleFor(3000);
        assertEquals(true, splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    private Intent launcher() {
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    @Test
    public void launcherShowsSplashThenLoginWithoutToken() {
        // Both tests rely on the launcher intent naming SplashActivity, so they start from the
        // screen the launcher opens.
        assertEquals(SplashActivity.class.getName(), launcher().getComponent().getClassName());
        Intent next = launchAndWait(launcher());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void storedTokenOpensHomeWithTheNotificationType() throws Exception {
        signIn(ADMIN, ADMIN_PASSWORD);
        Intent next = launchAndWait(launcher().putExtra("type", "NEW_BOOKING"));
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("NEW_BOOKING", next.getBundleExtra("data").getString("type"));
    }
}
