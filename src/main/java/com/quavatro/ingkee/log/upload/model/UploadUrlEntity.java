/*
 * Serializable description of one upload target: the local file, request method, upload address,
 * cloud address, checksum, and header and form objects; UploadFileModel refers to one through its
 * uploadUrlEntity field.
 */
package com.quavatro.ingkee.log.upload.model;

import com.galleza.windmoon.MethodTrace;

import java.io.Serializable;

public class UploadUrlEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public String fileLocalPath;//文件路径
    /**
     * method, url and effect_url start as empty strings, so toString shows '' for them when unset,
     * while fileLocalPath and md5 show null.
     */
    public String method = "";//请求方式

    public String url = "";//文件上传地址
    public String effect_url = "";//云端地址
    public String md5;
    public UploadUrlHeaderEntity headers;
    public UploadUrlFormEntity formModel;

    @Override
    public String toString() {
        MethodTrace.enter(33894);
        // headers and formModel are not printed.
        StringBuilder stringBuilder=new StringBuilder();
        stringBuilder.append("UploadUrlEntity{");
        stringBuilder.append("fileLocalPath='");
        stringBuilder.append(fileLocalPath);
        stringBuilder.append('\'');
        stringBuilder.append(", method='");
        stringBuilder.append(method);
        stringBuilder.append('\'');
        stringBuilder.append(", url='");
        stringBuilder.append(url);
        stringBuilder.append('\'');
        stringBuilder.append(", effect_url='");
        stringBuilder.append(effect_url);
        stringBuilder.append('\'');
        stringBuilder.append(", md5='");
        stringBuilder.append(md5);
        stringBuilder.append('\'');
        stringBuilder.append('}');
        String sb = stringBuilder.toString();
        MethodTrace.exit(33894);
        return sb;
    }
}
