// Stand-in for the support library's NavUtils: Up to the parent activity named in the manifest.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

public final class NavUtils {

    private NavUtils() {
    }

    public static void navigateUpFromSameTask(Activity activity) {
        Intent up = activity.getParentActivityIntent();
        if (up == null) {
            throw new IllegalArgumentException(activity.getClass().getSimpleName() + " has no parent activity in the manifest");
        }
        up.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(up);
        activity.finish();
    }
}
