/*
 * Declares a package-private class with no fields or methods.
 */
package com.galleza.windmoon;

class AdapterChangeListener {
}
