/*
 * Carries the under-age check result back into login: once the check answers, the login result
 * built by the login response handler goes to that handler's login callback, if one is set. The
 * limited flag is not read, so success is reported either way.
 */
package com.dornebex.sdk;

import com.dornebex.login.LoginResult;
import com.dornebex.sdk.callback.LoginCallback;

import sdk.core.underage.LoginLimitCallback;

class LoginLimitListener
implements LoginLimitCallback {
    final LoginResponseHandler handler;
    final int code;
    final LoginResult loginResult;

    LoginLimitListener(LoginResponseHandler loginResponseHandler, int code, LoginResult loginResult) {
        this.handler = loginResponseHandler;
        this.code = code;
        this.loginResult = loginResult;
    }

    @Override
    public void isLoginLimit(boolean limited) {
        LoginCallback loginCallback = this.handler.loginCallback;
        if (loginCallback != null) {
            loginCallback.onLoginSuccess(this.code, this.loginResult);
        }
    }
}
