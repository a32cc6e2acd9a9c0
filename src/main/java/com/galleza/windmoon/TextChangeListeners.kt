/*
 * Declares an empty class with only the default constructor and no members.
 */
package com.galleza.windmoon

class TextChangeListeners {
}
