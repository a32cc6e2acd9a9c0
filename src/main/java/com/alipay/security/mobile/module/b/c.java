/*
 * A file filter that accepts a file only when its whole name is "cpu" followed by one or more
 * digits; the b instance given to the constructor is kept but not read here.
 */
package com.alipay.security.mobile.module.b;

import com.galleza.windmoon.MethodTracer;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

final class c implements FileFilter{

    final b a;
    c(b owner) {
        this.a = owner;
    }
    /**
     * 文件过滤器 ，拿到以cpu开头加数字的文件名的文件。
     */
    @Override
    public final boolean accept(File pathname){
        MethodTracer.enter(70682);
        // 纯静态 字符串模式匹配。
    	boolean bool =  Pattern.matches("cpu[0-9]+", pathname.getName());
        MethodTracer.exit(70682);
        return bool;
    }
}
