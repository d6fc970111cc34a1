/*
 * Collects one line of text and passes it to the callback each time submit is pressed. The dialog
 * does not close itself, so the callback decides whether to dismiss it.
 */
package dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.live.R;

import app.base.BaseDialog;

/** Asks for one line of text (a password) and hands it to the callback on submit. */
public class InputDialog extends BaseDialog {
    private final Callback callback;
    private String title = "";
    private EditText input;

    public InputDialog(Context context, Callback callback) {
        super(context, R.style.CustomDialog);
        this.callback = callback;
    }

    /**
     * The title is read only in onCreate, so it takes effect only when set before the first show.
     */
    public InputDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.element_adult_view);
        ((TextView) findViewById(R.id.adult_title)).setText(title);
        input = findViewById(R.id.input_adult_password);
        Button submit = findViewById(R.id.adult_submit);
        submit.setOnClickListener(v -> callback.onInput(input.getText().toString()));
    }

    @Override
    public void show() {
        super.show();
        // Dialog.show creates the dialog on its first call, so input is already set when this line
        // runs. Each show starts with an empty field.
        input.setText("");
        input.requestFocus();
    }

    public interface Callback {
        void onInput(String text);
    }
}
