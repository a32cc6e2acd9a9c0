package com.galleza.windmoon;

/** A page's request to bind the user's WeChat account; it carries nothing more. */
public class WXEmpowerModel {
}
