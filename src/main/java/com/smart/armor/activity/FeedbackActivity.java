/*
 * Collects a feedback description and a contact email, checks them and sends them through
 * UserBizHandler as a SystemProtocol.Feedback request. On success it shows a toast and closes; on
 * error it shows a failure toast and keeps the form.
 */
package com.smart.armor.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.smart.armor.R;
import com.smart.armor.net.bll.BizResponse;

import mobi.norlevio.browserlibrary.dal.jsonbean.SystemProtocol;

import org.dragonboy.alog.ALog;

import app.feature.UserBizHandler;
import app.feature.EmailValidator;
import app.feature.ToastHelper;

public class FeedbackActivity extends ThemableActivity implements View.OnClickListener{

    private EditText mDesc;
    private EditText mEmail;
    private Button mSubmit;
    private UserBizHandler mUserBizHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initHeadView();
        mUserBizHandler = new UserBizHandler(getApplication());
    }

    /**
     * Sets the toolbar title and back icon and binds the form fields and submit listener.
     */
    public void initHeadView() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(getSettingName());
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);

        mDesc = (EditText) findViewById(R.id.feedback_desc);
        mEmail = (EditText) findViewById(R.id.feedback_email);
        mSubmit = (Button) findViewById(R.id.feedback_submit);
        mSubmit.setOnClickListener(this);

    }

    @Override
    protected boolean isHaveToolbar() {
        return true;
    }

    public String getSettingName(){
        return getResources().getText(R.string.dw_fb).toString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item closes the screen before the superclass handles it.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.feedback_submit:
                submitIssue();
                break;
        }
    }

    /**
     * Checks run in order: empty description, empty email, then malformed email; both email cases
     * show the same message, and the request is built only when all checks pass.
     */
    private void submitIssue(){

        String desc = mDesc.getText().toString();
        String email = mEmail.getText().toString();

        if(TextUtils.isEmpty(desc)){
            ToastHelper.showToast(this,R.string.lbl_feedback_no_empty);
        }else if(TextUtils.isEmpty(email)){
            ToastHelper.showToast(this,R.string.lbl_feedback_not_email);
        }else if(!EmailValidator.isValidEmail(email)){
            ToastHelper.showToast(this,R.string.lbl_feedback_not_email);
        }else{
            SystemProtocol.FeedbackContent content = new SystemProtocol.FeedbackContent();
            content.content = desc;
            content.email = email;
            SystemProtocol.Feedback feedback = new SystemProtocol.Feedback();
            feedback.feedback = content;
            mUserBizHandler.sendFeedback(feedback, new BizResponse() {
                @Override
                public void onResponse(Object object) {
                    // The response object is cast to String and passed on.
                    onSubmitSuccess((String) object);
                }

                @Override
                public void onError(String msg) {
                    // The form keeps its text after a failure, so the user can submit again.
                    ToastHelper.showToast(FeedbackActivity.this, R.string.lbl_feedback_failure);
                }

                public void onSubmitSuccess(String result) {
                    ALog.d("BaseActivity", 2, "" + result.toString());
                    ToastHelper.showToast(FeedbackActivity.this, R.string.lbl_feedback_success);
                    // Closes the form only after the success toast is shown.
                    FeedbackActivity.this.finish();
                }
            });

        }

    }

}
