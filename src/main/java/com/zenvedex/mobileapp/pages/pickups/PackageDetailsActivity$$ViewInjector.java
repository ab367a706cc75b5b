/*
 * Binds this activity's views and click handlers. inject looks up each required view by resource
 * id from source through the ButterKnife finder and casts it into the matching field of target.
 * For the region add, manual-add, scan and continue views it also installs a debouncing click
 * listener that forwards to the activity's handler. reset nulls the same fields, so the activity
 * stops holding the views once the binding is released. inject has to run after the layout
 * containing these ids has been set, because every lookup is a required one.
 */
package com.zenvedex.mobileapp.pages.pickups;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.AnimatedCalendarView;

/**
 * Holds no state of its own; ButterKnife.inject(activity) finds this class by the activity's class
 * name and calls inject with the activity as both target and source.
 */
public class PackageDetailsActivity$$ViewInjector
{
  /**
   * Every findRequiredView throws when its id is not in the layout, with the description string as
   * the message. A layout missing any of these ids therefore fails here, during creation, and not
   * later on first use; a view of the wrong type fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final PackageDetailsActivity target, Object source)
  {
    target.mPackagesScrollView = ((ScrollView)finder.findRequiredView(source, R.id.sv_pickupspackages, "field 'mPackagesScrollView'"));
    target.mPieceEntryLayout = ((LinearLayout)finder.findRequiredView(source, R.id.layout_piece_entries, "field 'mPieceEntryLayout'"));
    target.mPieceEntryDomesticLayout = ((LinearLayout)finder.findRequiredView(source, R.id.layout_piece_entries_domestic, "field 'mPieceEntryDomesticLayout'"));
    target.mPieceEntryUSLayout = ((LinearLayout)finder.findRequiredView(source, R.id.layout_piece_entries_us, "field 'mPieceEntryUSLayout'"));
    target.mPieceEntryIntlLayout = ((LinearLayout)finder.findRequiredView(source, R.id.layout_piece_entries_intl, "field 'mPieceEntryIntlLayout'"));
    // view is a scratch variable reused for each view that gets both a field and a listener.
    // target is final so the anonymous listeners can capture it.
    View view = finder.findRequiredView(source, R.id.layout_pieceentry_dom_add, "field 'mAddFirstDomestic' and method 'addFirstDom'");
    target.mAddFirstDomestic = ((LinearLayout)view);
    // DebouncingOnClickListener ignores further clicks until a reset it posts to the main thread
    // has run, so a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        // The method name in the lookup description is only text for the error message; the
        // handler actually called is onAddFirstDomesticClicked.
        target.onAddFirstDomesticClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_pieceentry_us_add, "field 'mAddFirstUS' and method 'addFirstUS'");
    target.mAddFirstUS = ((LinearLayout)view);
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onAddFirstUsClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_pieceentry_intl_add, "field 'mAddFirstIntl' and method 'addFirstIntl'");
    target.mAddFirstIntl = ((LinearLayout)view);
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onAddFirstIntlClicked();
      }
    });
    // The calendar layout is the overlay the activity shows as a loading indicator while searches
    // run, and calendarView is the animation inside it.
    target.layoutCalendarView = ((LinearLayout)finder.findRequiredView(source, R.id.layout_calendar_animation, "field 'layoutCalendarView'"));
    target.calendarView = ((AnimatedCalendarView)finder.findRequiredView(source, R.id.acv_calendar, "field 'calendarView'"));
    // These three containers hold each region's scan and add-manually controls; the activity shows
    // them only when that region's header checkbox is checked.
    target.layoutScanAddManuallyDomestic = ((LinearLayout)finder.findRequiredView(source, R.id.layout_scan_add_manually_domestic, "field 'layoutScanAddManuallyDomestic'"));
    target.layoutScanAddManuallyUs = ((LinearLayout)finder.findRequiredView(source, R.id.layout_scan_add_manually_us, "field 'layoutScanAddManuallyUs'"));
    target.layoutScanAddManuallyIntl = ((LinearLayout)finder.findRequiredView(source, R.id.layout_scan_add_manually_intl, "field 'layoutScanAddManuallyIntl'"));
    view = finder.findRequiredView(source, R.id.layout_add_manually_domestic, "field 'layoutAddManuallyDomestic' and method 'addNewDomPiece'");
    target.layoutAddManuallyDomestic = ((LinearLayout)view);
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onAddDomesticPieceClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_add_manually_us, "field 'layoutAddManuallyUs' and method 'addNewUsPiece'");
    target.layoutAddManuallyUs = ((LinearLayout)view);
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onAddUsPieceClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_add_manually_intl, "field 'layoutAddManuallyIntl' and method 'addNewIntlPiece'");
    target.layoutAddManuallyIntl = ((LinearLayout)view);
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onAddIntlPieceClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_scan_domestic, "field 'layoutScanDomestic' and method 'scanForDomestic'");
    target.layoutScanDomestic = ((LinearLayout)view);
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.scanForDomestic();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_scan_us, "field 'layoutScanUs' and method 'scanForUs'");
    target.layoutScanUs = ((LinearLayout)view);
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.scanForUs();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_scan_intl, "field 'layoutScanIntl' and method 'scanForIntl'");
    target.layoutScanIntl = ((LinearLayout)view);
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.scanForIntl();
      }
    });
    // The checkboxes have no listener of their own; clicks on the header layouts above decide
    // whether they get checked.
    target.mAddFirstDomesticCheckbox = ((CheckBox)finder.findRequiredView(source, R.id.checkbox_pieceentry_dom_add, "field 'mAddFirstDomesticCheckbox'"));
    target.mAddFirstUSCheckbox = ((CheckBox)finder.findRequiredView(source, R.id.checkbox_pieceentry_us_add, "field 'mAddFirstUSCheckbox'"));
    target.mAddFirstIntlCheckbox = ((CheckBox)finder.findRequiredView(source, R.id.checkbox_pieceentry_intl_add, "field 'mAddFirstIntlCheckbox'"));
    // The continue button is cast to Button because the activity enables and disables it through
    // updateContinueButton.
    view = finder.findRequiredView(source, R.id.layout_mpv_btn_continue, "field 'mpvContinueBtn' and method 'continuePickups'");
    target.mpvContinueBtn = ((Button)view);
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onContinuePickups();
      }
    });
    // The three progress bars stay plain View, since the activity only changes their background
    // tint.
    target.pickupsProgressView1 = finder.findRequiredView(source, R.id.include_pickups_progress_view_1, "field 'pickupsProgressView1'");
    target.pickupsProgressView2 = finder.findRequiredView(source, R.id.include_pickups_progress_view_2, "field 'pickupsProgressView2'");
    target.pickupsProgressView3 = finder.findRequiredView(source, R.id.include_pickups_progress_view_3, "field 'pickupsProgressView3'");
    target.pickupsProgressTxtHeading = ((TextView)finder.findRequiredView(source, R.id.include_pickups_progress_txt_heading, "field 'pickupsProgressTxtHeading'"));
    target.pickupsProgressHeadingTxtCount = ((TextView)finder.findRequiredView(source, R.id.include_pickups_progress_heading_txt_count, "field 'pickupsProgressHeadingTxtCount'"));
  }
  
  /**
   * Nulls each of the fields inject assigned, in the same order. Listeners that were set on the
   * views remain attached to those views.
   */
  public static void reset(PackageDetailsActivity target)
  {
    target.mPackagesScrollView = null;
    target.mPieceEntryLayout = null;
    target.mPieceEntryDomesticLayout = null;
    target.mPieceEntryUSLayout = null;
    target.mPieceEntryIntlLayout = null;
    target.mAddFirstDomestic = null;
    target.mAddFirstUS = null;
    target.mAddFirstIntl = null;
    target.layoutCalendarView = null;
    target.calendarView = null;
    target.layoutScanAddManuallyDomestic = null;
    target.layoutScanAddManuallyUs = null;
    target.layoutScanAddManuallyIntl = null;
    target.layoutAddManuallyDomestic = null;
    target.layoutAddManuallyUs = null;
    target.layoutAddManuallyIntl = null;
    target.layoutScanDomestic = null;
    target.layoutScanUs = null;
    target.layoutScanIntl = null;
    target.mAddFirstDomesticCheckbox = null;
    target.mAddFirstUSCheckbox = null;
    target.mAddFirstIntlCheckbox = null;
    target.mpvContinueBtn = null;
    target.pickupsProgressView1 = null;
    target.pickupsProgressView2 = null;
    target.pickupsProgressView3 = null;
    target.pickupsProgressTxtHeading = null;
    target.pickupsProgressHeadingTxtCount = null;
  }
}
