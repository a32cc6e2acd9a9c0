/*
 * Keeps one shared list of visited pages, either Activity objects or name strings, and renders it
 * as a dash-separated summary. getInstance lazily creates the shared instance. getTrailSummary
 * shortens long trails, and joinNames turns entries into names, tagging certain marker strings
 * with stored preference values.
 */
package com.galleza.windmoon;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PageTrail {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile PageTrail instance;
    private List trail;
    public static PageTrail getInstance() {
        MethodTracer.enter(100439);
        if (instance == null) {
            synchronized (PageTrail.class) {
                if (instance == null) {
                    instance = new PageTrail();
                }
            }
        }
        PageTrail pageTrail = instance;
        MethodTracer.exit(100439);
        return pageTrail;
    }
    public PageTrail() {
        MethodTracer.enter(100438);
        this.trail = new ArrayList();
        MethodTracer.exit(100438);
    }
    public String getTrailSummary() {
        MethodTracer.enter(100443);
        // A null or empty trail gives an empty string, and up to six entries are joined whole.
        // With eight entries A to H the result is A-B-C...F-G-H.
        if (this.trail == null || this.trail.isEmpty()) {
            MethodTracer.exit(100443);
            return "";
        } else if (this.trail.size() <= 6) {
            String joinNames = joinNames(this.trail);
            MethodTracer.exit(100443);
            return joinNames;
        } else {
            // Long trails keep only the first and last three entries
            String joinNames2 = joinNames(this.trail.subList(0, 3)) + "..." + joinNames(this.trail.subList(this.trail.size() - 3, this.trail.size()));
            MethodTracer.exit(100443);
            return joinNames2;
        }
    }
    /**
     * Activities contribute their simple class name and strings contribute their text, empty ones
     * included, each followed by a dash. Other objects, nulls among them, are skipped.
     */
    private String joinNames(List list) {
        MethodTracer.enter(100444);
        StringBuffer stringBuffer = new StringBuffer("");
        for (Object obj : list) {
            if (obj instanceof Activity) {
                stringBuffer.append(obj.getClass().getSimpleName());
                stringBuffer.append("-");
            } else if (obj instanceof String) {
                String str = (String) obj;
                if (str != null && !str.isEmpty()) {
                    if (str.contains("REMENABC")) {
                        // REMENABC becomes REMENABC_<int>_<string>, using CHOICE_SEX_ZIP (default
                        // 0) and CHOICE_AREA_ZIP (default "0"). A string holding both markers gets
                        // only this tag.
                        str = str.replace("REMENABC", new StringBuffer("REMENABC").append("_").append(PreferenceStore.getInstance().getInt("CHOICE_SEX_ZIP", 0)).append("_").append(PreferenceStore.getInstance().getString("CHOICE_AREA_ZIP", "0")).toString());
                    } else if (str.contains("FUJINABCD")) {
                        // Appends the converted select_nearby_gener value, which defaults to 3.
                        str = str.replace("FUJINABCD", new StringBuffer("FUJINABCD").append("_").append(GenderUtil.convert(PreferenceStore.getInstance().getInt("select_nearby_gener", 3))).toString());
                    }
                }
                stringBuffer.append(str);
                stringBuffer.append("-");
            }
        }
        String stringBuffer2 = stringBuffer.toString();
        if (TextUtils.isEmpty(stringBuffer2)) {
            MethodTracer.exit(100444);
            return "";
        }
        // Drops the dash added after the last name.
        String substring = stringBuffer2.substring(0, stringBuffer2.length() - 1);
        MethodTracer.exit(100444);
        return substring;
    }
}
