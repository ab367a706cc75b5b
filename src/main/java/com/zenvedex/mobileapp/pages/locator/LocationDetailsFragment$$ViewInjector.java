/*
 * Wires the location-details fragment to its inflated layout. inject fills six view fields on the
 * target through the finder and attaches click listeners, and reset clears those fields again. The
 * favourite icon always gets a listener that calls toggleFavourite. The bottom-bar icons and their
 * surrounding layouts for favourite, share, phone and directions get listeners only when the
 * layout contains them, and each pair calls the same fragment method. The fragment calls
 * ButterKnife.inject(this, view) right after inflating, so these fields exist before its
 * setupViews runs.
 */
package com.zenvedex.mobileapp.pages.locator;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvedex.mobileapp.R;

public class LocationDetailsFragment$$ViewInjector
{
	/**
	 * source is the object searched for each id. The quoted string names the field in the failure
	 * reported when a required id is absent from the layout.
	 */
	public static void inject(ButterKnife.Finder finder, final LocationDetailsFragment target, Object source)
	{
		target.actionBar = (Toolbar) finder.findRequiredView(source, R.id.actionBar, "field 'actionBar'");

		target.actionBarClose =
			(ImageView) finder.findRequiredView(source, R.id.actionBar_close, "field 'actionBarClose'");

		target.actionBarFavouriteLocations =
			(ImageView) finder.findRequiredView(source, R.id.actionBar_favouriteLocation,
				"field 'actionBarFavouriteLocations'");

		// The favourite lookup is kept in a local so one lookup both fills favouriteButton and
		// receives the click listener.
		View view;
		view = finder.findRequiredView(source, R.id.iv_bottombar_favourite, "field 'favouriteButton'");
		target.favouriteButton = (ImageView) view;
		// The debouncing listener collapses rapid repeated taps, so one burst of taps does not
		// toggle the favourite on and then straight back off.
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
		{
			@Override
			public void doClick(View view)
			{
				target.toggleFavourite();
			}
		});

		target.mainLayout =
			(LinearLayout) finder.findRequiredView(source, R.id.layout_locationdetails, "field 'mainLayout'");
		target.scrollView =
			(ScrollView) finder.findRequiredView(source, R.id.scrollview_locationdetails, "field 'scrollView'");

		View optional;
		// findOptionalView returns null when this layout variant lacks the id. Each listener below
		// is therefore attached only if its view exists, and a missing bottom-bar item is skipped
		// without error.
		optional = finder.findOptionalView(source, R.id.layout_bottombar_favourite);

		if (optional != null) {
			optional.setOnClickListener(new DebouncingOnClickListener()
			{
				@Override
				public void doClick(View view)
				{
					target.toggleFavourite();
				}
			});
		}

		optional = finder.findOptionalView(source, R.id.iv_bottombar_share);
		if (optional != null) {
			optional.setOnClickListener(new DebouncingOnClickListener()
			{
				@Override
				public void doClick(View view)
				{
					target.shareLocationMap();
				}
			});
		}

		optional = finder.findOptionalView(source, R.id.layout_bottombar_share);
		if (optional != null) {
			optional.setOnClickListener(new DebouncingOnClickListener()
			{
				@Override
				public void doClick(View view)
				{
					target.shareLocationMap();
				}
			});
		}

		optional = finder.findOptionalView(source, R.id.iv_bottombar_phone);
		if (optional != null) {
			optional.setOnClickListener(new DebouncingOnClickListener()
			{
				@Override
				public void doClick(View view)
				{
					target.onCallClicked();
				}
			});
		}

		optional = finder.findOptionalView(source, R.id.layout_bottombar_phone);
		if (optional != null) {
			optional.setOnClickListener(new DebouncingOnClickListener()
			{
				@Override
				public void doClick(View view)
				{
					target.onCallClicked();
				}
			});
		}

		optional = finder.findOptionalView(source, R.id.iv_bottombar_directions);
		if (optional != null) {
			optional.setOnClickListener(new DebouncingOnClickListener()
			{
				@Override
				public void doClick(View view)
				{
					target.openDirections();
				}
			});
		}

		optional = finder.findOptionalView(source, R.id.layout_bottombar_directions);
		if (optional != null) {
			optional.setOnClickListener(new DebouncingOnClickListener()
			{
				@Override
				public void doClick(View view)
				{
					target.openDirections();
				}
			});
		}
	}

	/**
	 * Only the six field references are nulled. Listeners already set on the views stay attached
	 * to those views.
	 */
	public static void reset(LocationDetailsFragment target)
	{
		target.actionBar = null;
		target.actionBarClose = null;
		target.actionBarFavouriteLocations = null;
		target.favouriteButton = null;
		target.mainLayout = null;
		target.scrollView = null;
	}
}
