// Stand-in for Baidu location SDK's BDAbstractLocationListener: only the members the app calls.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
