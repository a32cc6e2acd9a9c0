/*
 * Plain data holder for a country entry with its name, code, parent name, short name and a
 * selection flag.
 */
package com.galleza.windmoon;

public class CountryInfo {
    public String name; //国家名字
    public String codeName; //国家代码
    public boolean selected = false;
    public String parentName;
    public String shortName;

    @Override
    public String toString() {
        MethodTrace.enter(104487);
        // Debug text only; parentName appears under the label pName.
        String info = "CountryInfo [name=" + name + ", codeName=" + codeName
                + ", pName=" + parentName
                + ", shortName=" + shortName
                + ", isSelected=" + selected + "]";
        MethodTrace.exit(104487);
        return info;
    }

}
