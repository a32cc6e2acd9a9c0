/*
 * Two separate checks on a View, one for accepting it and one for rejecting it.
 */
package com.galleza.windmoon;

import android.view.View;

public interface ViewPredicate {

    boolean accept(View v);

    boolean reject(View v);

}
