/*
 * Confirms or cancels a programme reservation. Each button dismisses the dialog first and then
 * calls the matching listener method. setProgram fills the message view, which is found in
 * onCreate, so it must be called after the dialog has been shown.
 */
package dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.live.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.base.BaseDialog;

/** Asks whether to reserve a coming programme; the answer goes to the listener. */
public class SubscribeDialog extends BaseDialog {
    private final SubscribeListener listener;
    private TextView programView;

    public SubscribeDialog(Context context, SubscribeListener listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.element_reserve_dialog);
        programView = findViewById(R.id.thisViewMsg);
        findViewById(R.id.confirm).setOnClickListener(v -> {
            dismiss();
            listener.onConfirm();
        });
        findViewById(R.id.cancel).setOnClickListener(v -> {
            dismiss();
            listener.onCancel();
        });
        findViewById(R.id.confirm).requestFocus();
    }

    /** Shows the programme: its channel, its start (epoch seconds as text) and its name. */
    public void setProgram(String liveName, String timestamp, String programName) {
        // The timestamp is in seconds and is multiplied by 1000 for Date, so "90" becomes 90 000
        // ms. An empty timestamp leaves the start blank, and non-numeric text makes Long.parseLong
        // throw NumberFormatException.
        String start = TextUtils.isEmpty(timestamp) ? ""
                : new SimpleDateFormat("dd-MM HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(timestamp) * 1000));
        programView.setText(programName + "\n" + liveName + "  " + start);
    }

    public interface SubscribeListener {
        void onConfirm();

        void onCancel();
    }
}
