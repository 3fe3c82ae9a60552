// Stand-in for the SerializedName annotation of a repackaged Gson (com.google.gsonhtcfix, not served by any registry here): only the members this app uses.
package com.google.gsonhtcfix.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The JSON name of a field. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SerializedName {
    String value();
}
