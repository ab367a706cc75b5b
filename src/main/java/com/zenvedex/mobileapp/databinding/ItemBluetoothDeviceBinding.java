/*
 * Binds a row layout that shows a Bluetooth device's name, its address and an icon inside a
 * ConstraintLayout root. inflate creates R.layout.item_bluetooth_device and calls bind, which
 * requires all three children and throws on the first one missing.
 */
package com.zenvedex.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.zenvedex.mobileapp.R;

public final class ItemBluetoothDeviceBinding {
  private final ConstraintLayout rootView;

  public final TextView deviceAddress;

  public final TextView deviceName;

  public final ImageView icon;

  private ItemBluetoothDeviceBinding(ConstraintLayout rootView,
      TextView deviceAddress, TextView deviceName, ImageView icon) {
    this.rootView = rootView;
    this.deviceAddress = deviceAddress;
    this.deviceName = deviceName;
    this.icon = icon;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemBluetoothDeviceBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // When attachToParent is false, as is usual for list rows, the parent still supplies layout
    // params, but the row stays detached.
    View root = inflater.inflate(R.layout.item_bluetooth_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemBluetoothDeviceBinding bind(View rootView) {
    int id;
    // Lookup order is deviceAddress, deviceName, icon, and id always holds the ID being searched
    // for when a break occurs.
    missingId: {
      id = R.id.deviceAddress;
      TextView deviceAddress = ViewBindings.findChildViewById(rootView, id);
      if (deviceAddress == null) {
        break missingId;
      }

      id = R.id.deviceName;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      return new ItemBluetoothDeviceBinding((ConstraintLayout) rootView, deviceAddress, deviceName,
          icon);
    }
    // For example, if deviceAddress and deviceName are found but icon is not, id is R.id.icon, and
    // its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
