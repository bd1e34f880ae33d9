/*
 * Wraps an input connection so that content committed by an input method is first offered to a
 * view through ViewCompat.performReceiveContent. The content is wrapped as a ContentInfoCompat
 * built from the committed URI, description and link. Only when the view leaves some content
 * unhandled does the call fall through to the wrapped connection's own commitContent.
 */
package inputcontent;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.ContentInfoCompat;

import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;


public final class ContentInputConnection extends InputConnectionWrapper {


    public final View onCommitListener;

    public ContentInputConnection(InputConnection inputConnection, View onCommitListener) {
        super(inputConnection, false);
        this.onCommitListener = onCommitListener;
    }


    @Override
    public final boolean commitContent(InputContentInfo info, int flags, Bundle opts) {
        InputContentInfoCompat contentInfo;
        if (info == null) contentInfo = null;
        else {
            contentInfo = InputContentInfoCompat.wrap(info);
        }
        View view = onCommitListener;
        Bundle extras;
        // flag 1: the editor asks for read permission on the content URI
        if ((flags & 1) != 0) {
            try {
                contentInfo.requestPermission();
            } catch (Exception exception) {
                // If granting read permission fails, the content goes straight to the wrapped
                // connection instead of the view.
                return super.commitContent(info, flags, opts);
            }
            InputContentInfo unwrapped = (InputContentInfo) contentInfo.unwrap();
            if (opts == null) {
                extras = new Bundle();
            } else {
                // The extras are copied, so adding the content-info entry does not modify the
                // caller's bundle.
                extras = new Bundle(opts);
            }
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", unwrapped);
        } else {
            extras = opts;
        }
        ClipData clipData = new ClipData(contentInfo.getDescription(), new ClipData.Item(contentInfo.getContentUri()));
        // Source 2 is ContentInfoCompat's input-method source.
        ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clipData, 2);
        builder.setLinkUri(contentInfo.getLinkUri());
        builder.setExtras(extras);
        // performReceiveContent returns null when the view consumed everything, which counts as
        // success. Any remaining content goes to the wrapped connection.
        return ViewCompat.performReceiveContent(view, builder.build()) == null || super.commitContent(info, flags, opts);
    }

    @Override
    public final boolean performPrivateCommand(String action, Bundle data) {
        return super.performPrivateCommand(action, data);
    }

}
