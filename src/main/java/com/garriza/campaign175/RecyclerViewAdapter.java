/*
 * Shows an exercise's cells as a list of letters whose background colour follows each cell's
 * status, and lets the user select cells and check that selection against the exercise's
 * questions. Tapping a cell toggles it and keeps the exercise's current-selection list in step.
 * onCheckButtonClick compares that list with each question's answer, marks the cells correct or
 * wrong, plays a result sound and redraws. The firstAttemptAfterCheck flag is shared by the
 * adapter and its view holders: after a check it blocks another check until the next tap, and that
 * tap first clears the leftover selection.
 */
package com.garriza.campaign175;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.commonResources.PlayingAudio;
import com.example.commonResources.PlayingAudio2;
import com.garriza.campaign175.Model.Cell;
import com.garriza.campaign175.Model.Exercise;
import com.garriza.campaign175.Model.Question;

import java.util.ArrayList;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Exercise currentExercise;
    private Context context;
    /**
     * True from a check until the next cell tap. While it is true a further check does nothing,
     * and the next tap first resets the cells left in the current selection.
     */
    private boolean firstAttemptAfterCheck = false;

    public RecyclerViewAdapter(Context context,Exercise currentDemoExercise) {
        this.currentExercise = currentDemoExercise;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item175, parent, false);
        int parentWidth = parent.getWidth();
        int parentHeight = parent.getHeight();
        int cellHeight;
        int cellWidth;

        cellWidth = parentWidth / currentExercise.getColumns();
        cellHeight = parentHeight / currentExercise.getRows();
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Cells are read by adapter position, so the order of the exercise's cell list is the
        // display order.
        Cell cell = currentExercise.getCells().get(position);
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.tvLetter.setText(currentExercise.getCells().get(position).getLetter());
        // Holders are reused, so the bound position is stored again on every bind for the click
        // handler to use. A status outside 0–3 matches no case and keeps whatever background the
        // recycled view last had.
        viewHolder.setPosition(position);
        // status: 0 = empty, 1 = selected, 2 = correct, 3 = wrong
        switch (cell.getStatus()) {
            case 0:
                viewHolder.tvLetter.setBackgroundColor(context.getResources().getColor(R.color.default_state_background_cell));
                break;
            case 1:
                viewHolder.tvLetter.setBackgroundColor(context.getResources().getColor(R.color.selected_state_background_cell));
                break;
            case 2:
                viewHolder.tvLetter.setBackgroundColor(context.getResources().getColor(R.color.right_ans_color175));
                break;
            case 3:
                viewHolder.tvLetter.setBackgroundColor(context.getResources().getColor(R.color.wrong_ans_color175));
                break;
        }
    }

    @Override
    public int getItemCount() {

        return currentExercise.getCells().size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Collects the positions of cells that are selected (1) or already correct (2), in cell-list
     * order, leaving out empty and wrong cells. For statuses [2,0,1,3] at positions 0–3 it returns
     * [0,2].
     */
    public ArrayList<Integer> getAllSelectedIndexes() {
        ArrayList<Integer> indexList = new ArrayList<>();
        for (Cell cell : currentExercise.getCells()) {
            if (cell.getStatus() == 2 || cell.getStatus() == 1) {
                indexList.add(cell.getPosition());
            }
        }
        return indexList;
    }

    public void onCheckButtonClick() {
        //1)if current selection size is zero... then return
        if (currentExercise.getCurrentSelections().size() <= 0) {
            return;
        }
        // A check stays in force until a cell is tapped, so pressing again neither replays a sound
        // nor re-marks cells.
        if (firstAttemptAfterCheck) {
            return;
        }

        boolean isAllAnsCorrect = false;
        firstAttemptAfterCheck = true;

        // 2)check whether the selection is matching with any of the question or not
        for (int i = 0; i < currentExercise.getQuestions().size(); i++) {
            Question question = currentExercise.getQuestions().get(i);
            // Questions are tried in order. Each question that does not match marks the selection
            // wrong (3). The first match overwrites those marks with correct (2) and ends the
            // loop.
            if (isAllSelectionsMakesAnAnswer(currentExercise.getCurrentSelections(), question.getRightAnswer())) {
                isAllAnsCorrect = true;
                for (int j = 0; j < currentExercise.getCurrentSelections().size(); j++) {
                    // Selections hold cell positions, which are used directly as indexes into the
                    // cell list.
                    Cell cell = currentExercise.getCells().get(currentExercise.getCurrentSelections().get(j));
                    cell.setStatus(2);
                    // This flag lets later deselects and resets restore status 2 instead of 0.
                    cell.setCorrectlyAttempted(true);
                }
                // With the selection emptied, the next tap's reset has nothing to undo, so the
                // correct cells keep status 2.
                currentExercise.setCurrentSelections(new ArrayList<>());
                break;
            } else {
                for (int j = 0; j < currentExercise.getCurrentSelections().size(); j++) {
                    Cell cell = currentExercise.getCells().get(currentExercise.getCurrentSelections().get(j));
                    cell.setStatus(3);
                }
            }
        }

        // Audio on the second player is reset before the result sound starts.
        PlayingAudio2.getInstance().resetMediaPlayer();
        if (isAllAnsCorrect)
            PlayingAudio.getInstance().playMediaPlayer(context, R.raw.correct_answer_audio);
        else
            PlayingAudio.getInstance().playMediaPlayer(context, R.raw.incorrect_audio);
        notifyDataSetChanged(); // for updating the changes
    }

    /**
     * True only when the selection has the same size as the answer and holds every answer value,
     * in any order. With answer {4,5,6}, the selection [6,4,5] gives true and [4,5] fails the size
     * test and gives false.
     */
    private boolean isAllSelectionsMakesAnAnswer(ArrayList<Integer> list, int[] answers) {
        boolean isAns = false;
        if (list.size() == answers.length) {

            for (int i = 0; i < answers.length; i++) {
                if (!list.contains(answers[i])) {
                    return false;
                }
            }
            return true;
        }
        return isAns;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvLetter;
        private RelativeLayout rl_root_view;
        private int position;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvLetter = itemView.findViewById(R.id.tvLetter);
            rl_root_view = itemView.findViewById(R.id.rl_root_view);
            // Clicks are taken on the root layout, so the whole item is the touch target.
            rl_root_view.setOnClickListener(this);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // The first tap after a check clears the leftover selection (wrong cells go back to 0,
            // correct ones to 2) before this tap is applied.
            if (firstAttemptAfterCheck) {
                updateCellsStatus();
            }
            firstAttemptAfterCheck = false;
            Cell cell = currentExercise.getCells().get(this.position);
            // Tapping a selected cell deselects it and restores 2 if it was once answered
            // correctly. Any other status, correct included, becomes selected and is appended to
            // the selection.
            if (cell.getStatus() == 1) {
                cell.setStatus(cell.isCorrectlyAttempted() ? 2 : 0);
                currentExercise.getCurrentSelections().remove(new Integer(cell.getPosition())); // pass an Integer object so that the value is removed rather than being treated as a list index
            } else {
                cell.setStatus(1);
                currentExercise.getCurrentSelections().add(cell.getPosition());
            }
            // The whole list is refreshed because updateCellsStatus may have changed many cells.
            notifyDataSetChanged();
        }

        /**
         * Only cells in the current selection are touched; after a correct check the list is
         * already empty, so this changes nothing.
         */
        private void updateCellsStatus() {
            for (int i = 0; i < currentExercise.getCurrentSelections().size(); i++) {
                Cell cell = currentExercise.getCells().get(currentExercise.getCurrentSelections().get(i));
                cell.setStatus(cell.isCorrectlyAttempted() ? 2 : 0);
            }
            currentExercise.setCurrentSelections(new ArrayList<>());
        }
    }
}
