/*
 * Marks a field for checking at runtime by Validator, which reads the annotation by reflection.
 * Each nested rule has its own value and error text, and defaults stand in for any rule left out.
 */
package com.syrelia.mode.libs.v2.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Validate an input field
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Validate {
  Required required() default @Required;
  MinLength minLength() default @MinLength;
  Complexity complexity() default @Complexity;
  Type type() default @Type;

  @interface Required {
    boolean value() default true;
    String error() default "This field is required";
  }

  @interface MinLength {
    int value() default 0;
    /**
     * %1$s is filled with the value as a string; for a value of 8 this gives "Min Length required
     * is 8".
     */
    String error() default "Min Length required is %1$s";
  }

  @interface Type {
    enum Types {TEXT, EMAIL, PASSWORD}
    Types value() default Types.TEXT;
    String error() default "Invalid input type";
  }

  @interface Complexity {
    enum Types {LOW, MEDIUM, HIGH}
    Types value() default Types.LOW;
    String error() default "The value is not complex enough";
  }
}
