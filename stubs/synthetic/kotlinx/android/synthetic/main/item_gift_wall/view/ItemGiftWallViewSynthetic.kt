// Stands in for the kotlin-android-extensions synthetic properties of layout item_gift_wall (.view: on View receivers)
// (R.layout.item_gift_wall): each property looks its view up by id, as the plugin did.
package kotlinx.android.synthetic.main.item_gift_wall.view

import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.soulmatch.R
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView

val View.giftItemBadge: SimpleDraweeView get() = findViewById<SimpleDraweeView>(R.id.giftItemBadge)!!
val View.giftItemCombo: TextView get() = findViewById<TextView>(R.id.giftItemCombo)!!
val View.giftItemGoldNum: TextView get() = findViewById<TextView>(R.id.giftItemGoldNum)!!
val View.giftItemName: TextView get() = findViewById<TextView>(R.id.giftItemName)!!
val View.giftItemPic: SafetySimpleDraweeView get() = findViewById<SafetySimpleDraweeView>(R.id.giftItemPic)!!
