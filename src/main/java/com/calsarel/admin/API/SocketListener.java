/*
 * Sends a joinQueue event over a Socket.IO socket with a slot and a service id. The server's
 * acknowledgement then either shows its error text or reports success to the caller.
 */
package com.calsarel.admin.API;

import android.app.Activity;

import com.google.gson.Gson;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.models.Data.Slot;
import com.calsarel.admin.models.responses.ErrorResponse;

import io.socket.client.Ack;
import io.socket.client.Socket;

import org.json.JSONObject;

public class SocketListener {

    /**
     * Callback for a successful joinQueue acknowledgement, carrying no data.
     */
    public interface ListenerSocket {
        void onSuccess();
    }

    public static void joinQueue(final Activity activity, Socket socket, final String serviceId, final Slot slot, final ListenerSocket listener) {

        Dialogs.showLoadingDialog(activity);


        JSONObject jsonobject = new JSONObject();

        String slotString = new Gson().toJson(slot);

        try {
            // The slot is nested as a JSON string produced by Gson, not as a JSON object.
            jsonobject.put("slot", slotString);

            jsonobject.put("serviceId", serviceId);

        } catch (Exception e) {
            e.printStackTrace();
        }

        socket.emit("joinQueue", jsonobject, new Ack() {
            @Override
            public void call(final Object... args) {

                // The dialog is dismissed as soon as any acknowledgement arrives, before the reply
                // is read.
                Dialogs.dismissLoadingDialog();

                // The toast and the listener both run on the activity's UI thread, not on the
                // thread the socket library uses for the acknowledgement.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // The first acknowledgement argument is expected to be a JSONObject.
                            // An empty args array or another type throws and falls into the catch
                            // below.
                            JSONObject errorObj = (JSONObject) args[0];

                            ErrorResponse errorResponse = new Gson().fromJson(errorObj.toString(), ErrorResponse.class);

                            if (errorResponse.getError() != null && errorResponse.getError().length() > 0) {
                                Dialogs.showToast(errorResponse.getError(), activity);
                                return;
                            }

                        } catch (Exception e) {
                            // A reply without a readable error is treated as success
                        }

                        // Reached only when the reply reports no error.
                        listener.onSuccess();
                    }
                });
            }
        });

    }

}
