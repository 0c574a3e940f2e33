/*
 * Stand-in for the Facebook SDK's result callback of login and share.
 */
package com.facebook;

public interface FacebookCallback<T> {

    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
