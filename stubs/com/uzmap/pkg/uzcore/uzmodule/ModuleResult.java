// Stand-in for the APICloud engine's ModuleResult: the answer of a _sync call.
package com.uzmap.pkg.uzcore.uzmodule;

public class ModuleResult {
    public final boolean value;

    public ModuleResult(boolean value) {
        this.value = value;
    }
}
