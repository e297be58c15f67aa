/*
 * Gathers a server answer about users, together with the option lists for a profile form, into one
 * object that exposes only getters. Parcelling covers only the first six fields. A Register
 * rebuilt from a parcel therefore has null for countries, states, cities, professions, courses,
 * years, departments and isdCodes, even when the sender's lists were filled.
 */
package com.garriza.model.loginmodule;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A login/registration answer of the server, also kept in the preferences through Gson. Only the
 * user part (user, users, noOfUser, loinKey, emailAlreadyExistStatus, errorMsg) is parcelled; the
 * option lists for the profile spinners are not.
 */
public class Register implements Parcelable {

    /**
     * A single user next to a list of users; the two are parcelled separately, user with
     * writeParcelable and users as a typed list.
     */
    private User user;
    private ArrayList<User> users;
    /**
     * Kept as received; nothing ties this count to the size of users.
     */
    private int noOfUser;
    private int loinKey;
    private String emailAlreadyExistStatus;
    private String errorMsg;
    private ArrayList<Country> countries;
    private ArrayList<State> states;
    private ArrayList<City> cities;
    private ArrayList<Profession> professions;
    private ArrayList<Course> courses;
    private ArrayList<Year> years;
    private ArrayList<Department> departments;
    private ArrayList<ISDCode> isdCodes;

    public Register() {
    }

    /**
     * Reads the user first with User's class loader, then the list through User.CREATOR, matching
     * writeToParcel; the lists that are not written stay null.
     */
    protected Register(Parcel in) {
        user = in.readParcelable(User.class.getClassLoader());
        users = in.createTypedArrayList(User.CREATOR);
        noOfUser = in.readInt();
        loinKey = in.readInt();
        emailAlreadyExistStatus = in.readString();
        errorMsg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the class name before the User data so that readParcelable can
        // find its CREATOR, while writeTypedList stores only the list data and relies on the
        // reader passing User.CREATOR.
        dest.writeParcelable(user, flags);
        dest.writeTypedList(users);
        dest.writeInt(noOfUser);
        dest.writeInt(loinKey);
        dest.writeString(emailAlreadyExistStatus);
        dest.writeString(errorMsg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Register> CREATOR = new Creator<Register>() {
        @Override
        public Register createFromParcel(Parcel in) {
            return new Register(in);
        }

        @Override
        public Register[] newArray(int size) {
            return new Register[size];
        }
    };

    public User getUser() {
        return user;
    }

    public ArrayList<User> getUsers() {
        return users;
    }

    public int getNoOfUser() {
        return noOfUser;
    }

    public int getLoinKey() {
        return loinKey;
    }

    public String getEmailAlreadyExistStatus() {
        return emailAlreadyExistStatus;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public ArrayList<Country> getCountries() {
        return countries;
    }

    public ArrayList<State> getStates() {
        return states;
    }

    public ArrayList<City> getCities() {
        return cities;
    }

    public ArrayList<Profession> getProfessions() {
        return professions;
    }

    public ArrayList<Course> getCourses() {
        return courses;
    }

    public ArrayList<Year> getYears() {
        return years;
    }

    public ArrayList<Department> getDepartments() {
        return departments;
    }

    public ArrayList<ISDCode> getIsdCodes() {
        return isdCodes;
    }
}
