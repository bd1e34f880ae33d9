/*
 * Exposes committed content's description, URIs and wrapped object, and requests access
 * permission.
 */
package inputcontent;

import android.content.ClipDescription;
import android.net.Uri;

public interface ContentInfo {

    ClipDescription getDescription();

    Uri getContentUri();

    Uri getLinkUri();

    Object getContentInfo();

    void requestPermission();

}
