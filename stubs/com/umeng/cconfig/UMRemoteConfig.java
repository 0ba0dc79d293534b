// Small working replacement of UMeng's remote config (UMRemoteConfig). The values are the app's defaults, read
// from the XML resource given to setDefaults (<entry><key>k</key><value>v</value></entry> items). There is no
// console here: a fetch (started by UMConfigure.init) brings only what a test served with serve(), and the
// fetched values count once the app activates them; the listener is told of both steps.
package com.umeng.cconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import com.umeng.cconfig.listener.OnConfigStatusChangedListener;
import java.util.HashMap;
import java.util.Map;
import org.xmlpull.v1.XmlPullParser;

public class UMRemoteConfig {
    private static UMRemoteConfig instance = new UMRemoteConfig(null);
    private static final Map<String, String> served = new HashMap<>();

    private final Context context;
    private final Map<String, String> values = new HashMap<>();
    private final Map<String, String> fetched = new HashMap<>();
    private OnConfigStatusChangedListener listener;

    private UMRemoteConfig(Context context) {
        this.context = context;
    }

    public static UMRemoteConfig getInstance() { return instance; }

    /** A new app start (UMConfigure.preInit): nothing set yet. */
    public static void start(Context context) { instance = new UMRemoteConfig(context); }

    /** Only tests call this: a value the console would serve at the next fetch. */
    public static void serve(String key, String value) { served.put(key, value); }

    /**
     * The settings are ignored in this stub, unlike UMeng's, where they switch its auto-update
     * mode.
     */
    public void setConfigSettings(RemoteConfigSettings settings) {}

    public void setDefaults(int xmlResId) {
        try (XmlResourceParser parser = context.getResources().getXml(xmlResId)) {
            String tag = null, key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) tag = parser.getName();
                else if (event == XmlPullParser.END_TAG) tag = null;
                else if (event == XmlPullParser.TEXT && "key".equals(tag)) key = parser.getText().trim();
                else if (event == XmlPullParser.TEXT && "value".equals(tag) && key != null) values.put(key, parser.getText().trim());
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("remote config defaults unreadable", e);
        }
    }

    public void setOnNewConfigfecthed(OnConfigStatusChangedListener listener) { this.listener = listener; }

    public void fetch() {
        fetched.putAll(served);
        served.clear();
        if (listener != null) listener.onFetchComplete();
    }

    public void activeFetchConfig() {
        values.putAll(fetched);
        fetched.clear();
        if (listener != null) listener.onActiveComplete();
    }

    public String getConfigValue(String key) { return values.get(key); }
}
