/*
 * Shows a verification question in a popup and reports success only when the typed answer,
 * trimmed, equals the expected answer ignoring case. Two showDialog overloads share the same
 * layout and steps and differ only in what they hand back on success: a MyTag or a trackable name,
 * each through the matching setOnClickListener overload. The title, question, hint and
 * wrong-answer message are rendered as HTML. An empty or wrong answer keeps the dialog open and
 * shows an error line and an error border on the input, and typing clears both.
 */
package com.garriza.ui.popup;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garriza.model.MyTag;
import com.garriza.rebook.R;

public class QuestionOfPgaeDownloadDialog {
    private View dialogView;
    private Context context;
    private AlertDialog.Builder dialogBuilder;

    /**
     * One setOnClickListener overload matches each showDialog overload and is called after a
     * correct answer. onDismiss is called only by the close icon of the trackable-name overload.
     */
    public interface OnClickListener {
        void setOnClickListener(MyTag myTagOnCurrentView);
        void setOnClickListener(String trackable_name);
        void onDismiss();
    }
    private OnClickListener onClickListener;

    public QuestionOfPgaeDownloadDialog(Context context, OnClickListener onClickListener) {
        this.dialogBuilder = new AlertDialog.Builder(context,R.style.CustomDialog);
        this.context = context;
        this.onClickListener=onClickListener;
        LayoutInflater inflater = LayoutInflater.from(context);
        dialogView = inflater.inflate(R.layout.pop_page_download_question, null);
    }

