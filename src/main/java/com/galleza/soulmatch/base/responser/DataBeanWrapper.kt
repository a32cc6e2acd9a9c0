package com.galleza.soulmatch.base.responser

/** A server answer's "data" member, as DataResponseParser reads it before it maps the data to its type. */
class DataBeanWrapper(val data: Any? = null)
