package com.dornebex.sdk.callback;

public interface InitCallback {

    void onInitSuccess(int code, String msg);

    void onInitFailed(int code, String msg);
}
