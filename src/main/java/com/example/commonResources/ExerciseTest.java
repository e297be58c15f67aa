package com.example.commonResources;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.garriza.result.DataHolderResult;
import com.garriza.result.FilterDialog;
import com.garriza.result.Result;
import com.garriza.sqlite.DBService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * A campaign's test: its time counts down on the screen and the test ends once every question is answered or the
 * time is up, on the result (FilterDialog, then ResultActivity, whose History lists the tests stored here). A
 * result row comes back to its question with the answers shown; Retest starts the test again. Its screen is an
 * ExerciseTestActivity, which hears the result as FilterDialog wants.
 */
public class ExerciseTest {

    /** The test's questions as the screen keeps them. */
    public interface Questions {
        int count();

        /** 1 right, 0 wrong, -1 not answered. */
        int answer(int question);

        String text(int question);

        /** Clears every answer for a retest. */
        void clearAnswers();

        /** Shows the question, its answers shown as {@link #isAnswersShown()} says. */
        void showQuestion(int question);
    }

    private static boolean answersShown;
    private final Activity activity;
    private final Questions questions;
    private final TextView tvTime;
    private final int minutes;
    private final long bookId;
    private final String page;
    private CountDownTimer timer;
    private Date startTime;
    private FilterDialog filterDialog;
    private boolean ended;

    public ExerciseTest(Activity activity, Questions questions, TextView tvTime, int minutes, long bookId, String page) {
        this.activity = activity;
        this.questions = questions;
        this.tvTime = tvTime;
        this.minutes = minutes;
        this.bookId = bookId;
        this.page = page;
    }

    /** True once a test has ended: the pages show their answers. */
    public static boolean isAnswersShown() {
        return answersShown;
    }

    public void start() {
        answersShown = false;
        ended = false;
        startTime = new Date();
        if (tvTime == null) return;
        timer = countDown(tvTime, minutes, new Runnable() {
            @Override
            public void run() {
                end();
            }
        });
    }

    /** Shows the time left ("mm:ss") on tvTime, counting down from minutes, then runs timeUp. */
    public static CountDownTimer countDown(final TextView tvTime, int minutes, final Runnable timeUp) {
        tvTime.setVisibility(View.VISIBLE);
        return new CountDownTimer(minutes * 60000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = (millisUntilFinished + 999) / 1000;
                tvTime.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            }

            @Override
            public void onFinish() {
                tvTime.setText("00:00");
                timeUp.run();
            }
        }.start();
    }

    /** A question was answered: the test ends once all are. */
    public void answered() {
        if (ended) return;
        for (int i = 0; i < questions.count(); i++) {
            if (questions.answer(i) == -1) return;
        }
        end();
    }

    /** Grades the test, stores it and opens its result. */
    public void end() {
        ended = true;
        stop();
        Result result = new Result();
        ArrayList<String> texts = new ArrayList<>();
        ArrayList<Integer> answers = new ArrayList<>();
        ArrayList<Integer> pages = new ArrayList<>();
        for (int i = 0; i < questions.count(); i++) {
            texts.add(questions.text(i) == null ? "" : questions.text(i));
            answers.add(questions.answer(i));
            pages.add(i);
        }
        result.setQuestions(texts);
        result.setUserAnswers(answers);
        result.setFragmentIndexOfQuestion(pages);
        store(activity, answers, startTime, bookId, page);
        DataHolderResult.getInstance().setShowTestHistory(true);
        filterDialog = new FilterDialog(activity, result, true, DataHolderResult.PlayDialogAudio.playResultAudio);
        filterDialog.show();
    }

    /** Files a finished test (answers 1 right, 0 wrong, -1 not answered) under DataHolderResult's campaign. */
    public static void store(Activity activity, ArrayList<Integer> answers, Date startTime, long bookId, String page) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date endTime = new Date();
        TestHistoryData data = new TestHistoryData();
        data.setCamp_id(DataHolderResult.getInstance().getCampId());
        data.setBook_id(bookId);
        data.setTrackable_name(page != null && page.matches("\\d{1,9}") ? Integer.parseInt(page) : 0);
        int marks = 0;
        for (int answer : answers) {
            if (answer == 1) marks++;
        }
        data.setMarks(marks);
        data.setTotal(answers.size());
        data.setStart_time(format.format(startTime));
        data.setEndTime(format.format(endTime));
        data.setTest_time((int) ((endTime.getTime() - startTime.getTime()) / 1000));
        data.setUserAns(answers);
        DBService.actionAddTestHistory(activity, data);
    }

    /**
     * From the screen's onResume: a retest starts again, a result row shows its question's answers. The result's
     * Learn mode plays the questions again as learn mode does (no time, nothing stored): then false.
     */
    public boolean resume() {
        DataHolderResult result = DataHolderResult.getInstance();
        if (result.isTakeReTest()) {
            boolean learn = result.isChangeToLearnMode();
            result.setTakeReTest(false);
            result.setChangeToLearnMode(false);
            result.setTestMode(!learn);
            result.setLearnMode(learn);
            questions.clearAnswers();
            if (learn) {
                answersShown = false;
                if (tvTime != null) tvTime.setVisibility(View.GONE);
            } else {
                start();
            }
            questions.showQuestion(0);
            return !learn;
        } else if (result.isListItemPressed()) {
            result.setListItemPressed(false);
            answersShown = true;
            questions.showQuestion(result.getIndexOfFragment());
        }
        return true;
    }

    /** True from the test's end until a retest. */
    public boolean isEnded() {
        return ended;
    }

    /** The result opened (ExerciseTestActivity.updateResource). */
    public void dismiss() {
        filterDialog.dismiss();
    }

    public void stop() {
        if (timer != null) timer.cancel();
    }
}
