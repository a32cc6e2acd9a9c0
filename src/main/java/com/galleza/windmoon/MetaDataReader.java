package com.galleza.windmoon;

/**
 * MetaDataUtil (the manifest's application meta-data, cached) under the name the track code uses.
 */
public class MetaDataReader extends MetaDataUtil {
}
