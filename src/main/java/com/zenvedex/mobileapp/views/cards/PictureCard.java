/*
 * Lets the user attach a photo to a package from the camera or the gallery, view it, delete it
 * after a confirmation prompt, or share a scaled copy. onPackageChanged reads the package's stored
 * image URL into imageUri and switches between the image state, with picture and options row
 * shown, and the empty state, with only the placeholder shown. The context is cast to Activity for
 * the permission requests, the gallery's startActivityForResult with request code 11 and the
 * delete prompt's fragment manager.
 */
package com.zenvedex.mobileapp.views.cards;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.api.models.shipments.ZenvedexPackage;
import com.zenvedex.mobileapp.api.models.shipments.Shipment;
import com.zenvedex.mobileapp.data.DataManager;
import com.zenvedex.mobileapp.pages.shipment.OnUpdateCard;
import com.zenvedex.mobileapp.utils.ImageUtils;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.views.PromptDialog;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Card for attaching, deleting and sharing a photo of a package. zenvedexPackage must be set
 * through onPackageChanged before the camera, gallery or delete actions can use it.
 */
public class PictureCard extends LinearLayout implements OnUpdateCard {

	/**
	 * File URI of the image being shown; while it is null, share taps are ignored and a confirmed
	 * delete removes no file.
	 */
	public Uri imageUri;
	public ImageView ivImage;

	LinearLayout iconCamera;

	LinearLayout iconDelete;
	
	LinearLayout iconShare;
	
	LinearLayout layoutNonePicture;

	LinearLayout optionsLayout;
	
	public File imgFile;
	private Context context;
	/**
	 * A new chooser dialog is built on each tap; the field lets the nested button listeners
	 * dismiss it.
	 */
	public Dialog imageSelectionDialog;
	public ZenvedexPackage zenvedexPackage;

	public PictureCard(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_card_picture, this, true);

		ButterKnife.inject(this);

		ivImage = (ImageView) findViewById(R.id.iv_card_picture_image);

