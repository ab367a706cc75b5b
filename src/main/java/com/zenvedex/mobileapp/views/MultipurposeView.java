/*
 * A compound view that inflates one layout holding four alternative sections: title and subtitle
 * text, a labelled edit field, a text block, and text with an edit field. It shows the section
 * chosen by Type. Both constructors inflate the layout and bind widgets through the generated
 * injector. The XML constructor then reads styled attributes to pick the type and fill texts,
 * sizes, alignment, side labels and clear-button behaviour. Many setters and getters branch on the
 * stored type, which stays null after the one-argument constructor until setPurpose is called.
 * Taps on the clear buttons go to onClearClicked, which defers to a listener registered by
 * setOnClearClickListener or else clears the input itself.
 */
package com.zenvedex.mobileapp.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvedex.mobileapp.R;

public class MultipurposeView extends FrameLayout {

    /**
     * Widget fields are package-private so MultipurposeView$$ViewInjector can assign them.
     */
    LinearLayout mRootLayout;
    ImageView mSideImage;
    LinearLayout mTitleTextLayout;
    RobotoTextView mTitleTextTitle;
    RobotoTextView mTitleTextSubtitle;
    LinearLayout mEditLayout;
    RobotoTextView mEditTitle;
    RobotoEditText mEditText;
    RobotoTextView mLeftEdittextSubtitle;
    RobotoTextView mRightEdittextSubtitle;
    ImageButton mEditTextClearButton;
    LinearLayout mBlockLayout;
    RobotoTextView mBlockText;
    RelativeLayout mTextWithEditLayout;
    RobotoTextView mTWETitle;
    RobotoTextView mTWESubtitle;
    RobotoTextView mTWEHint;
    RobotoEditText mTWEEditText;
    ImageButton mTWEClearButton;

    /**
     * Decides which widgets the type-dependent setters and getters act on; null until set from
     * attributes or setPurpose.
     */
    private Type type;
    private boolean shouldMatchTextSizes = false;
    private boolean editClearable = false;
    private OnClickListener clearButtonClickListener;
    /**
     * A single slot shared by both edit fields. setEditTextEditable(false) stores the removed key
     * listener here so a later call with true can put it back.
     */
    private KeyListener editTextKeyListener;


    public enum Type {
        ALLTEXT,
        EDIT,
        TEXTBLOCK,
        TEXTWITHEDIT
    }

    public MultipurposeView(Context context) {
        super(context);
        initViews();
    }

