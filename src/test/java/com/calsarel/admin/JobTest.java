package com.calsarel.admin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.Constants;
import com.calsarel.admin.helpers.RealmController;
import com.calsarel.admin.helpers.SharedPref;
import com.calsarel.admin.models.Data.User;
import com.calsarel.admin.models.responses.UserResponse;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import backend.Backend;
import io.socket.client.Socket;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Runs a job against a fresh backend replacement: Constants point at it, and screens open as the
 * app opens them (an intent with the "data" bundle).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    protected static final String ADMIN = "admin@calsarel.test";
    protected static final String ADMIN_PASSWORD = "admin123";

    protected Backend backend;
    protected Context context;
    private final Set<Socket> sockets = new HashSet<>();

    @Before
    public void startBackend() throws Exception {
        // A snackbar that an earlier test left showing stays current in the library's shared
        // manager and holds back every later one: each test starts with a new manager.
        Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        manager.setAccessible(true);
        manager.set(null, null);
        // The cache lives as long as the process: each test starts as a fresh install.
        RealmController.clearAll();
        backend = Backend.start();
        Constants.BASE_URL = backend.baseUrl();
        Constants.SOCKET_URL = backend.socketUrl();
        Constants.UPLOAD_FILE_URL = backend.uploadUrl();
        context = RuntimeEnvironment.getApplication();
        // The manifest's provider that gives Picasso its context; Robolectric does not start it.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.calsarel.admin.com.squareup.picasso");
    }

    @After
    public void stopBackend() {
        // A screen left open would keep reconnecting to the stopped server, and its
        // connection-problem snackbar would hold back the next test's snackbars.
        sockets.forEach(Socket::disconnect);
        // Runs what the test left queued, such as ButterKnife's re-enabling of clicks, which is
        // shared by the tests that follow.
        shadowOf(Looper.getMainLooper()).idle();
        backend.stop();
    }

    /** Logs in through the server and stores the user, as a signed-in admin's device holds it. */
    protected User signIn(String login, String password) throws Exception {
        User user = logInAt(login, password);
        new SharedPref(context).setUserData(user);
        return user;
    }

    /** The user the server answers for a login. */
    private User logInAt(String login, String password) throws Exception {
        String json = "{\"" + (login.contains("@") ? "email" : "mobile") + "\":\"" + login
                + "\",\"password\":\"" + password + "\"}";
        Request request = new Request.Builder().url(backend.baseUrl() + "login")
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), UserResponse.class).getUser();
        }
    }

    /** The screen's own socket.io connection, closed when the test ends as leaving the screen closes it. */
    protected Socket socket(Activity screen) throws Exception {
        Field field = screen.getClass().getDeclaredField("mSocket");
        field.setAccessible(true);
        Socket socket = (Socket) field.get(screen);
        sockets.add(socket);
        return socket;
    }

    /** Whether every request the app has sent is answered and its answer handled. */
    protected boolean answered() {
        try {
            Field field = APIHelper.class.getDeclaredField("client");
            field.setAccessible(true);
            return ((OkHttpClient) field.get(null)).dispatcher().runningCallsCount() == 0
                    && shadowOf(Looper.getMainLooper()).isIdle();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Sends a request to the server as the client user, as a client's own app would. */
    protected int asClient(String verb, String path, String json) throws Exception {
        String token = logInAt("client@calsarel.test", "client123").getToken();
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(backend.baseUrl() + path).header("Authorization", token)
                .method(verb, RequestBody.create(MediaType.parse("application/json"), json)).build()).execute()) {
            return r.code();
        }
    }

    protected <T extends Activity> T open(Class<T> screen, Bundle data) {
        Intent intent = new Intent(context, screen);
        if (data != null)
            intent.putExtra("data", data);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen that the last started intent names. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Intent intent) throws ClassNotFoundException {
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected Intent nextStarted() {
        return shadowOf((android.app.Application) context).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds; the server's answers arrive on OkHttp's threads first. */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Saves the screen as a PNG under target/ (real pixels under @GraphicsMode(NATIVE)). */
    protected void save(Activity screen, String name) throws Exception {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name + "-" + screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + screen.getClass().getSimpleName() + ": " + file.getAbsolutePath());
    }
}
