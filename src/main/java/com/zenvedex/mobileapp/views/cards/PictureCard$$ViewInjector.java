/*
 * Looks up the five LinearLayout views of the picture card (camera, delete and share icons, the
 * empty-state layout and the options row) from the source as required views and stores them in the
 * matching fields. reset sets all five back to null; the image view is looked up separately by the
 * card.
 */
package com.zenvedex.mobileapp.views.cards;

import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;

public class PictureCard$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, PictureCard target, Object source) {
		target.iconCamera = (LinearLayout) finder
				.findRequiredView(source, R.id.layout_card_picture_camera,
						"field 'iconCamera'");
		target.iconDelete = (LinearLayout) finder
				.findRequiredView(source, R.id.layout_card_picture_delete,
						"field 'iconDelete'");
		target.iconShare = (LinearLayout) finder
				.findRequiredView(source, R.id.layout_card_picture_share,
						"field 'iconShare'");
		target.layoutNonePicture = (LinearLayout) finder
				.findRequiredView(source, R.id.layout_card_picture_none,
						"field 'layoutNonePicture'");
		target.optionsLayout = (LinearLayout) finder
				.findRequiredView(source, R.id.layout_card_picture_options,
						"field 'optionsLayout'");
	}

	public static void reset(PictureCard target) {
		target.iconCamera = null;
		target.iconDelete = null;
		target.iconShare = null;
		target.layoutNonePicture = null;
		target.optionsLayout = null;
	}
}
