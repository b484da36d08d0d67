/*
 * Drives the app's login and account screens in Robolectric against a backend whose store, tokens
 * and issued codes the tests read and change directly. Each test opens a screen, fills its input
 * rows, clicks, follows the screen the app starts next, and then checks the saved preferences, the
 * backend record and what is shown. The helpers type, click and next carry most steps, and click
 * idles the main looper so that the following click can register. Tests that need a session call
 * signIn first, and the home and drawer helpers idle so that fragments settle before assertions.
 */
package com.calsarel.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calsarel.admin.Fragments.HomeFragment;
import com.calsarel.admin.activities.HomeActivity;
import com.calsarel.admin.activities.User.BlockActivity;
import com.calsarel.admin.activities.User.ChangePasswordActivity;
import com.calsarel.admin.activities.User.LoginActivity;
import com.calsarel.admin.activities.User.ProfileActivity;
import com.calsarel.admin.activities.User.VerificationActivity;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.helpers.RealmController;
import com.calsarel.admin.helpers.SharedPref;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The start and account jobs, from the login screen to logout. */
public class AccountJobsTest extends JobTest {

    /**
     * Every form field is an included row with its own input_edt, so the row id picks which
     * EditText gets the text.
     */
    private void type(Activity screen, int rowId, String text) {
        ((EditText) screen.findViewById(rowId).findViewById(R.id.input_edt)).setText(text);
    }

