/*
 * Shows an exercise's cells as a grid of letter boxes and grades what the user types into them.
 * onBindViewHolder styles each box from its cell's numeric status. Each holder's text watcher
 * copies typed text into map, keyed by the cell position as a string, and into the cell itself.
 * The three button handlers compare map with allRightValues, which holds every question's right
 * answers under the same position keys. They write statuses 5, 6 or 7 back to the cells and call
 * notifyItemChanged so the boxes are restyled; the two result handlers also build result, which
 * showPopUpForResult stores and shows as a score.
 */
package com.garriza.campaign185;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.example.commonResources.CampUtils;
import com.garriza.campaign185.Model.Cell;
import com.garriza.campaign185.Model.Exercise;
import com.garriza.result.Result;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private int cellWidth;
    private Exercise currentExercise;
    /**
     * Reused as a scratch reference: every method here reassigns it before reading it.
     */
    private Cell cell;
    /**
     * Set by any text change, including text set while binding, and read and cleared only by
     * onCheckButtonClick.
     */
    private boolean isChanged ;
    /**
     * Built fresh by each result method and read by showPopUpForResult.
     */
    private Result result;
    /**
     * Typed text per cell, keyed by String.valueOf(position); entries are overwritten on each
     * change and never removed, so a cleared box leaves an empty string.
     */
    Map<String, String> map = new HashMap<>();
    /**
     * Keys are the same position strings as map, and grading parses each with Integer.parseInt, so
     * they must be numeric cell indexes.
     */
    private Map<String,String> allRightValues = new HashMap<>();

    RecyclerViewAdapter(Context context, Exercise currentExercise,int cellWidth) {
        this.currentExercise = currentExercise;
        this.context = context;
        this.cellWidth = cellWidth;
        isChanged =  false;
        for(int i = 0 ; i < currentExercise.getQuestions().size(); i++){
            // putAll overwrites duplicate keys, so a cell listed by two questions keeps the answer
            // of the later question.
            allRightValues.putAll((currentExercise.getQuestions().get(i)).getRightAnswer());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item185, parent, false);

        return new ItemViewHolder(view);
    }
    /**
     * Uses the system display density, not the adapter's context, and truncates; for example 10 dp
     * at density 2.75 gives 27.5, returned as 27.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        cell = currentExercise.getCells().get(position);
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        final EditText tvLetter = itemViewHolder.tvLetter;
        final TextView tv_Show_Number = itemViewHolder.tv_Show_Number;
        final RelativeLayout rlViewHolderRoot = itemViewHolder.rlViewHolderRoot;
        // Must come before the setText calls below: setText fires the holder's TextWatcher, which
        // stores the text in map and in the cell at this stored position and sets isChanged.
        itemViewHolder.setPosition(position);
        InputFilter.LengthFilter[] maxLengthOfEditText = new InputFilter.LengthFilter[1];

        // Both null and empty index numbers clear the label, which a recycled holder needs, since
        // it still shows the number of the cell it last bound.
        if(currentExercise.getCells().get(position).getIndexNumber()!= null) {
            if(!currentExercise.getCells().get(position).getIndexNumber().equals("")) {
                tv_Show_Number.setText(currentExercise.getCells().get(position).getIndexNumber());
            } else { tv_Show_Number.setText(""); }
        }else { tv_Show_Number.setText(""); }


        // Statuses 1 and 3 show the cell's fixed letter, 4 shows a blank disabled box, and 2, 5, 6
        // and 7 are enabled input boxes limited to the exercise's answer length; any other value
        // leaves the recycled view as it was.
        switch (cell.getStatus()) {
            //DISABLE
            case 1:
                // The limit is the letter's own length, so the preset text is not cut by the
                // filter.
                maxLengthOfEditText[0] = new InputFilter.LengthFilter(currentExercise.getCells().get(position).getLetter().length());
                tvLetter.setFilters(maxLengthOfEditText);
                tvLetter.setBackgroundColor(context.getResources().getColor(R.color.disable_color));
                rlViewHolderRoot.setBackgroundColor(context.getResources().getColor(R.color.disable_color));
                tvLetter.setEnabled(false);
                tvLetter.setText(currentExercise.getCells().get(position).getLetter());
                break;
            //EMPTY
            case 2:
                maxLengthOfEditText[0] = new InputFilter.LengthFilter(currentExercise.getNoOfAnsValueLength());
                tvLetter.setFilters(maxLengthOfEditText);
                tvLetter.setBackgroundColor(context.getResources().getColor(R.color.default_state_background_cell));
                rlViewHolderRoot.setBackgroundColor(context.getResources().getColor(R.color.default_state_background_cell));
                tvLetter.setEnabled(true);
                // Restores text typed earlier, which afterTextChanged saved in the cell; otherwise
                // clears whatever the recycled view held.
                if (CampUtils.isStringValid(currentExercise.getCells().get(position).getUserEnteredValue())) {
                    tvLetter.setText(currentExercise.getCells().get(position).getUserEnteredValue());
                }else {
                    tvLetter.setText("");
                }
                break;
            //SHOW_TEXT
            case 3:
                maxLengthOfEditText[0] = new InputFilter.LengthFilter(currentExercise.getNoOfShowTextValueLength());
                tvLetter.setFilters(maxLengthOfEditText);
                tvLetter.setEnabled(true);
                tvLetter.setBackgroundColor(context.getResources().getColor(R.color.default_state_background_cell));
                rlViewHolderRoot.setBackgroundColor(context.getResources().getColor(R.color.default_state_background_cell));
                tvLetter.setText(currentExercise.getCells().get(position).getLetter());
                // The box ends up disabled, so the shown letter can't be edited.
                tvLetter.setEnabled(false);
                break;
            //DEFAULT
            case 4:
                // No length filter is set here; the box is emptied and disabled, so a filter left
                // from an earlier bind has no visible effect.
                tvLetter.setBackgroundColor(context.getResources().getColor(R.color.disable_color));
                rlViewHolderRoot.setBackgroundColor(context.getResources().getColor(R.color.disable_color));
                tvLetter.setEnabled(false);
                tvLetter.setText("");
                break;
            //RIGHT_ENTERED_ANS
            case 5:
                maxLengthOfEditText[0] = new InputFilter.LengthFilter(currentExercise.getNoOfAnsValueLength());
                tvLetter.setFilters(maxLengthOfEditText);
                tvLetter.setEnabled(true);
                tvLetter.setBackgroundColor(context.getResources().getColor(R.color.right_ans_color175));
                rlViewHolderRoot.setBackgroundColor(context.getResources().getColor(R.color.right_ans_color175));
                tvLetter.setText(currentExercise.getCells().get(position).getUserEnteredValue());
                break;
            //WRONG_ENTERED_ANS
            case 6:
                maxLengthOfEditText[0] = new InputFilter.LengthFilter(currentExercise.getNoOfAnsValueLength());
                tvLetter.setFilters(maxLengthOfEditText);
                tvLetter.setEnabled(true);
                String value = currentExercise.getCells().get(position).getUserEnteredValue();
                // An empty value with status 6, which onCheckButtonClick gives to blank boxes,
                // keeps the default colour instead of the wrong colour.
                if (!value.equals("")) {
                    tvLetter.setBackgroundColor(context.getResources().getColor(R.color.wrong_ans_color175));
                    rlViewHolderRoot.setBackgroundColor(context.getResources().getColor(R.color.wrong_ans_color175));
                } else {
                    tvLetter.setBackgroundColor(context.getResources().getColor(R.color.default_state_background_cell));
                    rlViewHolderRoot.setBackgroundColor(context.getResources().getColor(R.color.default_state_background_cell));
                }
                tvLetter.setText(value);
                break;
            //WRONG_LEFT_ANS
            case 7:
                maxLengthOfEditText[0] = new InputFilter.LengthFilter(currentExercise.getNoOfAnsValueLength());
                tvLetter.setFilters(maxLengthOfEditText);
                tvLetter.setEnabled(true);
                tvLetter.setBackgroundColor(context.getResources().getColor(R.color.wrong_ans_color175));
                rlViewHolderRoot.setBackgroundColor(context.getResources().getColor(R.color.wrong_ans_color175));
                // Clearing the text also fires the watcher, which stores an empty string for this
                // position in map.
                tvLetter.setText("");
                break;
            default:
                break;
        }

    }
    /**
     * Called only from afterTextChanged, with the holder's current position as the key.
     */
    private void setValueToMap(Integer id, CharSequence editable) {
        map.put(String.valueOf(id),editable.toString());
    }

    public Map<String, String> getEnteredValues() {
        return map;
    }

    @Override
    public int getItemCount() {
        return currentExercise.getCells().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default single view type, so every position uses the one layout from
        // onCreateViewHolder.
        return super.getItemViewType(position);
    }

    /**
     * Its listeners are attached once in the constructor and read position when an event fires, so
     * they follow whichever cell the holder was last bound to.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public EditText tvLetter;
        private int position;
        public TextView tv_Show_Number;
        RelativeLayout rlViewHolderRoot;

        public ItemViewHolder(View itemView) {

            super(itemView);
            tvLetter = (EditText) itemView.findViewById(R.id.tvLetter);
            rlViewHolderRoot = (RelativeLayout) itemView.findViewById(R.id.viewholderroot);
            tv_Show_Number = (TextView) itemView.findViewById(R.id.tv_Show_Number);

            tvLetter.setOnClickListener(this);



            // The cursor is shown while text changes and hidden after; afterTextChanged copies the
            // new text to map, for grading, and to the cell, for rebinding.
            tvLetter.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    tvLetter.setCursorVisible(true);
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    isChanged =  true;


                }

                @Override
                public void afterTextChanged(Editable editable) {
                    tvLetter.setCursorVisible(false);
                    setValueToMap(position, editable);
                    // Keeping the cell updated lets onBindViewHolder restore the text when the box
                    // scrolls away and back.
                    currentExercise.getCells().get(position).setUserEnteredValue(editable.toString());

                }
            });
            tvLetter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if(actionId == EditorInfo.IME_ACTION_DONE) {
                        hideInputKeyboard(v);
                    }
                    // Returning false leaves the action to the default handling once the keyboard
                    // is hidden.
                    return false;
                }
            });
        }

        public void setPosition(int position) {
            this.position = position;
        }


        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tvLetter) {
                // Shows the cursor again, since afterTextChanged hides it after each edit.
                tvLetter.setCursorVisible(true);
            }
        }

    }

    /*
     * Hide keyboard after done editing by keyboard
     */
    public void hideInputKeyboard(View vieww) {
        if (vieww == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) vieww.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing to hide when the input method isn't active.
        if (!imm.isActive()) {
            return;
        }
        imm.hideSoftInputFromWindow(vieww.getWindowToken(), 0);
    }

    /*
     * call this method on Check Button Click
     */
    public void onCheckButtonClick(){
        // Does nothing unless some text changed since the last check.
        if(isChanged) {
            Map<String,String> mapEnteredValue = getEnteredValues();

            //iterate all right ans
            for(Map.Entry<String,String> map : allRightValues.entrySet()){
                String key = map.getKey();
                // Right-answer cells with no entry in map are skipped and keep their status.
                if(mapEnteredValue.containsKey(key)){
                    String rightAns = allRightValues.get(key);
                    String enteredAns = mapEnteredValue.get(key);
                    int id = Integer.parseInt(key);
                    cell = currentExercise.getCells().get(id);
                    cell.setUserEnteredValue(enteredAns);
                    // Status 3 cells keep their status but are still refreshed; any mismatch, an
                    // empty entry included, becomes 6.
                    if (cell.getStatus() != 3) {
                        // Comparison ignores case: a right answer "Cat" and typed "cAT" give
                        // status 5.
                        if (rightAns.equalsIgnoreCase(enteredAns)) {
                            cell.setStatus(5); //RIGHT
                        } else if (!rightAns.equalsIgnoreCase(enteredAns)) {
                            cell.setStatus(6); //WRONG
                        }
                    }
                    // Rebinds the box so onBindViewHolder applies the new status colours.
                    notifyItemChanged(id);

                }

            }
            isChanged =  false;
        }
    }

    /*
     * call this method on cell result Button Click
     */
    public void onCellResultButtonClick(){
        // Grades each cell that has both a right answer and a typed value, adding 1 or 0 per cell
        // not kept at status 3.
        result =  new Result();
        // Each graded cell adds an empty placeholder to question, so its size counts the graded
        // cells and is used as the score's denominator.
        ArrayList<Integer> cellResult = new ArrayList<Integer>();
        ArrayList<String> question = new ArrayList<String>();
        Map<String,String> mapEnteredValue = getEnteredValues();

        //iterate over cell map and match user entered value with right values
        for(Map.Entry<String,String> map : allRightValues.entrySet()){
            String key = map.getKey();
            if(mapEnteredValue.containsKey(key)){
                String rightAns = allRightValues.get(key);
                String enteredAns = mapEnteredValue.get(key);
                int id = Integer.parseInt(key);
                cell = currentExercise.getCells().get(id);
                cell.setUserEnteredValue(enteredAns);
                boolean flag;
                if (cell.getStatus() != 3) {
                    question.add("");
                    if (rightAns.equalsIgnoreCase(enteredAns)) {
                        cell.setStatus(5); //RIGHT
                        flag = true;
                    } else if (!rightAns.equalsIgnoreCase(enteredAns)) {
                        // An empty typed value gets status 7, which onBindViewHolder shows as an
                        // empty box in the wrong colour.
                        if(enteredAns.equals("")){
                            cell.setStatus(7); // WRONG_LEFT
                        }else{
                            cell.setStatus(6); //WRONG
                        }

                        flag = false;
                    } else { flag = true; }
                } else { notifyItemChanged(id); continue; }



                if(flag){
                    cellResult.add(1);
                }else {
                    cellResult.add(0);
                }

                notifyItemChanged(id);
            }
        }
        int totalScore = 0;
        result.setUserAnswers(cellResult);
        result.setQuestions(question);

        if(result.getUserAnswers().size() != 0) {
            for(Integer obj : result.getUserAnswers()) {
                if(obj == 1) {
                    totalScore++;
                }
            }
        }
        DecimalFormat f = new DecimalFormat("#.##");
        // The percentage is truncated: 3 of 4 gives (3f / 4f) * 100 = 75, shown as "3/4  (75%)",
        // and 2 of 3 gives 66. With no graded cells 0f / 0f is NaN, and casting NaN to int yields
        // 0, so the text reads "0/0  (0%)".
        showPopUpForResult(context,(context.getResources().getString(com.garriza.result.R.string.total_score) +" "+ totalScore  +"/"+ result.getQuestions().size()+ "  (" + (int) ((((float) totalScore / (float) result.getQuestions().size()) * 100)) +"%)"));
    }

    /*
     * call this method on question result Button Click
     */
    public void onQuestionResultButtonClick(){
        result =  new Result();
        ArrayList<Integer> questionResult = new ArrayList<Integer>();
        Map<String,String> mapEnteredValue = getEnteredValues();
        int totalScore = 0;
        // Declared outside the loops, it is set anew for each entry before being folded into
        // questionFlag.
        boolean flag = false;
        //iterate over Question and iterate over each question cell
        for(int i = 0 ; i < currentExercise.getQuestions().size(); i++){
            //put all right values of current question to map
            Map<String,String> allRightValuesOfQuestion = new HashMap<>();
            allRightValuesOfQuestion.putAll((currentExercise.getQuestions().get(i)).getRightAnswer());
            // Starts true, so a question with no right-answer entries counts as correct.
            boolean questionFlag = true;

            //iterate over all map of question
            for(Map.Entry<String,String> map : allRightValuesOfQuestion.entrySet()){
                String key = map.getKey();
                // A right-answer key with no typed value sets flag to false.
                if(mapEnteredValue.containsKey(key)){
                    String rightAns = allRightValuesOfQuestion.get(key);
                    String enteredAns = mapEnteredValue.get(key);
                    int id = Integer.parseInt(key);
                    cell = currentExercise.getCells().get(id);
                    cell.setUserEnteredValue(enteredAns);
                    // Status 3 cells count as right for their question and keep their status.
                    if (cell.getStatus() != 3) {
                        if (rightAns.equalsIgnoreCase(enteredAns)) {
                            cell.setStatus(5); //RIGHT
                            flag = true;
                        } else if (!rightAns.equalsIgnoreCase(enteredAns)) {
                            if(enteredAns.equals("")){
                                cell.setStatus(7); // WRONG_LEFT
                            }else{
                                cell.setStatus(6); //WRONG
                            }
                            flag = false;
                        }else { flag = true; }
                    }else { flag = true; }
                    notifyItemChanged(id);
                }else{flag = false;}
                questionFlag &= flag;
            }
            // Takes the combined flag of all this question's entries.
            if(questionFlag){
                questionResult.add(1);
            }else {
                questionResult.add(0);
            }

        }
        result.setUserAnswers(questionResult);
        if(result.getUserAnswers().size() != 0) {
            for(Integer obj : result.getUserAnswers()){
                if(obj == 1) {
                    totalScore++;
                }
            }
        }
        DecimalFormat f = new DecimalFormat("#.##");
        // Each question adds exactly one entry, so the denominator is the question count; two
        // questions with one fully right give "1/2  (50%)".
        showPopUpForResult(context,(context.getResources().getString(com.garriza.result.R.string.total_score) +" "+ totalScore  +"/"+ currentExercise.getQuestions().size()+ "  (" + (int) ((((float) totalScore / (float) currentExercise.getQuestions().size()) * 100)) +"%)"));
    }

    /*
     * Show pop up for result on click of cell result and question result
     */


    public void showPopUpForResult(Context context,String s) {
        // The result ends the page's test: it is stored once.
        ((MainActivity) context).storeResult(result.getUserAnswers());
        // Needs context to be a MainActivity for the storeResult cast, and needs result already
        // built by one of the two result methods.
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context, R.style.CustomDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View convertView = inflater.inflate(R.layout.pop_up_result, null);
        TextView tv_Body = convertView.findViewById(R.id.tv_Body);
        ImageView imvClose = convertView.findViewById(R.id.imv_close);
        Button btnOk = convertView.findViewById(R.id.btn_ok);
        tv_Body.setText(s);
        builderSingle.setView(convertView);
        final AlertDialog alertDialog = builderSingle.create();
        alertDialog.show();
        // Though set after show, this still stops back presses and outside taps from closing the
        // dialog, so only the OK button and the close image dismiss it.
        alertDialog.setCancelable(false);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

    }
}
