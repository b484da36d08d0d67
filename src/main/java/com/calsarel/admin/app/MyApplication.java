package com.calsarel.admin.app;

import android.app.Application;

import com.calsarel.admin.helpers.Constants;

import java.net.URISyntaxException;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * Holds the app-wide socket.io connection of the signed-in user.
 */
public class MyApplication extends Application {

    private Socket mSocket;

    /**
     * Opens the user's connection at Constants.SOCKET_URL, closing the one opened before.
     */
    public void setSocket(String userId) {
        if (mSocket != null)
            mSocket.disconnect();
        IO.Options options = new IO.Options();
        options.query = "userId=" + userId;
        try {
            mSocket = IO.socket(Constants.SOCKET_URL, options);
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
        mSocket.connect();
    }
}
