/*
 * Shows short text in a toast built from a custom layout and centered on the screen, reusing one
 * shared Toast object.
 */
package com.alnero.yatrans.widget.hint_view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alnero.yatrans.R;

public class CustomToast {

    /**
     * Created on first use and reused after that. Each call swaps in a freshly inflated view
     * before showing it.
     */
    private static Toast toast = null;

    public static void show(Context activity, String text) {
        // Any failure, such as a context that is not an Activity, is only printed, and no toast is
        // shown.
        try {
            View my_toast = ((Activity)activity).getLayoutInflater().inflate(R.layout.custom_toast, null);

            if (toast == null) {
                // The shared static toast is built on the application context rather than on the
                // Activity passed in.
                toast = new Toast(activity.getApplicationContext());
            }
            toast.setView(my_toast);
            TextView tView = (TextView) my_toast.findViewById(R.id.costom_toast);
            tView.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
