/*
 * Shows and edits the signed-in user's profile. onCreate reads the stored user as JSON from the
 * local database by login email, fills the text fields, and asks DataSource for registration lists
 * that fill the ISD code, department, year, course, profession and country spinners. Preselecting
 * a country fetches its states, and preselecting a state fetches its cities; addStateList and
 * addCityList then read those lists from the shared DataHolder register, whose list indices match
 * spinner positions because of a placeholder kept at index 0. Listeners copy choices into
 * updatedUserData and restore field backgrounds after edits. On save, name and phone are checked,
 * and the profile is rebuilt from the widgets, written locally, sent to the server, and the screen
 * closes on success.
 */
package com.garriza.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.ContentLoadingProgressBar;

import com.example.commonResources.MyCustomAlertDialog;
import com.garriza.android.AndroidUtilities;
import com.garriza.manager.DataHolder;
import com.garriza.manager.DataSource;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.loginmodule.City;
import com.garriza.model.loginmodule.Country;
import com.garriza.model.loginmodule.Course;
import com.garriza.model.loginmodule.Department;
import com.garriza.model.loginmodule.ISDCode;
import com.garriza.model.loginmodule.Profession;
import com.garriza.model.loginmodule.Register;
import com.garriza.model.loginmodule.State;
import com.garriza.model.loginmodule.User;
import com.garriza.model.loginmodule.Year;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.DBSource;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The activity is its own click listener, so one onClick serves all five clickable views. All
 * state lives in instance fields except the two static selection flags, which outlive any single
 * instance of the screen.
 */
