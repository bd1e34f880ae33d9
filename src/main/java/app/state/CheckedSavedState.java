package app.state;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.widget.i3_2;

public final class CheckedSavedState extends o0.b_2 {
    public boolean checked;

    public CheckedSavedState(Parcel in,  ClassLoader loader) {
        super(in, loader);
        // Must read in the same order writeToParcel writes: parent state first, then this flag.
        checked = in.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(a, flags);
        // Only 1 reads back as true.
        out.writeInt(checked ? 1 : 0);
    }

    public static final Parcelable.Creator<CheckedSavedState> CREATOR = new i3_2(9);
}
