package com.alnero_sdk_android.yatrans.speech_recognition.Nuance;

import android.content.Context;
import android.net.Uri;

import com.alnero.yatrans.R;
import com.ixnotec.speechkit.SpeechSession;

/**
 * The one speech session of the Nuance engine, on the server and with the app key that the app's
 * settings (nuance_server_uri, nuance_app_key) name.
 */
final class NuanceSession {
    private static SpeechSession session;

    private NuanceSession() {
    }

    static synchronized SpeechSession get(Context context) {
        if (session == null) {
            Context app = context.getApplicationContext();
            session = new SpeechSession(app, Uri.parse(app.getString(R.string.nuance_server_uri)), app.getString(R.string.nuance_app_key));
        }
        return session;
    }
}
