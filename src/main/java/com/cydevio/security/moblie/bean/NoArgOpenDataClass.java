/*
 * Marker annotation kept at runtime, so reflection can read it from annotated types.
 */
package com.cydevio.security.moblie.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface NoArgOpenDataClass{}
