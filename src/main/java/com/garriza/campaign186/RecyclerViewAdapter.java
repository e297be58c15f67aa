/*
 * Lists a question's keys, each with a text field for the user's answer, and grades the entries
 * when onCheckPressed is called. Typing updates userInputs by row index and passes that map to the
 * question with setUserInput. onCheckPressed reads the inputs back from the question and compares
 * each one with the list DataHolder holds for the visible fragment. It then writes the entered
 * value and a status to the matching cell and rebinds the row. Grading runs only if some non-empty
 * text was typed since the previous check.
 */
package com.garriza.campaign186;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.campaign186.Model.Cell;
import com.garriza.campaign186.Model.Question;
import com.garriza.campaign186.Model.SubQuestions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Row labels; square brackets are removed before they are shown.
     */
    private ArrayList<String> arrayListOFKeys;
    private Question currentQuestion;
    private ArrayList<String> currentListValues;
    private SubQuestions currentSubQuestion;
    private Cell cell;
    private String[] optionAnsKeys;
    private int optionsSize;
    public  int currentFragmentPostion;
    /**
     * Text typed per row index. A field emptied after it held text is stored as an empty string.
     */
    Map<Integer, String> userInputs = new HashMap<>();
    Map<Integer, String> allUserInputs = new HashMap<>();
    List<ArrayList<String>> allResultLists=new ArrayList<>();
    /**
     * Set by any non-empty edit and cleared when a check starts, so a check with no new non-empty
     * text does nothing.
     */
    private boolean istextchanged = false;

    public RecyclerViewAdapter(Context context) {
        this.context = context;

    }

    public RecyclerViewAdapter(Context context, Question currentQuestion, SubQuestions currentSubQuestion, ArrayList<String> arrayListOFKeys) {
        this.context=context;
        this.currentQuestion=currentQuestion;
        this.currentSubQuestion=currentSubQuestion;
        this.arrayListOFKeys=arrayListOFKeys;

         currentFragmentPostion=DataHolder.getInstance().getCurrentVisibleFragment();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lv_options,parent,false);
        return new ItemViewHolder(v);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder=(ItemViewHolder)holder;
        TextView tv = itemHolder.tv_list_item;
        EditText et = itemHolder.et_list_item;
        // This runs before any setText below, because the text watcher fires on setText and files
        // the text under the holder's stored position.
        itemHolder.setPosition(position);
        // The key "[x]" is shown as x; every bracket is removed, not only the outer pair.
        String option = arrayListOFKeys.get(position).replace("[","").replace("]","");

        tv.setText(option);
        // Cells come from the question and use the same index as the keys.
        cell=currentQuestion.getCells().get(position);
          switch (cell.getStatus()){
              case 0:
                  // default state
                  et.setText(userInputs.containsKey(position) ? userInputs.get(position) : "");
                  et.getBackground().setColorFilter( context.getResources().getColor(R.color.default_state_background_cell), PorterDuff.Mode.MULTIPLY);
                  break;
              case 1:
                  // correct answer
                  et.setText(cell.getUserEnteredValue());
                  et.getBackground().setColorFilter(context.getResources().getColor(R.color.right_ans_color175), PorterDuff.Mode.MULTIPLY);
                  break;
              case 2:
                  // wrong answer
                  et.setText(cell.getUserEnteredValue());
                  et.getBackground().setColorFilter( context.getResources().getColor(R.color.wrong_ans_color175), PorterDuff.Mode.MULTIPLY);
                  break;
              default:
                  // any other state: show the value with the default background
                  et.setText(cell.getUserEnteredValue());
                  et.getBackground().setColorFilter( context.getResources().getColor(R.color.default_state_background_cell), PorterDuff.Mode.MULTIPLY);
         }

    }

    @Override
    public int getItemCount() {
        // The row count comes from the question's option answers; the keys list and the cell list
        // are read at the same row index, so both must be at least this long.
        return (currentQuestion.getOptionAnswer().size());
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView tv_list_item;
        private EditText et_list_item;
        private int position;
        /**
         * Becomes true after the first non-empty text in this holder. From then on an emptied
         * field is stored as an empty string, which a check turns back into status 0.
         */
        private boolean isSelected=false;


        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_list_item=(TextView)itemView.findViewById(R.id.tv_list_item);
            et_list_item=(EditText) itemView.findViewById(R.id.et_list_item);

            et_list_item.setOnClickListener(this);

            et_list_item.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    et_list_item.setCursorVisible(true);

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    et_list_item.setCursorVisible(true);

                    // position is the row set by setPosition in the latest onBindViewHolder.
                    setValueToMap(position,s);
                }
            });
        }

        @Override
        public void onClick(View v) {

        }

        // Store user inputs
        public void setValueToMap(Integer pos, CharSequence userEnteredText) {
            // If EditText was selected and cleared
            if (userEnteredText.toString().equalsIgnoreCase("") && isSelected) {
                userInputs.put(pos, userEnteredText.toString());
            }
            // Non-empty text is trimmed, so " 12 " is stored as "12". Empty text typed before any
            // non-empty text is not stored.
            if (!userEnteredText.toString().equalsIgnoreCase("")) {
                isSelected = true;
                istextchanged = true;
                userInputs.put(pos, userEnteredText.toString().trim());
            }
            // The whole map is passed to the question after every change, so onCheckPressed can
            // read it back through getUserInput.
            currentQuestion.setUserInput(userInputs);
        }


        public void setPosition(int position) { this.position = position;}
    }

    // Gets called when Check button gets pressed
    public void onCheckPressed(){
        if(istextchanged)
        {
            istextchanged=false;
            allResultLists = DataHolder.getInstance().getAllLists();
            // The expected answers are the list at the visible fragment's index in DataHolder,
            // indexed by row.
            currentListValues =  allResultLists.get(DataHolder.getInstance().getCurrentVisibleFragment());
            allUserInputs = currentQuestion.getUserInput();
            for (Iterator<Map.Entry<Integer, String>> it = allUserInputs.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<Integer, String> entry = it.next();
                Integer pos = entry.getKey();
                String userValue = entry.getValue();
                // For a row where "Paris" was typed and "paris" is expected, equalsIgnoreCase
                // matches and the cell gets status 1. "Rome" gives status 2, and an empty entry
                // gives 0.
                String correctValue = currentListValues.get(pos);
                cell=currentQuestion.getCells().get(pos);
                // The value is saved on the cell so that onBindViewHolder can show it for status 1
                // or 2.
                cell.setUserEnteredValue(userValue);
                if (!userValue.equalsIgnoreCase("")) {
                    if (userValue.equalsIgnoreCase(correctValue)) {
                        cell.setStatus(1);
                        notifyItemChanged(pos);
                    } else if(!userValue.equalsIgnoreCase(correctValue)){
                        cell.setStatus(2);
                        notifyItemChanged(pos);
                    }
                } else {
                    cell.setStatus(0);
                    notifyItemChanged(pos);
                }
                    // Each graded entry is removed through the iterator, which avoids a
                    // ConcurrentModificationException, so the map is empty once the loop ends.
                    it.remove();
            }
        }
    }

}
