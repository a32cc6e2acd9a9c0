/*
 * Inflates a tip layout into itself and fills its title, a skip label with a step counter, and a
 * next label. Both constructors run initView, which looks up the child views that setData later
 * writes into, so setData only works after construction finishes.
 */
package torviNor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galleza.windmoon.MethodTracer;
import com.quavatro.meelivevideo.R;

class BeautyTipView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private TextView titleView;
    private TextView jumpView;
    private TextView nextView;

    private ImageView triangleImage;

    public BeautyTipView(Context context) {
        super(context);
        MethodTracer.enter(96105);
        initView(context);
        MethodTracer.exit(96105);
    }

    public BeautyTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTracer.enter(96106);
        initView(context);
        MethodTracer.exit(96106);
    }

    private void initView(Context context) {
        MethodTracer.enter(96108);
        this.context = context;
        // Passing this as the root attaches the inflated views to this layout, so the findViewById
        // calls below search them.
        LayoutInflater.from(context).inflate(R.layout.layout_beauty_tip, this);
        titleView = findViewById(R.id.tv_tip_title);
        jumpView = findViewById(R.id.tv_tip_jump);
        nextView = findViewById(R.id.tv_tip_next);

        triangleImage = findViewById(R.id.iv_triangle);
        MethodTracer.exit(96108);
    }

    public void setData(int total, int index) {
        MethodTracer.enter(96111);
        titleView.setText("一键畅享全新美颜预设");
        // The counter is built as index/total exactly as given, with no range check: index 2 and
        // total 5 end the label with "(2/5)".
        jumpView.setText("跳过（" + index + "/" + total + ")");
        nextView.setText("下一步");
        // The listener is attached here, not during inflation, so taps on the next label reach
        // onClick only after setData has run.
        nextView.setOnClickListener(this);
        MethodTracer.exit(96111);
    }


    @Override
    public void onClick(View v) {
    }
}
