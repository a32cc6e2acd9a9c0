/*
 * A search box row: it watches an edit text, shows a delete button only while the box holds text,
 * and passes each trimmed query to the registered QueryListener. afterInflate wires the views, so
 * it must run before any text change or click is handled.
 */
package com.quavatro.tenon.login.ui.dialog.country;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import com.galleza.windmoon.MethodTrace;
import com.galleza.windmoon.StringUtil;
import com.quavatro.ingkee.common.widget.CustomBaseViewLinear;
import com.quavatro.tenon.login.R;
import com.quavatro.ingkee.common.widget.InkeEditText;

public class ChooseCountryAutoComCell extends CustomBaseViewLinear implements View.OnClickListener, TextWatcher {

    private InkeEditText editText;
    private ImageView delButton;
    private QueryListener queryListener;

    public ChooseCountryAutoComCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cell_choose_country_autocom;
    }

    @Override
    public void afterInflate() {
        MethodTrace.begin(93874);
        editText = findViewById(R.id.edit);
        editText.addTextChangedListener(this);
        // Sets the keyboard's action key to search.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        delButton = findViewById(R.id.del);
        delButton.setVisibility(View.GONE);
        delButton.setOnClickListener(this);
        MethodTrace.end(93874);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.begin(93876);
        if (v.getId() == R.id.del) {
            // Clearing the text also fires afterTextChanged, which hides the button again and
            // sends an empty query to the listener.
            editText.setText("");
            v.setVisibility(View.GONE);
        }
        MethodTrace.end(93876);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void setOnTextChangedListener(QueryListener listener) {
        this.queryListener = listener;
    }

    @Override
    public void afterTextChanged(Editable s) {
        MethodTrace.begin(93881);
        // Button visibility is judged on the untrimmed text, while the listener gets the trimmed
        // text. Typing two spaces therefore shows the delete button but sends an empty query.
        if (StringUtil.isEmpty(s.toString())) {
            delButton.setVisibility(View.GONE);
        } else {
            delButton.setVisibility(View.VISIBLE);
        }
        if (queryListener != null) {
            queryListener.onQueryChanged(s.toString().trim());
        }
        MethodTrace.end(93881);
    }

    public interface QueryListener {
        void onQueryChanged(String message);
    }

}
