/*
 * Reports found junk as a single long size value.
 */
package com.smart.armor.Iface;

public interface JunkCallBack {
    public void onFindJunk(long junksize);
}
