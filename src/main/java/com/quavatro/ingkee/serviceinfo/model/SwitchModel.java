/*
 * Describes one named switch read from JSON: a name plus two int values under the keys "default"
 * and "switch". Because those keys are Java keywords, the values live in the fields default_ and
 * switch_. Equality and hashing both cover all three fields.
 */
package com.quavatro.ingkee.serviceinfo.model;

import com.galleza.windmoon.MethodTrace;
import com.google.gson.annotations.SerializedName;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

public class SwitchModel implements Serializable, ProguardKeep {

    @SerializedName("default")
    public int default_;

    @SerializedName("name")
    public String name;

    @SerializedName("switch")
    public int switch_;

    public SwitchModel() {
        this.name = "";
        this.default_ = 0;
        this.switch_ = 0;
    }

    @Override
    public boolean equals(Object o) {
        MethodTrace.enter(104472);
        if (this == o) {
            MethodTrace.exit(104472);
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            MethodTrace.exit(104472);
            return false;
        }
        SwitchModel switchModel = (SwitchModel) o;
        // The int fields are compared first. The name is compared null-safely, and two null names
        // count as equal.
        if (this.default_ != switchModel.default_) {
            MethodTrace.exit(104472);
            return false;
        }
        if (this.switch_ != switchModel.switch_) {
            MethodTrace.exit(104472);
            return false;
        }
        String name = this.name;
        String otherName = switchModel.name;
        if (name != null) {
            boolean equals = name.equals(otherName);
            MethodTrace.exit(104472);
            return equals;
        }
        if (otherName != null) {
            MethodTrace.exit(104472);
            return false;
        }
        MethodTrace.exit(104472);
        return true;
    }

    @Override
    public int hashCode() {
        MethodTrace.enter(104473);
        String name = this.name;
        // Standard 31-multiplier hash. For name "a" (hash 97), default_ 1 and switch_ 0 it gives
        // (97*31+1)*31+0 = 93248.
        int hashCode = ((((name != null ? name.hashCode() : 0) * 31) + this.default_) * 31) + this.switch_;
        MethodTrace.exit(104473);
        return hashCode;
    }

    /**
     * The defaults are set before name is overwritten, so both ints stay 0 and a null argument
     * leaves name null rather than empty.
     */
    public SwitchModel(String name) {
        this.name = "";
        this.default_ = 0;
        this.switch_ = 0;
        this.name = name;
    }

    @Override
    public String toString() {
        MethodTrace.enter(104474);
        String result = "SwitchModel{name='" + this.name + "', default_=" + this.default_ + ", switch_=" + this.switch_ + '}';
        MethodTrace.exit(104474);
        return result;
    }
}
