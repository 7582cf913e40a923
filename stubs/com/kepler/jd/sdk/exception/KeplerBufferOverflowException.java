// Stand-in for the JD Kepler SDK's KeplerBufferOverflowException: a parameter value that is too long.
package com.kepler.jd.sdk.exception;

public class KeplerBufferOverflowException extends Exception {
}
