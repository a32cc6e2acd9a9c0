// Stands in for the kotlin-android-extensions synthetic properties of layout activity_account_ban
// (R.layout.activity_account_ban): each property looks its view up by id, as the plugin did.
package kotlinx.android.synthetic.main.activity_account_ban

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.galleza.soulmatch.R

val Activity.accountBanKnown: View get() = findViewById<View>(R.id.accountBanKnown)!!
val Activity.accountNotify: View get() = findViewById<View>(R.id.accountNotify)!!
val Activity.accountToastLayout: View get() = findViewById<View>(R.id.accountToastLayout)!!
val Activity.btn_appeal: View get() = findViewById<View>(R.id.btn_appeal)!!
val Activity.btn_cancel: Button get() = findViewById<Button>(R.id.btn_cancel)!!
val Activity.txt_content: TextView get() = findViewById<TextView>(R.id.txt_content)!!