    /**
     * title, hint, question, answer and error_messgae are used directly: title and hint through
     * equals, and the others through Html.fromHtml or equalsIgnoreCase. Callers should therefore
     * pass empty strings rather than null.
     */
    public void showDialog(MyTag myTagOnCurrentView,String title,String question,String hint,final String answer,String error_messgae) {
        if (dialogView.getParent() != null) {
            dialogView = LayoutInflater.from(context).inflate(R.layout.pop_page_download_question, null);
        }
        TextView tv_Title=dialogView.findViewById(R.id.tv_Title);
        TextView tv_Question=dialogView.findViewById(R.id.tv_Question);
        LinearLayout linearLayout3=dialogView.findViewById(R.id.linearLayout3);
        TextView tv_Hint=dialogView.findViewById(R.id.tv_Hint);
        final EditText et_Answer=dialogView.findViewById(R.id.et_Answer);
        final TextView tv_Error_Message=dialogView.findViewById(R.id.tv_Error_Message);
        Button btn_Submit=dialogView.findViewById(R.id.btn_Submit);
        ImageView imv_close=dialogView.findViewById(R.id.imv_close);

        // An empty title selects the built-in heading, and any other value is parsed as HTML.
        if(title.equals("")){
            tv_Title.setText(Html.fromHtml("For Verification answer the  below Question."));
        }else{
            tv_Title.setText(Html.fromHtml(title));
        }
        tv_Question.setText(Html.fromHtml(question));
        if(hint.equals("")){
            // An empty hint hides the whole hint row, not only its text.
            linearLayout3.setVisibility(View.GONE);
        }else{
            tv_Hint.setText(Html.fromHtml(hint));
        }
        // Once the field holds any text, even just spaces, the error line is cleared and the
        // normal border is restored. Emptying the field does not bring the error back; only a new
        // submit does.
        et_Answer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(!editable.toString().equals("")){
                    tv_Error_Message.setText("");
                    tv_Error_Message.setVisibility(View.GONE);
                    et_Answer.setBackgroundResource(R.drawable.border_page_download_question_editext_rectangle_shape);
                }
            }
        });
        // The error line starts hidden, and only a submit with an empty or wrong answer shows it.
        tv_Error_Message.setVisibility(View.GONE);
        dialogBuilder.setView(dialogView);

        final AlertDialog alertDialog=dialogBuilder.create();
        alertDialog.show();
        // Cancelable, so back presses and outside taps close the dialog without any listener call.
        alertDialog.setCancelable(true);

        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes an answer of only spaces count as empty, which shows the fixed
                // "Enter Answer." text instead of the caller's message.
                if(et_Answer.getText().toString().trim().equals("")){
                    tv_Error_Message.setVisibility(View.VISIBLE);
                    tv_Error_Message.setText("Enter Answer.");
                    et_Answer.setBackgroundResource(R.drawable.border_page_download_question_editext_rectangle_shape_error);
                }else if(et_Answer.getText().toString().trim().equalsIgnoreCase(answer)){
                    // The dialog is dismissed before the callback, so the listener runs with the
                    // popup already gone.
                    alertDialog.dismiss();
                    onClickListener.setOnClickListener(myTagOnCurrentView);
                }else{
                    tv_Error_Message.setVisibility(View.VISIBLE);
                    tv_Error_Message.setText(Html.fromHtml(error_messgae));
                    et_Answer.setBackgroundResource(R.drawable.border_page_download_question_editext_rectangle_shape_error);
                }
            }
        });
        // In this overload the close icon only dismisses the dialog, and no listener method is
        // called.
        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }
    /**
     * Follows the same steps as the MyTag overload. On a correct answer, trackable_name is passed
     * to setOnClickListener(String), and the close icon also reports through onDismiss.
     */
    public void showDialog(String trackable_name,String title,String question,String hint,final String answer,String error_messgae) {
        if (dialogView.getParent() != null) {
            dialogView = LayoutInflater.from(context).inflate(R.layout.pop_page_download_question, null);
        }
        TextView tv_Title=dialogView.findViewById(R.id.tv_Title);
        TextView tv_Question=dialogView.findViewById(R.id.tv_Question);
        LinearLayout linearLayout3=dialogView.findViewById(R.id.linearLayout3);
        TextView tv_Hint=dialogView.findViewById(R.id.tv_Hint);
        final EditText et_Answer=dialogView.findViewById(R.id.et_Answer);
        final TextView tv_Error_Message=dialogView.findViewById(R.id.tv_Error_Message);
        Button btn_Submit=dialogView.findViewById(R.id.btn_Submit);
        ImageView imv_close=dialogView.findViewById(R.id.imv_close);

        if(title.equals("")){
            tv_Title.setText(Html.fromHtml("For Verification answer the  below Question."));
        }else{
            tv_Title.setText(Html.fromHtml(title));
        }
        tv_Question.setText(Html.fromHtml(question));
        if(hint.equals("")){
            linearLayout3.setVisibility(View.GONE);
        }else{
            tv_Hint.setText(Html.fromHtml(hint));
        }
        et_Answer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(!editable.toString().equals("")){
                    tv_Error_Message.setText("");
                    tv_Error_Message.setVisibility(View.GONE);
                    et_Answer.setBackgroundResource(R.drawable.border_page_download_question_editext_rectangle_shape);
                }
            }
        });
        tv_Error_Message.setVisibility(View.GONE);
        dialogBuilder.setView(dialogView);

        final AlertDialog alertDialog=dialogBuilder.create();
        alertDialog.show();
        alertDialog.setCancelable(true);

        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(et_Answer.getText().toString().trim().equals("")){
                    tv_Error_Message.setVisibility(View.VISIBLE);
                    tv_Error_Message.setText("Enter Answer.");
                    et_Answer.setBackgroundResource(R.drawable.border_page_download_question_editext_rectangle_shape_error);
                }else if(et_Answer.getText().toString().trim().equalsIgnoreCase(answer)){
                    alertDialog.dismiss();
                    onClickListener.setOnClickListener(trackable_name);
                }else{
                    tv_Error_Message.setVisibility(View.VISIBLE);
                    tv_Error_Message.setText(Html.fromHtml(error_messgae));
                    et_Answer.setBackgroundResource(R.drawable.border_page_download_question_editext_rectangle_shape_error);
                }
            }
        });
        // The dialog is dismissed first and then onDismiss is called, so the listener sees the
        // popup already closed.
        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                onClickListener.onDismiss();
            }
        });
    }

}
