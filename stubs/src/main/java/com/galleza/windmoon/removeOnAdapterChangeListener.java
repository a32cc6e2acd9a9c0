// Stand-in for OkGo's OkServer upload UI listener hub (OkGo is not served here) under the renamed name
// the first-commit upload manager copy (isFakeDragging) makes it by: plain, it keeps no listener.
package com.galleza.windmoon;

public class removeOnAdapterChangeListener {
}
