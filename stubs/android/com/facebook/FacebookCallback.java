// Stand-in for the Facebook SDK's result callback (com.facebook), part of the Facebook login
// stand-in.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();
}
