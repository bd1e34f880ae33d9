/*
 * Shows progress toward one achievement. The constructor stores the id, name and counts, and the
 * base constructor inflates the layout. bindViews fills the image, the progress text and the title
 * the first time the view is requested. The toast stays for two seconds instead of the default
 * one.
 */
package app.toast;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.mrr.R;

import app.util.BitmapLoader;

public final class AchievementProgressToast extends BaseToast {

    public final int achievementId;
    public final  String progressLabel;
    public final int current;
    public final int total;
    public final String title;

    public AchievementProgressToast(Context context, int achievementId, String achievementName, int current, int total) {
        super(context);
        this.achievementId = achievementId;
        progressLabel = "прогресс в достижении:";
        this.current = current;
        this.total = total;
        this.title = achievementName;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.achievemet_toast_layout;
    }

    @Override
    public final long getDuration() {
        return 2000L;
    }

    @Override
    public final void bindViews(View contentView) {
        ImageView imageView = contentView.findViewById(R.id.toast_achiv_image);
        TextView textView = contentView.findViewById(R.id.toast_achive_text);
        TextView titleView = contentView.findViewById(R.id.toast_achiv_title);
        // The drawable is looked up by a name built from the id, so id 7 gives "ach_7".
        imageView.setImageDrawable(BitmapLoader.loadDrawable(context, String.format("ach_%s", achievementId)));
        // With current 3 and total 10, the text is the fixed label followed by "3/10". The counts
        // are shown as given, with no range checks.
        textView.setText(String.format("%s %s/%s", progressLabel, current, total));
        titleView.setText(title);
        contentView.requestLayout();
    }

    @Override
    public final String toString() {
        return String.format("%s:%s %s"
                , AchievementProgressToast.class.getSimpleName()
                , title
                , String.format("%s %s/%s", progressLabel, current, total)
        );
    }
}
