/*
 * Binds the children of a ConstraintLayout root, a guideline plus continue and previous buttons,
 * into final fields. Only bind is offered: it looks up each child by ID in turn, throws at the
 * first one missing, and otherwise builds the instance through the private constructor.
 */
package com.zenvedex.mobileapp.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.zenvedex.mobileapp.R;

public final class LayoutContinuePreviousButtonsBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Guideline buttonsGuideline;

    @NonNull
    public final Button continueButton;

    @NonNull
    public final Button previousButton;

    private LayoutContinuePreviousButtonsBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline buttonsGuideline, @NonNull Button continueButton,
            @NonNull Button previousButton) {
        this.rootView = rootView;
        this.buttonsGuideline = buttonsGuideline;
        this.continueButton = continueButton;
        this.previousButton = previousButton;
    }

    @NonNull
    public static LayoutContinuePreviousButtonsBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so a break leaves id naming the first absent view
        // for the message below. The casts to Guideline and Button throw ClassCastException if a
        // view is found but has another type.
        missingId: {
            id = R.id.buttons_guideline;
            Guideline buttonsGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (buttonsGuideline == null) {
                break missingId;
            }

            id = R.id.continueButton;
            Button continueButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.previousButton;
            Button previousButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (previousButton == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all three lookups succeed, so a
            // missing child is reported ahead of a root of the wrong type.
            return new LayoutContinuePreviousButtonsBinding((ConstraintLayout) rootView,
                    buttonsGuideline, continueButton, previousButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
