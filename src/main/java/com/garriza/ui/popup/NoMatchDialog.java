/*
 * Shows a popup that plays an error sound and offers three actions: take a picture again, close,
 * or answer a question when the given book has page questions. The constructor prepares a builder
 * and a layout, and showDialog fills them, builds a new AlertDialog and wires its buttons to the
 * caller's listener. Each button dismisses the dialog and resets the shared audio player, and each
 * calls one listener method.
 */
package com.garriza.ui.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.example.commonResources.PlayingAudio;
import com.garriza.model.Book;
import com.garriza.rebook.R;

public class NoMatchDialog{
    private View dialogView;
    private Context context;
    private AlertDialog.Builder dialogBuilder;
    public static final String TAG="NoMatchDialog";
    /**
     * Passed with TAG to setOnAnswerAQuestionClickListener so the receiver can tell which popup
     * asked for a question and why.
     */
    public static final int ACTION_VERIFY_ANSWER=0;

    public interface OnClickListener {
        void setOnTakeAPictureClickListener();
        void  onDismiss();
        void setOnAnswerAQuestionClickListener(String TAG,int action);

    }
    private NoMatchDialog.OnClickListener onClickListener;


    public NoMatchDialog(final Context context, OnClickListener onClickListener) {
        this.dialogBuilder = new AlertDialog.Builder(context,R.style.CustomDialog);
        this.context = context;
        this.onClickListener=onClickListener;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated here; showDialog reuses this view and builder unless the view is still attached
        // to an earlier dialog, in which case it inflates a fresh one.
        dialogView = inflater.inflate(R.layout.pop_up_no_match_page, null);
    }


    /**
     * book may be null, and then the question row stays hidden. Each call creates a new
     * AlertDialog from the same builder.
     */
    public void showDialog(Book book) {
        if (dialogView.getParent() != null) {
            dialogView = LayoutInflater.from(context).inflate(R.layout.pop_up_no_match_page, null);
        }
        Button btn_Take_A_Picture = dialogView.findViewById(R.id.btn_Take_A_Picture);
        ImageView imv_close=dialogView.findViewById(R.id.imv_close);
        LinearLayout ll_answer_a_question=dialogView.findViewById(R.id.ll_answer_a_question);
        Button btn_answer_a_question=dialogView.findViewById(R.id.btn_answer_a_question);
        // The row is hidden first so that a reused view does not keep it visible from an earlier
        // book. Only a getIs_page_questions() value of exactly 1 shows it again.
        ll_answer_a_question.setVisibility(View.GONE);
        if(book!=null){
            if(book.getIs_page_questions()==1){
                ll_answer_a_question.setVisibility(View.VISIBLE);
            }
        }

        dialogBuilder.setView(dialogView);

        final  AlertDialog alertDialog=dialogBuilder.create();


        // The sound starts before the popup appears, and every handler below calls
        // resetMediaPlayer when the popup is left.
        PlayingAudio.getInstance().playMediaPlayer(context, R.raw.error_popup_audio);
        alertDialog.show();
        // Back presses and outside taps do not close the dialog, so the three buttons are the only
        // way out.
        alertDialog.setCancelable(false);

        btn_Take_A_Picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This handler dismisses before calling the listener, while the close and question
                // handlers call the listener first.
                alertDialog.dismiss();
                PlayingAudio.getInstance().resetMediaPlayer();
                onClickListener.setOnTakeAPictureClickListener();
            }
        });

        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onDismiss();
                PlayingAudio.getInstance().resetMediaPlayer();
                alertDialog.dismiss();

            }
        });
        btn_answer_a_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.setOnAnswerAQuestionClickListener(TAG,ACTION_VERIFY_ANSWER);
                PlayingAudio.getInstance().resetMediaPlayer();
                alertDialog.dismiss();
            }
        });
    }
}
