/*
 * Holds one finished test of a campaign: the ids, level, marks out of total, start and end times,
 * test time and the user's answers. It is a bean with getters and setters that can travel between
 * components as a Parcelable. writeToParcel and the Parcel constructor must keep the same field
 * order. The answer list follows a presence byte so that null survives the trip.
 * testResultDataArrayList is left out of the parcel, so a parcelled copy has it null.
 */
package com.example.commonResources;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One test taken in a campaign. Gson writes the field names as the keys of the uploaded test_paper.
 */
public class TestHistoryData implements Parcelable {
    private int id;
    private long camp_id;
    private int level;
    private long book_id;
    private int trackable_name;
    private int marks;
    private int total;
    private String start_time;
    private String endTime;
    private int test_time;
    private List<Integer> userAns;
    /**
     * Per-question results: it has a setter but no getter, and it is not written to the parcel.
     */
    private ArrayList<TestResultData> testResultDataArrayList;

    public TestHistoryData() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, camp_id, level, book_id,
     * trackable_name, marks, total, the two times, test_time, then the answer list. A field added
     * on one side must go in the same place on the other, or every later read is shifted.
     */
    protected TestHistoryData(Parcel in) {
        id = in.readInt();
        camp_id = in.readLong();
        level = in.readInt();
        book_id = in.readLong();
        trackable_name = in.readInt();
        marks = in.readInt();
        total = in.readInt();
        start_time = in.readString();
        endTime = in.readString();
        test_time = in.readInt();
        // A byte of 1 means the writer had a list, even an empty one. With 0 the list stays null,
        // so null and empty stay distinct.
        if (in.readByte() == 1) {
            userAns = new ArrayList<>();
            in.readList(userAns, Integer.class.getClassLoader());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeLong(camp_id);
        dest.writeInt(level);
        dest.writeLong(book_id);
        dest.writeInt(trackable_name);
        dest.writeInt(marks);
        dest.writeInt(total);
        dest.writeString(start_time);
        dest.writeString(endTime);
        dest.writeInt(test_time);
        // The presence flag goes before the list. For null it is 0 and nothing follows, so the
        // reader knows whether to read a list.
        dest.writeByte((byte) (userAns == null ? 0 : 1));
        if (userAns != null) {
            dest.writeList(userAns);
        }
    }

    /**
     * No file descriptors are parcelled, so there are no content flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TestHistoryData> CREATOR = new Creator<TestHistoryData>() {
        @Override
        public TestHistoryData createFromParcel(Parcel in) {
            return new TestHistoryData(in);
        }

        @Override
        public TestHistoryData[] newArray(int size) {
            return new TestHistoryData[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCamp_id() {
        return camp_id;
    }

    public void setCamp_id(long camp_id) {
        this.camp_id = camp_id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getBook_id() {
        return book_id;
    }

    public void setBook_id(long book_id) {
        this.book_id = book_id;
    }

    public int getTrackable_name() {
        return trackable_name;
    }

    public void setTrackable_name(int trackable_name) {
        this.trackable_name = trackable_name;
    }

    public int getMarks() {
        return marks;
    }

    public void setMarks(int marks) {
        this.marks = marks;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getTest_time() {
        return test_time;
    }

    public void setTest_time(int test_time) {
        this.test_time = test_time;
    }

    public List<Integer> getUserAns() {
        return userAns;
    }

    public void setUserAns(List<Integer> userAns) {
        this.userAns = userAns;
    }

    public void setTestResultDataArrayList(ArrayList<TestResultData> testResultDataArrayList) {
        this.testResultDataArrayList = testResultDataArrayList;
    }
}
