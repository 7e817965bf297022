/*
 * Runs a phone-number login that uses a verification code, with the work split between this
 * activity and a presenter. onCreate binds the annotated views with ButterKnife, hooks the three
 * clickable views to onClick, and creates LoginActivityPresenterImp with this activity as its
 * view. A click hands the trimmed inputs to the presenter. The activity implements
 * LoginActivityView so the presenter can drive it: startCountDown locks the get-code view for
 * sixty seconds, loginVerification performs the login after a phone-state permission check,
 * pageHint shows messages, and loginSuccess stores the user, posts an update event and closes the
 * screen.
 */
package com.alnero.yatrans.view.activity_login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnero.yatrans.R;
import com.alnero.yatrans.entity.activity_login.LoginInformation;
import com.alnero.yatrans.presenter.activity_login.LoginActivityPresenter;
import com.alnero.yatrans.presenter.activity_login.LoginActivityPresenterImp;
import com.alnero.yatrans.tool.authorization.AuthorizationTool;
import com.alnero.yatrans.tool.authorization.Permission;
import com.alnero.yatrans.tool.shared_preferences.SharedPreferencesUtil;
import com.alnero.yatrans.tool.status_bar.StatusBarUtil;
import com.alnero.yatrans.tool.string.StringTool;
import com.alnero.yatrans.view.activity_base.YouMengSessionActivity;
import com.alnero.yatrans.widget.hint_view.CustomToast;
import com.githang.statusbar.StatusBarCompat;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends YouMengSessionActivity implements View.OnClickListener,LoginActivityView{
    /**
     * Each field is bound to the id in its annotation, and onClick switches on these same ids, so
     * an id change must be made in both places.
     */
    @BindView(R.id.rotate_scroll_wheel) ImageView returnIcon;
    @BindView(R.id.picture_translate_result_layout) EditText phoneNumberEditText;
    @BindView(R.id.commit_textview) EditText codeEditText;
    @BindView(R.id.ghost_view) TextView getCodeText;
    @BindView(R.id.max720p) TextView loginText;
    private LoginActivityPresenter loginActivityPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must come after setContentView and before initViews; otherwise the fields are
        // still null when the listeners are attached.
        ButterKnife.bind(this);
        // 更改标题栏颜色
        StatusBarUtil.setColor(this, getResources().getColor(R.color.gray_title_bg));
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.gray_title_bg), true);
        initViews();
        // The presenter is created after the listeners are attached. No click can be delivered
        // until onCreate returns, so it is always in place before onClick needs it.
        loginActivityPresenter = new LoginActivityPresenterImp(this,this);
    }

    private void initViews() {
        returnIcon.setOnClickListener(this);
        loginText.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rotate_scroll_wheel:
                finish();
                break;
            case R.id.ghost_view:
                // The input is trimmed, so a field holding only spaces reaches the presenter as an
                // empty string.
                String inputPhoneNumber = phoneNumberEditText.getText().toString().trim();
                loginActivityPresenter.getVerificationCode(inputPhoneNumber);
                break;
            case R.id.max720p:
                String phoneNumber = phoneNumberEditText.getText().toString().trim();
                String inputVerificationCode = codeEditText.getText().toString().trim();
                loginActivityPresenter.loginVerification(phoneNumber,inputVerificationCode);
                break;
        }
    }

    /**
     * If READ_PHONE_STATE is missing, a grant is requested. A false result only shows the
     * read_imei hint, and no login call is made. In the other cases, both branches read the device
     * id and call login with the same fixed arguments around the phone number and code.
     */
    @Override
    public void loginVerification(String phoneNumber, String verificationCode) {
        if (!AuthorizationTool.isHasPermission(this, Permission.Group.READ_PHONE_STATE)) {
            if (!AuthorizationTool.getSomeOneAuthorization(this, Permission.Group.READ_PHONE_STATE)) {
                CustomToast.show(this, getResources().getString(R.string.read_imei));
            } else {
                String imei = StringTool.getDeviceId(this);
                loginActivityPresenter.login("0",
                        "phone_login", imei, phoneNumber, "1",
                        "YOUR_APP_KEY", verificationCode);
            }
        } else {
            String imei = StringTool.getDeviceId(this);
            loginActivityPresenter.login("0",
                    "phone_login", imei, phoneNumber, "1",
                    "YOUR_APP_KEY", verificationCode);
        }
    }

    @Override
    public void pageHint(String text) {
        // The message is logged at error level under the tag "C" as well as shown as a toast.
        Log.e("C",text);
        CustomToast.show(this,text);
    }

    @Override
    public void loginSuccess(LoginInformation loginInformation) {
        // A failure while saving is caught and only printed, so the event is still posted and the
        // screen still closes even if the user was not stored.
        try {
            SharedPreferencesUtil.saveUser(this,"set","user",loginInformation);
            // The tel value is turned into text by concatenating it with an empty string.
            SharedPreferencesUtil.getInstance(this).saveUserPhoneNumber(loginInformation.getData().getTel()+"");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The event is a plain String, so subscribers must take String events and match this exact
        // text.
        EventBus.getDefault().post("update_personal_information");
        finish();
    }

    @Override
    public void startCountDown() {
        // The view is disabled first, so repeated taps cannot ask for another code while the
        // countdown runs.
        getCodeText.setEnabled(false);
        getCodeText.setBackgroundResource(R.drawable.gray_style);
        cdt.start();
    }

    /**
     * Counts down 60000 ms, ticking every 1000 ms. Integer division drops the fraction, so 59400
     * ms left shows "59s". The callbacks touch views only after binding has taken place in
     * onCreate.
     */
    private CountDownTimer cdt = new CountDownTimer(1000*60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            int remainTime = (int)(millisUntilFinished/1000);
            getCodeText.setText(remainTime+"s");
        }
        @Override
        public void onFinish() {
            getCodeText.setText(getResources().getString(R.string.get_code));
            getCodeText.setBackgroundResource(R.drawable.get_code_text_style);
            getCodeText.setEnabled(true);
        }
    };

    /**
     * The countdown ends with the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cdt.cancel();
    }
}
