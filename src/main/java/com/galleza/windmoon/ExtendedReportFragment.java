/*
 * Empty interface adding no members, so implementers meet only the ForegroundListener contract.
 */
package com.galleza.windmoon;

public interface ExtendedReportFragment extends ForegroundListener {
}
