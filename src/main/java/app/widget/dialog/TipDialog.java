/*
 * Builds its view once in the constructor and keeps the four views for the setters. Because it
 * can't be cancelled, the back key and outside taps leave it open, and each button closes it once
 * its setter has run. Both listeners are called without a check, so they must be non-null.
 */
package app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.suyanapps.guitar.R;

/**
 * A modal dialog with a title, a message whose links can be clicked, and two buttons. A button
 * closes the dialog and then calls its listener.
 */
public class TipDialog extends Dialog {

    public interface OnPositiveListener {
        void onPositive();
    }

    public interface OnNegativeListener {
        void onNegative();
    }

    private TextView titleView;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;

    public TipDialog(Context context) {
        super(context);
        // Must come before setContentView, because the window refuses feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tip);
        setCancelable(false);
        // These lookups depend on the content view set just above.
        titleView = findViewById(R.id.tip_title);
        messageView = findViewById(R.id.tip_message);
        positiveButton = findViewById(R.id.tip_positive);
        negativeButton = findViewById(R.id.tip_negative);
    }

    public void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

    public void setMessageText(CharSequence text) {
        messageView.setText(text);
        // Without this movement method, link spans in the text don't respond to taps; plain text
        // has no spans and is unaffected.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setPositiveButton(CharSequence text, final OnPositiveListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the listener runs, so the listener can show another
                // dialog straight away.
                dismiss();
                listener.onPositive();
            }
        });
    }

    public void setNegativeButton(CharSequence text, final OnNegativeListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onNegative();
            }
        });
    }
}
