/*
 * Receives stored login details from the server, trims them down to a username and password, and
 * saves both to the deepsea preferences with a flag marking them as pasted. After a reply of any
 * code, and after a caught JSON error, it asks the SDK instance to go on with login after init;
 * onFailure does nothing.
 */
package com.dornebex.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dornebex.util.SHLog;
import com.dornebex.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.core.http.callback.ResponseCallback;

class CopyLoginInfoHandler
implements ResponseCallback {

    final SdkManager sdk;
    final Activity activity;

    CopyLoginInfoHandler(SdkManager sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String response, String msg) {
    }

    @Override
    public void onResponse(int code, String response, String msg) {
        if (code == 200) {
            Log.e("SHLog", "copyGetLoginInfo_onResponse");
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getInt("ret") == 0) {
                    JSONObject msgObject = jsonObject.getJSONObject("msg");
                    SHLog.i("json_msg received");
                    String user = msgObject.optString("u", "");
                    String pass = msgObject.optString("p", "");
                    // the credentials are Base64 encoded behind a prefix and wrapped in padding
                    String encodedUser = user.substring(3);
                    String encodedPass = pass.substring(3);
                    // Each raw value needs at least three characters before its Base64 part, and
                    // the decoded user must have at least five characters and the decoded password
                    // at least eleven, or substring throws.
                    String decodedUser = Utils.decoBase64(encodedUser);
                    String decodedPass = Utils.decoBase64(encodedPass);
                    // Drops two leading and three trailing characters: a decoded user of 9
                    // characters such as abjohnxyz gives substring(2, 6), which is john; the
                    // password loses five from the front and six from the back.
                    String username = decodedUser.substring(2, decodedUser.length() - 3);
                    String password = decodedPass.substring(5, decodedPass.length() - 6);
                    SharedPreferences.Editor editor = this.activity.getSharedPreferences("deepsea", Context.MODE_PRIVATE).edit();
                    editor.putString("username", username);
                    editor.putString("password", password);
                    editor.putBoolean("pasteLoginToken", true);
                    // commit writes synchronously, so the values are stored before login continues
                    // below.
                    editor.commit();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        SDKEntry.getSdkInstance().loginAfterInit();
    }
}
