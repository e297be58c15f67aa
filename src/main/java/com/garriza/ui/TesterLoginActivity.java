/*
 * Signs a user in as a tester using an email and password. setupViews sizes the input rows from
 * the device width and wires the listeners. The login button runs validateAndCheckLoginStatus,
 * which checks the fields and fills the shared user before getRegisteredMail asks DataSource
 * whether that email exists. The callback decides the outcome: a tester's login is saved and
 * MainActivity opens; other users get a toast or an error dialog; a request failure shows a
 * no-network dialog whose settings button opens wifi settings. onResume clears the fields and may
 * close the screen on a flag held in DataHolder.
 */
package com.garriza.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.loader.app.LoaderManager;

import com.example.commonResources.MyCustomAlertDialog;
import com.example.commonResources.MyCustomAlertDialogCommunicator;
import com.garriza.android.AndroidUtilities;
import com.garriza.manager.DataHolder;
import com.garriza.manager.DataSource;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.loginmodule.Register;
import com.garriza.model.loginmodule.User;
import com.garriza.rebook.R;
import com.garriza.util.MyUtils;

public class TesterLoginActivity extends BaseActivity implements MyCustomAlertDialogCommunicator {
    public static String KEY_LOGIN_SCREEN = "login";
    public static String KEY_REGISTRATION_DATA = "data";
    private static final String TAG = "LoginActivity";
    private EditText etUserEmail, etUserPassword;
    private LinearLayout llMainView, llUserPassword;
    private TextView tvLogin;
    private Button btnLogin;
    private LinearLayout.LayoutParams layoutParams;
    private MyUtils utils;
    private LoaderManager lm;
    private LoaderManager.LoaderCallbacks<Cursor> mCallbacks;
    /**
     * Horizontal and vertical margins for the input rows; both stay 0 unless setupViews finds a
     * utility object and a non-zero device width.
     */
    private int marginLeftRight = 0;
    private int marginTopBottom = 0;
    /**
     * Percentage of the device width used as the left and right margin of each input row.
     */
    private int leftRightMarginRatio = 15;
    private User user, registeredUser;
    private DataSource dataSource;
    private  MyCustomAlertDialog alert;
    public String app_name = "";
    private MySharedPreference mSharedPreferences;
    /**
     * Value saved as the login status after a successful tester login.
     */
    private static final boolean LOGIN_STATUS = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tester_login);

        app_name = RegisterActivity.getApplicationName(TesterLoginActivity.this);
        dataSource = new DataSource(TesterLoginActivity.this);
        user = new User();

        utils = new MyUtils();
        mSharedPreferences = new MySharedPreference(this);
        lm = getSupportLoaderManager();

        // Must run after utils is created, because setupViews reads it to compute the row margins.
        setupViews();
        alert=new MyCustomAlertDialog(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    private void setupViews() {
        if (utils != null) {
            int deviceWidth = utils.getDeviceWidth(TesterLoginActivity.this);
            if (deviceWidth != 0) {
                // The division runs before the ratio, so the result drops to a multiple of 15: a
                // width of 1080 px gives (1080 / 100) * 15 = 10 * 15 = 150 px per side, and 1099
                // px gives 150 too.
                marginLeftRight = (deviceWidth / 100) * leftRightMarginRatio;
                // The top and bottom margin comes from a dimension resource, converted to pixels
                // and truncated to int.
                this.marginTopBottom = (int) getResources().getDimension(R.dimen.login_screen_widget_top_bottom_margin);

            }
        }

        // One LayoutParams object is applied to both the email and password rows, so they always
        // get identical margins.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(marginLeftRight, marginTopBottom, marginLeftRight, marginTopBottom);

        llMainView = (LinearLayout) findViewById(R.id.ll_main_view);
        LinearLayout llUserName = (LinearLayout) findViewById(R.id.llUserName);
        llUserPassword = (LinearLayout) findViewById(R.id.llUserPassword);

        tvLogin = (TextView) findViewById(R.id.tvLoginTitle);


        llUserName.setLayoutParams(layoutParams);
        llUserPassword.setLayoutParams(layoutParams);

        etUserEmail = (EditText) findViewById(R.id.etLoginEmail);
        etUserPassword = (EditText) findViewById(R.id.etUserPassword);

        etUserPassword = (EditText) findViewById(R.id.etUserPassword);
        // Fields start empty; onResume clears them again whenever the screen returns.
        etUserEmail.setText("");
        etUserPassword.setText("");

        btnLogin = (Button)findViewById(R.id.btnLogin);

        btnLogin.setOnClickListener(onClickListener);
        llMainView.setOnClickListener(onClickListener);

        // Tapping a field that already holds text removes its validation error; an empty field
        // keeps its error.
        etUserEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!etUserEmail.getText().toString().equals("")) {
                    etUserEmail.setError(null);
                }
            }
        });

        etUserPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!etUserPassword.getText().toString().equals("")) {
                    etUserPassword.setError(null);
                }
            }
        });

        // The Done action on the password keyboard only hides the keyboard and reports the event
        // handled; it does not submit the login.
        etUserPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    AndroidUtilities.hideKeyboard(v);
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * One listener serves both the login button and the background layout, told apart by view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.btnLogin:
                    validateAndCheckLoginStatus();
                    break;

                case R.id.ll_main_view:
                    // Tapping the background hides the keyboard only while one of the two fields
                    // has focus.
                    if (etUserEmail.hasFocus() || etUserPassword.hasFocus()) {
                        AndroidUtilities.hideKeyboard(v);
                    }
                    break;

            }
        }
    };

    /**
     * Touches that reach the activity without being consumed by a child view hide the soft
     * keyboard from the focused view, and are always reported as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        View focused = getCurrentFocus();
        if (focused != null) {
            imm.hideSoftInputFromWindow(
                    focused.getWindowToken(), 0);
        }
        return true;
    }


    /**
     * Checks run in order and stop at the first failure, which puts the error and focus on that
     * field: blank email, malformed email, then blank password. The email is trimmed before it is
     * stored, but the password is stored as typed, so surrounding spaces stay part of it; a
     * password of only spaces is rejected as blank.
     */
    public void validateAndCheckLoginStatus() {
        if (etUserEmail.getText().toString().trim().equals("")) {
            etUserEmail.setError("Email can't be blank");
            etUserEmail.requestFocus();
            return;
        }

        if (!(Patterns.EMAIL_ADDRESS.matcher(etUserEmail.getText().toString().trim()).matches())) {
            etUserEmail.setError("Email not valid");
            etUserEmail.requestFocus();
            return;
        }

        if (etUserPassword.getText().toString().trim().equals("")) {
            etUserPassword.setError("Password can't be blank");
            etUserPassword.requestFocus();
            return;
        }

        user.setLoginEmail(etUserEmail.getText().toString().trim());
        user.setPassword(etUserPassword.getText().toString());

        getRegisteredMail();
    }

    /**
     * Asks the data source whether the email in user exists; the result arrives in the callback
     * below and decides what happens next.
     */
    public void getRegisteredMail(){
        dataSource.getDataIfEmailExist(this, user, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object object) {
                // Results that are not a Register object are ignored without any feedback.
                if(object instanceof Register){
                    Register regObj = (Register) object;
                    if(regObj!= null) {
                        // Status "1" means the email is registered and "0" means it is not; any
                        // other value is shown as an error dialog carrying the response's own
                        // message.
                        if (regObj.getEmailAlreadyExistStatus().equals("1")) {
                                User userData = regObj.getUser();
                                // Only a tester flag of 1 signs the user in: login state, email,
                                // password and a user count of 1 are saved, MainActivity starts,
                                // and this screen finishes so back does not return to it. A flag
                                // of 0 shows a toast; any other value does nothing.
                                if(userData.getIsTester()==1){
                                mSharedPreferences.saveLoginStatus(LOGIN_STATUS);
                                mSharedPreferences.saveLoginEmail(userData.getLoginEmail());
                                mSharedPreferences.saveLoginPassword(userData.getPassword());
                                mSharedPreferences.saveNoOfUser(1);
                                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                startActivity(i);
                                finish();
                            }else if(userData.getIsTester()==0){
                                Toast.makeText(getApplicationContext(), "Testing permissions required", Toast.LENGTH_LONG).show();
                            }
                        } else if (regObj.getEmailAlreadyExistStatus().equals("0")) {
                            Toast.makeText(getApplicationContext(), "User Not exist", Toast.LENGTH_LONG).show();
                        } else {
                            String errorMsg = regObj.getErrorMsg();
                            alert.showErrorAlertDialogBox(getResources().getString(R.string.dialog_error_title), errorMsg);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Any request failure is shown as a no-network dialog; its settings button leads
                // to responseOnSettingBtn.
                alert.showDialogNoNetworkBox(getResources().getString(R.string.alert_text), getResources().getString(R.string.error_no_connection));
            }
        });




    }

    @Override
    public void responseOnOkBtn() {}

    @Override
    public void responseOnYesBtn() {}

    @Override
    public void responseOnSettingBtn() {
        // Opens the device wifi settings from the no-network dialog.
        MyUtils.goToWifiSetting(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Fields are cleared each time the activity returns to the foreground, so typed
        // credentials do not stay visible.
        if (etUserEmail != null) {
            etUserEmail.setText("");
        }
        if (etUserPassword != null) {
            etUserPassword.setText("");
        }

        // A one-shot flag in DataHolder closes this screen; it is reset first so that the next
        // instance of the screen is not closed as well.
        if (DataHolder.getInstance().isFinishLoginActivity()) {
            DataHolder.getInstance().setFinishLoginActivity(false);
            finish();
        }

    }

}
