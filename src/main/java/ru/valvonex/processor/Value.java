/*
 * Field annotation, kept at run time so it can be read through reflection, that sets a field's
 * JSON key and mapping flags.
 */
package ru.valvonex.processor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Value {

    public static final String EMPTY_KEY = "";

    String jsonKey() default EMPTY_KEY;

    boolean fieldIsEnum() default false;

    boolean uniqueField() default false;

    boolean serverField() default false;

    boolean containsValues() default false;

    /**
     * Annotation elements cannot default to null, so EMPTY_CLASS marks that no alternatives were
     * given.
     */
    Class[] alternatives() default {EMPTY_CLASS.class};

    boolean skipReadWrite() default false;

    class EMPTY_CLASS {}

}
