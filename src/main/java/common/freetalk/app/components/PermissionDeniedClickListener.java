package common.freetalk.app.components;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.ixlefen.randomcall.freetalk.StartActivity;

/**
 * Opens this app's details screen in the system settings, where denied permissions can be granted.
 */
public class PermissionDeniedClickListener implements DialogInterface.OnClickListener {

    public final StartActivity activity;

    public PermissionDeniedClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
