/*
 * Collects an email address in a dialog and asks the server through DataSource to mail the given
 * book's PDF to it. The send button and the error view's retry button share one path that
 * validates the field and then sends, and a spinner replaces the form while the request runs.
 * Success dismisses the dialog with a toast, and failure shows the inline error view that
 * MyErrorView wires up.
 */
package com.garriza.ui.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.DialogFragment;

import com.garriza.manager.DataSource;
import com.garriza.model.Book;
import com.garriza.rebook.R;

public class MailMeDialogFragment extends DialogFragment {

    public static final String TAG = MailMeDialogFragment.class.getName();

    /**
     * Bundle key under which newInstance stores the book parcel that onCreate reads back.
     */
    private static final String BOOK = "book";

    private View viewContent;
    private EditText etEmail;
    private ContentLoadingProgressBar clpProgress;
    private MyErrorView myErrorView;

    private long lastClickTime;

    private Book book;

    public static MailMeDialogFragment newInstance(Book book) {
        MailMeDialogFragment fragment = new MailMeDialogFragment();

        Bundle args = new Bundle();
        args.putParcelable(BOOK, book);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework needs this public no-argument constructor to recreate the fragment, and the
     * book then comes back from the arguments.
     */
    public MailMeDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            book = getArguments().getParcelable(BOOK);
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mail_me, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageButton ibClose = view.findViewById(R.id.ibClose);
        ibClose.setOnClickListener(onClickListener);

        viewContent = view.findViewById(R.id.llContent);

        Button btnMailMe = view.findViewById(R.id.btnMailMe);
        btnMailMe.setOnClickListener(onClickListener);

        clpProgress = view.findViewById(R.id.clpProgress);

        etEmail = view.findViewById(R.id.etEmail);

        // Built after the layout is bound because it looks up the error views and attaches the
        // shared click listener to the retry button. It starts hidden.
        myErrorView = new MyErrorView();
        myErrorView.setUpErrorView(view);
        myErrorView.hide();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Drops taps that come within 500 ms of the last accepted one, so a double tap does
            // not send two requests.
            if (SystemClock.elapsedRealtime() - lastClickTime < 500){
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            switch (view.getId()) {
                case R.id.ibClose:
                    dismiss();
                    break;
                case R.id.btnMailMe:
                // Retry reuses the send path and reads the address again from the field, which
                // keeps its text while the form is hidden.
                case R.id.btnFirst:
                    mailMePDF();
                    break;
            }
        }
    };

    private void mailMePDF() {
        if (isValid()) {
            mailMePDF(etEmail.getText().toString(),book.getId());
        }
    }

    private boolean isValid() {
        boolean isValid = true;

        if (etEmail.getText().toString().equals("") || !Patterns.EMAIL_ADDRESS.matcher(etEmail.getText().toString()).matches()) {
            isValid = false;
            etEmail.setError(getString(R.string.email_not_valid));
            etEmail.requestFocus();
        }

        return isValid;
    }

    private void mailMePDF(String email,long bookId) {
        clpProgress.show();
        // The form stays hidden until success dismisses the dialog. After a failure it stays
        // hidden, so the retry button is the only way forward.
        viewContent.setVisibility(View.INVISIBLE);
        myErrorView.hide();

        DataSource dataSource = new DataSource(getActivity());
        dataSource.mailMePDF(email,bookId,new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object response) {
                // A response that arrives after the fragment has left its activity is ignored.
                if (!isAdded()) {
                    return;
                }
                clpProgress.hide();
                dismiss();
                Toast.makeText(getActivity(), R.string.pdf_sent_success, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Throwable error) {
                clpProgress.hide();
                myErrorView.show();
            }
        });
    }

    /**
     * An inner class so that it can reach the outer click listener. The retry label and the
     * message are set once at setup, and the second button is removed from the layout.
     */
    public class MyErrorView{

        public View viewError;

        public void setUpErrorView(View view){
            viewError = view.findViewById(R.id.error);
            TextView tvErrorMessage = view.findViewById(R.id.tvErrorMessage);
            tvErrorMessage.setText(R.string.retry_message);
            Button btnOk = view.findViewById(R.id.btnFirst);
            btnOk.setText(R.string.retry);
            btnOk.setOnClickListener(onClickListener);
            view.findViewById(R.id.btnSecond).setVisibility(View.GONE);
        }

        public void hide(){
            viewError.setVisibility(View.GONE);
        }

        public void show(){
            viewError.setVisibility(View.VISIBLE);
        }
    }
}
