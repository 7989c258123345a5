/*
 * Click handler for a terms dialog in StartActivity: the dialog closes only when both given
 * checkboxes are ticked.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.ixlefen.randomcall.freetalk.StartActivity;

public class TermsAcceptClickListener implements View.OnClickListener {

    public final StartActivity activity;

    public final CheckBox firstCheckBox, secondCheckBox;

    public final Dialog dialog;

    public TermsAcceptClickListener(
            StartActivity activity,
            CheckBox firstCheckBox, CheckBox secondCheckBox,
            Dialog dialog) {

        this.activity = activity;

        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (firstCheckBox.isChecked() && secondCheckBox.isChecked()) {
            dialog.dismiss();
        } else {
            // If either box is unticked, the dialog stays open and a short toast asks for both.
            // Nothing is saved here, so acceptance exists only as the checkbox state.
            Toast.makeText(activity, "Accept both condition !", Toast.LENGTH_SHORT).show();
        }
    }
}
