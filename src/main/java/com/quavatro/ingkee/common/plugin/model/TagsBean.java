/*
 * Groups three optional tag texts, each wrapped in its own small bean, and moves them across an
 * Android Parcel. writeToParcel hands posa, posb and posc to writeSerializable, and the Parcel
 * constructor reads them back with readSerializable in that order and casts each to its bean type,
 * so all three travel by Java serialization rather than as Parcelables. CREATOR.createFromParcel
 * reaches that constructor through readTagsBean. Each parcel method is wrapped in a MethodTrace
 * enter and exit pair that share one number.
 */
package com.quavatro.ingkee.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galleza.windmoon.MethodTrace;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

public class TagsBean extends BaseModel implements Parcelable {
    public static final Parcelable.Creator<TagsBean> CREATOR;
    private PosaBean posa;
    private PosbBean posb;
    private PoscBean posc;

    public PosaBean getPosa() {
        return this.posa;
    }

    public void setPosa(PosaBean posa) {
        this.posa = posa;
    }

    public PosbBean getPosb() {
        return this.posb;
    }

    public void setPosb(PosbBean posb) {
        this.posb = posb;
    }

    public PoscBean getPosc() {
        return this.posc;
    }

    public void setPosc(PoscBean posc) {
        this.posc = posc;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodTrace.enter(101814);
        // The order posa, posb, posc must match the reads in the Parcel constructor, since each
        // read is cast to the type expected at its position.
        dest.writeSerializable(this.posa);
        dest.writeSerializable(this.posb);
        dest.writeSerializable(this.posc);
        MethodTrace.exit(101814);
    }

    public TagsBean() {
    }

    protected TagsBean(Parcel in) {
        MethodTrace.enter(101815);
        // A value read out of position would fail these casts with a ClassCastException.
        this.posa = (PosaBean) in.readSerializable();
        this.posb = (PosbBean) in.readSerializable();
        this.posc = (PoscBean) in.readSerializable();
        MethodTrace.exit(101815);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * PosaBean has its own Parcelable form that writes just its text, but inside TagsBean it is
     * carried through its Serializable side, so changes to its parcel code do not change how
     * TagsBean is parceled.
     */
    public static class PosaBean implements ProguardKeep, Serializable, Parcelable {
        public static final Parcelable.Creator<PosaBean> CREATOR;
        private String text;

        public String getText() {
            return this.text;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            MethodTrace.enter(91336);
            // The Parcel constructor reads this single string back, so any added field must be
            // written and read at the same position.
            dest.writeString(this.text);
            MethodTrace.exit(91336);
        }

        public PosaBean() {
        }

        protected PosaBean(Parcel in) {
            MethodTrace.enter(91339);
            this.text = in.readString();
            MethodTrace.exit(91339);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        static {
            MethodTrace.enter(91341);
            // Lets a PosaBean be rebuilt from a Parcel on its own, outside a TagsBean, through
            // readPosaBean and the Parcel constructor.
            CREATOR = new Parcelable.Creator<PosaBean>() {

                @Override
                public PosaBean createFromParcel(Parcel source) {
                    MethodTrace.enter(96417);
                    PosaBean bean = readPosaBean(source);
                    MethodTrace.exit(96417);
                    return bean;
                }

                public PosaBean readPosaBean(Parcel source) {
                    MethodTrace.enter(96414);
                    PosaBean bean = new PosaBean(source);
                    MethodTrace.exit(96414);
                    return bean;
                }

                public PosaBean[] newPosaBeanArray(int size) {
                    return new PosaBean[size];
                }

                @Override
                public PosaBean[] newArray(int size) {
                    MethodTrace.enter(96416);
                    PosaBean[] newPosaBeanArray = newPosaBeanArray(size);
                    MethodTrace.exit(96416);
                    return newPosaBeanArray;
                }
            };
            MethodTrace.exit(91341);
        }
    }

    /**
     * PosbBean and PoscBean are not Parcelable, so Java serialization is the only way TagsBean's
     * writeToParcel can carry them; any field added here must itself be Serializable or writing
     * will throw.
     */
    public static class PosbBean implements ProguardKeep, Serializable {
        private String text;

        public String getText() {
            return this.text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public static class PoscBean implements ProguardKeep, Serializable {
        private String text;

        public String getText() {
            return this.text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    static {
        MethodTrace.enter(101816);
        // Android looks this field up by name to rebuild a TagsBean; newArray returns an array of
        // the requested size with every slot null.
        CREATOR = new Parcelable.Creator<TagsBean>() {

            @Override
            public TagsBean createFromParcel(Parcel source) {
                MethodTrace.enter(102810);
                TagsBean bean = readTagsBean(source);
                MethodTrace.exit(102810);
                return bean;
            }

            public TagsBean readTagsBean(Parcel source) {
                MethodTrace.enter(102808);
                TagsBean bean = new TagsBean(source);
                MethodTrace.exit(102808);
                return bean;
            }

            public TagsBean[] newTagsBeanArray(int size) {
                return new TagsBean[size];
            }

            @Override
            public TagsBean[] newArray(int size) {
                MethodTrace.enter(102809);
                TagsBean[] newTagsBeanArray = newTagsBeanArray(size);
                MethodTrace.exit(102809);
                return newTagsBeanArray;
            }
        };
        MethodTrace.exit(101816);
    }
}
