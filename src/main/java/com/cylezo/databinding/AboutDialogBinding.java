/*
 * Inflates the about dialog layout once and keeps its version and consent text views as fields, so
 * the dialog code sets text and click listeners without repeated id lookups.
 */
package com.cylezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cylezo.R;

/** View binding for layout/about_dialog.xml: a field per bound view, getRoot() returns the root. */
public final class AboutDialogBinding {

    private final View rootView;
    public final TextView textVersion;
    public final TextView textConsent;

    private AboutDialogBinding(View rootView) {
        this.rootView = rootView;
        this.textVersion = rootView.findViewById(R.id.text_version);
        this.textConsent = rootView.findViewById(R.id.text_consent);
    }

    /**
     * With no parent, the root gets no layout params from its XML attributes; whoever shows the
     * dialog attaches getRoot() itself.
     */
    public static AboutDialogBinding inflate(LayoutInflater inflater) {
        return new AboutDialogBinding(inflater.inflate(R.layout.about_dialog, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
