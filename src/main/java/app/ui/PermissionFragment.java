/*
 * Inflates the permission layout and, once the view exists, builds an object of type a from its
 * builder. The builder is given the current activity and a callback of type b. The built object's
 * b method then receives PERMISSIONS. The callback's b method saves first_login as true. Its a
 * method saves false and shows a toast warning that the app needs storage permission.
 */
package app.ui;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.drateza.nfbdownloader.Application;
import com.drateza.nfbdownloader.R;

import app.util.PreferenceUtils;

import h.f.a.a;
import h.f.a.b;

import java.util.List;

public class PermissionFragment extends Fragment {
    /**
     * Both storage permissions, passed together in one array.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    public a permissionRequest;

    public PermissionFragment() {
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState
    ) {
        View rootView = inflater.inflate(R.layout.fragment_permission, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        a.b buiilder = new a.b();
        buiilder.e(getActivity());
        buiilder.d(new b() {
            @Override
            public void c(List<String> listPermission) {
            }

            @Override
            public void b(List<String> list) {
                PreferenceUtils.saveBoolean("first_login", Boolean.TRUE, Application.getContext());

            }

            @Override
            public void a(List<String> list) {
                PreferenceUtils.saveBoolean("first_login", Boolean.FALSE, Application.getContext());
                Toast.makeText(getActivity(), "If you didn't granted storage permission , mVideo Downloader can't work perfectly", Toast.LENGTH_SHORT).show();
            }
        });
        // Kept in a field rather than a local, so it stays referenced after onViewCreated returns.
        permissionRequest = buiilder.c();
        permissionRequest.b(PERMISSIONS);
    }
}
