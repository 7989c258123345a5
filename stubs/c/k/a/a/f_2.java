// Replacement for the image cropper's options (not served): the crop window's initial padding and the JPEG quality.
package c.k.a.a;

import android.os.Parcel;
import android.os.Parcelable;

public class f_2 implements Parcelable {

    // Share of the width and of the height left out on each side of the crop window.
    public float paddingRatio = 0.1f;
    public int quality = 90;

    public f_2() {
    }

    // Validates the options.
    public void a() {
        if (paddingRatio < 0 || paddingRatio >= 0.5f) {
            throw new IllegalArgumentException("paddingRatio must be at least 0 and below 0.5");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(paddingRatio);
        dest.writeInt(quality);
    }

    public static final Creator<f_2> CREATOR = new Creator<f_2>() {
        @Override
        public f_2 createFromParcel(Parcel in) {
            f_2 options = new f_2();
            options.paddingRatio = in.readFloat();
            options.quality = in.readInt();
            return options;
        }

        @Override
        public f_2[] newArray(int size) {
            return new f_2[size];
        }
    };
}
