package customtabs;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.b0_2;

import params.ParamsBuilder;

import compat.BundleCompat;

public final class CustomTabsIntentBuilder {

    public final Intent intent = new Intent("android.intent.action.VIEW");

    public final ParamsBuilder sessionExtras = new ParamsBuilder();

    /**
     * Builds a VIEW intent. A session extra set earlier is kept; otherwise a null binder is stored
     * under the key.
     */
    public final b0_2 build() {
        Intent intent = this.intent;
        if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
            Bundle bundle = new Bundle();
            BundleCompat.putBinder(bundle, "android.support.customtabs.extra.SESSION", null);
            intent.putExtras(bundle);
        }
        // Set on every build, so a later call overwrites any earlier value.
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", this.instantAppsEnabled);
        this.sessionExtras.getClass();
        Bundle bundle2 = new Bundle();
        this.sessionExtras.getClass();
        this.sessionExtras.getClass();
        this.sessionExtras.getClass();
        intent.putExtras(bundle2);
        intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
        return new b0_2(2, intent, null);
    }

    public final boolean instantAppsEnabled = true;

}
