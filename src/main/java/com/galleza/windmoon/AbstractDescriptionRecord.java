package com.galleza.windmoon;

/**
 * A described record of four values (kind, size, code, description) under the name its value
 * class {@link DescriptionRecord} extends.
 */
abstract class AbstractDescriptionRecord {
    /** The kind. */
    abstract int handleMessage();

    /** The size. */
    abstract int K0$XI();

    /** The code. */
    abstract int K0();

    /** The description. */
    abstract String XI();
}
