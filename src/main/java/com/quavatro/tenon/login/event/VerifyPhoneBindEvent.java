/*
 * Event carrying one public flag, verifySuccess, which the constructor always sets from its
 * argument.
 */
package com.quavatro.tenon.login.event;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class VerifyPhoneBindEvent  implements ProguardKeep {
  public boolean verifySuccess = false;

  public VerifyPhoneBindEvent (boolean verifySuccess) {
    this.verifySuccess = verifySuccess;
  }
}
