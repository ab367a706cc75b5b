/*
 * Base class for stored models. Each subclass names its identifying column and value, and every
 * instance records its creation time in milliseconds when it is constructed.
 */
package com.zenvedex.mobileapp.data;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

import java.util.Date;

public abstract class ZenvedexModel extends Model {

    @Column(name = "DatabaseCreationTime")
    public long databaseCreationTime;

    public ZenvedexModel() {
        databaseCreationTime = (new Date()).getTime();
    }

    public abstract String getIdColumn();
    public abstract String getIdValue();

}
