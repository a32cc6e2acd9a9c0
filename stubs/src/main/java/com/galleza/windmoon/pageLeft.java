// Stand-in for OkGo's OkServer UploadTask (OkGo is not served here) under the renamed name the
// first-commit upload manager copy (isFakeDragging) and its listener (populate) use: plain, a task
// that none of those copies reads.
package com.galleza.windmoon;

public class pageLeft {
}
