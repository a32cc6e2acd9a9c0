/*
 * Holds one page's behavior record (the referring activity name, the current page and its click
 * path) and renders it as multi-line text for logs.
 */
package com.quavatro.ingkee.autotrack.monitor.model;

import com.galleza.windmoon.AutoTrack;

import java.io.Serializable;
import java.util.ArrayList;

public class BehaviorModel implements Serializable {

    //前一个Activity
    public String refer;

    //当前页面
    public PageModel pageModel;

    //当前页面点击路径
    public ArrayList<ClickModel> clickModels;

    @Override
    public String toString() {
        AutoTrack.enter(77930);
        StringBuilder builder = new StringBuilder();
        builder.append("Refer:").append(refer).append("\n");
        // pageModel is used without a null check, so it must be set before toString is called.
        // clickModels may be null, in which case the Path section is left out.
        builder.append(pageModel.toString());

        if (clickModels != null) {
            builder.append("Path:").append("\n");
            for (ClickModel item : clickModels) {
                builder.append(item.toString());
            }
        }
        String out = builder.append("\n").toString();
        AutoTrack.exit(77930);
        return out;
    }
}
