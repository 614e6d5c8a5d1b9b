package com.peldelia.cap.impl.auth.rule;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public enum ExceptionMessage {
  NULL_ARG,
  SERIALIZE_ERROR,
  DESERIALIZE_ERROR,
  BLANK_STRING,
  DUPLICATED_RULE_TYPE_MODEL,
  DUPLICATED_RULE_CONDITION_LEFT_MODEL,
  DUPLICATED_RULE_CONDITION_RIGHT_MODEL,
  ARRAY_LENGTH_ERROR,
  NOT_FOUND_RULE_CONDITION_RIGHT_MODEL;

  /**
   * Messages come from a resource bundle named after this class, keyed by each constant's name.
   */
  private static ResourceBundle bundle = ResourceBundle.getBundle(ExceptionMessage.class.getName());

  /**
   * Returns message from language resource file and formats it by formatter.
   * 
   * @param params parameters of formatter
   * @return formatted message
   */
  public String fmt(Object... params) {
    // A constant with no entry in the bundle makes getString throw MissingResourceException.
    return MessageFormat.format(bundle.getString(name()), params);
  }
}
