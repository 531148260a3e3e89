// Stand-in for the host app's base fragment of the fragments it lends plug-ins (e.g. the web view fragment).
package com.yy.mobile.ui;

import android.support.v4.app.Fragment;

public class BaseLinkFragment extends Fragment {
}
