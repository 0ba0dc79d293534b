// Plain stand-in for UMeng remote config's RemoteConfigSettings: there is no server to update from.
package com.umeng.cconfig;

public class RemoteConfigSettings {
    public static class Builder {
        public Builder setAutoUpdateModeEnabled(boolean enabled) { return this; }
        public RemoteConfigSettings build() { return new RemoteConfigSettings(); }
    }
}
