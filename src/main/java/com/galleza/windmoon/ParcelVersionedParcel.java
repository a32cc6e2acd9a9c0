/*
 * Adapts an Android Parcel to the VersionedParcel API, reading and writing values directly on the
 * parcel and framing each field with a size-and-tag header. On the write side, handleMessage opens
 * a field: it records the field's start offset, then writes a placeholder size and the tag.
 * closeField later back-patches that size. On the read side, readField walks those headers between
 * the start and end positions to find a tag. createSubParcel opens a nested view on the same
 * parcel at its current position.
 */
package com.galleza.windmoon;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.annotation.RestrictTo;
import androidx.versionedparcelable.VersionedParcel;

import java.lang.reflect.Method;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ParcelVersionedParcel extends VersionedParcel {
    private final Parcel parcel;
    private final int startPosition;
    private final int endPosition;
    private final String prefix;

    /**
     * Maps each opened tag to the parcel offset of its size placeholder, which closeField reads
     * back.
     */
    private final SparseIntArray offsets = new SparseIntArray();
    /**
     * Tag of the field currently open for writing; -1 means none, so closeField does nothing
     * before the first handleMessage.
     */
    private int pendingTag = -1;
    /**
     * Offset of the next field header to read; it starts at startPosition and advances by each
     * field's stored size.
     */
    private int readPosition = 0;
    private int currentTag = -1;

    public ParcelVersionedParcel(Parcel p) {
        // Covers the parcel from its current data position up to its data size, with fresh method
        // and class caches.
        this(p, p.dataPosition(), p.dataSize(), "", new CacheMap<String, Method>(),
                new CacheMap<String, Method>(), new CacheMap<String, Class>());
        MethodTrace.enter(32365);
        MethodTrace.exit(32365);
    }

    private ParcelVersionedParcel(Parcel p, int start, int end, String prefix,
                                  CacheMap<String, Method> readCache, CacheMap<String, Method> writeCache,
                                  CacheMap<String, Class> parcelVersions) {
        super(readCache, writeCache, parcelVersions);
        MethodTrace.enter(32366);
        this.parcel = p;
        this.startPosition = start;
        this.endPosition = end;
        this.readPosition = this.startPosition;
        this.prefix = prefix;
        MethodTrace.exit(32366);
    }

    @Override
    public boolean readField(int tag) {
        MethodTrace.enter(32367);
        // Each pass reads one header (size, then tag) at readPosition and jumps past the whole
        // field; a stored size of 12 at offset 100 moves readPosition to 112, because the size
        // includes the header itself.
        while (readPosition < endPosition) {
            if (currentTag == tag) {
                MethodTrace.exit(32367);
                return true;
            } else if (String.valueOf(currentTag).compareTo(String.valueOf(tag)) > 0) {
                MethodTrace.exit(32367);
                return false;
            } else {
                parcel.setDataPosition(readPosition);
                int size = parcel.readInt();
                currentTag = parcel.readInt();
                readPosition += size;
            }
        }
        // At the end of the range, the result is true only if the last header read carries the
        // requested tag.
        boolean result = currentTag == tag;
        MethodTrace.exit(32367);
        return result;
    }

    @Override
    public void handleMessage(int tag) {
        MethodTrace.enter(32368);
        // The previous field is closed first so fields never nest, and the offset stored next
        // points at the zero size slot written just after.
        closeField();
        pendingTag = tag;
        offsets.put(tag, parcel.dataPosition());
        // Placeholder for the field length, filled in by closeField()
        K0$XI(0);
        // The tag follows the size slot, in the same order that readField reads them back.
        K0$XI(pendingTag);
        MethodTrace.exit(32368);
    }

    @Override
    public void closeField() {
        MethodTrace.enter(32369);
        if (pendingTag >= 0) {
            final int position = offsets.get(pendingTag);
            final int data = parcel.dataPosition();
            parcel.setDataPosition(position);
            // The size runs from the placeholder to the current end, e.g. placeholder at 40 and
            // position 60 stores 20; restoring the position lets writing carry on after the field.
            parcel.writeInt(data - position);
            parcel.setDataPosition(data);
        }
        MethodTrace.exit(32369);
    }

    @Override
    public VersionedParcel createSubParcel() {
        MethodTrace.enter(32371);
        final Parcel p = parcel;
        final int pos = p.dataPosition();
        // The nested view ends at the parent's readPosition once reading has advanced, and
        // otherwise at the parent's end.
        final int nextRead = readPosition != startPosition ? readPosition : endPosition;
        final String indent = prefix + "  ";
        VersionedParcel versionedParcel = new ParcelVersionedParcel(p, pos, nextRead, indent,
                K0$XI, kM, K0);
        MethodTrace.exit(32371);
        return versionedParcel;
    }

    @Override
    public void writeByteArray(byte[] b) {
        MethodTrace.enter(32373);
        if (b != null) {
            parcel.writeInt(b.length);
            parcel.writeByteArray(b);
        } else {
            // -1 marks a null array, which readByteArray turns back into null; an empty array
            // writes a length of 0 instead.
            parcel.writeInt(-1);
        }
        MethodTrace.exit(32373);
    }

    @Override
    public void K0$XI(int i) {
        MethodTrace.enter(32376);
        parcel.writeInt(i);
        MethodTrace.exit(32376);
    }

    @Override
    public void writeString(String s) {
        MethodTrace.enter(32381);
        parcel.writeString(s);
        MethodTrace.exit(32381);
    }

    @Override
    public void writeParcelable(Parcelable p) {
        MethodTrace.enter(32384);
        parcel.writeParcelable(p, 0);
        MethodTrace.exit(32384);
    }

    @Override
    public void writeBoolean(boolean val) {
        MethodTrace.enter(32386);
        parcel.writeInt(val ? 1 : 0);
        MethodTrace.exit(32386);
    }

    @Override
    public void writeCharSequence(CharSequence charSequence) {
        MethodTrace.enter(32390);
        TextUtils.writeToParcel(charSequence, parcel, 0);
        MethodTrace.exit(32390);
    }

    @Override
    public CharSequence readCharSequence() {
        MethodTrace.enter(32392);
        CharSequence cs = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        MethodTrace.exit(32392);
        return cs;
    }

    @Override
    public int readInt() {
        MethodTrace.enter(32393);
        int a = parcel.readInt();
        MethodTrace.exit(32393);
        return a;
    }

    @Override
    public String readString() {
        MethodTrace.enter(32399);
        String read = parcel.readString();
        MethodTrace.exit(32399);
        return read;
    }

    @Override
    public byte[] readByteArray() {
        MethodTrace.enter(32402);
        final int n = parcel.readInt();
        if (n < 0) {
            MethodTrace.exit(32402);
            return null;
        }
        byte[] b = new byte[n];
        parcel.readByteArray(b);
        MethodTrace.exit(32402);
        return b;
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        MethodTrace.enter(32404);
        // This class's own class loader is used to instantiate the Parcelable.
        T result = parcel.readParcelable(getClass().getClassLoader());
        MethodTrace.exit(32404);
        return result;
    }

    @Override
    public boolean readBoolean() {
        MethodTrace.enter(32407);
        boolean result = parcel.readInt() != 0;
        MethodTrace.exit(32407);
        return result;
    }
}
