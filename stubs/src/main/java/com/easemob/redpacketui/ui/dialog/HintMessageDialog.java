package com.easemob.redpacketui.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/** Stand-in for the Easemob RedPacket UI's HintMessageDialog: a message and an OK button. */
public class HintMessageDialog extends DialogFragment {
    public static HintMessageDialog newInstance(String message, int type) {
        HintMessageDialog dialog = new HintMessageDialog();
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        bundle.putInt("type", type);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString("message"))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
