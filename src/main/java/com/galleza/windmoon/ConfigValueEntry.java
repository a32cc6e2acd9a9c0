package com.galleza.windmoon;

/**
 * A config's value entry (ModuleConfig's holder), written from EntryLookup, its reader: three
 * flags, a fourth flag and four strings; nothing sets them, so they read false and "".
 */
public class ConfigValueEntry {
    private boolean present;
    private boolean hasValue;
    private boolean flag;
    private boolean flagged;
    private String value = "";
    private String rawString = "";
    private String stringOrDefault = "";
    private String string = "";

    public boolean K0() { return present; }
    public boolean XI() { return hasValue; }
    public boolean handleMessage() { return flag; }
    public boolean K0$XI() { return flagged; }
    public String kM() { return value; }
    public String XI$K0$XI() { return rawString; }
    public String onServiceConnected() { return stringOrDefault; }
    public String XI$K0() { return string; }
}
