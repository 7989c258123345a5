// Replacement for the image cropper's result (not served): c is the uri of the cropped image.
package c.k.a.a;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class d_2 implements Parcelable {

    public Uri c;

    public d_2(Uri c) {
        this.c = c;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Uri.writeToParcel(dest, c);
    }

    public static final Creator<d_2> CREATOR = new Creator<d_2>() {
        @Override
        public d_2 createFromParcel(Parcel in) {
            return new d_2(Uri.CREATOR.createFromParcel(in));
        }

        @Override
        public d_2[] newArray(int size) {
            return new d_2[size];
        }
    };
}
