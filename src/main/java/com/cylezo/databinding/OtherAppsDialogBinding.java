/*
 * Inflates the other-apps dialog layout and holds its message text and its install and close
 * buttons, each found once by id in the constructor; getRoot() hands the unattached root to
 * whoever shows it.
 */
package com.cylezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cylezo.R;

/** View binding for layout/other_apps_dialog.xml: a field per bound view, getRoot() returns the root. */
public final class OtherAppsDialogBinding {

    private final View rootView;
    public final TextView textMessage;
    public final Button buttonInstall;
    public final Button buttonClose;

    /**
     * findViewById returns null when the layout lacks that id, so a renamed id only shows up as a
     * null field when it is used.
     */
    private OtherAppsDialogBinding(View rootView) {
        this.rootView = rootView;
        this.textMessage = rootView.findViewById(R.id.text_message);
        this.buttonInstall = rootView.findViewById(R.id.button_install);
        this.buttonClose = rootView.findViewById(R.id.button_close);
    }

    public static OtherAppsDialogBinding inflate(LayoutInflater inflater) {
        return new OtherAppsDialogBinding(inflater.inflate(R.layout.other_apps_dialog, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
