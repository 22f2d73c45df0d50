/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a strategy or indicator as a parameter the user can set; value is its label.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Configurable {
    String value();
}