public class UserProfileActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Shows the error and no-network dialogs used by the failure branch of each server callback in
     * this class.
     */
    MyCustomAlertDialog alert;
    /**
     * Ties the avatar gallery launch in onClick to its result in onActivityResult.
     */
    private static final int AVTAR_IMAGE_REQUEST_CODE = 200;
    private ImageButton ibBack;
    private CircleImageView imvUserProfile;
    private TextInputEditText tieUserName;
    private RadioGroup rgGender;
    private Button btnSave;
    private ContentLoadingProgressBar clpProgress;
    private ImageButton ibEditAvtar;
    /**
     * Row containers that wrap each input. Their background switches between the normal and
     * mandatory drawables, and their visibility follows the chosen profession.
     */
    private LinearLayout llSchool, llCollege, llCourse, llYear, llDepartment, llProfessionOther, llCourseOther, llYearOther, llDepartmentOther, llSpecialisation;
    private EditText etDOB, etPhoneNo, etEmailAddress, etArea, etSchool, etProfessionOther, etCollege, etCourseOther, etYearOther, etDepartmentOther, etSpecialisation;
    private TextView tvArea, tv_mandatory, tvEmailAddressValue;
    /**
     * Registration lists from the server. The state and city steps reload this from DataHolder
     * before building their adapters, so it may be replaced mid-screen.
     */
    private Register register;
    private DataSource dataSource;
    private Spinner spISDCode, spClass, spSection, spCountry, spState, spCity, spProfession, spCourse, spYear, spDepartment;
    /**
     * Spinner positions last recorded by the listeners. For every list spinner except ISD code,
     * position 0 is the placeholder row rather than a real value.
     */
    private int selectedISDCodeId, selectedDepartmentId, selectedYearId, selectedCourseId, selectedProfessionId;
    /**
     * Server ids of the chosen country, state and city, looked up in the DataHolder lists at the
     * selected spinner position.
     */
    private String selectedCountryId, selectedStateId, selectedCityId;
    private int selectedCountryPosition, selectedStatePosition, selectedCityPosition;
    private LinearLayout llName, llPhone, llClass_Section, llCountry, llState, llCity, llArea, llProfession, llSection;
    /**
     * Count listener callbacks per spinner. The department, year, course and profession listeners
     * act only from the second callback on, so the selection the spinner reports when first
     * populated is not treated as a user pick.
     */
    int checkFlagDepartment = 0, checkFlagYear = 0, checkFlagCourse = 0, checkFlagProfession = 0, checkFlagCountry = 0, checkFlagState = 0, checkFlagCity = 0, checkFlagStudyIn = 0, checkFlagSchool = 0, checkFlagClass = 0, checkFlagSection = 0, checkFlagNoOfUser = 0;
    int currentUserNo = 1, currentUserId = 0, fromUserScreen = 0, fromUserInfoScreen = 0;
    /**
     * Adapters kept as fields so later code can look up the position of a stored name, for example
     * stringArrayAdapterState.getPosition(user.getState()).
     */
    private ArrayAdapter<String> stringArrayAdapterCountry, stringArrayAdapterState, stringArrayAdapterCity, stringArrayAdapterProfession;
    private ImageView imvBack;


    /**
     * Supplies the login email used as the key when the stored profile is read in onCreate.
     */
    MySharedPreference mySharedPreference;
    /**
     * Profile being assembled for saving. Listeners and the add*List methods copy values into it,
     * and sendUpdatedUserDetailsToServer overwrites most fields from the widgets just before it is
     * stored and sent.
     */
    User updatedUserData;
    /**
     * Profile as loaded from the local database. It supplies the id, the email and the names used
     * to preselect every spinner.
     */
    User user;

    /**
     * Drawable name returned by the avatar gallery. While empty, a save keeps the stored profile
     * image name.
     */
    String selectedAvtarImage = "";
    private String selectedClassId, selectedSectionId, selectedInstituteId;
    /**
     * Intent extra keys shared with the avatar gallery: the image name comes back under the first,
     * and the gender label goes out under the second.
     */
    public static final String EXTRA_AVTAR_IMAGE_NAME = "avtar_image_name";
    public static final String EXTRA_AVTAR_GENDER = "avtar_gender";
    /**
     * Application label, filled in onCreate and passed with the createParentUser request.
     */
    String app_name = "";

    /**
     * Tell the country and state listeners that a selection came from code, so the dependent state
     * or city position is kept rather than reset to 0. Each listener clears its flag after every
     * callback, so a flag covers exactly one selection.
     */
    public static boolean fromAddCountry = false, fromSelectState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById below, or each lookup returns null.
        setContentView(R.layout.activity_user_profile);
        ibBack = findViewById(R.id.ib_Back);
        imvUserProfile = findViewById(R.id.imv_User_Profile);
        tieUserName = findViewById(R.id.tie_User_Name);
        rgGender = findViewById(R.id.rg_Gender);
        btnSave = findViewById(R.id.btn_Save);
        clpProgress = findViewById(R.id.clpProgress);
        ibEditAvtar = findViewById(R.id.ib_Edit_Avtar);
        imvBack = findViewById(R.id.imv_Back);
        spClass = findViewById(R.id.sp_Class);
        spSection = findViewById(R.id.sp_Section);
        spCountry = findViewById(R.id.sp_Country);
        spState = findViewById(R.id.sp_State);
        spCity = findViewById(R.id.sp_City);
        spProfession = findViewById(R.id.sp_Profession);
        spCourse = findViewById(R.id.sp_Course);
        spYear = findViewById(R.id.sp_Year);
        spDepartment = findViewById(R.id.sp_Department);
        spISDCode = findViewById(R.id.spISDCode);
        etDOB = findViewById(R.id.et_DOB);
        etPhoneNo = findViewById(R.id.et_Phone_No);
        etEmailAddress = findViewById(R.id.et_Email_Address);
        etArea = findViewById(R.id.et_Area);
        etSchool = findViewById(R.id.et_School);
        etProfessionOther = findViewById(R.id.et_Profession_Other);
        etCollege = findViewById(R.id.et_College);
        etCourseOther = findViewById(R.id.et_Course_Other);
        etYearOther = findViewById(R.id.et_Year_Other);
        etDepartmentOther = findViewById(R.id.et_Department_Other);
        etSpecialisation = findViewById(R.id.etSpecialisation);
        llName = findViewById(R.id.llName);
        llPhone = findViewById(R.id.llPhone);
        llCountry = findViewById(R.id.llCountry);
        llState = findViewById(R.id.llState);
        llCity = findViewById(R.id.llCity);
        llArea = findViewById(R.id.llArea);
        llProfession = findViewById(R.id.llProfession);
        llProfessionOther = findViewById(R.id.llProfession_Other);
        llCollege = findViewById(R.id.llCollege);
        llCourse = findViewById(R.id.llCourse);
        llCourseOther = findViewById(R.id.llCourse_Other);
        llYear = findViewById(R.id.llYear);
        llYearOther = findViewById(R.id.llYear_Other);
        llDepartment = findViewById(R.id.llDepartment);
        llDepartmentOther = findViewById(R.id.llDepartment_Other);
        llSpecialisation = findViewById(R.id.llSpecialisation);
        llSchool = findViewById(R.id.llSchool);
        llClass_Section = findViewById(R.id.llClass_Section);
        llSection = findViewById(R.id.llSection);
        tvArea = findViewById(R.id.tvArea);
        tv_mandatory = findViewById(R.id.tv_mandatory);
        // The mandatory notice stays hidden until saveData finds a missing or invalid field.
        tv_mandatory.setVisibility(View.GONE);
        tvArea.setText("Area");
        etArea.setHint("Area");
        // Starts with the school, class and section rows shown and every college-related and
        // free-text row hidden. The profession listener restores this same layout whenever a real
        // profession is picked.
        llSchool.setVisibility(View.VISIBLE);
        llClass_Section.setVisibility(View.VISIBLE);
        llSection.setVisibility(View.VISIBLE);

        llCollege.setVisibility(View.GONE);
        llCourse.setVisibility(View.GONE);
        llYear.setVisibility(View.GONE);
        llDepartment.setVisibility(View.GONE);
        llProfessionOther.setVisibility(View.GONE);
        llCourseOther.setVisibility(View.GONE);
        llYearOther.setVisibility(View.GONE);
        llDepartmentOther.setVisibility(View.GONE);
        llSpecialisation.setVisibility(View.GONE);

        // All five clickable views share this activity's onClick, which dispatches on view id.
        ibBack.setOnClickListener(this);
        etDOB.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        imvUserProfile.setOnClickListener(this);
        ibEditAvtar.setOnClickListener(this);

        app_name = getApplicationName(UserProfileActivity.this);
        dataSource = new DataSource(UserProfileActivity.this);
        mySharedPreference = new MySharedPreference(this);
        alert = new MyCustomAlertDialog(this);

        updatedUserData = new User();
        String jsonString;
        // A null or unparsable string gives a null user from Gson. The method then returns here,
        // before any spinner adapter or listener is attached, leaving the form holding only its
        // laid-out defaults.
        jsonString = DBSource.getUserDetails(UserProfileActivity.this, mySharedPreference.getLoginEmail());
        Gson gson = new Gson();
        User user = gson.fromJson(jsonString, User.class);
        this.user = user;
        if (user != null) {
            bindUserData(user);
        } else {
            return;
        }

        //providing class spinner with list
        String[] classes = getResources().getStringArray(R.array.user_profile_classes);
        ArrayAdapter<String> arrayAdapterClass = new ArrayAdapter<String>(this, R.layout.layout_user_profile_spinner_item, classes);
        arrayAdapterClass.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spClass.setAdapter(arrayAdapterClass);
        // Preselects the stored class by looking up its label in the adapter. An empty stored
        // class leaves the spinner on its first entry.
        if (!this.user.getClass_name().equals("")) {
            spClass.setSelection(arrayAdapterClass.getPosition(this.user.getClass_name()));
        }

        //Providing section spinner with list
        String[] sections = getResources().getStringArray(R.array.user_profile_sections);
        ArrayAdapter<String> arrayAdapterSections = new ArrayAdapter<String>(this, R.layout.layout_user_profile_spinner_item, sections);
        arrayAdapterSections.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSection.setAdapter(arrayAdapterSections);
        // Same preselection as for class, using the stored section label.
        if (!this.user.getSection().equals("")) {
            spSection.setSelection(arrayAdapterSections.getPosition(this.user.getSection()));
        }
        // The remaining spinner lists arrive asynchronously from the server, so the listeners
        // attached below may be in place before those adapters exist.
        getDataFromServer();

        // Any edit to the name clears the red mandatory background that saveData puts on llName
        // when the name is empty.
        tieUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                llName.setBackgroundResource(R.drawable.user_registration_credential_bg);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // This and the following watchers follow the same pattern: any edit to a field restores
        // the normal background of its row, undoing an earlier highlight.
        etArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                llArea.setBackgroundResource(R.drawable.user_registration_credential_bg);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etProfessionOther.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                llProfessionOther.setBackgroundResource(R.drawable.user_registration_credential_bg);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etCollege.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                llCollege.setBackgroundResource(R.drawable.user_registration_credential_bg);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etCourseOther.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                llCourseOther.setBackgroundResource(R.drawable.user_registration_credential_bg);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etYearOther.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                llYearOther.setBackgroundResource(R.drawable.user_registration_credential_bg);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etDepartmentOther.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                llDepartmentOther.setBackgroundResource(R.drawable.user_registration_credential_bg);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etSpecialisation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                llSpecialisation.setBackgroundResource(R.drawable.user_registration_credential_bg);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The ISD list has no placeholder row, so every callback, including the first one, stores
        // the chosen code in updatedUserData.
        spISDCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedISDCodeId = position;
                updatedUserData.setIsd_code(spISDCode.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Ignores the first callback. After that, a real pick (position above 0) resets the row
        // background and clears the department held in updatedUserData, and the position is
        // recorded on every later callback, including the placeholder.
        spDepartment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                checkFlagDepartment++;
                if (checkFlagDepartment > 1) {

                    if (position != 0) {
                        llDepartment.setBackgroundResource(R.drawable.user_registration_credential_bg);
                        updatedUserData.setDepartment("");
                    }
                    selectedDepartmentId = position;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same gate as the department listener: the first callback is ignored, and later real
        // picks reset the row and clear the year in updatedUserData.
        spYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                checkFlagYear++;
                if (checkFlagYear > 1) {
                    if (position != 0) {
                        llYear.setBackgroundResource(R.drawable.user_registration_credential_bg);
                        updatedUserData.setYear("");
                    }

                    selectedYearId = position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same gate again for course: the first callback is ignored, and later real picks reset
        // the row and clear the course in updatedUserData.
        spCourse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                checkFlagCourse++;
                if (checkFlagCourse > 1) {
                    if (position != 0) {
                        llCourse.setBackgroundResource(R.drawable.user_registration_credential_bg);
                        updatedUserData.setCourse("");
                    }
                    selectedCourseId = position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // After the first callback, any real profession pick stores the profession and restores
        // the school layout. It clears every college-related text field, resets course, year and
        // department to their placeholder and empties them in updatedUserData, hides those rows
        // and resets their backgrounds.
        spProfession.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                checkFlagProfession++;
                if (checkFlagProfession > 1) {
                    if (position != 0) {
                        llProfession.setBackgroundResource(R.drawable.user_registration_credential_bg);
                        updatedUserData.setProfession(spProfession.getSelectedItem().toString());
                        llSchool.setVisibility(View.VISIBLE);
                        llClass_Section.setVisibility(View.VISIBLE);
                        llSection.setVisibility(View.VISIBLE);

                        etProfessionOther.setText("");
                        etCollege.setText("");
                        // Moving these spinners to position 0 can fire their own listeners. Those
                        // listeners then see the placeholder and only record the index.
                        spCourse.setSelection(0);
                        updatedUserData.setCourse("");
                        etCourseOther.setText("");
                        spYear.setSelection(0);
                        updatedUserData.setYear("");
                        etYearOther.setText("");
                        spDepartment.setSelection(0);
                        updatedUserData.setDepartment("");
                        etDepartmentOther.setText("");
                        etSpecialisation.setText("");

                        llProfessionOther.setVisibility(View.GONE);
                        llCollege.setVisibility(View.GONE);
                        llCourse.setVisibility(View.GONE);
                        llCourseOther.setVisibility(View.GONE);
                        llYear.setVisibility(View.GONE);
                        llYearOther.setVisibility(View.GONE);
                        llDepartment.setVisibility(View.GONE);
                        llDepartmentOther.setVisibility(View.GONE);
                        llSpecialisation.setVisibility(View.GONE);
                        llProfessionOther.setBackgroundResource(R.drawable.user_registration_credential_bg);
                        llCollege.setBackgroundResource(R.drawable.user_registration_credential_bg);
                        llCourse.setBackgroundResource(R.drawable.user_registration_credential_bg);
                        llCourseOther.setBackgroundResource(R.drawable.user_registration_credential_bg);
                        llYear.setBackgroundResource(R.drawable.user_registration_credential_bg);
                        llYearOther.setBackgroundResource(R.drawable.user_registration_credential_bg);
                        llDepartment.setBackgroundResource(R.drawable.user_registration_credential_bg);
                        llDepartmentOther.setBackgroundResource(R.drawable.user_registration_credential_bg);
                        llSpecialisation.setBackgroundResource(R.drawable.user_registration_credential_bg);
                    }

                    selectedProfessionId = position;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Start of the location chain. A real country pick stores the country name and id and
        // fetches its states; unless fromAddCountry is set, the state and city spinners first go
        // back to their placeholder.
        spCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                checkFlagCountry++;
                if (checkFlagCountry > 0) {
                    if (position != 0) {
                        llCountry.setBackgroundResource(R.drawable.user_registration_credential_bg);

                        selectedCountryPosition = position;
                        if (!fromAddCountry) {
                            selectedStatePosition = 0;
                            spState.setSelection(0);
                            spCity.setSelection(0);
                            selectedCityPosition = 0;
                        }

                        if (spCountry.getSelectedItem().toString() != null) {
                            updatedUserData.setCountry(spCountry.getSelectedItem().toString());
                        }
                        // The spinner position indexes the DataHolder countries list directly,
                        // which lines up only while that list carries the placeholder at index 0.
                        // For example, position 2 reads get(2), the second real country after the
                        // placeholder.
                        selectedCountryId = DataHolder.getInstance().getRegister().getCountries().get(position).getId();
                        getStates("reg_part2", selectedCountryId);
                    }
                }
                // Cleared after every callback, so only the one selection made right after the
                // flag was set keeps the old state and city.
                fromAddCountry = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Second link of the chain. A real state pick stores its name and id and fetches its
        // cities. When addStateList has just set fromSelectState, the city position is kept so the
        // stored city can be reselected; otherwise the city returns to the placeholder.
        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                checkFlagState++;
                if (checkFlagState > 0) {
                    if (position != 0) {
                        llState.setBackgroundResource(R.drawable.user_registration_credential_bg);

                        selectedStatePosition = position;
                        if (!fromSelectState) {
                            selectedCityPosition = 0;
                            spCity.setSelection(0);
                        }
                        updatedUserData.setState(spState.getSelectedItem().toString());
                        // Same position-as-index rule as for countries, applied to the DataHolder
                        // states list.
                        selectedStateId = DataHolder.getInstance().getRegister().getStates().get(position).getId();
                        getCities("reg_part3", selectedStateId);
                    }
                }
                fromSelectState = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Last link of the chain, with no counter gate. Any real city pick records the city's
        // position, id and name, while position 0 leaves updatedUserData unchanged.
        spCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                checkFlagCity++;
                if (position != 0) {
                    llCity.setBackgroundResource(R.drawable.user_registration_credential_bg);
                    selectedCityPosition = position;
                    selectedCityId = DataHolder.getInstance().getRegister().getCities().get(position).getId();
                    updatedUserData.setCity(spCity.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Edits to the phone number clear the mandatory background that saveData sets on llPhone
        // for a missing ISD code, an empty number or a wrong length.
        etPhoneNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                llPhone.setBackgroundResource(R.drawable.user_registration_credential_bg);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Called from onCreate. The six spinner lists are built only when the reply object is a
     * Register, and the country list comes last because preselecting the stored country starts the
     * state and city fetch chain. The progress bar hides either way; on failure, a generic error
     * shows when a connection is available and a no-network dialog otherwise.
     */
    public void getDataFromServer() {
        clpProgress.show();
        dataSource.createParentUser(UserProfileActivity.this, app_name, user, false, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                // register first takes the DataHolder value and is then replaced by the reply
                // itself when the reply is a Register.
                register = DataHolder.getInstance().getRegister();
                if (obj instanceof Register) {
                    register = (Register) obj;
                    User user = new User();
                    if (register != null) {
                        addISDCodeList();
                        addDepartmentList();
                        addYearList();
                        addCourseList();
                        addProfessionList();
                        addCountryList();
                    }
                }
                clpProgress.hide();
            }


            @Override
            public void onFailure(Throwable throwable) {
                clpProgress.hide();
                if (AndroidUtilities.isConnectionAvailable(UserProfileActivity.this)) {
                    alert.showErrorAlertDialogBox(
                            getResources().getString(R.string.alert_something_wrong_title),
                            getResources().getString(R.string.alert_something_wrong_msg)
                    );//something went wrong message
                } else {
                    alert.showDialogNoNetworkBox(getResources().getString(R.string.alert_text), getResources().getString(R.string.error_no_connection));// no connection message
                }
            }
        });
    }

    /**
     * Builds the ISD spinner straight from the server names, with no placeholder. An empty or
     * missing list gives an empty spinner whose getSelectedItem is null, which saveData rejects.
     * The stored code is preselected and copied into updatedUserData only when it is non-empty and
     * the list has entries.
     */
    public void addISDCodeList() {
        List<String> adapter = new ArrayList<String>();
        if (register != null) {
            if (register.getIsdCodes() != null && register.getIsdCodes().size() != 0) {
                ISDCode selectSpinnerValue = new ISDCode();
                for (int i = 0; i < register.getIsdCodes().size(); i++) {
                    adapter.add(register.getIsdCodes().get(i).getIsdCodeName());
                }
            }
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.register_spinner_items_isd_code, adapter);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spISDCode.setAdapter(spinnerArrayAdapter);

            if (user != null) {
                if (user.getIsd_code() != null && !user.getIsd_code().equals("") && adapter.size() > 0) {
                    spISDCode.setSelection(spinnerArrayAdapter.getPosition(user.getIsd_code()));
                    updatedUserData.setIsd_code(user.getIsd_code());
                }
            }
        }
    }

    /**
     * Inserts a placeholder at index 0 of the register's own list unless the first entry already
     * equals the placeholder text, so repeated calls add it once and spinner positions match list
     * indices. For example, server departments [A, B] become [placeholder, A, B], and picking B
     * gives position 2. The adapter is set even when the list is null or empty.
     */
    public void addDepartmentList() {
        List<String> adapter = new ArrayList<String>();
        if (register != null) {
            if (register.getDepartments() != null && register.getDepartments().size() != 0) {
                Department selectSpinnerValue = new Department();
                selectSpinnerValue.setDepartmentName(getResources().getString(R.string.txt_user_profile_option_selection));
                ArrayList<Department> departmentNames = register.getDepartments();
                if (!departmentNames.get(0).getDepartmentName().equals(getResources().getString(R.string.txt_user_profile_option_selection))) {
                    register.getDepartments().add(0, selectSpinnerValue);
                }
                for (int i = 0; i < register.getDepartments().size(); i++) {
                    adapter.add(register.getDepartments().get(i).getDepartmentName());
                }
            }
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.layout_user_profile_spinner_item, adapter);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spDepartment.setAdapter(spinnerArrayAdapter);
            // Preselects the stored department and copies it into updatedUserData; an empty stored
            // value leaves the spinner on the placeholder.
            if (!user.getDepartment().equals("")) {
                spDepartment.setSelection(spinnerArrayAdapter.getPosition(user.getDepartment()));
                updatedUserData.setDepartment(user.getDepartment());
            }
        }
    }

    /**
     * Same placeholder-at-index-0 scheme as addDepartmentList, applied to years, with the stored
     * year preselected.
     */
    public void addYearList() {
        List<String> adapter = new ArrayList<String>();
        if (register != null) {
            if (register.getYears() != null && register.getYears().size() != 0) {
                Year selectSpinnerValue = new Year();
                selectSpinnerValue.setYearName(getResources().getString(R.string.txt_user_profile_option_selection));
                ArrayList<Year> yearNames = register.getYears();
                if (!yearNames.get(0).getYearName().equals(getResources().getString(R.string.txt_user_profile_option_selection))) {
                    register.getYears().add(0, selectSpinnerValue);
                }
                for (int i = 0; i < register.getYears().size(); i++) {
                    adapter.add(register.getYears().get(i).getYearName());
                }
            }
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.layout_user_profile_spinner_item, adapter);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spYear.setAdapter(spinnerArrayAdapter);
            if (!user.getYear().equals("")) {
                spYear.setSelection(spinnerArrayAdapter.getPosition(user.getYear()));
                updatedUserData.setYear(user.getYear());
            }
        }
    }

    /**
     * Same placeholder-at-index-0 scheme as addDepartmentList, applied to courses, with the stored
     * course preselected.
     */
    public void addCourseList() {
        List<String> adapter = new ArrayList<String>();
        if (register != null) {
            if (register.getCourses() != null && register.getCourses().size() != 0) {
                Course selectSpinnerValue = new Course();
                selectSpinnerValue.setCourseName(getResources().getString(R.string.txt_user_profile_option_selection));
                ArrayList<Course> courseNames = register.getCourses();
                if (!courseNames.get(0).getCourseName().equals(getResources().getString(R.string.txt_user_profile_option_selection))) {
                    register.getCourses().add(0, selectSpinnerValue);
                }
                for (int i = 0; i < register.getCourses().size(); i++) {
                    adapter.add(register.getCourses().get(i).getCourseName());
                }
            }
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.layout_user_profile_spinner_item, adapter);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spCourse.setAdapter(spinnerArrayAdapter);
            if (!user.getCourse().equals("")) {
                spCourse.setSelection(spinnerArrayAdapter.getPosition(user.getCourse()));
                updatedUserData.setCourse(user.getCourse());
            }
        }
    }

    /**
     * Unlike the other builders, this reads professions from DataHolder's register rather than the
     * register field, and the placeholder is inserted into that shared list.
     */
    public void addProfessionList() {
        List<Profession> professionNames = DataHolder.getInstance().getRegister().getProfessions();
        List<String> adapter = new ArrayList<String>();
        if (professionNames != null) {
            if (professionNames != null && professionNames.size() != 0) {
                Profession selectSpinnerValue = new Profession();
                selectSpinnerValue.setProfession(getResources().getString(R.string.txt_user_profile_option_selection));
                if (!professionNames.get(0).getProfession().equals(getResources().getString(R.string.txt_user_profile_option_selection))) {
                    professionNames.add(0, selectSpinnerValue);
                }
                for (int i = 0; i < professionNames.size(); i++) {
                    adapter.add(professionNames.get(i).getProfession());
                }
            }
            stringArrayAdapterProfession = new ArrayAdapter<String>(this, R.layout.layout_user_profile_spinner_item, adapter);
            stringArrayAdapterProfession.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spProfession.setAdapter(stringArrayAdapterProfession);
            if (!user.getProfession().equals("")) {
                spProfession.setSelection(stringArrayAdapterProfession.getPosition(user.getProfession()));
                updatedUserData.setProfession(user.getProfession());
            }
        }
    }

    /**
     * Same placeholder scheme as the other lists. Preselecting the stored country here fires the
     * country listener, which fetches the states and continues the chain.
     */
    public void addCountryList() {
        List<String> adapter = new ArrayList<String>();
        if (register != null) {
            if (register.getCountries() != null && register.getCountries().size() != 0) {
                Country selectSpinnerValue = new Country();
                selectSpinnerValue.setCountry(getResources().getString(R.string.txt_user_profile_option_selection));
                ArrayList<Country> country_name = register.getCountries();
                if (!country_name.get(0).getCountry().equals(getResources().getString(R.string.txt_user_profile_option_selection))) {
                    register.getCountries().add(0, selectSpinnerValue);
                }
                for (int i = 0; i < register.getCountries().size(); i++) {
                    adapter.add(register.getCountries().get(i).getCountry());
                }
            }
            stringArrayAdapterCountry = new ArrayAdapter<String>(this, R.layout.layout_user_profile_spinner_item, adapter);
            stringArrayAdapterCountry.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spCountry.setAdapter(stringArrayAdapterCountry);
            if (!user.getCountry().equals("")) {
                spCountry.setSelection(stringArrayAdapterCountry.getPosition(user.getCountry()));
                updatedUserData.setCountry(user.getCountry());
            }
        }
    }


    /**
     * Passes the step name ("reg_part2") and the country id to getRegistrationFieldFromServer. On
     * success, addStateList reads the new states from DataHolder rather than from the reply
     * object.
     */
    public void getStates(String dest, String src) {
        clpProgress.show();
        dataSource.getRegistrationFieldFromServer(UserProfileActivity.this, dest, src, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                clpProgress.hide();
                addStateList();

            }

            @Override
            public void onFailure(Throwable throwable) {
                clpProgress.hide();
                if (AndroidUtilities.isConnectionAvailable(UserProfileActivity.this)) {
                    alert.showErrorAlertDialogBox(
                            getResources().getString(R.string.alert_something_wrong_title),
                            getResources().getString(R.string.alert_something_wrong_msg)
                    );//something went wrong message
                } else {
                    alert.showDialogNoNetworkBox(getResources().getString(R.string.alert_text), getResources().getString(R.string.error_no_connection));// no connection message
                }
            }
        });
    }

    /**
     * Sets fromSelectState before replacing the adapter, so the state callback that follows keeps
     * the current city position. It then inserts the placeholder and preselects the stored state,
     * which makes the state listener fetch that state's cities.
     */
    public void addStateList() {
        fromSelectState = true;
        List<String> adapter = new ArrayList<String>();
        register = DataHolder.getInstance().getRegister();
        if (register != null) {
            if (register.getStates().size() != 0) {
                State selectSpinnerValue = new State();
                selectSpinnerValue.setState(getResources().getString(R.string.txt_user_profile_option_selection));
                if (!register.getStates().get(0).getState().equals(getResources().getString(R.string.txt_user_profile_option_selection))) {
                    register.getStates().add(0, selectSpinnerValue);
                }
            }

            for (int i = 0; i < register.getStates().size(); i++) {
                adapter.add(register.getStates().get(i).getState());
            }
            stringArrayAdapterState = new ArrayAdapter<String>(this, R.layout.layout_user_profile_spinner_item, adapter);
            stringArrayAdapterState.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spState.setAdapter(stringArrayAdapterState);
            if (!user.getState().equals("")) {
                spState.setSelection(stringArrayAdapterState.getPosition(user.getState()));
            }
        }
    }


    /**
     * Same request as getStates, with step "reg_part3" and the state id; the cities are then read
     * from DataHolder by addCityList.
     */
    public void getCities(String dest, String src) {
        clpProgress.show();
        dataSource.getRegistrationFieldFromServer(UserProfileActivity.this, dest, src, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                clpProgress.hide();

                addCityList();
            }

            @Override
            public void onFailure(Throwable throwable) {
                clpProgress.hide();
                if (AndroidUtilities.isConnectionAvailable(UserProfileActivity.this)) {
                    alert.showErrorAlertDialogBox(
                            getResources().getString(R.string.alert_something_wrong_title),
                            getResources().getString(R.string.alert_something_wrong_msg)
                    );//something went wrong message
                } else {
                    alert.showDialogNoNetworkBox(getResources().getString(R.string.alert_text), getResources().getString(R.string.error_no_connection));// no connection message
                }
            }
        });
    }

    /**
     * Builds the city spinner with the placeholder at index 0 and preselects the stored city. This
     * ends the chain, since the city listener starts no further request.
     */
    public void addCityList() {
        List<String> adapter = new ArrayList<String>();
        register = DataHolder.getInstance().getRegister();
        if (register != null) {
            if (register.getCities().size() != 0) {
                City selectSpinnerValue = new City();
                selectSpinnerValue.setCity(getResources().getString(R.string.txt_user_profile_option_selection));

                if (!register.getCities().get(0).getCity().equals(getResources().getString(R.string.txt_user_profile_option_selection))) {
                    register.getCities().add(0, selectSpinnerValue);
                }
            }
            for (int i = 0; i < register.getCities().size(); i++) {
                adapter.add(register.getCities().get(i).getCity());
            }

            stringArrayAdapterCity = new ArrayAdapter<String>(this, R.layout.layout_user_profile_spinner_item, adapter);
            stringArrayAdapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spCity.setAdapter(stringArrayAdapterCity);
            if (!user.getCity().equals("")) {
                spCity.setSelection(stringArrayAdapterCity.getPosition(user.getCity()));
            }
        }

    }



    //region Bind views with data
    private void bindUserData(User user) {
        // Fills the image, name, birth date, phone, email, gender, school and area from the stored
        // profile; an empty string leaves that field as laid out. The image is a drawable found by
        // its resource name, and an empty name shows the default image.
        if (user != null) {
            if (!user.getProfileImagePath().equals("")) {

                int resId = getResources().getIdentifier(user.getProfileImagePath(), "drawable", getPackageName());
                imvUserProfile.setImageResource(resId);
            } else {
                imvUserProfile.setImageResource(R.drawable.ic_default_profile_img);
            }

            if (!user.getName().equals("")) {
                tieUserName.setText(user.getName());
            }
            // A birth date stored as "0000-00-00 00:00:00" is treated as absent. Other dates are
            // reformatted for display, and convertToDate returns the input unchanged if parsing
            // fails.
            if (!user.getDateOfBirth().equals("") && !user.getDateOfBirth().trim().equals("0000-00-00 00:00:00")) {
                String dob = convertToDate(user.getDateOfBirth(), "yyyy-mm-dd", "dd/mm/yyyy");
                etDOB.setText(dob);
            }
            if (!user.getPhone().equals("")) {
                etPhoneNo.setText(user.getPhone());
            }
            if (!user.getEmail().equals("")) {
                etEmailAddress.setText(user.getEmail());
            }

            // Only the exact strings Male and Female check a button; any other value leaves the
            // group as laid out.
            if (!user.getGender().equals("")) {
                if (user.getGender().equals("Male")) {
                    rgGender.check(R.id.rb_Male);
                } else if (user.getGender().equals("Female"))
                    rgGender.check(R.id.rb_Female);
            }
            if (!user.getSchool().equals("")) {
                etSchool.setText(user.getSchool());
            }
            if (!user.getArea().equals("")) {
                etArea.setText(user.getArea());
            }
        }
    }
    //endregion

    //region Set date
    private String setCurrentDate() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat fd = new SimpleDateFormat("yyyy-mm-dd");
        return fd.format(cal.getTime());
    }
    //endregion

    //region Get Application name
    public static String getApplicationName(Context context) {
        // labelRes is 0 when the label is a plain string rather than a resource, so the
        // non-localized label is used. Otherwise the resource is resolved in the current locale.
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }
    //endregion

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back button goes through onBackPressed, the same path as the system back key.
        if (id == R.id.ib_Back) {
            onBackPressed();
        } else if (id == R.id.et_DOB) {
            setDate(v);
        } else if (id == R.id.btn_Save) {
            saveData();
        } else if (id == R.id.imv_User_Profile || id == R.id.ib_Edit_Avtar) {
            // Both the profile image and its edit button open the avatar gallery, passing the
            // checked gender's label under EXTRA_AVTAR_GENDER. The chosen name comes back in
            // onActivityResult.
            Intent intent = new Intent(this, AvtarGallaryActivity.class);
            intent.putExtra(EXTRA_AVTAR_GENDER, ((RadioButton) findViewById(rgGender.getCheckedRadioButtonId())).getText().toString().trim());
            startActivityForResult(intent, AVTAR_IMAGE_REQUEST_CODE);
        }
    }

    //region "Save User Data" Validation
    private void saveData() {
        //region User Name Validation
        tv_mandatory.setVisibility(View.GONE);
        // Validation stops at the first failure: it highlights that row, shows the mandatory
        // notice and returns without saving. The checks run in the order name, ISD code, empty
        // phone, phone length.
        if (tieUserName.getText().toString().trim().equals("")) {
            tieUserName.setError("Name should be filled out!");
            llName.setBackgroundResource(R.drawable.user_registration_credential_bg_mandatory);
            tv_mandatory.setVisibility(View.VISIBLE);
            tieUserName.requestFocus();
            return;
        }
        //endregion

        //region Phone No Validation
        if (spISDCode.getSelectedItem() == null) {
            // A null selection means the ISD list was empty or had not loaded yet.
            llPhone.setBackgroundResource(R.drawable.user_registration_credential_bg_mandatory);
            tv_mandatory.setVisibility(View.VISIBLE);
            spISDCode.setFocusable(true);
            return;
        }
        if (etPhoneNo.getText().toString().trim().equals("")) {
            etPhoneNo.setError("Phone No. should be filled out!");
            llPhone.setBackgroundResource(R.drawable.user_registration_credential_bg_mandatory);
            tv_mandatory.setVisibility(View.VISIBLE);
            etPhoneNo.requestFocus();
            return;
        }
        // The trimmed phone must be exactly 10 characters. For example, "12345" has length 5 and
        // is rejected with an error on the field.
        if (etPhoneNo.getText().toString().trim().length() != 10) {
            etPhoneNo.setError("Please enter valid phone number");
            llPhone.setBackgroundResource(R.drawable.user_registration_credential_bg_mandatory);
            tv_mandatory.setVisibility(View.VISIBLE);
            etPhoneNo.requestFocus();
            return;
        }
        //endregion

        //region Insert User Profile Data into Table
        sendUpdatedUserDetailsToServer();
        //endregion
    }
    //endregion


    public void sendUpdatedUserDetailsToServer() {

        // An avatar picked in this session wins; otherwise the stored image name is carried over.
        if (!selectedAvtarImage.equals("")) {
            updatedUserData.setProfileImagePath(selectedAvtarImage);
        } else {
            updatedUserData.setProfileImagePath(user.getProfileImagePath());
        }
        // Id and email always come from the loaded profile; the email field on screen is not read
        // back.
        updatedUserData.setId(user.getId());
        updatedUserData.setName(tieUserName.getText().toString().trim());

        if (spISDCode.getSelectedItem() != null) {
            updatedUserData.setIsd_code(spISDCode.getSelectedItem().toString().trim());
        } else {
            updatedUserData.setIsd_code("");
        }
        updatedUserData.setPhone(etPhoneNo.getText().toString().trim());
        updatedUserData.setEmail(user.getEmail());

        // Converts the shown birth date back to the storage pattern, and an empty field saves as
        // an empty string.
        if (!etDOB.getText().toString().trim().equals("")) {
            updatedUserData.setDateOfBirth(convertToDate(etDOB.getText().toString().trim(), "dd/mm/yyyy", "yyyy-mm-dd"));
        } else {
            updatedUserData.setDateOfBirth("");
        }

        // Gender is saved as the label text of the checked radio button.
        updatedUserData.setGender(((RadioButton) findViewById(rgGender.getCheckedRadioButtonId())).getText().toString().trim());

        // Spinner labels equal to "Select an option" are saved as empty strings, and so is a null
        // selection when no adapter is set. The same rule repeats for class, section, country,
        // state and city.
        if (spProfession.getSelectedItem() != null) {
            if (spProfession.getSelectedItem().toString().trim().equals("Select an option")) {
                updatedUserData.setProfession("");
            } else {
                updatedUserData.setProfession(spProfession.getSelectedItem().toString().trim());
            }
        } else {
            updatedUserData.setProfession("");
        }
        updatedUserData.setSchool(etSchool.getText().toString().trim());
        if (spClass.getSelectedItem().toString().trim().equals("Select an option")) {
            updatedUserData.setClass_name("");
        } else {
            updatedUserData.setClass_name(spClass.getSelectedItem().toString().trim());
        }
        if (spSection.getSelectedItem().toString().trim().equals("Select an option")) {
            updatedUserData.setSection("");
        } else {
            updatedUserData.setSection(spSection.getSelectedItem().toString().trim());
        }
        if (spCountry.getSelectedItem() != null) {
            if (spCountry.getSelectedItem().toString().trim().equals("Select an option")) {
                updatedUserData.setCountry("");
            } else {
                updatedUserData.setCountry(spCountry.getSelectedItem().toString().trim());
            }
        } else {
            updatedUserData.setCountry("");
        }
        if (spState.getSelectedItem() != null) {
            if (spState.getSelectedItem().toString().trim().equals("Select an option")) {
                updatedUserData.setState("");
            } else {
                updatedUserData.setState(spState.getSelectedItem().toString().trim());
            }
        } else {
            updatedUserData.setState("");
        }
        if (spCity.getSelectedItem() != null) {
            if (spCity.getSelectedItem().toString().trim().equals("Select an option")) {
                updatedUserData.setCity("");
            } else {
                updatedUserData.setCity(spCity.getSelectedItem().toString().trim());
            }
        } else {
            updatedUserData.setCity("");
        }
        // Every save sends all college-related fields empty, whatever those spinners and text
        // fields hold.
        updatedUserData.setArea(etArea.getText().toString().trim());
        updatedUserData.setProfession_other("");
        updatedUserData.setCollege("");
        updatedUserData.setCourse("");
        updatedUserData.setCourse_other("");
        updatedUserData.setYear("");
        updatedUserData.setYear_other("");
        updatedUserData.setDepartment("");
        updatedUserData.setDepartment_other("");
        updatedUserData.setSpecialisation("");

        // The local database is updated before the server call, so the local copy changes even
        // when the server request then fails.
        DBService.actionUpdateUserProfile(this, updatedUserData);

        // The profile is serialized to JSON for the request, and the progress bar stays up until
        // either callback hides it.
        String updatedUserInfo = User.pojoToJsonUpdated(updatedUserData);
        clpProgress.show();
        // On success a toast shows and the activity finishes. On failure the screen stays open
        // with the same online or offline alert split used by the other requests.
        dataSource.sendUpdatedUserDataToServer(UserProfileActivity.this, updatedUserInfo, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                Toast.makeText(UserProfileActivity.this, "Your profile is updated successfully", Toast.LENGTH_LONG).show();
                clpProgress.hide();
                UserProfileActivity.this.finish();

            }

            @Override
            public void onFailure(Throwable throwable) {
                clpProgress.hide();
                if (AndroidUtilities.isConnectionAvailable(UserProfileActivity.this)) {
                    alert.showErrorAlertDialogBox(
                            getResources().getString(R.string.alert_something_wrong_title),
                            getResources().getString(R.string.alert_something_wrong_msg)
                    );//something went wrong message
                } else {
                    alert.showDialogNoNetworkBox(getResources().getString(R.string.alert_text), getResources().getString(R.string.error_no_connection));// no connection message
                }
            }
        });
    }


    /**
     * Id shared by setDate and onCreateDialog to identify the birth-date picker.
     */
    static final int DATE_DIALOG_ID = 999;

    public void setDate(View v) {
        // Opens the activity-managed dialog. The Activity calls onCreateDialog only the first time
        // for this id and reuses that dialog afterwards.
        showDialog(DATE_DIALOG_ID);
    }

    /**
     * Re-renders a date string from one SimpleDateFormat pattern into another. Any parse failure
     * is swallowed and the original string is returned unchanged.
     */
    public String convertToDate(String strDate, String inputFormat, String outputFormat) {
        try {
            SimpleDateFormat inputFormatObj = new SimpleDateFormat(inputFormat);
            SimpleDateFormat outputFormatObj = new SimpleDateFormat(outputFormat);
            Date date = inputFormatObj.parse(strDate);
            strDate = outputFormatObj.format(date);
        } catch (Exception e) {
        }
        return strDate;
    }

    /**
     * Builds the birth-date picker starting at today's date, capped at the current time so no
     * future date can be picked. Any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        DatePickerDialog datePickerDialog;
        switch (id) {
            case DATE_DIALOG_ID:
                // set date picker as current date
                final Calendar c = Calendar.getInstance();
                int day = c.get(Calendar.DAY_OF_MONTH);
                int month = c.get(Calendar.MONTH);
                int year = c.get(Calendar.YEAR);
                datePickerDialog = new DatePickerDialog(this, R.style.date_picker_theme, myDateListener, year, month, day);
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                break;

            default:
                return null;
        }
        return datePickerDialog;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year,
                                      int month, int day) {
                    // DatePicker months are zero-based, so March arrives as 2 and is passed on as
                    // 3.
                    month = month + 1;
                    setDate(year, month, day);
                }
            };

    /**
     * Pads day and month to two digits and writes day/month/year. For example, year 2005, month 3,
     * day 7 gives "07/03/2005". Any error shown on the field is cleared.
     */
    private void setDate(int year, int month, int day) {
        DecimalFormat df = new DecimalFormat("00");
        String strYear = df.format(year);
        String strDay = df.format(day);
        String strMonth = df.format(month);
        etDOB.setText(strDay + "/" + strMonth + "/" + strYear);
        etDOB.setError(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data from the avatar gallery replaces the image. The name
        // is kept for the next save and shown by looking it up as a drawable resource name.
        if (requestCode == AVTAR_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                selectedAvtarImage = data.getStringExtra(EXTRA_AVTAR_IMAGE_NAME);

                //Setting new user profile image
                int resId = getResources().getIdentifier(selectedAvtarImage, "drawable", getPackageName());
                imvUserProfile.setImageResource(resId);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default behaviour, which closes the screen without saving.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
