/*
 * Carries one checked flag through view state saving. It writes the flag as an int after the
 * superclass state and reads it back in the same order. The creator handles reads with or without
 * a class loader; the plain form passes a null loader.
 */
package app.state;

import android.os.Parcel;
import android.os.Parcelable;


public final class CheckedSavedState extends androidx.customview.view.AbsSavedState {
    public boolean checked;

    public CheckedSavedState(Parcel in,  ClassLoader loader) {
        super(in, loader);
        // Any stored value other than 1 reads back as false.
        checked = in.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(checked ? 1 : 0);
    }

    public static final Parcelable.Creator<CheckedSavedState> CREATOR = new Parcelable.ClassLoaderCreator<CheckedSavedState>() {
        @Override
        public CheckedSavedState createFromParcel(Parcel in, ClassLoader loader) {
            return new CheckedSavedState(in, loader);
        }

        @Override
        public CheckedSavedState createFromParcel(Parcel in) {
            return new CheckedSavedState(in, null);
        }

        @Override
        public CheckedSavedState[] newArray(int size) {
            return new CheckedSavedState[size];
        }
    };
}
