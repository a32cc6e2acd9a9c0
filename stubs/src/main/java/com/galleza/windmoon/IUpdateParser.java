// Stand-in for the app-update SDK's parser type (no registry serves the SDK): turns the server's
// answer to a version check into an UpdateEntity.
package com.galleza.windmoon;

import com.galleza.common.appupdate.entity.UpdateEntity;

public interface IUpdateParser {
    boolean isSilent();

    void onTextBound(String title, ParseCallback message);

    UpdateEntity parse(String result) throws Exception;
}
