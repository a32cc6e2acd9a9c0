/*
 * Event carrying one public flag, bindSuccess, which the constructor always sets from its
 * argument.
 */
package com.quavatro.tenon.login.event;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class CancelPhoneBindEvent  implements ProguardKeep {
  public boolean bindSuccess = false;

  public CancelPhoneBindEvent (boolean bindSuccess) {
    this.bindSuccess = bindSuccess;
  }
}