    public MultipurposeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        applyStyleAttributes(attrs, 0, 0);
    }

    /**
     * Inflating with attachToRoot true adds the layout as children of this FrameLayout, so
     * inject(this) can find every id beneath this view.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.inflate_view_multipurpose, this, true);
        ButterKnife.inject(this);
    }

    /**
     * Example: with a listener set, a tap on btn_twe_clear passes mTWEClearButton to it, and a tap
     * on the edit clear button passes mEditTextClearButton. With no listener set, either tap falls
     * through to clearInput.
     */
    @OnClick ({R.id.btn_twe_clear, R.id.btn_multipurpose_edit_clear})
    void onClearClicked(View view) {
        if ((view.getId() == R.id.btn_twe_clear && clearButtonClickListener != null))
            clearButtonClickListener.onClick(mTWEClearButton);
        else if (clearButtonClickListener != null) {
            clearButtonClickListener.onClick(mEditTextClearButton);
        }
        else

            clearInput();
    }

    // Attributes are read by their index in R.styleable.MultipurposeView
    private void applyStyleAttributes(AttributeSet attrs, int defStyle, int defStyleRes) {
        // Style and default-style resource are 0 from the constructor, so only the XML attributes
        // and the theme supply values. The array is recycled at the end.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.MultipurposeView, defStyle, defStyleRes
        );

        // The integer maps to the enum by declaration order: 0 ALLTEXT, 1 EDIT, 2 TEXTBLOCK, 3
        // TEXTWITHEDIT, with ALLTEXT as the default. Values outside 0..3 are not handled.
        this.type = Type.values()[a.getInt(15, 0)];
        this.setPurpose(type);

        int i;

        // setSideImage returns at once on 0, so without this attribute the image keeps its layout
        // state.
        i = a.getResourceId(11, 0);
        this.setSideImage(i);

        i = a.getResourceId(14, 0);
        if (i != 0) this.mTitleTextTitle.setText(i);

        i = a.getResourceId(13, 0);
        if (i != 0) this.mTitleTextSubtitle.setText(i);

        // The subtitle defaults to visible when the attribute is absent.
        boolean booleanValue = a.getBoolean(10, true);
        this.setSubtitleVisibility(booleanValue);

        // The same title attribute goes to the edit label for EDIT and to the text-with-edit title
        // for TEXTWITHEDIT. Other types ignore it.
        i = a.getResourceId(3, 0);
        if (i != 0) {
            if (this.type == Type.EDIT) this.mEditTitle.setText(i);
            else if (this.type == Type.TEXTWITHEDIT) this.mTWETitle.setText(i);
        }

        // EDIT shows the hint inside the edit field, while TEXTWITHEDIT shows it in the separate
        // mTWEHint text view.
        i = a.getResourceId(4, 0);
        if (i != 0) {
            if (this.type == Type.EDIT) this.mEditText.setHint(i);
            else if (this.type == Type.TEXTWITHEDIT) this.mTWEHint.setText(i);
        }

        i = a.getResourceId(12, 0);
        if (i != 0) this.mBlockText.setText(i);

        // The width is in pixels. The cast requires mEditText's parent to be a LinearLayout.
        i = a.getDimensionPixelSize(2, 0);
        if (i != 0) {
            LinearLayout.LayoutParams mEditTextLayoutParams = (LinearLayout.LayoutParams) this.mEditText.getLayoutParams();
            mEditTextLayoutParams.width = i;
            this.mEditText.setLayoutParams(mEditTextLayoutParams);
        }

        boolean rightAlign = a.getBoolean(0, false);
        if (rightAlign) this.mEditText.setGravity(Gravity.RIGHT);

        // getTextSize returns pixels, so COMPLEX_UNIT_PX copies the size exactly. EDIT sizes the
        // label like the edit text, and ALLTEXT sizes the subtitle like the title.
        shouldMatchTextSizes = a.getBoolean(8, false);
        if (shouldMatchTextSizes) {
            if (this.type == Type.EDIT )
                this.mEditTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.mEditText.getTextSize());
            else if (this.type == Type.ALLTEXT) {
                this.mTitleTextSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.mTitleTextTitle.getTextSize());
            }
        }

        // Side labels are only ever made visible here, never hidden, so their layout default
        // stands when an attribute is false.
        booleanValue = a.getBoolean(5, false);
        if (booleanValue) this.mLeftEdittextSubtitle.setVisibility(VISIBLE);

        booleanValue = a.getBoolean(6, false);
        if (booleanValue) this.mRightEdittextSubtitle.setVisibility(VISIBLE);

        i = a.getResourceId(7, 0);
        if (i != 0) this.mLeftEdittextSubtitle.setText(i);

        i = a.getResourceId(9, 0);
        if (i != 0) this.mRightEdittextSubtitle.setText(i);

        if (rightAlign) this.mEditText.setGravity(Gravity.RIGHT);

        // Only EDIT gets the watcher that hides the clear button while the field is empty and
        // shows it once there is text.
        this.editClearable = a.getBoolean(1, false);
        if (editClearable && this.type == Type.EDIT) {
            this.mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (MultipurposeView.this.mEditText.getText() == null || MultipurposeView.this.mEditText.getText().toString().isEmpty())
                        mEditTextClearButton.setVisibility(GONE);
                    else
                        mEditTextClearButton.setVisibility(VISIBLE);
                }
            });
        }

        a.recycle();
    }


    /**
     * For TEXTWITHEDIT this clears the tag on this view itself, empties both texts, shows the hint
     * again and hides the clear button. Every other type, including null, clears mEditText and its
     * tag.
     */
    public void clearInput() {
        if (this.type == Type.TEXTWITHEDIT) {
            setTag(null);
            mTWESubtitle.setText("");
            mTWEEditText.setText("");

            mTWEHint.setVisibility(VISIBLE);
            mTWEClearButton.setVisibility(GONE);
        } else {
            mEditText.setText("");
            mEditText.setTag(null);
            mEditTextClearButton.setVisibility(GONE);
        }
    }

    public void setTitleTexts(String title, String subtitle) {
        this.mTitleTextTitle.setText(title);
        this.mTitleTextSubtitle.setText(subtitle);
    }

    private void setTextWithEditSubtext(String text) {
        mTWEEditText.setText(text);
    }

    /**
     * Null or empty text is replaced by the address_address_empty string, so the subtitle never
     * shows blank.
     */
    private void setTextWithEditSubtitle(String text) {
        if (text == null || "".equals(text))
            text = this.getContext().getString(R.string.address_address_empty);

        mTWESubtitle.setText(text);
    }

    /**
     * Example: ("", null) sets the subtitle to the fallback string and shows the clear button.
     * ("", "") shows the hint, hides the button and returns with the texts untouched. When subtext
     * is non-null, subtitle must be non-null too, because isEmpty is called on it.
     */
    public void setTextWithEditValues(String subtitle, String subtext) {
        if (subtext == null) setTextWithEditSubtitle(subtitle);
        else {
            if (subtitle.isEmpty() && subtext.isEmpty()) {
                mTWEHint.setVisibility(VISIBLE);
                mTWEClearButton.setVisibility(GONE);
                return;
            }
            setTextWithEditSubtitle(subtitle);
            setTextWithEditSubtext(subtext);
        }

        mTWEClearButton.setVisibility(VISIBLE);
        mTWEHint.setVisibility(GONE);
    }

    /**
     * The cast requires mRootLayout to be a direct child of this FrameLayout, which initViews
     * ensures. Setting the params again makes the view lay out with the new margins.
     */
    public void setTopAndBottomMargins(int top, int bottom) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mRootLayout.getLayoutParams();

        lp.bottomMargin = bottom;
        lp.topMargin = top;

        mRootLayout.setLayoutParams(lp);
    }

    /**
     * Any type other than EDIT, including null, returns the text-with-edit field.
     */
    public RobotoEditText getEditText() {
        if (this.type == Type.EDIT)
            return this.mEditText;
        else
            return this.mTWEEditText;
    }

    /**
     * Returns "" for ALLTEXT, TEXTBLOCK or a null type, and also when the hint is null.
     */
    public String getEditTextHint() {
        String retVal = "";
        if (this.type == Type.EDIT)
            retVal = this.mEditText.getHint() == null? "": this.mEditText.getHint().toString();
        else if (this.type == Type.TEXTWITHEDIT)
            retVal = this.mTWEEditText.getHint() == null? "": this.mTWEEditText.getHint().toString();
        return retVal;
    }

    public String getEditTextText() {
        String retVal = "";
        if (this.type == Type.EDIT)
            retVal = this.mEditText.getText() == null? "": this.mEditText.getText().toString();
        else if (this.type == Type.TEXTWITHEDIT)
            retVal = this.mTWEEditText.getText() == null? "": this.mTWEEditText.getText().toString();
        return retVal;
    }

    public RobotoTextView getSubtitleTextView(){
        return this.mTitleTextSubtitle;
    }

    public String getTWESubtitleText() {
        return mTWESubtitle.getText() != null ? mTWESubtitle.getText().toString() : "";
    }


    /**
     * Reads the ALLTEXT subtitle, not either edit field.
     */
    public String getTextInput() {
        return this.mTitleTextSubtitle.getText() != null ? this.mTitleTextSubtitle.getText().toString() : "";
    }

    public void setAllMargins(int i) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mRootLayout.getLayoutParams();

        lp.leftMargin = i;
        lp.rightMargin = i;
        lp.bottomMargin = i;
        lp.topMargin = i;

        this.mRootLayout.setLayoutParams(lp);
    }

    public void setAllPadding(int i) {
        this.mRootLayout.setPadding(i, i, i, i);
    }

    public void setAllTextListener(OnClickListener listener) {
        this.mTitleTextLayout.setOnClickListener(listener);
    }

    /**
     * Shows or hides both clear buttons whatever the type. It does not add the text watcher that
     * applyStyleAttributes installs.
     */
    public void setClearable(boolean b) {
        this.editClearable = b;

        int visibility = b? VISIBLE: GONE;
        this.mTWEClearButton.setVisibility(visibility);
        this.mEditTextClearButton.setVisibility(visibility);
    }

    /**
     * Disabling stores the field's key listener and removes it, so typing stops. Enabling restores
     * the saved listener only if the field has none now and one was saved. Example: false then
     * true restores it, while true alone changes only focusability.
     */
    public void setEditTextEditable(boolean b) {
        if (this.type == Type.EDIT) {
            this.mEditText.setFocusable(b);
            this.mEditText.setFocusableInTouchMode(b);

            if (b) {
                if (this.mEditText.getKeyListener() != null || this.editTextKeyListener == null) return;
                this.mEditText.setKeyListener(this.editTextKeyListener);
            }
            else {
                this.editTextKeyListener = this.mEditText.getKeyListener();
                this.mEditText.setKeyListener(null);
            }
        } else if (this.type == Type.TEXTWITHEDIT) {
            this.mTWEEditText.setFocusable(b);
            this.mTWEEditText.setFocusableInTouchMode(b);

            if (b) {
                if (this.mTWEEditText.getKeyListener() != null || this.editTextKeyListener == null) return;
                this.mTWEEditText.setKeyListener(this.editTextKeyListener);
            }
            else {
                this.editTextKeyListener = this.mTWEEditText.getKeyListener();
                this.mTWEEditText.setKeyListener(null);
            }
        }
    }

    public void setEditTextHint(String s) {
        this.mEditText.setHint(s);
    }

    public void setEditTextInput(int i){
        this.mEditText.setInputType(i);
    }

    public void setEditTextText(String s) {
        this.mEditText.setText(s);
    }

    public void setEditTextTitle(String s) {
        this.mEditTitle.setText(s);
    }

    public void setLeftRightMargins(int i) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mRootLayout.getLayoutParams();

        lp.leftMargin = i;
        lp.rightMargin = i;

        this.mRootLayout.setLayoutParams(lp);
    }

    public void setLeftRightPadding(int i) {
        // The top and bottom values come from this view's own padding, not from mRootLayout's.
        this.mRootLayout.setPadding(i, this.getPaddingTop(), i, this.getPaddingBottom());
    }

    public void setLeftSubtitleText(int i) {
        this.mLeftEdittextSubtitle.setText(i);
        this.mLeftEdittextSubtitle.setVisibility(VISIBLE);
    }

    public void setLeftSubtitleText(String s) {
        this.mLeftEdittextSubtitle.setText(s);
        this.mLeftEdittextSubtitle.setVisibility(VISIBLE);
    }

    public void setOnClearClickListener(OnClickListener listener) {
        this.clearButtonClickListener = listener;

    }

    /**
     * EDIT puts the listener on the edit field and TEXTWITHEDIT on this whole view. In every case,
     * mTWEEditText also gets it.
     */
    public void setOnEditClickListener(OnClickListener listener){
        if (this.type == Type.EDIT)
            this.mEditText.setOnClickListener(listener);
        else if (this.type == Type.TEXTWITHEDIT)
            this.setOnClickListener(listener);

        this.mTWEEditText.setOnClickListener(listener);

    }

    /**
     * Only the chosen section is made visible and the others are not hidden. Calling this again
     * with another type leaves both sections shown.
     */
    public void setPurpose(Type purpose) {
        this.type = purpose;

        switch (purpose) {
            case TEXTBLOCK:
                this.mBlockLayout.setVisibility(VISIBLE);
                break;
            case ALLTEXT:
                this.mTitleTextLayout.setVisibility(VISIBLE);
                break;
            case EDIT:
                this.mEditLayout.setVisibility(VISIBLE);
                break;
            case TEXTWITHEDIT:
                this.mTextWithEditLayout.setVisibility(VISIBLE);
                break;
        }
    }

    public void setRightSubtitleText(int i) {
        this.mRightEdittextSubtitle.setText(i);
        this.mRightEdittextSubtitle.setVisibility(VISIBLE);
    }

    public void setRightSubtitleText(String s) {
        this.mRightEdittextSubtitle.setText(s);
        this.mRightEdittextSubtitle.setVisibility(VISIBLE);
    }

    /**
     * 0 means no image and leaves the current drawable and visibility unchanged.
     */
    public void setSideImage(int image) {
        if (image == 0) return;
        Drawable sideImage = ContextCompat.getDrawable(this.getContext(), image);
        this.mSideImage.setImageDrawable(sideImage);
        this.mSideImage.setVisibility(VISIBLE);
    }

    public void setSubtitleText(String s) {
        this.mTitleTextSubtitle.setText(s);
    }

    public void setSubtitleVisibility(boolean b) {
        int visibility = b? VISIBLE: GONE;
        this.mTitleTextSubtitle.setVisibility(visibility);
    }

    public void setTextTitle(String s) {
        this.mTitleTextTitle.setText(s);
    }

    public void setTextWithEditHint(String s) {
        this.mTWEHint.setText(s);
    }

    public void setTextWithEditTitle(String s) {
        this.mTWETitle.setText(s);
    }

    public void setTopBottomMargins(int i) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mRootLayout.getLayoutParams();

        lp.bottomMargin = i;
        lp.topMargin = i;

        this.mRootLayout.setLayoutParams(lp);
    }

    public void setTopBottomPadding(int i) {
        this.mRootLayout.setPadding(this.getPaddingLeft(), i, this.getPaddingRight(), i);
    }

    /**
     * Always targets mEditText, even when the type is TEXTWITHEDIT.
     */
    public boolean requestEditTextFocus() {
        return this.mEditText.requestFocus();
    }

}
