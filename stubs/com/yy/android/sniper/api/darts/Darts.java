// Stand-in for sniper's Darts entry: how one interface's implementation is made (singleton or a new one each time).
package com.yy.android.sniper.api.darts;

public class Darts {

    private final boolean mSingleton;
    private final InnerClass mInnerClass;
    private Object mInstance;

    public Darts(boolean singleton, InnerClass innerClass) {
        mSingleton = singleton;
        mInnerClass = innerClass;
    }

    public synchronized Object getImpl() {
        if (!mSingleton) {
            return mInnerClass.getImplInstance();
        }
        if (mInstance == null) {
            mInstance = mInnerClass.getImplInstance();
        }
        return mInstance;
    }

    public abstract static class InnerClass {

        public abstract Object getImplInstance();
    }
}
