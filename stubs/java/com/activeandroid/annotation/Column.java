// Stands in for ActiveAndroid (not served by any registry): the members this app uses, over android.database.sqlite.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A field stored in a column of its Model's table. */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name();

    boolean index() default false;

    boolean notNull() default false;

    boolean unique() default false;
}
