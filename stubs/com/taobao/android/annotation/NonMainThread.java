/**
 * Stand-in for the app framework's @NonMainThread: marks a method meant to run off the main
 * thread (written from this module's calls).
 */
package com.taobao.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface NonMainThread {
}
