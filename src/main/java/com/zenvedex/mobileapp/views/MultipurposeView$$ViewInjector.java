/*
 * Binds each widget field of MultipurposeView to the view with the matching id inside the inflated
 * layout, and casts it to the field's type. The two clear buttons also get click listeners that
 * forward to MultipurposeView.onClearClicked. reset sets every bound field back to null.
 * MultipurposeView calls inject from initViews, so all fields are set before any attribute or
 * setter touches them.
 */
package com.zenvedex.mobileapp.views;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvedex.mobileapp.R;

public class MultipurposeView$$ViewInjector {
  /**
   * Each lookup is required, and the quoted description names the field in the error raised if
   * that id is absent from source. Each cast fails if the layout declares a different widget class
   * for that id.
   */
  public static void inject(ButterKnife.Finder finder, final MultipurposeView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_multipurpose, "field 'mRootLayout'");
    target.mRootLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_multipurpose, "field 'mSideImage'");
    target.mSideImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.layout_multipurpose_titletext, "field 'mTitleTextLayout'");
    target.mTitleTextLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_multipurpose_titletext_title, "field 'mTitleTextTitle'");
    target.mTitleTextTitle = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.tv_multipurpose_titletext_subtitle, "field 'mTitleTextSubtitle'");
    target.mTitleTextSubtitle = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.layout_multipurpose_edit, "field 'mEditLayout'");
    target.mEditLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_multipurpose_edit_title, "field 'mEditTitle'");
    target.mEditTitle = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.et_multipurpose, "field 'mEditText'");
    target.mEditText = (RobotoEditText) view;
    view = finder.findRequiredView(source, R.id.tv_multipurpose_left_et_label, "field 'mLeftEdittextSubtitle'");
    target.mLeftEdittextSubtitle = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.tv_multipurpose_right_et_label, "field 'mRightEdittextSubtitle'");
    target.mRightEdittextSubtitle = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.btn_multipurpose_edit_clear, "field 'mEditTextClearButton' and method 'clear'");
    target.mEditTextClearButton = (ImageButton) view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap triggers a single
    // onClearClicked call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClearClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_multipurpose_textblock, "field 'mBlockLayout'");
    target.mBlockLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_multipurpose_textblock_text, "field 'mBlockText'");
    target.mBlockText = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.layout_multipurpose_textwithedit, "field 'mTextWithEditLayout'");
    target.mTextWithEditLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_multipurpose_twe_title, "field 'mTWETitle'");
    target.mTWETitle = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.tv_multipurpose_twe, "field 'mTWESubtitle'");
    target.mTWESubtitle = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.tv_multipurpose_twe_hint, "field 'mTWEHint'");
    target.mTWEHint = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.et_multipurpose_twe, "field 'mTWEEditText'");
    target.mTWEEditText = (RobotoEditText) view;
    // This button shares the onClearClicked handler with the edit clear button. onClearClicked
    // tells the two apart by the clicked view's id.
    view = finder.findRequiredView(source, R.id.btn_twe_clear, "field 'mTWEClearButton' and method 'clear'");
    target.mTWEClearButton = (ImageButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClearClicked(clicked);
        }
      });
  }

  /**
   * Only the field references are cleared, so the click listeners stay attached to the two clear
   * buttons.
   */
  public static void reset(MultipurposeView target) {
    target.mRootLayout = null;
    target.mSideImage = null;
    target.mTitleTextLayout = null;
    target.mTitleTextTitle = null;
    target.mTitleTextSubtitle = null;
    target.mEditLayout = null;
    target.mEditTitle = null;
    target.mEditText = null;
    target.mLeftEdittextSubtitle = null;
    target.mRightEdittextSubtitle = null;
    target.mEditTextClearButton = null;
    target.mBlockLayout = null;
    target.mBlockText = null;
    target.mTextWithEditLayout = null;
    target.mTWETitle = null;
    target.mTWESubtitle = null;
    target.mTWEHint = null;
    target.mTWEEditText = null;
    target.mTWEClearButton = null;
  }
}
