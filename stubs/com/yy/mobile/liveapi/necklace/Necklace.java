// Stand-in for the host app's necklace (the live room's bead bar): one per LifecycleOwner, beads made by their factories.
package com.yy.mobile.liveapi.necklace;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.yy.mobile.util.log.MLog;

import java.lang.ref.WeakReference;
import java.util.EnumMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class Necklace {

    private static final String TAG = "Necklace";
    private static final Map<LifecycleOwner, ViewModelProxy> sProxies = new WeakHashMap<>();

    private Necklace() {
    }

    public static synchronized ViewModelProxy of(LifecycleOwner owner) {
        if (owner == null) {
            return null;
        }
        ViewModelProxy proxy = sProxies.get(owner);
        if (proxy == null) {
            proxy = new ViewModelProxy(owner);
            sProxies.put(owner, proxy);
        }
        return proxy;
    }

    public static final class ViewModelProxy {
        private final WeakReference<LifecycleOwner> mOwner;
        private final Map<BeadsId, Bead> mBeads = new EnumMap<>(BeadsId.class);

        private ViewModelProxy(LifecycleOwner owner) {
            mOwner = new WeakReference<>(owner);
        }

        public Bead getBead(BeadsId id) {
            return mBeads.get(id);
        }

        /** Makes the bead with the factory in this live room and keeps it under id. */
        public void register(BeadFactory factory, BeadsId id) {
            LifecycleOwner owner = mOwner.get();
            if (owner == null) {
                MLog.warn(TAG, "register " + id + ": live room gone");
                return;
            }
            Context context = owner instanceof Context ? (Context) owner
                    : owner instanceof Fragment ? ((Fragment) owner).getContext() : null;
            Bead bead = factory.create(new NecklaceContext(context), owner.getLifecycle(), new BeadsConfig());
            mBeads.put(id, bead);
        }
    }
}
