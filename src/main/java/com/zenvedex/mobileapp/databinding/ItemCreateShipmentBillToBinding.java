/*
 * Binds a card item that shows a bill-to account, with a letter circle, the account name, the
 * account number and the number's label. The root is a CardView. inflate creates
 * R.layout.item_create_shipment_bill_to and passes the root to bind. bind finds the four children
 * in order and builds the binding only when all of them exist. Otherwise it throws a
 * NullPointerException that names the first ID it could not find.
 */
package com.zenvedex.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.LetterCircleView;

public final class ItemCreateShipmentBillToBinding {
  private final CardView rootView;

  /**
   * Holds the custom LetterCircleView; this class only binds it and does not configure it.
   */
  public final LetterCircleView billToItemLetterCircleView;

  public final TextView billToItemTextViewAccountName;

  public final TextView billToItemTextViewAccountNumber;

  /**
   * The label and the number are separate TextViews, so each can be set or hidden on its own.
   */
  public final TextView billToItemTextViewAccountNumberLabel;

  private ItemCreateShipmentBillToBinding(CardView rootView,
      LetterCircleView billToItemLetterCircleView,
      TextView billToItemTextViewAccountName,
      TextView billToItemTextViewAccountNumber,
      TextView billToItemTextViewAccountNumberLabel) {
    this.rootView = rootView;
    this.billToItemLetterCircleView = billToItemLetterCircleView;
    this.billToItemTextViewAccountName = billToItemTextViewAccountName;
    this.billToItemTextViewAccountNumber = billToItemTextViewAccountNumber;
    this.billToItemTextViewAccountNumberLabel = billToItemTextViewAccountNumberLabel;
  }

  public CardView getRoot() {
    return rootView;
  }

  public static ItemCreateShipmentBillToBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout params without attaching the card; the next
    // lines attach it when the caller asks.
    View root = inflater.inflate(R.layout.item_create_shipment_bill_to, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemCreateShipmentBillToBinding bind(View rootView) {
    int id;
    // Each of the four steps stores its ID before searching, so when a lookup fails, id identifies
    // the view that was missing.
    missingId: {
      id = R.id.billToItem_letterCircleView;
      LetterCircleView billToItemLetterCircleView = ViewBindings.findChildViewById(rootView, id);
      if (billToItemLetterCircleView == null) {
        break missingId;
      }

      id = R.id.billToItem_textView_accountName;
      TextView billToItemTextViewAccountName = ViewBindings.findChildViewById(rootView, id);
      if (billToItemTextViewAccountName == null) {
        break missingId;
      }

      id = R.id.billToItem_textView_accountNumber;
      TextView billToItemTextViewAccountNumber = ViewBindings.findChildViewById(rootView, id);
      if (billToItemTextViewAccountNumber == null) {
        break missingId;
      }

      id = R.id.billToItem_textView_accountNumberLabel;
      TextView billToItemTextViewAccountNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (billToItemTextViewAccountNumberLabel == null) {
        break missingId;
      }

      // The cast to CardView runs only after all four children are found; a root of another type
      // throws ClassCastException here.
      return new ItemCreateShipmentBillToBinding((CardView) rootView, billToItemLetterCircleView,
          billToItemTextViewAccountName, billToItemTextViewAccountNumber,
          billToItemTextViewAccountNumberLabel);
    }
    // For example, if the letter circle and account name are found but
    // billToItem_textView_accountNumber is not, its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
