/*
 * Click handler for a StartActivity dialog: every click dismisses the Dialog passed to the
 * constructor, with no condition checked first.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.ixlefen.randomcall.freetalk.StartActivity;

public class DialogDismissClickListener implements View.OnClickListener {

    public final StartActivity activity;

    public final Dialog dialog;

    public DialogDismissClickListener(
            StartActivity activity,
            Dialog dialog){

        this.activity = activity;

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
