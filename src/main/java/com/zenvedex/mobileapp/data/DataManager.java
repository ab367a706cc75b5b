package com.zenvedex.mobileapp.data;

import com.activeandroid.Model;
import com.activeandroid.query.Select;

import java.lang.reflect.Field;

/**
 * This class simplifies updating of data in the SQLite database through ActiveAndroid. These methods help
 * with updating a record by only changing fields whose new value is not null.
 */
public class DataManager {

    /**
     * Given a new record (updated) and one in the database (existing), check for differences and copy any
     * changes. The values of fields on updated with null are ignored. The result is saved in the database.
     */
	public static void mergeInto(Model updated, Model existing) {
        // Also saves when both arguments are the same object, which saveByColumn relies on for
        // already-saved models.
        if (existing == null || updated.equals(existing)) {
            // Nothing to merge into, save the record as it is
            updated.save();
        } else {
            Class<?> existingClass = existing.getClass();

            // Exact class match is required; a subclass and its parent are rejected.
            if (!existingClass.equals(updated.getClass())) {
                throw new IncompatibleRecordTypeException("Tried to update records with different types");
            }

            // Iterate over public fields in one class and find them in the other
            for (Field field : existingClass.getFields()) {
                try {
                    Object newValue = field.get(updated);

                    // A null field cannot clear a stored value; primitive fields are boxed and
                    // never null, so they always overwrite.
                    if (newValue != null) {
                        // Set the value in the old model to the new data
                        field.set(existing, newValue);
                    }
                } catch (IllegalAccessException e) {
                    // Field skipped
                }
            }

            existing.save();
        }
    }

    /**
     * Given a model object and a string representing a database column, updates the existing model that
     * has this column and value. Uses the given model as the source of non-null values. The record might not
     * exist in the database yet, in which case the given model is saved as it is.
     */
    public static void saveByColumn(Model model, String idColumn, String idValue) {
        if (model.getId() != null) {
            // If this item has already been saved, save it again. (No search necessary)
            mergeInto(model, model);
        } else {
            // Finds one row whose column equals the value; null from executeSingle makes mergeInto
            // save the model as a new record.
            Model existingRecord = new Select().from(model.getClass()).where(idColumn + " = ?", idValue).executeSingle();
            mergeInto(model, existingRecord);
        }
    }

    /**
     * Save a record that extends ZenvedexModel using its identifier.
     */
    public static void saveByIdValue(ZenvedexModel model) {
        saveByColumn(model, model.getIdColumn(), model.getIdValue());
    }
}
