// Stand-in for OkGo's OkServer upload thread pool (OkGo is not served here) under the renamed name the
// first-commit upload manager copy (isFakeDragging) makes it by: plain, it runs nothing.
package com.galleza.windmoon;

public class setCurrentItemInternal {
}
