/*
 * Click handler that dismisses the dialog it was built with, whatever view it is attached to.
 */
package app.listeners.dialog;

import android.app.Dialog;
import android.view.View;

public class DialogCloseListener implements View.OnClickListener {

    public final Dialog dialog;

    public DialogCloseListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