		iconCamera.setOnClickListener(pictureCardListener);
		layoutNonePicture.setOnClickListener(pictureCardListener);
		iconDelete.setOnClickListener(deleteImageListener);
		imageUri = null;		
		iconShare.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (imageUri != null)
				  new ChargeAndShareImageTask().execute();
			}
		});

	}
	private OnClickListener pictureCardListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			imageSelectionDialog = new Dialog(context);
			imageSelectionDialog.setContentView(R.layout.dialog_picture);

			Button btnCamera = (Button) imageSelectionDialog.findViewById(R.id.btn_dialog_picture_camera);
			Button btnStorage = (Button) imageSelectionDialog.findViewById(R.id.btn_dialog_picture_storage);
			Button btnQuit = (Button) imageSelectionDialog.findViewById(R.id.btn_dialog_picture_quit);

			imageSelectionDialog.setCancelable(true);

			btnQuit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					imageSelectionDialog.dismiss();
				}
			});
			
			btnCamera.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Without the camera permission, a request with code 77 is made instead of
					// starting capture; the dialog is dismissed either way.
					if (Utils.hasPermission(getContext(), Manifest.permission.CAMERA))
					{
						ImageUtils.startCameraCapture(context, zenvedexPackage.pin, 77);
					}
					else if (ActivityCompat.shouldShowRequestPermissionRationale((Activity)context, Manifest.permission.CAMERA)) {
						ActivityCompat.requestPermissions((Activity) context,
								new String[]{Manifest.permission.CAMERA},
								77);
				}
					else {
						ActivityCompat.requestPermissions((Activity) context,
								new String[]{Manifest.permission.CAMERA},
								77);
					}
					imageSelectionDialog.dismiss();		
				}
			});

			btnStorage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// ACTION_PICK with an image MIME type lets the user choose from the gallery;
					// the result comes back to the Activity under request code 11.
					Intent i = new Intent(Intent.ACTION_PICK);
					i.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
					i.setType("image/*");
					i.putExtra("pin", zenvedexPackage.pin);
					((Activity) context).startActivityForResult(i, 11);
					imageSelectionDialog.dismiss();
				}
			});
			imageSelectionDialog.show();
		}
	};

	/**
	 * Only a confirmed prompt deletes; the switch to the empty state happens even when deleteImage
	 * finds nothing to remove.
	 */
	private OnClickListener deleteImageListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			PromptDialog promptDialog = new PromptDialog();
			promptDialog.setTitleAndDescription(context.getString(R.string.deleting_image_title), context.getString(R.string.deleting_image_text));
			promptDialog.setListener(new PromptDialog.PromptListener() {
				@Override
				public void onConfirm() {
					deleteImage();
					layoutNonePicture.setVisibility(View.VISIBLE);
					optionsLayout.setVisibility(View.GONE);
					ivImage.setVisibility(View.GONE);
				}

				@Override
				public void onCancel() {

				}
			});
			promptDialog.show(((Activity)context).getFragmentManager(), "confirm_delete_image");
		}
	};

	/**
	 * Needs both an image URI and a package; blanking the stored URL before saving means a later
	 * onPackageChanged shows the empty state.
	 */
	private void deleteImage() {
		if (imageUri != null && zenvedexPackage != null) {
			ImageUtils.deleteImageFile(imageUri);
			zenvedexPackage.setImageUrl("");
			DataManager.saveByIdValue(zenvedexPackage);
		}
	}

	@Override
	public void onShipmentChanged(Shipment s) {
		// Not implemented
	}

	/**
	 * Null packages are ignored. An empty image URL clears the previous image and, like a URL whose
	 * file no longer exists, shows the empty state.
	 */
	@Override
	public void onPackageChanged(ZenvedexPackage pp) {
		if (pp != null) {
			zenvedexPackage = pp;
			if (!TextUtils.isEmpty(zenvedexPackage.getImageUrl())) {
				imageUri = Uri.parse(zenvedexPackage.getImageUrl());
				imgFile = new File(imageUri.getPath());
				if (imgFile.exists()) {
					Picasso.get().load(imgFile)
							.into(ivImage);
					layoutNonePicture.setVisibility(View.GONE);
					optionsLayout.setVisibility(View.VISIBLE);
					ivImage.setVisibility(View.VISIBLE);
				} else {
					layoutNonePicture.setVisibility(View.VISIBLE);
					optionsLayout.setVisibility(View.GONE);
					ivImage.setVisibility(View.GONE);
				}

			} else {
				// Clearing both fields keeps share and delete from acting on an image left over
				// from a previous package.
				imageUri = null;
				imgFile = null;
				layoutNonePicture.setVisibility(View.VISIBLE);
				optionsLayout.setVisibility(View.GONE);
				ivImage.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Scales and shares off the main thread, reading imageUri, context and zenvedexPackage from
	 * the card when it runs.
	 */
	private class ChargeAndShareImageTask extends AsyncTask<Void,Void,Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Writes a scaled copy of the image, which is then shared from the cache path
			// images/ZenvedexImage.png. The file name here must match the one the scaling step
			// writes.
			ImageUtils.scaleAndSaveImage(imageUri.getPath(), context);

			Uri contentUri = null;

			File imagePath = new File(context.getCacheDir(), "images");
			// Resolves to <cache>/images/ZenvedexImage.png; the leading slash in the child name
			// does not change that.
			File newFile = new File(imagePath, "/ZenvedexImage.png");
			// The authority must match a FileProvider declared for the app, and getUriForFile
			// throws if the file lies outside that provider's configured paths.
			contentUri = FileProvider.getUriForFile(context, "com.zenvedex.mobileapp.provider", newFile);


			if (contentUri != null) {
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
				shareIntent.setType("image/*");
				shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
				// Subject is first string, space, pin, " - ", second string, e.g. pin 123 gives
				// "<first> 123 - <second>".
				shareIntent.putExtra(Intent.EXTRA_SUBJECT,
						context.getString(R.string.share_image_subject_first) + " " +
						zenvedexPackage.pin + " - " +
						context.getString(R.string.share_image_subject));
				context.startActivity(Intent.createChooser(shareIntent, "Choose an app"));
			}
			return null;
		}
	}
}
