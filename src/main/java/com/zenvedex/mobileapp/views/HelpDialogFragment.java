/*
 * ArgsBuilder collects string and dimension resource ids into a Bundle, and newInstance or create
 * hands that Bundle to a new fragment as its arguments. onCreateView reads the ids back to fill
 * the texts, and hides the note and the neutral button when their keys are absent; onViewCreated
 * then sizes the dialog window if a width resource was given. Each button ends in onAction, which
 * posts a result only when a request key was stored and then dismisses. A caller listening on the
 * parent fragment manager reads ACTION_RESULT and can turn it back into a HelpDialogAction with
 * valueOf.
 */
package com.zenvedex.mobileapp.views;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.zenvedex.mobileapp.databinding.DialogHelpBinding;

/**
 * A help or confirmation dialog: a title, a message, an optional important note, a positive button
 * and an optional neutral button. With a request key, the button pressed is posted to the parent
 * fragment manager under that key, as the HelpDialogAction name under "ACTION_RESULT".
 */
public class HelpDialogFragment extends DialogFragment {

    public static final String ACTION_RESULT = "ACTION_RESULT";

    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String IMPORTANT_TITLE = "important_title";
    private static final String IMPORTANT_DESCRIPTION = "important_description";
    private static final String POSITIVE = "positive";
    private static final String NEUTRAL = "neutral";
    private static final String REQUEST_KEY = "request_key";
    private static final String WIDTH_PERCENT = "width_percent";

    public enum HelpDialogAction {
        POSITIVE, NEUTRAL
    }

    public static HelpDialogFragment newInstance(Bundle args) {
        HelpDialogFragment fragment = new HelpDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static HelpDialogFragment create(Bundle args) {
        return newInstance(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            // The feature is requested before the fragment's view goes into the dialog, because a
            // window feature has to be requested before the window's content is set.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        DialogHelpBinding binding = DialogHelpBinding.inflate(inflater, container, false);
        Bundle args = requireArguments();

        // Title, message and positive text are read without a presence check, so the builder is
        // expected to have set all three.
        binding.helpTextViewTitle.setText(args.getInt(TITLE));
        binding.helpTextViewMessage.setText(args.getInt(MESSAGE));
        // Only the important title decides whether the note shows; when it is present, the
        // description is read as well, so the two belong together.
        if (args.containsKey(IMPORTANT_TITLE)) {
            binding.txtNote.setText(args.getInt(IMPORTANT_TITLE));
            binding.txtNoteDesc.setText(args.getInt(IMPORTANT_DESCRIPTION));
        } else {
            binding.txtNote.setVisibility(View.GONE);
            binding.txtNoteDesc.setVisibility(View.GONE);
        }

        // This is null both when withButtons was given a null key and when withButtons was never
        // called; in either case onAction only dismisses.
        final String requestKey = args.getString(REQUEST_KEY);
        binding.helpButtonPositive.setText(args.getInt(POSITIVE));
        binding.helpButtonPositive.setOnClickListener(v -> onAction(requestKey, HelpDialogAction.POSITIVE));
        if (args.containsKey(NEUTRAL)) {
            binding.helpButtonNeutral.setText(args.getInt(NEUTRAL));
            binding.helpButtonNeutral.setOnClickListener(v -> onAction(requestKey, HelpDialogAction.NEUTRAL));
        } else {
            binding.helpButtonNeutral.setVisibility(View.GONE);
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = requireArguments();
        if (args.containsKey(WIDTH_PERCENT)) {
            TypedValue typedValue = new TypedValue();
            // The resource holds a number of percent, resolved through any reference.
            // setWidthPercent divides it by 100, so a value of 90 on a screen 1080 px wide gives a
            // window 972 px wide.
            getResources().getValue(args.getInt(WIDTH_PERCENT), typedValue, true);
            ViewExtentionsKt.setWidthPercent(this, typedValue.getFloat());
        }
    }

    private void onAction(String requestKey, HelpDialogAction action) {
        if (requestKey != null) {
            Bundle result = new Bundle();
            // The enum name is sent as text, for example "NEUTRAL".
            result.putString(ACTION_RESULT, action.name());
            getParentFragmentManager().setFragmentResult(requestKey, result);
        }
        dismiss();
    }

    /**
     * Builds the dialog's arguments from string and dimension resources.
     */
    public static class ArgsBuilder {
        private final Bundle args = new Bundle();

        public ArgsBuilder withTitle(int titleRes) {
            args.putInt(TITLE, titleRes);
            return this;
        }

        public ArgsBuilder withMessage(int messageRes) {
            args.putInt(MESSAGE, messageRes);
            return this;
        }

        public ArgsBuilder withImportantTitle(int titleRes) {
            args.putInt(IMPORTANT_TITLE, titleRes);
            return this;
        }

        public ArgsBuilder withImportantDescription(int descriptionRes) {
            args.putInt(IMPORTANT_DESCRIPTION, descriptionRes);
            return this;
        }

        public ArgsBuilder withButtons(int positiveRes) {
            // With no neutral button and no request key, tapping the only button just dismisses.
            return withButtons(positiveRes, null, null);
        }

        /**
         * A null neutral text leaves the neutral button out; a null request key posts no result.
         */
        public ArgsBuilder withButtons(int positiveRes, Integer neutralRes, String requestKey) {
            args.putInt(POSITIVE, positiveRes);
            if (neutralRes != null) {
                args.putInt(NEUTRAL, neutralRes);
            }
            args.putString(REQUEST_KEY, requestKey);
            return this;
        }

        public ArgsBuilder withWidthPercent(int dimenRes) {
            args.putInt(WIDTH_PERCENT, dimenRes);
            return this;
        }

        /**
         * Returns the builder's own Bundle, so calls made after build still change the arguments
         * already handed out.
         */
        public Bundle build() {
            return args;
        }
    }
}
