// Replaces TuxGuitar Android's TGProcessIntentAction (not served here): "action.intent.process" reads the
// file the activity's intent names (file or content URI) and hands it to TuxGuitar's "action.song.read".
package org.herac.tuxguitar.android.action.impl.intent;

import android.app.Activity;
import android.net.Uri;

import org.herac.tuxguitar.action.TGActionContext;
import org.herac.tuxguitar.action.TGActionException;
import org.herac.tuxguitar.action.TGActionManager;
import org.herac.tuxguitar.android.util.TGStreamUtil;
import org.herac.tuxguitar.editor.action.TGActionBase;
import org.herac.tuxguitar.editor.action.file.TGReadSongAction;
import org.herac.tuxguitar.io.base.TGFileFormatUtils;
import org.herac.tuxguitar.util.TGContext;

import java.io.IOException;
import java.io.InputStream;

public class TGProcessIntentAction extends TGActionBase {

    public static final String NAME = "action.intent.process";
    public static final String ATTRIBUTE_ACTIVITY = Activity.class.getName();

    public TGProcessIntentAction(TGContext context) {
        super(context, NAME);
    }

    @Override
    protected void processAction(TGActionContext context) {
        Activity activity = context.getAttribute(ATTRIBUTE_ACTIVITY);
        Uri uri = activity.getIntent().getData();
        if (uri == null) {
            return;
        }
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            context.setAttribute(TGReadSongAction.ATTRIBUTE_INPUT_STREAM, TGStreamUtil.getInputStream(in));
        } catch (IOException e) {
            throw new TGActionException(e);
        }
        context.setAttribute("formatCode", TGFileFormatUtils.getFileFormatCode(uri.getPath()));
        TGActionManager.getInstance(getContext()).execute(TGReadSongAction.NAME, context);
    }
}
