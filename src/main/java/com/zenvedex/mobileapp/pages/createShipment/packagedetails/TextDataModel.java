/*
 * Text whose String value is produced only when Android Resources are supplied.
 */
package com.zenvedex.mobileapp.pages.createShipment.packagedetails;

import android.content.res.Resources;

public interface TextDataModel
{
    String getText(Resources res);
}
