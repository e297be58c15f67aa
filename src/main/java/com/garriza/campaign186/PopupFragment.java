/*
 * Shows one sub-question as a full-screen dialog with no title, and lists its options through
 * PopupRecyclerViewAdapter so that a tapped option is coloured right or wrong. onCreateDialog sets
 * every cell of the sub-question to status 0 and finds the index of the answer among the options.
 * It then gives the adapter popupViewClickListener. The adapter calls onOptionSelected with a row
 * index, which serves as both the option index and the cell index; the listener sets status 1 or 2
 * on that cell and asks the adapter to rebind the row. The done button stays hidden until the
 * right option is tapped.
 */
package com.garriza.campaign186;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.campaign186.Model.Cell;
import com.garriza.campaign186.Model.Question;
import com.garriza.campaign186.Model.SubQuestions;

public class PopupFragment extends DialogFragment {
    private Context context;
    private SubQuestions currentSubQuestion;
    private Question currentQuestion;
    PopupRecyclerViewAdapter mAdapter;
    /**
     * Both this and correctOptionPosition are set in onCreateDialog.
     */
    public String correctOption;
    /**
     * This is the answer's index in the options list, or -1 from indexOf when the answer text is
     * not among the options; with -1, no tapped row can match.
     */
    public int correctOptionPosition;
    /**
     * Kept as a field so the click listener can show it after a right answer.
     */
    public Button btn_done;
    /**
     * The objects are kept as given, not copied; the arguments keep them too, for a dialog the
     * system recreates. The dialog resets and rewrites the status of currentSubQuestion's cells.
     */
    public static PopupFragment newInstance(Context context, Question currentQuestion, SubQuestions currentSubQuestion) {
        PopupFragment frag = new PopupFragment();
        frag.context=context;
        frag.currentQuestion=currentQuestion;
        frag.currentSubQuestion=currentSubQuestion;
        Bundle args = new Bundle();
        args.putParcelable("question", currentQuestion);
        args.putParcelable("sub_question", currentSubQuestion);
        frag.setArguments(args);
        return frag;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A dialog the system recreated with the no-arg constructor reads them from its arguments.
        if (currentSubQuestion == null) {
            context = getActivity();
            currentQuestion = getArguments().getParcelable("question");
            currentSubQuestion = getArguments().getParcelable("sub_question");
        }
      // The window feature has to be requested before setContentView, because Android refuses
      // feature requests once content has been added.
      final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.popup_view186);

        Button btCross=(Button)dialog.findViewById(R.id.btCross);
        btCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The cells belong to the sub-question object that was passed in and outlive the dialog,
        // so marks from an earlier opening are cleared; each cell starts at 0, the default colour.
        for(int i=0;i<currentSubQuestion.getCells().size();i++){
            Cell temp=currentSubQuestion.getCells().get(i);
            temp.setStatus(0);
        }

        correctOption = currentSubQuestion.getAnswer();
        // With options [A, B, C] and answer B this gives 1. indexOf compares with equals, so the
        // match is exact and case-sensitive.
        correctOptionPosition = currentSubQuestion.getOptions().indexOf(correctOption);

        TextView tv_aboutExercise = (TextView)dialog.findViewById(R.id.tv_popup_about_exercise);
        tv_aboutExercise.setText(currentSubQuestion.getQuestionText());

        TextView tv_questionText = (TextView)dialog.findViewById(R.id.tv_popup_question_text);
        tv_questionText.setText(currentQuestion.getQuestionText());


        btn_done = (Button)dialog.findViewById(R.id.btDone);
        // INVISIBLE keeps the button's space in the layout, so nothing moves when it appears.
        btn_done.setVisibility(View.INVISIBLE);
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Setup RecyclerView
        RecyclerView mRecyclerView = (RecyclerView) dialog.findViewById(R.id.rv_popup_options);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // The adapter gets the same sub-question object, so a status that the listener changes is
        // read again when the row is rebound.
        mAdapter = new PopupRecyclerViewAdapter(context, currentQuestion, currentSubQuestion, popupViewClickListener);
        mRecyclerView.setAdapter(mAdapter);

        return dialog;
    }

    /**
     * The field is initialised when the fragment is constructed, so it is set before
     * onCreateDialog hands it to the adapter.
     */
    private PopupRecyclerViewAdapter.PopupViewClickListener popupViewClickListener = new PopupRecyclerViewAdapter.PopupViewClickListener() {
        @Override
        public void onOptionSelected(int position) {
            // With correctOptionPosition 1, a tap on row 1 gives cell 1 status 1 and shows done,
            // and a tap on row 2 gives cell 2 status 2. Marks are never reset while the dialog is
            // open, so several rows can show the wrong colour at once.
            if(position==correctOptionPosition){
                // right answer
                Cell temp=currentSubQuestion.getCells().get(position);
                temp.setStatus(1);
                // notify adapter
                mAdapter.notifyItemChanged(position);
                // show done button
                btn_done.setVisibility(View.VISIBLE);

            } else if(position!=correctOptionPosition){
                // not right answer
                Cell temp=currentSubQuestion.getCells().get(position);
                temp.setStatus(2);
                mAdapter.notifyItemChanged(position);

            }

        }
    };
}
