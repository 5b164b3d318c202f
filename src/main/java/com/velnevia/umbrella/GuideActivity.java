/*
 * Opens a detail screen for whichever guide button was tapped. onClick copies the id of any of the
 * eight guide buttons into viewId and starts GuideDetailActivity with it as the "viewId" extra;
 * any other id goes to the base class.
 */
package com.velnevia.umbrella;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 功能指引
 *
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initViews();
        titleView.setText("");
    }

    public void onClick(View view) {
        // 0 marks "no guide button", so an Intent is built only when one of the guide cases set
        // the id.
        int viewId = 0;
        switch (view.getId()) {
            case R.id.btn_guide_fee:
            case R.id.btn_guide_deposit:
            case R.id.btn_guide_borrow:
            case R.id.btn_guide_register:
            case R.id.btn_guide_certificate:
            case R.id.btn_guide_other:
            case R.id.btn_guide_exception:
            case R.id.btn_guide_record:
                viewId = view.getId();
                break;
            default:
                super.onClick(view);
        }

        if (viewId != 0) {
            Intent intent = new Intent(this, GuideDetailActivity.class);
            intent.putExtra("viewId", viewId);
            startActivity(intent);
        }
    }

}
