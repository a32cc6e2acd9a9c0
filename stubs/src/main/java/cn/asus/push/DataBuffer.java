// Stand-in for cn.asus.push.DataBuffer of the MSA OAID SDK (not served here): the parcel
// that its push-service binder carries, holding one Bundle.
package cn.asus.push;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class DataBuffer implements Parcelable {
    public static final Creator<DataBuffer> CREATOR = new Creator<DataBuffer>() {
        @Override
        public DataBuffer createFromParcel(Parcel in) {
            return new DataBuffer(in);
        }

        @Override
        public DataBuffer[] newArray(int size) {
            return new DataBuffer[size];
        }
    };

    private final Bundle body;

    public DataBuffer(Parcel in) {
        body = in.readBundle(DataBuffer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(body);
    }
}
