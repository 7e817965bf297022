/*
 * Groups the Android permission names the app asks for, so a feature can check or request its
 * whole group at once.
 */
package com.alnero.yatrans.tool.authorization;

import android.Manifest;

/**
 * The permissions the app asks for, in groups.
 */
public final class Permission {
    public static final class Group {
        public static final String[] RECORD = {Manifest.permission.RECORD_AUDIO};
        public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        public static final String[] CAMERA = {Manifest.permission.CAMERA};
        public static final String[] CALL_PHONE = {Manifest.permission.CALL_PHONE};
        public static final String[] READ_PHONE_STATE = {Manifest.permission.READ_PHONE_STATE};
        public static final String[] REQUEST_INSTALL_PACKAGES = {Manifest.permission.REQUEST_INSTALL_PACKAGES};
        /**
         * ALL is what the request for every permission iterates; REQUEST_INSTALL_PACKAGES is not
         * in it, so that request never includes it.
         */
        static final String[][] ALL = {RECORD, STORAGE, CAMERA, CALL_PHONE, READ_PHONE_STATE};
    }
}
