// Stand-in for the JD Kepler SDK's KeplerAttachParameter: the pairs attached to a page.
package com.kepler.jd.sdk.bean;

import android.os.Bundle;
import android.text.TextUtils;

import com.kepler.jd.sdk.exception.KeplerAttachException;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;

public class KeplerAttachParameter {
    private static final int MAX_LENGTH = 512;

    public final Bundle extras = new Bundle();

    public void putKeplerAttachParameter(String key, String value)
            throws KeplerAttachException, KeplerBufferOverflowException {
        if (TextUtils.isEmpty(key)) {
            throw new KeplerAttachException();
        }
        if (value != null && value.length() > MAX_LENGTH) {
            throw new KeplerBufferOverflowException();
        }
        extras.putString(key, value);
    }
}
