/*
 * Error message keys whose text comes from a resource bundle named after this enum's class. fmt
 * looks up the text by the constant's name and fills its {0}, {1} placeholders with the given
 * arguments.
 */
package com.peldelia.cap.impl.dataset;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public enum ExceptionMessage {
    NULL_ARG,
    DUPLICATED_DATASET,
    DUPLICATED_ENTITY,
    NOT_FOUND_DATASOURCE,
    BLANK_STRING,
    NOT_FOUND_ENTITY,
    NOT_FOUND_COLUMN,
    NOT_FOUND_RESOURCE,
    NOT_FOUND_DATASET,
    EXISTED_DATASET,
    EXECUTE_DDL_ERROR,
    DUPLICATED_PROPERTY,
    ILLEGAL_ENTITY_SNAME,
    DUPLICATED_TABLE_MAPPING,
    ILLEGAL_ENTITY_TYPE,
    ILLEGAL_PROPERTY_TYPE,
    UNSUPPORTED_DATABASE,
    DUPLICATED_ENTITY_SNAME;

    public String fmt(Object... params){
        // A key missing from the bundle throws MissingResourceException; in MessageFormat patterns
        // single quotes are special.
        return MessageFormat.format(bundle.getString(name()),params);
    }

    /**
     * Loaded once, when the class is initialised, for the default locale.
     */
    private static ResourceBundle bundle =
            ResourceBundle.getBundle(ExceptionMessage.class.getName());
}
