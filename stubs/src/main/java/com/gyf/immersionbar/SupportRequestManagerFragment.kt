// Stand-in for ImmersionBar's com.gyf.immersionbar.SupportRequestManagerFragment (the fragment
// ImmersionBar adds to an activity): the served immersionbar 3.2.2 names it
// SupportRequestBarManagerFragment, so this is that class under the older name.
package com.gyf.immersionbar

typealias SupportRequestManagerFragment = SupportRequestBarManagerFragment
