/*
 * Shows the user's balance and deposit state, and launches the recharge, deposit-payment, refund
 * and detail flows. initViews fills the views from the application user. onClick starts
 * sub-activities with request codes 10 and 11. onActivityResult turns a RESULT_OK into handler
 * message 1 carrying that code, and handleMessage then refreshes the balance for code 10 or the
 * deposit for any other code. Server calls go through ApiClient with callback objects that are
 * given this activity.
 */
package com.velnevia.umbrella;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevia.umbrella.model.User;
import com.velnevia.umbrella.service.ApiClient;
import com.velnevia.util.FormatUtil;
import com.velnevia.widget.DialogHelper;

public class BalanceActivity extends BaseActivity {
    User user;
    private int stepCount = 4;
    private TextView balanceText;
    private TextView depositText;
    private TextView backDepositButton;
    private Button payButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);

        // Must run before initViews, which reads user through refreshBalance and refreshDeposit;
        // refreshDeposit dereferences it without a null check.
        user = ((UmApplication) getApplication()).getAppUser();
        initViews();
        titleView.setText(R.string.balance_title);
    }

    @Override
    public void initViews() {
        super.initViews();

        balanceText = findViewById(R.id.tv_balance);
        refreshBalance();
        TextView textView = findViewById(R.id.tv_header_right);
        textView.setVisibility(View.VISIBLE);
        textView.setText(R.string.balancedetail_title);
        payButton = findViewById(R.id.btn_pay_balance);
        depositText = findViewById(R.id.tv_deposit);
        backDepositButton = findViewById(R.id.btn_back_deposit);
        refreshDeposit();
    }

    private void refreshBalance() {
        if (user != null) {
            // balance is an integer count of hundredths: 1250 gives 1250 % 100 = 50, so it is
            // shown as formatDecimal(12.5); 1200 leaves no remainder and is shown as the whole
            // number 12.
            if (user.balance % 100 != 0) {
                balanceText.setText(FormatUtil.formatDecimal(user.balance * 0.01) + "");
            } else {
                balanceText.setText(user.balance / 100 + "");
            }
        }
    }

    private void refreshDeposit() {
        // Only depositStatus 2 enables the pay button and labels the deposit button for return;
        // any other value disables paying and labels it for recharge.
        if (user.depositStatus != 2) {
            payButton.setEnabled(false);
            depositText.setText("");
            backDepositButton.setText(R.string.balance_deposit_recharge);
        } else {
            payButton.setEnabled(true);
            depositText.setText("" + "");
            backDepositButton.setText(R.string.balance_deposit_return);
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // arg1 is the request code copied in onActivityResult: 10 comes back from
                // RechargeActivity, 11 from CertificationActivity.
                if (msg.arg1 == 10) {
                    refreshBalance();
                } else {
                    refreshDeposit();
                }
                break;

            case 2:
                // The local user is updated at once, so refreshDeposit flips the buttons without a
                // reload.
                this.user.depositStatus = 0;
                refreshDeposit();
                Toast.makeText(this, "", Toast.LENGTH_LONG).show();
                break;

            case 3:
                handleErrorCode(msg.arg1, (String) msg.obj);
                break;

            default:
                super.handleMessage(msg);
        }
    }

    public void onClick(View view) {
        int clickId = view.getId();
        switch (clickId) {
            case R.id.btn_pay_balance:
                Intent rechargeIntent = new Intent(this, RechargeActivity.class);
                startActivityForResult(rechargeIntent, 10);
                break;
            case R.id.btn_back_deposit:
                // There are three routes. Status 2 opens the return-deposit confirmation. A
                // certified user (isCertificated 1) gets a deposit order of type 0 and amount
                // 3900. Anyone else is sent to certification first, with request code 11.
                if (this.user.depositStatus == 2) {
                    showBackDepositDialog();
                } else if (this.user.isCertificated == 1) {
                    payDeposit(0, 3900);
                } else {
                    Intent certIntent = new Intent(this, CertificationActivity.class);
                    startActivityForResult(certIntent, 11);
                }
                break;
            case R.id.tv_header_right:
                Intent detailIntent = new Intent(this, BalanceDetailActivity.class);
                startActivity(detailIntent);
                break;
            default:
                super.onClick(view);
        }
    }

    protected void onResume() {
        super.onResume();
    }

    private void payDeposit(int orderType, int amount) {
        // Re-reads the user from the application instead of using the field.
        User user = ((UmApplication) getApplication()).getAppUser();
        ApiClient.getInstance().createOrder(user.id, orderType, amount,
                new BalanceCheckoutCallback(this, orderType));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results reach the handler, so a cancelled sub-activity leaves the views
        // untouched.
        if (resultCode == RESULT_OK) {
            Message msg = handler.obtainMessage(1);
            msg.arg1 = requestCode;
            msg.sendToTarget();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    final void requestRefund() {
        // The loading dialog is handed to DepositRefundCallback together with this activity.
        final Dialog loadingDialog = DialogHelper.createDialog(this, "");
        loadingDialog.show();
        ApiClient.getInstance().returnDeposit(this.user.id,
                new DepositRefundCallback(this, loadingDialog));
    }

    private void showBackDepositDialog() {
        // Status is checked again, so the dialog opens only while depositStatus is 2.
        if (user.depositStatus == 2) {
            final AlertDialog dialog = DialogHelper.createDialog(this, R.layout.dialog_backdeposit);
            dialog.show();
            View.OnClickListener clickListener = new BalanceWithdrawListener(this, dialog);
            dialog.findViewById(R.id.btn_ok).setOnClickListener(clickListener);
            dialog.findViewById(R.id.btn_cancel).setOnClickListener(
                    new BalanceDialogDismissListener(this, dialog));
        }
    }

}
