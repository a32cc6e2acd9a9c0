package com.galleza.windmoon

/**
 * kotlin基础占位类
 */
abstract class Placeholder
