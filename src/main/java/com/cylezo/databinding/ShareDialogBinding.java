/*
 * Inflates the share dialog layout and keeps its copy-link and close buttons, found by id once in
 * the constructor; getRoot() returns the inflated root unattached.
 */
package com.cylezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.cylezo.R;

/** View binding for layout/share_dialog.xml: a field per bound view, getRoot() returns the root. */
public final class ShareDialogBinding {

    private final View rootView;
    public final Button buttonCopyLink;
    public final Button buttonClose;

    private ShareDialogBinding(View rootView) {
        this.rootView = rootView;
        this.buttonCopyLink = rootView.findViewById(R.id.button_copy_link);
        this.buttonClose = rootView.findViewById(R.id.button_close);
    }

    /**
     * Each call builds a new, separate view tree with its own binding.
     */
    public static ShareDialogBinding inflate(LayoutInflater inflater) {
        return new ShareDialogBinding(inflater.inflate(R.layout.share_dialog, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
