/*
 * Registers a new account from a form of four fields and logs it in on success. register() checks
 * the name, e-mail, password and confirmation in that order and stops at the first failure,
 * putting the error and the focus on that field. Valid input becomes a User, which
 * DataSource.createParentUser sends; the callback either hands the server's Register to
 * LoginActivity.logIn or shows an error dialog. The dialog reports back through
 * MyCustomAlertDialogCommunicator, where only the settings button does anything: it opens the
 * Wi-Fi settings.
 */
package com.garriza.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.example.commonResources.MyCustomAlertDialog;
import com.example.commonResources.MyCustomAlertDialogCommunicator;
import com.garriza.android.AndroidUtilities;
import com.garriza.manager.DataSource;
import com.garriza.model.loginmodule.Register;
import com.garriza.model.loginmodule.User;
import com.garriza.rebook.R;
import com.garriza.util.MyUtils;

/**
 * Registers a new account (name, e-mail, password) on the server, then logs it in.
 */
public class RegisterActivity extends BaseActivity implements MyCustomAlertDialogCommunicator {

    /** is_registered of a user whose registration is kept on this device. */
    public static final int PREF_KEY_USER_SAVE_IN_LOCAL = 1;
    private EditText etName, etEmail, etPassword, etConfirmPassword;
    private DataSource dataSource;
    private MyCustomAlertDialog alert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitle("Register");
        dataSource = new DataSource(this);
        alert = new MyCustomAlertDialog(this);
        etName = findViewById(R.id.etRegisterName);
        etEmail = findViewById(R.id.etRegisterEmail);
        etPassword = findViewById(R.id.etRegisterPassword);
        etConfirmPassword = findViewById(R.id.etRegisterConfirmPassword);
        findViewById(R.id.btnRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    /**
     * Returns true and marks the field when its text is empty after trimming, so input made only
     * of spaces counts as blank.
     */
    private boolean isBlank(EditText editText, String error) {
        if (editText.getText().toString().trim().equals("")) {
            editText.setError(error);
            editText.requestFocus();
            return true;
        }
        return false;
    }

    private void register() {
        String email = etEmail.getText().toString().trim();
        // Unlike the name and e-mail, the password is not trimmed, so spaces inside it are kept.
        String password = etPassword.getText().toString();
        if (isBlank(etName, "Name can't be blank")) {
            return;
        }
        // The address was trimmed first, so surrounding spaces do not fail this check, but an
        // empty address does.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            etEmail.setError("Email not valid");
            etEmail.requestFocus();
            return;
        }
        if (isBlank(etPassword, "Password can't be blank")) {
            return;
        }
        // The comparison is exact and untrimmed, so "abc " and "abc" do not match.
        if (!password.equals(etConfirmPassword.getText().toString())) {
            etConfirmPassword.setError("Passwords do not match");
            etConfirmPassword.requestFocus();
            return;
        }
        User user = new User();
        user.setName(etName.getText().toString().trim());
        user.setEmail(email);
        // The same address serves as both the contact e-mail and the login e-mail.
        user.setLoginEmail(email);
        user.setPassword(password);
        // Safe to copy the password here because the check above has already proven the two fields
        // equal.
        user.setConfirmPassword(password);
        dataSource.createParentUser(this, getApplicationName(this), user, true, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object object) {
                Register register = (Register) object;
                // Only the status "0" leads to login; any other value, including null, shows the
                // server's error message instead.
                if ("0".equals(register.getEmailAlreadyExistStatus())) {
                    LoginActivity.logIn(RegisterActivity.this, register);
                } else {
                    alert.showErrorAlertDialogBox(getResources().getString(R.string.dialog_error_title), register.getErrorMsg());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Every request failure shows the no-network dialog, and its settings button ends
                // in responseOnSettingBtn.
                alert.showDialogNoNetworkBox(getResources().getString(R.string.alert_text), getResources().getString(R.string.error_no_connection));
            }
        });
    }

    public static String getApplicationName(Activity activity) {
        return AndroidUtilities.getApplicationName(activity);
    }

    /**
     * The OK and Yes buttons need no action on this screen.
     */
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
