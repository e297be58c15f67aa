/*
 * Shows a non-cancelable popup built from the take-a-picture layout, playing the error sound and
 * offering three actions: take a picture, close, or, for books with page questions, answer a
 * question. Each action is reported through the listener methods whose names end in 2. The last
 * created AlertDialog is kept in a field, so dismiss can close it from outside the button
 * handlers.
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

public class TakeAPictureDialog {
    private View dialogView;
    private Context context;
    private AlertDialog.Builder dialogBuilder;
    /**
     * Stays null until showDialog first runs, and is replaced on every call, so dismiss reaches
     * only the latest dialog.
     */
    private AlertDialog alertDialog=null;
    public static final String TAG="TakeAPictureDialog";
    public static final int ACTION_VERIFY_ANSWER=0;


    public interface OnClickListener {
        void setOnTakeAPictureClickListener2();
        void  onDismiss2();
        void setOnAnswerAQuestionClickListener2(String TAG,int action);

    }

    private OnClickListener onClickListener;

    public TakeAPictureDialog(final Context context,OnClickListener onClickListener) {
        this.dialogBuilder = new AlertDialog.Builder(context,R.style.CustomDialog);
        this.context = context;
        this.onClickListener=onClickListener;
        LayoutInflater inflater = LayoutInflater.from(context);
        dialogView = inflater.inflate(R.layout.pop_up_take_a_picture, null);
    }

    /**
     * Does nothing before the first showDialog or when the dialog is no longer showing.
     */
    public void dismiss(){
        if(alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();
    }
    public void showDialog(Book book) {
        if (dialogView.getParent() != null) {
            dialogView = LayoutInflater.from(context).inflate(R.layout.pop_up_take_a_picture, null);
        }
        Button btn_Take_A_Picture = dialogView.findViewById(R.id.btn_Take_A_Picture);
        ImageView imv_close=dialogView.findViewById(R.id.imv_close);
        LinearLayout ll_answer_a_question=dialogView.findViewById(R.id.ll_answer_a_question);
        Button btn_answer_a_question=dialogView.findViewById(R.id.btn_answer_a_question);

        // The row is reset to hidden on every show. Only a non-null book whose
        // getIs_page_questions() equals 1 makes it visible.
        ll_answer_a_question.setVisibility(View.GONE);
        if(book!=null){
            if(book.getIs_page_questions()==1){
                ll_answer_a_question.setVisibility(View.VISIBLE);
            }
        }

        dialogBuilder.setView(dialogView);

          alertDialog=dialogBuilder.create();

        PlayingAudio.getInstance().playMediaPlayer(context, R.raw.error_popup_audio);
        alertDialog.show();
        // Not cancelable, so the buttons below and dismiss() are the only ways to close the
        // dialog.
        alertDialog.setCancelable(false);


        btn_Take_A_Picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The take-a-picture and close handlers call the listener before dismissing and
                // resetting the audio. The question handler resets the audio before it dismisses.
                onClickListener.setOnTakeAPictureClickListener2();
                alertDialog.dismiss();
                PlayingAudio.getInstance().resetMediaPlayer();

            }
        });

        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onDismiss2();
                alertDialog.dismiss();
                PlayingAudio.getInstance().resetMediaPlayer();


            }
        });
        btn_answer_a_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onClickListener.setOnAnswerAQuestionClickListener2(TAG,ACTION_VERIFY_ANSWER);
                PlayingAudio.getInstance().resetMediaPlayer();
                alertDialog.dismiss();
            }
        });

        }

}
