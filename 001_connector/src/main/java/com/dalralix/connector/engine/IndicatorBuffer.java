/*
 * Field annotation carrying a required string and an optional int index (default -1), retained at
 * runtime so reflection can read both.
 */
package com.dalralix.connector.engine;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = ElementType.FIELD)
public @interface IndicatorBuffer {
    public String value();

    public int index() default -1;
}
