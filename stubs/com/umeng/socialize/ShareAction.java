// Plain stand-in for UMeng share's ShareAction: open() hands the text, the link (with its title) or the file to
// Android's share sheet (an ACTION_SEND chooser) instead of UMeng's share panel.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import androidx.core.content.FileProvider;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import java.io.File;

public class ShareAction {
    private final Activity activity;
    private final StringBuilder text = new StringBuilder();
    private String subject;
    private File file;
    private UMShareListener callback;

    public ShareAction(Activity activity) { this.activity = activity; }

    public ShareAction setDisplayList(SHARE_MEDIA... medias) { return this; }
    public ShareAction setCallback(UMShareListener callback) { this.callback = callback; return this; }
    /**
     * The images are dropped, so nothing from them reaches the share intent, unlike UMeng, which
     * shares them.
     */
    public ShareAction withMedias(UMImage... images) { return this; }
    public ShareAction withFile(File file) { this.file = file; return this; }

    public ShareAction withText(String text) {
        if (text != null) this.text.append(text).append('\n');
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        subject = web.getTitle();
        if (subject != null) text.append(subject).append('\n');
        text.append(web.getUrl());
        return this;
    }

    public void open() {
        Intent send = new Intent(Intent.ACTION_SEND).setType(file != null ? "*/*" : "text/plain");
        if (file != null) {
            Uri uri;
            try {
                uri = FileProvider.getUriForFile(activity, PlatformConfig.fileProvider, file);
            } catch (RuntimeException notServed) {
                uri = Uri.fromFile(file);
            }
            send.putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (text.length() > 0) send.putExtra(Intent.EXTRA_TEXT, text.toString());
        if (subject != null) send.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (callback != null) callback.onStart(null);
        try {
            activity.startActivity(Intent.createChooser(send, null));
            // onResult runs as soon as the chooser starts, with a null platform, unlike UMeng,
            // which reports the chosen platform once the share is done.
            if (callback != null) callback.onResult(null);
        } catch (RuntimeException e) {
            if (callback != null) callback.onError(null, e);
        }
    }
}
