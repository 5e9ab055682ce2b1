// Stand-in for a runtime-permission helper whose library is unknown. Built with a.b (e the
// activity, d the callback, c builds); b(permissions) asks the activity for those not yet granted,
// and a(permissions, grantResults), handed the activity's result, tells the callback.
package h.f.a;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class a {
    public Activity activity;
    public h.f.a.b callback;

    public static class b {
        public final a helper = new a();

        public b e(Activity activity) {
            helper.activity = activity;
            return this;
        }

        public b d(h.f.a.b callback) {
            helper.callback = callback;
            return this;
        }

        public a c() {
            return helper;
        }
    }

    public void b(String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            a(permissions, new int[permissions.length]);
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
        }
    }

    public void a(String[] permissions, int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        callback.c(granted);
        if (denied.isEmpty()) {
            callback.b(granted);
        } else {
            callback.a(denied);
        }
    }
}
