/*
 * Walks the user through a deposit step and then a real-name certification step, both inflated
 * into one container. onCreate shows the deposit step with the payment methods and switches to
 * certification when the user's depositStatus is 2. finishWithSuccess moves to certification, or
 * to the main screen once isCertificated is 1. The form is checked locally before
 * ApiClient.submitCertificate; handler code 5 opens the main screen and code 4 reports an error.
 * The "BackToMain" extra decides whether the back button opens MainActivity or only finishes.
 */
package com.velnevia.umbrella;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevia.umbrella.model.User;
import com.velnevia.umbrella.service.ApiClient;
import com.velnevia.util.FormatUtil;
import com.velnevia.widget.DialogHelper;
import com.velnevia.widget.StepView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CertificationActivity extends PaymentActivity {
    User user;
    private StepView stepView;
    private RelativeLayout stepLayout;
    private LinearLayout stepContainer;
    private EditText nameInput;
    private EditText idInput;
    private boolean backToMain = false;
    private Button nextButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
        this.backToMain = this.getIntent().getBooleanExtra("BackToMain",
                false);
        initViews();
        // showDepositStep does not read user, but the status check below needs user assigned
        // first.
        showDepositStep();
        this.user = ((UmApplication) getApplication()).getAppUser();

        if (this.user.depositStatus == 2) {
            showCertificationStep();
        }
    }

    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_recharge:
                payDeposit();
                break;
            case R.id.btn_back:
                // RESULT_OK is set on both back paths, so BalanceActivity, which started this
                // screen with request code 11, refreshes its deposit view.
                setResult(RESULT_OK);
                if (this.backToMain) {
                    showMain();
                } else {
                    this.finish();
                }
                break;
            case R.id.btn_cert_next:
                submitCertification();
                break;
            default:
                super.onClick(view);
        }

    }

    private void submitCertification() {
        String name = this.nameInput.getText().toString();
        String certificateId = this.idInput.getText().toString();
        // Both fields must be non-empty before the id format is checked. The first toast covers a
        // failed format check, the second an empty field.
        if (!FormatUtil.isEmpty(name) && !FormatUtil.isEmpty(certificateId)) {
            if (!isValidCertificateId(certificateId)) {
                Toast.makeText(this, "\u8eab\u4efd\u8bc1\u683c\u5f0f\u4e0d\u5bf9,\u8bf7\u91cd\u65b0\u8f93\u5165!", Toast.LENGTH_SHORT).show();
            } else {
                final Dialog loadingDialog = DialogHelper.createDialog(this, "");
                loadingDialog.show();
                // The loading dialog is handed to DialogCallback so that it can be closed when the
                // request ends.
                ApiClient.getInstance().submitCertificate(this.user.id, certificateId, name,
                        new DialogCallback(this, loadingDialog));
            }
        } else {
            Toast.makeText(this, "\u59d3\u540d\u548c\u8eab\u4efd\u8bc1\u90fd\u4e0d\u80fd\u4e3a\u7a7a!", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isValidCertificateId(String certificateId) {
        Pattern pattern = Pattern.compile("");
        Matcher matcher = pattern.matcher(certificateId);
        return matcher.matches();
    }

    private void payDeposit() {
        // Creates the same deposit order as BalanceActivity.payDeposit: order type 0, amount 3900.
        ApiClient.getInstance().createOrder(this.user.id, 0, 3900,
                new CertificationCallback(this));
    }

    private void showMain() {

        // This screen finishes and the user is saved through UmApplication before MainActivity
        // starts with showMain true and showWelcome false.
        finish();
        UmApplication application = (UmApplication) getApplication();
        application.saveUser(this.user, false);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("showMain", true);
        intent.putExtra("showWelcome", false);
        this.startActivity(intent);
    }

    protected void finishWithSuccess() {
        if (this.user.isCertificated == 1)
            showMain();
        else
            showCertificationStep();
    }

    protected void finishWithFailure() {
    }

    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                handleErrorCode(msg.arg1, (String) msg.obj);
                // nextButton stays null until the certification step is inflated, so code 1007
                // disables it only once the form exists.
                if (msg.arg1 == 1007 && this.nextButton != null)
                    this.nextButton.setEnabled(false);
                break;

            case 5:
                showMain();
                break;
            default:
                super.handleMessage(msg);
        }
    }

    public void initViews() {
        super.initViews();
        this.titleView.setText("");
        initStepView();
        // The container is looked up here, before onCreate calls showDepositStep, which clears and
        // fills it.
        this.stepContainer = findViewById(R.id.ll_container);
    }

    /**
     * Each step clears the container and inflates its own layout. Its inputs are looked up only
     * after addView, once they are part of the activity's views.
     */
    public void showCertificationStep() {
        this.stepLayout.setBackgroundResource(R.drawable.step3_top_bg);
        this.stepView.setCurrentStep(2);
        this.stepContainer.removeAllViews();
        View certView = LayoutInflater.from(this).inflate(R.layout.layout_certification, null);
        this.stepContainer.addView(certView);
        this.idInput = findViewById(R.id.et_certid);
        this.nameInput = findViewById(R.id.et_realname);
        this.nextButton = findViewById(R.id.btn_cert_next);
    }

    private void initStepView() {
        this.stepLayout = findViewById(R.id.ll_step);
        this.stepView = findViewById(R.id.step_view0);

        List<String> steps = new ArrayList<String>();
        steps.add("");
        steps.add("");
        steps.add("");
        steps.add("");

        // The completed and uncompleted colours are the same, so the steps differ only by the
        // current-step index set in each step method.
        this.stepView.setSteps(steps)
                .setCompletedColor(getResources().getColor(R.color.color_cff0e5))
                .setUncompletedColor(getResources().getColor(R.color.color_cff0e5));
    }

    private void showDepositStep() {
        this.stepLayout.setBackgroundResource(R.drawable.step2_top_bg);
        this.stepView.setCurrentStep(1);
        this.stepContainer.removeAllViews();
        View depositView = LayoutInflater.from(this).inflate(R.layout.layout_deposit, null);
        this.stepContainer.addView(depositView);
        TextView depositInfoText = findViewById(R.id.tv_deposit);
        depositInfoText.setText("");
        initPayMethods();
    }

}
