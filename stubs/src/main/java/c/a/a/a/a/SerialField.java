package c.a.a.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for an annotation of an obfuscated persistence library (package c.a.a.a.a) that the
 * models carry but nothing in the app reads: marks a serialisation field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SerialField {
}
