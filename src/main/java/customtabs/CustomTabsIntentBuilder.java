/*
 * Builds a VIEW intent for opening a Custom Tab. build writes the session, instant-apps and
 * share-state extras into the one intent this builder owns, and returns that same object.
 */
package customtabs;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.BundleCompat;

public final class CustomTabsIntentBuilder {

    public final Intent intent = new Intent("android.intent.action.VIEW");


    public final Intent build() {
        Intent intent = this.intent;
        // A missing session gets an explicit null binder, so the session key is always present.
        if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
            Bundle bundle = new Bundle();
            BundleCompat.putBinder(bundle, "android.support.customtabs.extra.SESSION", null);
            intent.putExtras(bundle);
        }
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", this.instantAppsEnabled);
        Bundle bundle2 = new Bundle();
        intent.putExtras(bundle2);
        intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
        return intent;
    }

    public final boolean instantAppsEnabled = true;

}
