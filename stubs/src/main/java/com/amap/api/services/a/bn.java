// Stand-in for com.amap.api.services.a. bn, the AMap SDK's obfuscated SDK-info record (not served here): one row
// per SDK (its name a(), version and product), stored in table "a" of ci's database.
package com.amap.api.services.a;

@cf(a = "a")
public class bn {
    @cg(a = "a1", b = 6)
    private String name;
    @cg(a = "a2", b = 6)
    private String version;
    @cg(a = "a3", b = 6)
    private String product;

    public bn() {
    }

    public String a() {
        return name;
    }

    /** The where clause of the record named [name]; its quotes are doubled. */
    public static String a(String name) {
        return "a1 = '" + String.valueOf(name).replace("'", "''") + "'";
    }

    /** The where clause of every record. */
    public static String g() {
        return "1 = 1";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof bn)) return false;
        bn other = (bn) o;
        return java.util.Objects.equals(name, other.name) && java.util.Objects.equals(version, other.version)
                && java.util.Objects.equals(product, other.product);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(name, version, product);
    }
}
