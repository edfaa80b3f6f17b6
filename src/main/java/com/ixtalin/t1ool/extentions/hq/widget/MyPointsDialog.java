/*
 * Shows a translucent dialog with two text values, points and money, taken from the constructor,
 * plus a confirm button that only dismisses it. A touch outside or the back key also closes it.
 */
package com.ixtalin.t1ool.extentions.hq.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixtalin.t1ool.R;

public class MyPointsDialog extends Dialog implements View.OnClickListener {
    private String points;
    private String money;
    private Button confirmBtn;
    private TextView pointsView;
    private TextView moneyView;

    public MyPointsDialog(Context context, String points, String money) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.points = points;
        this.money = money;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.hq_layout_points);
        pointsView = (TextView) findViewById(R.id.tv_points);
        moneyView = (TextView) findViewById(R.id.tv_money);
        confirmBtn = (Button) findViewById(R.id.btn_confirm);
        // Concatenating with "" turns a null value into the text "null" instead of failing.
        pointsView.setText(points + "");
        moneyView.setText(money + "");
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void show() {
        // The window animation is set on every show, before super.show() makes the window visible.
        getWindow().setWindowAnimations(R.style.StyleDialogAnim);
        super.show();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
