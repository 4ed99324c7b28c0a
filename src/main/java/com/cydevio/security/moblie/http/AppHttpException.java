/*
 * An IOException subtype with no members, so callers can catch it apart from other I/O failures.
 */
package com.cydevio.security.moblie.http;

import java.io.IOException;

public final class AppHttpException extends IOException { }
