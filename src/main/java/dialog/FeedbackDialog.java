/*
 * Shows one list of titles from resources and reacts to a pick according to type. Type 1 shows the
 * matching answer from asked_question_info in the info text. Any other type sends the picked title
 * through FeedbackSubmitter with the device name and SDK level. setType must be called before the
 * first show, because onCreate reads type to choose the title and the list. The click handler
 * reads type again at click time.
 */
package dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.live.MyApp;
import com.android.live.R;

import account.FeedbackSubmitter;
import app.base.BaseDialog;
import config.AppInfo;

/**
 * The help (type 1: common questions, a pick shows its answer) or the error report (a pick sends
 * that problem to the server).
 */
public class FeedbackDialog extends BaseDialog {
    private final Activity activity;
    private int type;
    private TextView infoView;

    public FeedbackDialog(Context context, Activity activity) {
        super(context, R.style.CustomDialog);
        this.activity = activity;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_report_bug);
        ((TextView) findViewById(R.id.title)).setText(type == 1 ? R.string.help : R.string.error_report);
        infoView = findViewById(R.id.tv_info);
        String[] titles = getContext().getResources().getStringArray(type == 1 ? R.array.asked_question_title : R.array.report_bug_title);
        ListView list = findViewById(R.id.lv_report_bug);
        list.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_select, R.id.selectItem_tv_title, titles));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (type == 1) {
                // Answers are taken by the same position as the titles, so the two string arrays
                // must keep the same length and order.
                infoView.setText(getContext().getResources().getStringArray(R.array.asked_question_info)[position]);
            } else {
                report(titles[position]);
            }
        });
        list.requestFocus();
    }

    private void report(String problem) {
        // A device named Box on SDK 30, for example, gives "Box - 30".
        String deviceInfo = AppInfo.INSTANCE.getDeviceName() + " - " + Build.VERSION.SDK_INT;
        new FeedbackSubmitter().submitFeedback(getContext(), MyApp.email, deviceInfo, problem,
                new FeedbackSubmitter.FeedbackCallback() {
                    @Override
                    public void onSuccess() {
                        // This code does not fix the thread the submitter calls back on, so the
                        // text view is changed through runOnUiThread of the passed activity.
                        activity.runOnUiThread(() -> infoView.setText(R.string.feedback_has_been));
                    }

                    @Override
                    public void onError(String error) {
                        activity.runOnUiThread(() -> infoView.setText(error));
                    }
                });
    }
}
