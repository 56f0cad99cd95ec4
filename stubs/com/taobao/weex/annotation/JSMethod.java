// Stand-in for the uni-app / Weex runtime's marker of the module methods that pages may call,
// which no registry serves.
package com.taobao.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethod {

    /** Whether the host runs the method on the UI thread. */
    boolean uiThread() default true;

}
