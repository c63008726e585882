/*
 * Runtime-retained annotation holding a single required boolean flag, visible to reflection at
 * runtime.
 */
package reflect.adapter;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface GenerateAdapter {
    boolean generateAdapter();
}
