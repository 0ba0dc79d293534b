// Stand-in for UMeng remote config's listener of fetched and activated configs.
package com.umeng.cconfig.listener;

public interface OnConfigStatusChangedListener {
    void onFetchComplete();
    void onActiveComplete();
}
