/*
 * Shows the amount of the pending order together with the payment methods. initViews runs from
 * onCreate after the layout is set. When the inherited order is present it formats order.amount
 * from hundredths: 3950 gives formatDecimal(39.5) and 3900 gives 39. It then calls initPayMethods
 * whether or not there is an order.
 */
package com.velnevia.umbrella;

import android.os.Bundle;
import android.widget.TextView;

import com.velnevia.util.FormatUtil;

public class CheckoutActivity extends PaymentActivity {
    private TextView orderAmountText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);

        initViews();
        titleView.setText(R.string.deposit_title);
    }

    public void initViews() {
        super.initViews();
        if (order != null) {
            orderAmountText = findViewById(R.id.tv_checkout_orderamount);
            String str = "";
            if (this.order.amount % 100 != 0)
                str = FormatUtil.formatDecimal(this.order.amount * 0.01) + "";
            else {
                str = this.order.amount / 100 + "";
            }

            orderAmountText.setText(str);
        }
        initPayMethods();
    }
}
