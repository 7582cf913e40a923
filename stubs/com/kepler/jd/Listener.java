// Stand-in for the JD Kepler SDK's Listener: the callbacks the SDK answers through.
package com.kepler.jd;

public interface Listener {
    interface AsyncInitListener {
        void onSuccess();

        void onFailure();
    }

    interface OpenAppAction {
        void onStatus(int status, String msg);
    }
}
