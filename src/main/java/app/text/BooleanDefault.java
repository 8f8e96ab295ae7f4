package app.text;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Represents the default value for a boolean, declared at annotation time
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface BooleanDefault {

    /**
     * True if the value is default, false otherwise
     * @return the state of the value
     */
    boolean useDefault() default false;

    /**
     * The default value
     * @return the default value
     */
    boolean defaultValue() default false;

}
