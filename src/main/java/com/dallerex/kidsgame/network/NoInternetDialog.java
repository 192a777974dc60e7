/*
 * Shows a one-button dialog that tells the user there is no connection. Tapping the button closes
 * the dialog and opens the system Settings screen.
 */
package com.dallerex.kidsgame.network;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dallerex.kidsgame.R;
import com.dallerex.kidsgame.ui.view.KDListItemTextView;

public class NoInternetDialog {

    public static void show(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_view, null);
        ((KDListItemTextView) view.findViewById(R.id.title)).setText("No Internet Connection");
        ((KDListItemTextView) view.findViewById(R.id.sub_title)).setText("Would you like to enable it?");
        TextView okButton = view.findViewById(R.id.ok_button);
        okButton.setText(" Enable Internet ");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is found through the button's tag. The tag is set after create and
                // before show, so it is present whenever the button can be tapped.
                AlertDialog tag = (AlertDialog) v.getTag();
                if (null != tag) {
                    tag.dismiss();
                }
                Intent dialogIntent = new Intent(Settings.ACTION_SETTINGS);
                // Android requires this flag when the context used to start an activity is not
                // itself an Activity.
                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(dialogIntent);
            }
        });
        // Hiding cancel leaves the enable button as the dialog's only action button.
        view.findViewById(R.id.cancel_button).setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        Dialog dialog = builder.create();
        okButton.setTag(dialog);
        dialog.show();
    }
}
