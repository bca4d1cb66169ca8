/*
 * Inflates the rating dialog layout and keeps its message and rating texts, five star image
 * buttons, and the rate and close buttons as fields, each found once by id from the root.
 */
package com.cylezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cylezo.R;

/** View binding for layout/vote_dialog.xml: a field per bound view, getRoot() returns the root. */
public final class VoteDialogBinding {

    private final View rootView;
    public final TextView textMessage;
    public final TextView textRating;
    /**
     * The stars are five separate fields, not an array, so code that fills stars up to a rating
     * must address each one by name; DialogsTest expects a tap on the third to fill stars one to
     * three.
     */
    public final ImageButton buttonStar1;
    public final ImageButton buttonStar2;
    public final ImageButton buttonStar3;
    public final ImageButton buttonStar4;
    public final ImageButton buttonStar5;
    public final Button buttonRate;
    public final Button buttonClose;

    private VoteDialogBinding(View rootView) {
        this.rootView = rootView;
        this.textMessage = rootView.findViewById(R.id.text_message);
        this.textRating = rootView.findViewById(R.id.text_rating);
        this.buttonStar1 = rootView.findViewById(R.id.button_star1);
        this.buttonStar2 = rootView.findViewById(R.id.button_star2);
        this.buttonStar3 = rootView.findViewById(R.id.button_star3);
        this.buttonStar4 = rootView.findViewById(R.id.button_star4);
        this.buttonStar5 = rootView.findViewById(R.id.button_star5);
        this.buttonRate = rootView.findViewById(R.id.button_rate);
        this.buttonClose = rootView.findViewById(R.id.button_close);
    }

    /**
     * Inflated with no parent; the root is not attached until the caller adds it.
     */
    public static VoteDialogBinding inflate(LayoutInflater inflater) {
        return new VoteDialogBinding(inflater.inflate(R.layout.vote_dialog, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
