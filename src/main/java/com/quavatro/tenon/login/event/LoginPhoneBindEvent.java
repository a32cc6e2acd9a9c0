/*
 * Event carrying one public flag, loginStatus, which the constructor always sets from its
 * argument.
 */
package com.quavatro.tenon.login.event;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class LoginPhoneBindEvent implements ProguardKeep {
  public boolean loginStatus = false;

  public LoginPhoneBindEvent (boolean loginStatus) {
    this.loginStatus = loginStatus;
  }
}
