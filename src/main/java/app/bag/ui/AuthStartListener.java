/*
 * Takes the user from the splash activity to the Auth activity and closes the splash. Both mode
 * branches do the same thing.
 */
package app.bag.ui;

import android.content.Intent;
import android.view.View;

import com.game.mrr.Auth;
import com.game.mrr.splash;

public final class AuthStartListener implements View.OnClickListener {
    public final int mode;
    public final splash splash;

    public AuthStartListener(splash splash, int mode) {
        this.mode = mode;
        this.splash = splash;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.splash.getClass();
                Intent intent = new Intent(this.splash, Auth.class);
                // setFlags replaces the whole flag set rather than adding to it, so after the next
                // line only FLAG_ACTIVITY_SINGLE_TOP is in effect.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                this.splash.startActivity(intent);
                // Finishing the splash removes it from the back stack, so Back from Auth does not
                // return to it.
                this.splash.finish();
                return;
            default:
                this.splash.getClass();
                Intent intent2 = new Intent(this.splash, Auth.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                this.splash.startActivity(intent2);
                this.splash.finish();
                return;
        }
    }
}
