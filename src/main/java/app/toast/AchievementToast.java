/*
 * Builds one of two toasts: a plain text message, or an unlocked-achievement notice with an image,
 * a title and the quoted name. BaseToast inflates its layout inside its own constructor. So each
 * constructor first passes its kind through withKind into a static field, and getLayoutId can pick
 * a layout before the instance field kind is assigned. bindViews and toString switch on the final
 * kind field.
 */
package app.toast;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.mrr.R;

import app.util.BitmapLoader;

public final class AchievementToast extends BaseToast {
    private final static int XML_KIND_NORMAL = 0;
    private final static int XML_KIND_DEFAULT = 1;
    // Kind of the toast under construction; the base constructor asks for the layout before kind is set
    private static int constructingKind;
    public final String message;
    public final int achievementId;
    public final int kind;

    public AchievementToast(Context context, String message) {
        super(withKind(context, XML_KIND_DEFAULT));
        kind = XML_KIND_DEFAULT;
        this.message = message;
        // The text-only form still gets a fixed achievement id. bindViews reads the id only for
        // the achievement kind.
        this.achievementId = 1500;
    }

    public AchievementToast(int id, Context context, String message) {
        super(withKind(context, XML_KIND_NORMAL));
        kind = XML_KIND_NORMAL;
        this.achievementId = id;
        this.message = message;
    }

    /**
     * It is evaluated as the argument to super, so the kind is recorded before the base
     * constructor runs. It returns the context unchanged.
     */
    private static Context withKind(Context context, int toastKind) {
        constructingKind = toastKind;
        return context;
    }

    @Override
    public final int getLayoutId() {
        // view is still unset while the base constructor inflates the layout
        int currentKind = view == null ? constructingKind : kind;
        // Any value other than the achievement kind falls back to the plain text layout.
        switch (currentKind)
        {
            case XML_KIND_NORMAL:
                return R.layout.achiv_complite;

            case XML_KIND_DEFAULT:
            default:
                return R.layout.toast_pattern;
        }
    }

    @Override
    public final void bindViews(View contentView) {
        switch (kind)
        {
            case XML_KIND_NORMAL:
                TextView title = contentView.findViewById(R.id.achivecomplite_title);
                TextView textView = contentView.findViewById(R.id.achivecomplite_text);
                ImageView imageView = contentView.findViewById(R.id.achivecomplite_image);
                title.setText(R.string.new_achievement);
                // A message such as Gold is shown wrapped in quotation marks: "Gold".
                textView.setText(String.format("\"%s\"", message));
                imageView.setImageDrawable(BitmapLoader.loadDrawable(context, String.format("ach_%s", achievementId)));
                contentView.requestLayout();
                break;

            case XML_KIND_DEFAULT:
            default:
                TextView textField = contentView.findViewById(R.id.toast_textfield);
                textField.setText(message);
                break;
        }
    }

    @Override
    public final String toString() {
        // Mirrors the text from bindViews. The achievement kind adds a fixed heading and quotes
        // the message; the other kind prints the message as is.
        switch (kind)
        {
            case XML_KIND_NORMAL:
                return String.format("%s:Новое достижение %s"
                        , AchievementToast.class.getSimpleName()
                        , String.format("\"%s\"", message)
                );

            case XML_KIND_DEFAULT:
            default:
                return String.format("%s:%s"
                        , AchievementToast.class.getSimpleName()
                        , message
                );
        }
    }
}
