/*
 * Contract for models that encrypt their own fields and report success.
 */
package com.zenvedex.mobileapp.utils.security;

import android.content.Context;

public interface Encryptable {

    boolean encryptFields(Context context);

    @Deprecated
    boolean decryptFieldsLegacy(Context context);
}
