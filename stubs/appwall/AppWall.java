package appwall;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Stand-in for the maker's app wall (a list of its other apps, served from its own server, which
 * can't be had here): shows a plain placeholder dialog.
 */
public final class AppWall {
    private AppWall() {
    }

    public static AlertDialog show(Activity activity) {
        return new AlertDialog.Builder(activity)
                .setTitle("More apps")
                .setMessage("The app wall is not available here.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