    /** Clicks, then runs the main looper: ButterKnife takes no click until its re-enabling message has run. */
    private void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits for the next screen that the app starts. */
    private Intent next() {
        // A one-slot array lets the lambda hand out the intent it found, since a local captured by
        // a lambda cannot be reassigned.
        Intent[] started = new Intent[1];
        // Polls nextStarted until a start is seen; the assignment inside the condition keeps the
        // intent that ended the wait.
        waitUntil(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    /**
     * Fills both rows of a fresh login screen and submits, then returns the intent of whichever
     * screen the reply leads to: home, verification or block.
     */
    private Intent logIn(String login, String password) {
        LoginActivity screen = open(LoginActivity.class, null);
        type(screen, R.id.email_or_mobile_layout, login);
        type(screen, R.id.password_layout, password);
        click(screen, R.id.signin_btn);
        return next();
    }

    /**
     * The admin's record in the backend store; tests change it before a login and read it after a
     * screen has saved.
     */
    private JsonObject admin() {
        return backend.store.find("users", "u_admin");
    }

    @Test
    public void adminLogsInAndReachesHomeWithTheUserStored() throws Exception {
        // Logs in by mobile number rather than e-mail, so the login field must accept either.
        Intent next = logIn("01000000001", ADMIN_PASSWORD);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        SharedPref pref = new SharedPref(context);
        // The token saved on the device must be one the backend issued for u_admin.
        assertEquals("u_admin", backend.store.tokens.get(pref.getToken()));
        HomeActivity home = follow(next);
        // Half a second lets home load the user before its name is read.
        idleFor(500);
        assertEquals("Adam Admin", text(home, R.id.user_name_txv));
    }

    @Test
    public void loginRules() {
        LoginActivity screen = open(LoginActivity.class, null);
        EditText login = screen.findViewById(R.id.email_or_mobile_layout).findViewById(R.id.input_edt);
        // Only the input class is compared: a text class is needed so that both an e-mail and a
        // mobile number can be typed.
        assertEquals(InputType.TYPE_CLASS_TEXT, login.getInputType() & InputType.TYPE_MASK_CLASS);
        // An empty submit shows both errors, the login one with the mobile-or-e-mail message.
        click(screen, R.id.signin_btn);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.email_error_txv).getVisibility());
        assertEquals(context.getString(R.string.invalid_mobile_or_email), text(screen, R.id.email_error_txv));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.password_error_txv).getVisibility());
        // A value with "@" is checked as an e-mail, and one without a dotted domain fails; the
        // password is now filled, so its error is hidden.
        type(screen, R.id.email_or_mobile_layout, "admin@calsarel");
        type(screen, R.id.password_layout, ADMIN_PASSWORD);
        click(screen, R.id.signin_btn);
        assertEquals(context.getString(R.string.invalid_email), text(screen, R.id.email_error_txv));
        assertEquals(View.GONE, screen.findViewById(R.id.password_error_txv).getVisibility());
        // Neither invalid submit started a screen.
        assertNull(nextStarted());

        // Not an admin: told so, and nothing stored.
        type(screen, R.id.email_or_mobile_layout, "client@calsarel.test");
        // Right credentials of a non-admin account get the not-admin toast instead of a screen.
        type(screen, R.id.password_layout, "client123");
        click(screen, R.id.signin_btn);
        waitUntil(() -> context.getString(R.string.you_are_not_admin).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());
        // The token stays empty, so the non-admin's session was not kept.
        assertEquals("", new SharedPref(context).getToken());

        // A refused login opens the verification screen.
        type(screen, R.id.password_layout, "wrong");
        click(screen, R.id.signin_btn);
        assertEquals(VerificationActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void facebookAccountOfAnAdminReachesHome() {
        // These properties supply the Facebook account for the test; with the admin's e-mail, the
        // login resolves to u_admin.
        System.setProperty("facebook.stub.email", ADMIN);
        System.setProperty("facebook.stub.name", "Adam Admin");
        try {
            LoginActivity screen = open(LoginActivity.class, null);
            click(screen, R.id.facebook_btn);
            assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
            assertEquals("u_admin", backend.store.tokens.get(new SharedPref(context).getToken()));
        } finally {
            System.clearProperty("facebook.stub.email");
            System.clearProperty("facebook.stub.name");
        }
    }

    @Test
    public void refusedUnverifiedAdminVerifiesWithTheCodeAndReachesHome() throws Exception {
        // The flag is set on the stored record before login, so the admin's login is refused and
        // leads to verification.
        admin().addProperty("isEmailVerified", false);
        Intent next = logIn(ADMIN, ADMIN_PASSWORD);
        VerificationActivity verification = follow(next);
        // lastCode gives the latest code the backend issued for this login.
        type(verification, R.id.code_layout, backend.store.lastCode(ADMIN));
        click(verification, R.id.confirm_btn);
        assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
        // Verifying sets the backend flag and also leaves a session for u_admin.
        assertTrue(admin().get("isEmailVerified").getAsBoolean());
        assertEquals("u_admin", backend.store.tokens.get(new SharedPref(context).getToken()));
    }

    @Test
    public void blockedAccountOpensTheBlockScreen() throws Exception {
        // This account's login opens the block screen instead of home.
        Intent next = logIn("blocked@calsarel.test", "blocked123");
        BlockActivity block = follow(next);
        assertEquals(context.getString(R.string.block), text(block, R.id.blockMsg_txv));
    }

    @Test
    public void signUpOpensTheContactPage() {
        click(open(LoginActivity.class, null), R.id.signup_txv);
        // Read at once with nextStarted; the intent views a web page rather than starting one of
        // the app's screens.
        Intent next = nextStarted();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://www.shop.example/contact-us", next.getDataString());
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeAndThenLogsIn() throws Exception {
        click(open(LoginActivity.class, null), R.id.forgot_password_txv);
        // The first hop is read directly with nextStarted; later hops use next(), which waits
        // until a screen has started.
        Activity enter = follow(nextStarted());
        type(enter, R.id.email_or_mobile_layout, "01000000001");
        click(enter, R.id.enter_btn);
        // The enter screen takes the mobile number and moves to verification for that number's
        // code.
        Activity verification = follow(next());
        type(verification, R.id.code_layout, backend.store.lastCode("01000000001"));
        click(verification, R.id.confirm_btn);
        // A correct code leads to the reset screen, where both password rows get the same value.
        Activity reset = follow(next());
        type(reset, R.id.new_pass_layout, "fresh123");
        type(reset, R.id.confirm_pass_layout, "fresh123");
        click(reset, R.id.save_btn);
        // Saving returns to login; logging in with the admin's e-mail and the new password shows
        // the reset found by mobile reached the same backend record.
        Activity login = follow(next());
        assertEquals(LoginActivity.class, login.getClass());
        type(login, R.id.email_or_mobile_layout, ADMIN);
        type(login, R.id.password_layout, "fresh123");
        click(login, R.id.signin_btn);
        assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profileNameAndPhotoAreSaved() throws Exception {
        // signIn stores a session first, so the profile opens for the admin without passing
        // through login.
        signIn(ADMIN, ADMIN_PASSWORD);
        ProfileActivity profile = open(ProfileActivity.class, null);
        type(profile, R.id.name_layout, "Adam Boss");
        click(profile, R.id.save_btn);
        // The backend record is read only after preferences hold the new name.
        waitUntil(() -> "Adam Boss".equals(new SharedPref(context).getName()));
        assertEquals("Adam Boss", admin().get("name").getAsString());

        // A picture from the gallery: compressed, uploaded, and shown.
        File picked = new File(context.getCacheDir(), "picked.png");
        // A large single-colour picture, written as PNG into the cache so the screen can read it
        // through a file Uri.
        Bitmap bitmap = Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Tapping the photo opens a chooser; list item 1 leads to the gallery, whose start is
        // captured instead of shown.
        click(profile, R.id.image_imv);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult gallery = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // Hands the picked file back as the gallery's result, as a real picker would.
        shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Waits until the screen has taken the picked image's Uri before saving.
        waitUntil(() -> profile.getImageUri() != null);
        type(profile, R.id.name_layout, "Adam Chief");
        click(profile, R.id.save_btn);
        // Waits for a non-empty image in preferences, which must then match the backend record's
        // image.
        waitUntil(() -> !new SharedPref(context).getUserImage().isEmpty());
        assertEquals("Adam Chief", new SharedPref(context).getName());
        assertEquals(new SharedPref(context).getUserImage(), admin().get("image").getAsString());
        // Takes the first file the store holds; this test uploads one picture.
        byte[] uploaded = backend.store.files.values().iterator().next();
        // Only the first two bytes of the uploaded file are compared.
        assertEquals((byte) 0xFF, uploaded[0]);
        assertEquals((byte) 0xD8, uploaded[1]);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.image_imv).getVisibility());
        // A BitmapDrawable shows the picture itself was loaded into the view.
        assertTrue(((ImageView) profile.findViewById(R.id.image_imv)).getDrawable() instanceof BitmapDrawable);
    }

    /** Changes the e-mail or mobile from the profile's row: a taken one is refused, a new one is verified. */
    private void changeLogin(int row, int error, String taken, int exists, String fresh) throws Exception {
        // Parameters: the row id used in both the profile and the enter screen, its error view, a
        // value held by another account, the message for that case, and an unused value.
        signIn(ADMIN, ADMIN_PASSWORD);
        ProfileActivity profile = open(ProfileActivity.class, null);
        // Each row has its own change link, so the row id picks whether the e-mail or the mobile
        // is changed.
        profile.findViewById(row).findViewById(R.id.change_txv).performClick();
        Activity enter = follow(nextStarted());
        type(enter, row, taken);
        click(enter, R.id.send_btn);
        // The taken value shows the row's error, and the test waits for it before checking the
        // exists message.
        waitUntil(() -> enter.findViewById(error).getVisibility() == View.VISIBLE);
        assertEquals(context.getString(exists), text(enter, error));
        type(enter, row, fresh);
        click(enter, R.id.send_btn);
        Activity verification = follow(next());
        // The enter screen closes once the fresh value is accepted, leaving verification on top.
        assertTrue(enter.isFinishing());
        type(verification, R.id.code_layout, backend.store.lastCode(fresh));
        click(verification, R.id.confirm_btn);
        // Verification closes itself on success instead of starting another screen.
        waitUntil(verification::isFinishing);
    }

    @Test
    public void changedEmailIsStoredOnceVerified() throws Exception {
        // The taken address belongs to the client account, so the change is refused before the
        // fresh one is tried.
        changeLogin(R.id.email_layout, R.id.email_error_txv, "client@calsarel.test", R.string.email_exists, "adam@calsarel.test");
        assertEquals("adam@calsarel.test", new SharedPref(context).getUserEmail());
        assertTrue(new SharedPref(context).isEmailVerified());
        assertEquals("adam@calsarel.test", admin().get("email").getAsString());
        assertTrue(admin().get("isEmailVerified").getAsBoolean());
    }

    @Test
    public void changedMobileIsStoredOnceVerified() throws Exception {
        // The taken mobile belongs to another seeded account.
        changeLogin(R.id.mobile_layout, R.id.mobile_error_txv, "01000000002", R.string.mobile_exists, "01000000009");
        assertEquals("01000000009", new SharedPref(context).getUserMob());
        assertTrue(new SharedPref(context).isMobileVerified());
        assertTrue(admin().get("isMobileVerified").getAsBoolean());
    }

    @Test
    public void profileVerifyLinkVerifiesWithACodeSentAgain() throws Exception {
        // With the mobile unverified, the profile shows a prompt whose link starts verification.
        admin().addProperty("isMobileVerified", false);
        signIn(ADMIN, ADMIN_PASSWORD);
        ProfileActivity profile = open(ProfileActivity.class, null);
        TextView prompt = profile.findViewById(R.id.mobile_verify_msg_txv);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        Spanned link = (Spanned) prompt.getText();
        // The first clickable span in the prompt is the link; calling its onClick stands for a tap
        // on that text.
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(prompt);
        Activity verification = follow(nextStarted());
        // Asking again issues a new code, so lastCode is read only after the success toast.
        click(verification, R.id.send_again_txv);
        waitUntil(() -> context.getString(R.string.send_seucces).equals(ShadowToast.getTextOfLatestToast()));
        type(verification, R.id.code_layout, backend.store.lastCode("01000000001"));
        click(verification, R.id.confirm_btn);
        waitUntil(verification::isFinishing);
        assertTrue(admin().get("isMobileVerified").getAsBoolean());
        assertTrue(new SharedPref(context).isMobileVerified());
    }

    @Test
    public void passwordChangeNeedsTheOldOne() throws Exception {
        signIn(ADMIN, ADMIN_PASSWORD);
        Activity screen = open(ChangePasswordActivity.class, null);
        // A wrong old password keeps the screen open and leaves the stored password unchanged.
        type(screen, R.id.old_pass_layout, "nope123");
        type(screen, R.id.new_pass_layout, "fresh123");
        type(screen, R.id.confirm_pass_layout, "fresh123");
        click(screen, R.id.save_btn);
        // The progress dialog is a static field of Dialogs; its closing marks the reply as
        // handled.
        waitUntil(() -> !Dialogs.progressDialog.isShowing());
        assertFalse(screen.isFinishing());
        assertEquals("the old password is wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(ADMIN_PASSWORD, admin().get("password").getAsString());
        // Only the old password row changes; the new rows keep their text from the first try.
        type(screen, R.id.old_pass_layout, ADMIN_PASSWORD);
        click(screen, R.id.save_btn);
        waitUntil(screen::isFinishing);
        assertEquals(context.getString(R.string.password_changed), ShadowToast.getTextOfLatestToast());
        assertEquals("fresh123", admin().get("password").getAsString());
    }

    /**
     * Signs in, opens home and idles so its first data loads.
     */
    private HomeActivity home() throws Exception {
        signIn(ADMIN, ADMIN_PASSWORD);
        HomeActivity home = open(HomeActivity.class, null);
        idleFor(500);
        return home;
    }

    /**
     * Runs the drawer item as if it were selected, then idles so the fragment switch completes.
     */
    private void drawer(HomeActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idleFor(500);
    }

    @Test
    public void aTurnedScreenKeepsTheProfileAndBackReturnsHome() throws Exception {
        signIn(ADMIN, ADMIN_PASSWORD);
        // A controller is kept so the activity can be recreated, as on rotation.
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        idleFor(500);
        drawer(screen.get(), R.id.nav_profile);
        // recreate returns a new activity instance; the restored title shows the profile fragment
        // survived.
        HomeActivity home = screen.recreate().get();
        idleFor(500);
        assertEquals(context.getString(R.string.profile), text(home, R.id.title_txv));
        // Back from another fragment returns to HomeFragment rather than leaving.
        home.onBackPressed();
        idleFor(500);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof HomeFragment);
    }

    @Test
    public void logoutSendsTheTokenThenClearsTheUserAndCache() throws Exception {
        HomeActivity home = home();
        String token = new SharedPref(context).getToken();
        // Waits until shops are cached in Realm, so their removal on logout can be seen.
        waitUntil(() -> !RealmController.getShops().isEmpty());
        drawer(home, R.id.nav_profile);
        click(home, R.id.logout_layout);
        // Logout asks first; OK confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        // The backend no longer holds the old token, so logout was sent to the server and not only
        // cleared locally.
        assertFalse(backend.store.tokens.containsKey(token));
        assertEquals("", new SharedPref(context).getToken());
        assertEquals("", new SharedPref(context).getUserId());
        // The Realm cache is emptied along with the user preferences.
        assertTrue(RealmController.getShops().isEmpty());
    }

    @Test
    public void languageChangeRestartsHomeInItAndKeepsTheUser() throws Exception {
        HomeActivity home = home();
        drawer(home, R.id.nav_change_lang);
        // Picking Arabic in the language dialog restarts home.
        ShadowDialog.getLatestDialog().findViewById(R.id.ar_layout).performClick();
        Intent next = next();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The chosen language is saved on the user's backend record as well as in preferences.
        waitUntil(() -> "ar".equals(backend.store.find("users", "u_admin").get("lang").getAsString()));
        SharedPref pref = new SharedPref(context);
        assertEquals("ar", pref.getLang());
        assertEquals("u_admin", backend.store.tokens.get(pref.getToken()));
        // The same session and user stay stored across the restart.
        assertEquals("Adam Admin", pref.getName());
        HomeActivity restarted = follow(next);
        // The restarted home uses the Arabic locale, and its title comes from the Arabic
        // resources.
        assertEquals("ar", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("الرئيسية", text(restarted, R.id.title_txv));
    }

    @Test
    public void drawerSharesContactsAndBackAsksForARatingThenLeaves() throws Exception {
        HomeActivity home = home();
        drawer(home, R.id.nav_share_app);
        Intent share = nextStarted();
        // Sharing goes through a chooser wrapping an ACTION_SEND whose text ends with the app's
        // store id.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.calsarel.admin"));

        // Each contact row on the about page opens its link; the expected strings come from the
        // app's resources.
        drawer(home, R.id.nav_about_app);
        click(home, R.id.email_txv);
        assertEquals("mailto:" + context.getString(R.string.oq_email), nextStarted().getDataString());
        click(home, R.id.mobile_txv);
        assertEquals("tel:" + context.getString(R.string.oq_phone), nextStarted().getDataString());
        click(home, R.id.web_txv);
        assertEquals(context.getString(R.string.oq_web), nextStarted().getDataString());
        click(home, R.id.facebook_txv);
        assertEquals(context.getString(R.string.oq_facebook), nextStarted().getDataString());

        // Back from the about page returns to HomeFragment first.
        home.onBackPressed();
        idleFor(500);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof HomeFragment);
        // Back on HomeFragment asks for a rating instead of leaving.
        home.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertFalse(home.isFinishing());
        // Cancel closes the dialog without leaving, so the next back press asks again.
        rate.findViewById(R.id.cancel_btn).performClick();
        home.onBackPressed();
        rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // After OK on the rating dialog, the next back press finishes home.
        rate.findViewById(R.id.ok_btn).performClick();
        home.onBackPressed();
        idleFor(500);
        assertTrue(home.isFinishing());
    }
}
