package com.dornebex.sdk;

import com.dornebex.util.SHLog;

import java.util.Arrays;

import sdk.core.permission.PermissionListener;

class PermissionLogListener
implements PermissionListener {

    @Override
    public void onPermissionsAsked(String[] permissions) {
        SHLog.i("permissions asked: " + Arrays.toString(permissions));
    }
}
