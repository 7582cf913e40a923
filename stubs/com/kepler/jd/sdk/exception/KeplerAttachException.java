// Stand-in for the JD Kepler SDK's KeplerAttachException: a parameter that can't be attached.
package com.kepler.jd.sdk.exception;

public class KeplerAttachException extends Exception {
}
