// Stand-in for the org.simple.eventbus (AndroidEventBus) annotation, written from the app's callers:
// marks a one-argument method that receives events posted under the given tag.
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    /** Tag the method listens to; an empty tag receives events posted without a tag. */
    String tag() default EventBus.DEFAULT_TAG;
}
