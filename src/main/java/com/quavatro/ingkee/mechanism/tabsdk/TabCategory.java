/*
 * Serializable value object describing one tab: its title, key, id, selection state, offline time,
 * local-use flag, tab type, pre-live flag and icon. The constructor fills five of these fields,
 * and setters change the rest. equals and hashCode compare and mix only the title, key and
 * selected value. Both methods wrap their work in MethodTracer enter/exit calls that share one id
 * per method.
 */
package com.quavatro.ingkee.mechanism.tabsdk;

import android.text.TextUtils;

import com.galleza.windmoon.MethodTracer;

import java.io.Serializable;

public class TabCategory implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored instances readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1;

    public static final String TAB_KEY = "TAB_KEY";
    public static final String TAB_TITLE = "TAB_TITLE";
    /**
     * 预播
     */
    public static final String TAB_PRELIVE = "TAB_PRELIVE";

    private String tab_title ;

    private String tab_key ;
    private String tab_id ;

    private int selected;

    private long offline_time;

    private boolean use_local = false;

    /**
     * 城市的区分
     */
    public static final int TAB_CITY = 1;
    /**
     * 1是城市的tab类型
     */
    private int tab_type;

    /**
     * 是否是预告tab
     */
    private boolean isPreLive = false;
    private String icon; //tab图标地址

    /**
     * tab_type stays 0 (not TAB_CITY), isPreLive and use_local stay false, and icon stays null
     * until set elsewhere.
     */
    public TabCategory(String title, String tab_key, String tab_id, int selected, long offline_time) {
        this.tab_title = title;
        this.tab_key = tab_key;
        this.tab_id = tab_id;
        this.selected = selected;
        this.offline_time = offline_time;
    }

    public String getTab_title() {
        return tab_title;
    }

    public void setTab_title(String tab_title) {
        this.tab_title = tab_title;
    }

    public String getTab_key() {
        return tab_key;
    }

    public void setTab_key(String tab_key) {
        this.tab_key = tab_key;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public String getTab_id() {
        return tab_id;
    }

    public void setTab_id(String tab_id) {
        this.tab_id = tab_id;
    }

    public long getOffline_time() {
        return offline_time;
    }

    public void setOffline_time(int offline_time) {
        this.offline_time = offline_time;
    }

    public boolean isUse_local() {
        return use_local;
    }

    public void setUse_local(boolean use_local) {
        this.use_local = use_local;
    }

    public boolean isPreLive() {
        return isPreLive;
    }

    public void setPreLive(boolean preLive) {
        isPreLive = preLive;
    }

    public int getTabType() {
        return tab_type;
    }

    public void setTabType(int tabType) {
        this.tab_type = tabType;
    }
    
    public String getIcon(){
        return this.icon;
    }

    @Override
    public boolean equals(Object obj) {
        // Each return path calls MethodTracer.exit with the same id as enter, so any new early
        // return needs its own exit call.
        MethodTracer.enter(100513);
        if (obj == null) {
            MethodTracer.exit(100513);
            return false;
        }
        // The identity check runs before the empty-field check, so an instance with an empty key
        // still equals itself.
        if(this == obj) {
            MethodTracer.exit(100513);
            return true;
        }
        if(!(obj instanceof TabCategory)) {
            MethodTracer.exit(100513);
            return false;
        }
        TabCategory temp = (TabCategory) obj;
        // With an empty or null key or title, this instance equals no other object, not even a
        // copy with the same fields.
        if(TextUtils.isEmpty(this.tab_key)||TextUtils.isEmpty(this.tab_title)){
            MethodTracer.exit(100513);
            return false;
        }
        // Two tabs with key "a", title "Hot" and selected 1 are equal even when their ids, offline
        // times, types or icons differ.
        boolean result = this.tab_key.equals(temp.getTab_key()) && this.tab_title.equals(temp.getTab_title())
                && this.selected == temp.getSelected();
        MethodTracer.exit(100513);
        return result;
    }

    @Override
    public int hashCode() {
        MethodTracer.enter(100514);
        // Null fields count as 0, so an instance whose title and key are null and selected is 0 hashes to 0.
        int hash = tab_title != null ? tab_title.hashCode(): 0 ;
        // Uses the same three fields as equals, with multiplier 31, so equal objects get equal
        // hashes.
        hash = 31 * hash + (tab_key != null ? tab_key.hashCode(): 0);
        hash = 31 * hash + selected;
        MethodTracer.exit(100514);
        return  hash;
    }
}
