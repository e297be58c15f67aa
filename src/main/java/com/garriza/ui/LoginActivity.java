package com.garriza.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.commonResources.MyCustomAlertDialog;
import com.example.commonResources.MyCustomAlertDialogCommunicator;
import com.garriza.manager.DataSource;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.loginmodule.Register;
import com.garriza.model.loginmodule.User;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.MyContract;
import com.garriza.util.MyUtils;

/**
 * Log in with e-mail and password; the server checks them. The account is kept in the
 * preferences and the user table. Register opens RegisterActivity.
 */
public class LoginActivity extends BaseActivity implements MyCustomAlertDialogCommunicator {

    private EditText etUserEmail, etUserPassword;
    private DataSource dataSource;
    private MyCustomAlertDialog alert;
    private MySharedPreference mSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle("Log in");
        dataSource = new DataSource(this);
        alert = new MyCustomAlertDialog(this);
        mSharedPreferences = new MySharedPreference(this);
        etUserEmail = findViewById(R.id.etLoginEmail);
        etUserPassword = findViewById(R.id.etUserPassword);
        etUserEmail.setText(mSharedPreferences.getLastEnteredLoginEmail());
        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndCheckLoginStatus();
            }
        });
        findViewById(R.id.btnRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
    }

    public void validateAndCheckLoginStatus() {
        String email = etUserEmail.getText().toString().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            etUserEmail.setError("Email not valid");
            etUserEmail.requestFocus();
            return;
        }
        if (etUserPassword.getText().toString().trim().equals("")) {
            etUserPassword.setError("Password can't be blank");
            etUserPassword.requestFocus();
            return;
        }
        User user = new User();
        user.setLoginEmail(email);
        user.setPassword(etUserPassword.getText().toString());
        mSharedPreferences.saveLastEnteredLoginEmail(email);
        dataSource.getDataIfEmailExist(this, user, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object object) {
                Register register = (Register) object;
                if ("1".equals(register.getEmailAlreadyExistStatus())) {
                    logIn(LoginActivity.this, register);
                } else if ("0".equals(register.getEmailAlreadyExistStatus())) {
                    Toast.makeText(getApplicationContext(), "User Not exist", Toast.LENGTH_LONG).show();
                } else {
                    alert.showErrorAlertDialogBox(getResources().getString(R.string.dialog_error_title), register.getErrorMsg());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                alert.showDialogNoNetworkBox(getResources().getString(R.string.alert_text), getResources().getString(R.string.error_no_connection));
            }
        });
    }

    /** Keeps the account the server answered (preferences and user table) and opens the main screen. */
    static void logIn(Activity activity, Register register) {
        User user = register.getUser();
        MySharedPreference preference = new MySharedPreference(activity);
        preference.saveLoginStatus(true);
        preference.saveLoginEmail(user.getLoginEmail());
        preference.saveLoginPassword(user.getPassword());
        preference.saveNoOfUser(register.getNoOfUser());
        DBService.actionInitializeUser(activity, register);
        activity.startActivity(new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        activity.finish();
    }

    /** Forgets the account: the login preferences and the user table. */
    public static void logOut(Context context) {
        MySharedPreference preference = new MySharedPreference(context);
        preference.saveLoginStatus(false);
        preference.saveLoginEmail("");
        context.getContentResolver().delete(MyContract.User.CONTENT_URI, null, null);
    }

    @Override
    public void responseOnOkBtn() {
    }

    @Override
    public void responseOnYesBtn() {
    }

    @Override
    public void responseOnSettingBtn() {
        MyUtils.goToWifiSetting(this);
    }
}
