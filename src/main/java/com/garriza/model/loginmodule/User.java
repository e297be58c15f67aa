/*
 * Holds one person's account and profile data as mutable fields and moves it between four forms:
 * an Android Parcel, Gson JSON and two hand-built JSON request bodies. The Parcel constructor and
 * writeToParcel handle every field in one fixed sequence, so they must always change together.
 * create and serialize round-trip the whole object through Gson, using the Java field names as
 * keys. pojoToJson and pojoToJsonUpdated write a chosen subset under other key names, passing each
 * text value through escape. No method checks field contents; setters store whatever they are
 * given, including null.
 */
package com.garriza.model.loginmodule;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class User implements Parcelable {
    private int id = 0;
    private String userType = "";
    private int userNo = 0;

    /**
     * These three start as empty strings. Their getters are the only ones in the class that turn a
     * null value back into an empty string.
     */
    private String loginEmail = "", password = "", confirmPassword = "";
    private int noOfUser = 0;
    private int completedScreen_id = 0;
    private int isTester = 0;
    private String profileImagePath = "";

    private String name = "", profession = "", email = "", phone = "";
    private String idCardImagePath = "", gender = "", dateOfBirth = "";
    private String country = "", state = "", city = "", area = "";
    private String studyIn = "", school = "", class_name = "", section = "";
    /**
     * Plain int flags and counters with no range checks; each starts at zero and is passed through
     * Parcel, Gson and toString unchanged.
     */
    private int activeOnServerStatus = 0, registeredInLocalStatus = 0, deleteStatus = 0, loginKey = 0;

    /**
     * Extra profile text fields. They take part in both Parcel methods, both Gson methods and both
     * hand-built JSON bodies.
     */
    private String college = "", course = "", year = "", department = "", profession_other = "",
            course_other = "", year_other = "", department_other = "", specialisation = "", isd_code="";

    /**
     * Gson's fromJson in create uses this no-argument constructor when it is present. As a result,
     * any key missing from the JSON leaves that field at its initial empty string or zero instead
     * of null.
     */
    public User() {
    }

    /**
     * Rebuilds a User from a Parcel by reading values in exactly the order writeToParcel wrote
     * them. A Parcel carries no field names, so one swapped or missing read shifts every later
     * value. For example, reading area before city would put the city text into area.
     */
    public User(Parcel in) {
        id = in.readInt();
        userType = in.readString();
        userNo = in.readInt();
        loginEmail = in.readString();
        password = in.readString();
        confirmPassword = in.readString();
        noOfUser = in.readInt();
        completedScreen_id = in.readInt();
        isTester = in.readInt();
        profileImagePath = in.readString();
        name = in.readString();
        profession = in.readString();
        email = in.readString();
        phone = in.readString();
        idCardImagePath = in.readString();
        gender = in.readString();
        dateOfBirth = in.readString();
        country = in.readString();
        state = in.readString();
        city = in.readString();
        studyIn = in.readString();
        school = in.readString();
        class_name = in.readString();
        section = in.readString();
        activeOnServerStatus = in.readInt();
        registeredInLocalStatus = in.readInt();
        deleteStatus = in.readInt();
        loginKey = in.readInt();
        area = in.readString();
        college = in.readString();
        course = in.readString();
        year = in.readString();
        department = in.readString();
        profession_other = in.readString();
        course_other = in.readString();
        year_other = in.readString();
        department_other = in.readString();
        specialisation = in.readString();
        isd_code = in.readString();
    }

    /**
     * Android finds this public static field by its name, CREATOR, when it unparcels a User.
     * newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public int getUserNo() {
        return userNo;
    }

    public void setUserNo(int userNo) {
        this.userNo = userNo;
    }

    /**
     * Gives access to the same static CREATOR instance. Being static, it is left out of Gson
     * output.
     */
    public static Creator<User> getCREATOR() {
        return CREATOR;
    }

    /**
     * Reads the same studyIn field as getStudyingIn. Both getter names and both setter names
     * update one shared value.
     */
    public String getStudyIn() {
        return studyIn;
    }

    public void setStudyIn(String studyIn) {
        this.studyIn = studyIn;
    }

    /**
     * Returns an empty string when the field is null, so callers such as pojoToJson never see null
     * here. The other text getters return their field as stored.
     */
    public String getLoginEmail() {
        return null == loginEmail ? "" : loginEmail;
    }

    public void setLoginEmail(String loginEmail) {
        this.loginEmail = loginEmail;
    }

    /**
     * Turns null into an empty string. pojoToJson relies on this, so a user without a password is
     * sent an empty "password" value rather than the text null.
     */
    public String getPassword() {
        return null == password ? "" : password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getConfirmPassword() {
        return null == confirmPassword ? "" : confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public int getNoOfUser() {
        return noOfUser;
    }

    public void setNoOfUser(int noOfUser) {
        this.noOfUser = noOfUser;
    }

    public String getProfileImagePath() {
        return profileImagePath;
    }

    public void setProfileImagePath(String profileImagePath) {
        this.profileImagePath = profileImagePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdCardImagePath() {
        return idCardImagePath;
    }

    public void setIdCardImagePath(String idCardImagePath) {
        this.idCardImagePath = idCardImagePath;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * Alias of getStudyIn for the same field. Gson works on field names, so neither method name
     * affects JSON keys.
     */
    public String getStudyingIn() {
        return studyIn;
    }

    public void setStudyingIn(String studyingIn) {
        this.studyIn = studyingIn;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public int getActiveOnServerStatus() {
        return activeOnServerStatus;
    }

    public void setActiveOnServerStatus(int activeOnServerStatus) {
        this.activeOnServerStatus = activeOnServerStatus;
    }

    public int getRegisteredInLocalStatus() {
        return registeredInLocalStatus;
    }

    public void setRegisteredInLocalStatus(int registeredInLocalStatus) {
        this.registeredInLocalStatus = registeredInLocalStatus;
    }

    public int getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(int deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public int getCompletedScreen_id() {
        return completedScreen_id;
    }

    public void setCompletedScreen_id(int completedScreen_id) {
        this.completedScreen_id = completedScreen_id;
    }

    public int getIsTester() {
        return isTester;
    }

    public void setIsTester(int isTester) {
        this.isTester = isTester;
    }

    public String getCollege() {
        return college;
    }

    public void setCollege(String college) {
        this.college = college;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getProfession_other() {
        return profession_other;
    }

    public void setProfession_other(String profession_other) {
        this.profession_other = profession_other;
    }

    public String getCourse_other() {
        return course_other;
    }

    public void setCourse_other(String course_other) {
        this.course_other = course_other;
    }

    public String getYear_other() {
        return year_other;
    }

    public void setYear_other(String year_other) {
        this.year_other = year_other;
    }

    public String getDepartment_other() {
        return department_other;
    }

    public void setDepartment_other(String department_other) {
        this.department_other = department_other;
    }

    public String getSpecialisation() {
        return specialisation;
    }

    public void setSpecialisation(String specialisation) {
        this.specialisation = specialisation;
    }

    public String getIsd_code() {
        return isd_code;
    }

    public void setIsd_code(String isd_code) {
        this.isd_code = isd_code;
    }

    public int getLoginKey() {
        return loginKey;
    }

    public void setLoginKey(int loginKey) {
        this.loginKey = loginKey;
    }

    /**
     * Returns 0 because no field is a file descriptor; the Parcelable contract asks for that flag
     * only when one is present.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(userType);
        dest.writeInt(userNo);
        dest.writeString(loginEmail);
        dest.writeString(password);
        dest.writeString(confirmPassword);
        dest.writeInt(noOfUser);
        dest.writeInt(completedScreen_id);
        dest.writeInt(isTester);
        dest.writeString(profileImagePath);
        dest.writeString(name);
        dest.writeString(profession);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(idCardImagePath);
        dest.writeString(gender);
        dest.writeString(dateOfBirth);
        dest.writeString(country);
        dest.writeString(state);
        dest.writeString(city);
        dest.writeString(studyIn);
        dest.writeString(school);
        dest.writeString(class_name);
        dest.writeString(section);
        dest.writeInt(activeOnServerStatus);
        dest.writeInt(registeredInLocalStatus);
        dest.writeInt(deleteStatus);
        // loginKey is followed by area, not by the other place fields. The constructor mirrors
        // this, so moving area next to city here means moving it there too.
        dest.writeInt(loginKey);
        dest.writeString(area);
        dest.writeString(college);
        dest.writeString(course);
        dest.writeString(year);
        dest.writeString(department);
        dest.writeString(profession_other);
        dest.writeString(course_other);
        dest.writeString(year_other);
        dest.writeString(department_other);
        dest.writeString(specialisation);
        dest.writeString(isd_code);
    }

    /**
     * Builds a User from Gson JSON whose keys match the Java field names, for example "class_name"
     * and "isd_code", not the keys used by pojoToJson. Keys Gson does not recognise are ignored.
     * Gson returns null for a null or empty input and throws on malformed JSON, so callers should
     * handle both cases.
     */
    public static User create(String s){
        Gson gson = new Gson();
        return gson.fromJson(s, User.class);
    }

    /**
     * Writes every non-static field, password and confirmPassword included, using the Java field
     * names as keys. Gson leaves fields that are null out of the output by default. Passing the
     * result to create restores an equal set of field values.
     */
    public String serialize(){
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    @Override
    public String toString() {
        return "User{" +
                "id=" + id +
                ", userType='" + userType + '\'' +
                ", userNo=" + userNo +
                ", loginEmail='" + loginEmail + '\'' +
                ", password='" + password + '\'' +
                ", confirmPassword='" + confirmPassword + '\'' +
                ", noOfUser=" + noOfUser +
                ", completedScreen_id=" + completedScreen_id +
                ", isTester=" + isTester +
                ", profileImagePath='" + profileImagePath + '\'' +
                ", name='" + name + '\'' +
                ", profession='" + profession + '\'' +
                ", email='" + email + '\'' +
                ", phone='" + phone + '\'' +
                ", idCardImagePath='" + idCardImagePath + '\'' +
                ", gender='" + gender + '\'' +
                ", dateOfBirth='" + dateOfBirth + '\'' +
                ", country='" + country + '\'' +
                ", state='" + state + '\'' +
                ", city='" + city + '\'' +
                ", area='" + area + '\'' +
                ", studyIn='" + studyIn + '\'' +
                ", school='" + school + '\'' +
                ", class_name='" + class_name + '\'' +
                ", section='" + section + '\'' +
                ", activeOnServerStatus=" + activeOnServerStatus +
                ", registeredInLocalStatus=" + registeredInLocalStatus +
                ", deleteStatus=" + deleteStatus +
                ", loginKey=" + loginKey +
                ", college='" + college + '\'' +
                ", course='" + course + '\'' +
                ", year='" + year + '\'' +
                ", department='" + department + '\'' +
                ", profession_other='" + profession_other + '\'' +
                ", course_other='" + course_other + '\'' +
                ", year_other='" + year_other + '\'' +
                ", department_other='" + department_other + '\'' +
                ", specialisation='" + specialisation + '\'' +
                ", isd_code='" + isd_code + '\'' +
                '}';
    }

    // Escapes a value so it can be placed inside a JSON string literal
    private static String escape(String value) {
        String quoted = new Gson().toJson(String.valueOf(value));
        // Removes the outer quote characters that Gson added. For example, a"b becomes "a\"b" from
        // toJson and then a\"b here, ready to sit between the quotes the callers add.
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Builds a registration body by string concatenation: one object under the key "userDetails"
     * holding 27 string-valued entries. It reads the password through getPassword, so a null
     * password gives an empty value. profession is sent under "role_id".
     */
    public static String pojoToJson(User user){
        // Every value is wrapped in quotes, the two ints included. For example, completedScreen_id
        // 3 becomes "reg_screen_id":"3" and isTester 0 becomes "is_tester":"0". The ints skip
        // escape because their digits need no escaping. The last entry has no trailing comma, so a
        // new key must be added before isd_code or a comma must be added after it.
        return  "{" + "\"" + "userDetails" + "\"" + ":" + "{"+
                "\"" + "password" + "\"" + ":" + "\"" + escape(user.getPassword()) + "\"" + ", " +
                "\"" + "name" + "\"" + ":" + "\"" + escape(user.getName()) + "\"" + ", " +
                "\"" + "role_id" + "\"" + ":" + "\"" + escape(user.getProfession()) + "\"" + ", " +
                "\"" + "email_id" + "\"" + ":" + "\"" + escape(user.getEmail()) + "\"" + ", " +
                "\"" + "mobile" + "\"" + ":" + "\"" + escape(user.getPhone()) + "\"" + ", " +
                "\"" + "gender" + "\"" + ":" + "\"" + escape(user.getGender()) + "\"" + ", " +
                "\"" + "dob" + "\"" + ":" + "\"" + escape(user.getDateOfBirth()) + "\"" + ", " +
                "\"" + "country_name" + "\"" + ":" + "\"" + escape(user.getCountry()) + "\"" + ", " +
                "\"" + "state_name" + "\"" + ":" + "\"" + escape(user.getState()) + "\"" + ", " +
                "\"" + "city_name" + "\"" + ":" + "\"" + escape(user.getCity()) + "\"" + ", " +
                "\"" + "school_name" + "\"" + ":" + "\"" + escape(user.getSchool()) + "\"" + ", " +
                "\"" + "reg_screen_id" + "\"" + ":" + "\"" + user.getCompletedScreen_id() + "\"" + ", " +
                "\"" + "is_tester" + "\"" + ":" + "\"" + user.getIsTester() + "\"" + ", " +
                "\"" + "area" + "\"" + ":" + "\"" + escape(user.getArea()) + "\"" + ", " +
                "\"" + "class" + "\"" + ":" + "\"" + escape(user.getClass_name()) + "\"" + ", " +
                "\"" + "section" + "\"" + ":" + "\"" + escape(user.getSection()) + "\"" + ", " +
                "\"" + "profile_pic" + "\"" + ":" + "\"" + escape(user.getProfileImagePath()) + "\"" + ", " +
                "\"" + "college" + "\"" + ":" + "\"" + escape(user.getCollege()) + "\"" + ", " +
                "\"" + "course" + "\"" + ":" + "\"" + escape(user.getCourse()) + "\"" + ", " +
                "\"" + "year" + "\"" + ":" + "\"" + escape(user.getYear()) + "\"" + ", " +
                "\"" + "department" + "\"" + ":" + "\"" + escape(user.getDepartment()) + "\"" + ", " +
                "\"" + "profession_other" + "\"" + ":" + "\"" + escape(user.getProfession_other()) + "\"" + ", " +
                "\"" + "course_other" + "\"" + ":" + "\"" + escape(user.getCourse_other()) + "\"" + ", " +
                "\"" + "year_other" + "\"" + ":" + "\"" + escape(user.getYear_other()) + "\"" + ", " +
                "\"" + "department_other" + "\"" + ":" + "\"" + escape(user.getDepartment_other()) + "\"" + ", " +
                "\"" + "specialisation" + "\"" + ":" + "\"" + escape(user.getSpecialisation()) + "\"" + ", " +
                "\"" + "isd_code" + "\"" + ":" + "\"" + escape(user.getIsd_code()) + "\"" +
                "}" + "}";
    }


    /**
     * Builds an update body under the key "updateUserDetails". It uses the same key names as
     * pojoToJson, but its first entry is the numeric id and it leaves out the password,
     * reg_screen_id and is_tester entries.
     */
    public static String pojoToJsonUpdated(User user){
        // id is written as a quoted string without escaping. For example, id 42 becomes "id":"42",
        // and the default id 0 gives "id":"0". Entries follow the same comma rule as pojoToJson,
        // with isd_code last and having no trailing comma.
        return  "{" + "\"" + "updateUserDetails" + "\"" + ":" + "{"+
                "\"" + "id" + "\"" + ":" + "\"" + user.getId() + "\"" + ", " +
                "\"" + "name" + "\"" + ":" + "\"" + escape(user.getName()) + "\"" + ", " +
                "\"" + "role_id" + "\"" + ":" + "\"" + escape(user.getProfession()) + "\"" + ", " +
                "\"" + "email_id" + "\"" + ":" + "\"" + escape(user.getEmail()) + "\"" + ", " +
                "\"" + "mobile" + "\"" + ":" + "\"" + escape(user.getPhone()) + "\"" + ", " +
                "\"" + "gender" + "\"" + ":" + "\"" + escape(user.getGender()) + "\"" + ", " +
                "\"" + "dob" + "\"" + ":" + "\"" + escape(user.getDateOfBirth()) + "\"" + ", " +
                "\"" + "country_name" + "\"" + ":" + "\"" + escape(user.getCountry()) + "\"" + ", " +
                "\"" + "state_name" + "\"" + ":" + "\"" + escape(user.getState()) + "\"" + ", " +
                "\"" + "city_name" + "\"" + ":" + "\"" + escape(user.getCity()) + "\"" + ", " +
                "\"" + "school_name" + "\"" + ":" + "\"" + escape(user.getSchool()) + "\"" + ", " +
                "\"" + "area" + "\"" + ":" + "\"" + escape(user.getArea()) + "\"" + ", " +
                "\"" + "class" + "\"" + ":" + "\"" + escape(user.getClass_name()) + "\"" + ", " +
                "\"" + "section" + "\"" + ":" + "\"" + escape(user.getSection()) + "\"" + ", " +
                "\"" + "profile_pic" + "\"" + ":" + "\"" + escape(user.getProfileImagePath()) + "\"" + ", " +
                "\"" + "college" + "\"" + ":" + "\"" + escape(user.getCollege()) + "\"" + ", " +
                "\"" + "course" + "\"" + ":" + "\"" + escape(user.getCourse()) + "\"" + ", " +
                "\"" + "year" + "\"" + ":" + "\"" + escape(user.getYear()) + "\"" + ", " +
                "\"" + "department" + "\"" + ":" + "\"" + escape(user.getDepartment()) + "\"" + ", " +
                "\"" + "profession_other" + "\"" + ":" + "\"" + escape(user.getProfession_other()) + "\"" + ", " +
                "\"" + "course_other" + "\"" + ":" + "\"" + escape(user.getCourse_other()) + "\"" + ", " +
                "\"" + "year_other" + "\"" + ":" + "\"" + escape(user.getYear_other()) + "\"" + ", " +
                "\"" + "department_other" + "\"" + ":" + "\"" + escape(user.getDepartment_other()) + "\"" + ", " +
                "\"" + "specialisation" + "\"" + ":" + "\"" + escape(user.getSpecialisation()) + "\"" + ", " +
                "\"" + "isd_code" + "\"" + ":" + "\"" + escape(user.getIsd_code()) + "\"" +
                "}" + "}";
    }
}
