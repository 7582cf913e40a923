// Stand-in for the JD Kepler SDK's KelperTask: a page being opened, which may be cancelled.
package com.kepler.jd.sdk.bean;

public class KelperTask {
    private boolean cancel;

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public boolean isCancel() {
        return cancel;
    }
}
