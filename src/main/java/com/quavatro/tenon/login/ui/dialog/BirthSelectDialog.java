/*
 * Bottom dialog that inflates a date-wheel layout in its constructor and exposes only a way to
 * attach a date-selected listener to that wheel. The parent class places it at the bottom with
 * full width when it is created.
 */
package com.quavatro.tenon.login.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;

import com.galleza.windmoon.MethodTracer;
import com.quavatro.tenon.login.R;
import com.quavatro.ingkee.common.widget.datepicker.date.DatePicker;

/**
 * 日期选择器
 */
public class BirthSelectDialog extends CustomBottomSheetDialog {

    private DatePicker datePicker;

    public BirthSelectDialog(Context context) {
        super(context, R.style.BottomShowDialog);
        MethodTracer.enter(95062);

        // The content is set in the constructor, so bindViews can find the wheel at once and
        // setDateWheelCallback works even before the dialog is shown.
        setContentView(LayoutInflater.from(context).inflate(getLayoutId(), null));
        bindViews();

        MethodTracer.exit(95062);
    }

    private int getLayoutId() {
        return R.layout.dialog_birth_select_login;
    }

    private void bindViews() {
        MethodTracer.enter(95063);

        datePicker = findViewById(R.id.date_wheel);

        MethodTracer.exit(95063);
    }

    public void setDateWheelCallback(DatePicker.OnDateSelectedListener listener) {
        MethodTracer.enter(95065);

        // If the layout lacks R.id.date_wheel, datePicker is null and the listener is silently
        // dropped.
        if (datePicker != null) {
            datePicker.setOnDateSelectedListener(listener);
        }

        MethodTracer.exit(95065);
    }
}
