/*
 * Inflates the privacy dialog layout and keeps its open-policy and close buttons, looked up once
 * from the root, so the dialog code wires their clicks through these fields.
 */
package com.cylezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.cylezo.R;

/** View binding for layout/privacy_dialog.xml: a field per bound view, getRoot() returns the root. */
public final class PrivacyDialogBinding {

    private final View rootView;
    public final Button buttonOpenPolicy;
    public final Button buttonClose;

    private PrivacyDialogBinding(View rootView) {
        this.rootView = rootView;
        this.buttonOpenPolicy = rootView.findViewById(R.id.button_open_policy);
        this.buttonClose = rootView.findViewById(R.id.button_close);
    }

    /**
     * Inflated without a parent and not attached; the root is left for the dialog to add.
     */
    public static PrivacyDialogBinding inflate(LayoutInflater inflater) {
        return new PrivacyDialogBinding(inflater.inflate(R.layout.privacy_dialog, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
