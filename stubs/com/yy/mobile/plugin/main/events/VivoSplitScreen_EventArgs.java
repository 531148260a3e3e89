// Stand-in for the host's event: the vivo split screen was entered or left.
package com.yy.mobile.plugin.main.events;

public class VivoSplitScreen_EventArgs {
    public boolean isSplit;

    public VivoSplitScreen_EventArgs(boolean isSplit) {
        this.isSplit = isSplit;
    }
}
