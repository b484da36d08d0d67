package com.calsarel.admin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the backend replacement comes up, the manifest's launcher activity starts,
 * the splash runs to its end and the next screen opens. Each screen is saved as a PNG under
 * target/. Not part of the test run: `mvn test -Dtest=AppStart`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart extends JobTest {

    @Test
    public void start() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = follow(launch);
        save(splash, "start-1");
        idleFor(3000);
        Activity next = follow(shadowOf(splash).getNextStartedActivity());
        idleFor(1000);
        save(next, "start-2");
    }
}
