package com.example.commonResources;

import androidx.appcompat.app.AppCompatActivity;

import com.garriza.result.Communicator;

/**
 * A campaign screen that may be a test: when it sets exerciseTest, the test resumes and stops with the screen and
 * the screen hears its result (FilterDialog) as Communicator: No closes the screen. Turned to learn mode from the
 * result, the screen has no exerciseTest any more.
 */
public abstract class ExerciseTestActivity extends AppCompatActivity implements Communicator {

    protected ExerciseTest exerciseTest;

    @Override
    protected void onResume() {
        super.onResume();
        if (exerciseTest != null && !exerciseTest.resume()) exerciseTest = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (exerciseTest != null) exerciseTest.stop();
    }

    @Override
    public void updateResource() {
        exerciseTest.dismiss();
    }

    @Override
    public void dialogResponseOnYes() {
    }

    @Override
    public void dialogResponseOnNo() {
        finish();
    }

    @Override
    public void communicate() {
    }
}
