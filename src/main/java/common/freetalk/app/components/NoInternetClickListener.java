package common.freetalk.app.components;

import android.app.Dialog;
import android.view.View;

/**
 * Checks the network again: the no-internet dialog closes once there is a connection.
 */
public class NoInternetClickListener implements View.OnClickListener {

    public final InternetUtils utils;
    public final Dialog dialog;

    public NoInternetClickListener(InternetUtils utils, Dialog dialog) {
        this.utils = utils;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (utils.isConnected()) {
            dialog.dismiss();
        }
    }
}
