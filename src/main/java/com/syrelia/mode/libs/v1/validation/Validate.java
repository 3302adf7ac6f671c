/*
 * Field annotation read at runtime through reflection that marks a view for input checks and sets
 * its rules: whether it is required, minimum length, value kind and password confirmation.
 */
package com.syrelia.mode.libs.v1.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Validate {

    boolean required() default true;

    boolean confirmPassword() default false;

    int minLength() default 0;

    Complexity complexity() default Complexity.LOW;

    Type type() default Type.TEXT;

    enum Complexity {

        LOW,
        MEDIUM,
        HIGH

    }

    enum Type {

        TEXT,
        EMAIL,
        PASSWORD

    }

}
