// Stand-in for the host app's plug-in framework (Small): the plug-in manager handed to a plug-in's entry point.
package com.yy.android.small.pluginbase;

public interface IPluginManager {
}
