/*
 * Shows and hides a blocking Loading... dialog; dismissProgress only closes a dialog that
 * showProgress created.
 */
package app.ui;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.fragment.app.Fragment;

public class ProgressFragment extends Fragment {
    public ProgressDialog progressDialog;

    public ProgressFragment() {
        // Required empty public constructor
    }

    public void dismissProgress(Context ctx) {
        // The null and isShowing checks make a call before showProgress, or a repeated call, do
        // nothing.
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    public void showProgress(Context ctx) {
        // Each call builds a new dialog and overwrites the field, so only the latest one can be
        // dismissed.
        progressDialog = new ProgressDialog(ctx);
        progressDialog.setMessage("Loading..."); // Setting Message
        progressDialog.setCancelable(false);
        progressDialog.show(); // Display Progress Dialog
    }

}
