/*
 * Declares an empty class with no members, parameters or behaviour.
 */
package com.galleza.windmoon

class ExpandedMenuView
