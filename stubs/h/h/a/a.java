// Stand-in for awesome-app-rating's AppRating.Builder (not served). j counts this launch and the
// days since counting began, in preferences, and shows a rating dialog once both minimums (f
// launches, d days) are met; after that the show-again minimums (g launches, e days) count from
// the showing. A rating at the threshold h or above opens the app's store page.
package h.h.a;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import h.h.a.e.d_2;

public class a {
    public static final long DAY = 24 * 60 * 60 * 1000L;

    public final Activity activity;
    public int minimumLaunchTimes;
    public int minimumDays;
    public int minimumLaunchTimesToShowAgain;
    public int minimumDaysToShowAgain;
    public d_2 threshold = d_2.FIVE;

    public a(Activity activity) {
        this.activity = activity;
    }

    public a f(int launchTimes) {
        minimumLaunchTimes = launchTimes;
        return this;
    }

    public a d(int days) {
        minimumDays = days;
        return this;
    }

    public a g(int launchTimes) {
        minimumLaunchTimesToShowAgain = launchTimes;
        return this;
    }

    public a e(int days) {
        minimumDaysToShowAgain = days;
        return this;
    }

    public a h(d_2 threshold) {
        this.threshold = threshold;
        return this;
    }

    public void j() {
        SharedPreferences preferences = activity.getSharedPreferences("app_rating", Activity.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        long since = preferences.getLong("since", now);
        int launches = preferences.getInt("launches", 0) + 1;
        boolean shown = preferences.getBoolean("shown", false);
        boolean show = launches >= (shown ? minimumLaunchTimesToShowAgain : minimumLaunchTimes)
                && now - since >= (shown ? minimumDaysToShowAgain : minimumDays) * DAY;
        preferences.edit()
                .putLong("since", show ? now : since)
                .putInt("launches", show ? 0 : launches)
                .putBoolean("shown", shown || show)
                .apply();
        if (show) {
            showDialog();
        }
    }

    public void showDialog() {
        RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        new AlertDialog.Builder(activity)
                .setTitle("How do you like the app?")
                .setView(ratingBar)
                .setPositiveButton("Rate", (dialog, which) -> {
                    if (ratingBar.getRating() >= threshold.stars) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                    } else {
                        // Only thanks the user, where the library would go on to ask for feedback.
                        Toast.makeText(activity, "Thank you for your rating", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }
}
