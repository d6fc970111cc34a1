/*
 * Lets the user report a problem by picking one of the titles from a string array. The inner
 * ReportAdapter numbers the rows from 1. Picking a row swaps the list for a confirmation panel,
 * moves focus to its button and sends the chosen title and a device description through
 * FeedbackSubmitter. The confirm button then posts message 1004 to a Handler that the one-argument
 * constructor stores in a static field. That handler is shared by all instances and must be set
 * before the button is pressed.
 */
package app.support;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.live.R;

import account.FeedbackSubmitter;
import config.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class ReportBugFragment extends Fragment {

    public ReportAdapter adapter;
    public List<String> titles;

    public ListView listView ;

    public Button confirmButton;
    public LinearLayout confirmLayout;
    /**
     * Static, so the last handler passed to a constructor serves every instance, including
     * instances made with the no-argument constructor.
     */
    public static Handler handler;
    public ReportBugFragment(Handler mHandler){
        handler = mHandler;
    }
    public ReportBugFragment(){
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_1, container, false);

        // Copies the array into a list, which both the adapter and getTitles use.
        titles = new ArrayList<>();
        String[] tempTitles = getResources().getStringArray(R.array.report_bug_title);
        for (int i = 0; i < tempTitles.length; i++) {
            titles.add(tempTitles[i]);
        }

        listView = (ListView) view.findViewById(R.id.lv_report_bug);
        adapter = new ReportAdapter(getContext(), titles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The list is hidden before the confirmation panel is shown, so only one of the
                // two is visible and focus can land on the button.
                listView.setVisibility(View.GONE);
                getConfirmLayout(ReportBugFragment.this).setVisibility(View.VISIBLE);
                getConfirmButton(ReportBugFragment.this).requestFocus();
                // Joins the device name and the platform API level with " - "; a device named X on
                // API 33 gives "X - 33".
                String deviceInfo = AppInfo.INSTANCE.getDeviceName() + " - " + Build.VERSION.SDK_INT;

                // The clicked position indexes the same titles list that the adapter shows, so the
                // title sent is the one on the tapped row; getTitles returns a raw List, hence the
                // cast.
                new FeedbackSubmitter().submitFeedback(getContext(),"",deviceInfo, (String) getTitles(ReportBugFragment.this).get(i),
                        new FeedbackSubmitter.FeedbackCallback() {
                            @Override
                            public void onSuccess() {
                            }
                            @Override
                            public void onError(String error) {
                            }
                        });

            }
        });
        // Making the list focusable in touch mode and selecting row 0 puts the first focus on the
        // first report title for key navigation.
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        listView.requestFocus();
        listView.setSelection(0);

        // Assigned before the view is returned, so both are set by the time a row click reads them
        // through the static getters.
        confirmLayout = view.findViewById(R.id.ll_confirm);
        confirmButton = view.findViewById(R.id.bt_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Depends on the static handler having been set by the one-argument constructor;
                // the message carries only its code.
                getHandler().sendEmptyMessage(1004);
            }
        });
        return view;
    }

    public static Handler getHandler() {
        return handler;
    }

    /**
     * Holds the number view and the title view of one row.
     */
    public static class ReportViewHolder {
        public TextView numberView;
        public TextView titleView;
    }

    public class ReportAdapter extends BaseAdapter {

        public LayoutInflater inflater;

        public List<String> titles;

        public Context context;

        public ReportAdapter(Context context, List<String> titles) {
            this.context = context;
            this.titles = titles;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return titles == null ? 0 : titles.size();
        }

        @Override
        public Object getItem(int i) {
            return titles.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ReportViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_report_bug, null);
                viewHolder = new ReportViewHolder();
                viewHolder.numberView = (TextView) convertView.findViewById(R.id.tv_num);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ReportViewHolder) convertView.getTag();
            }
            // Position 0 is shown as 1, so rows read 1, 2, 3 and so on. Appending "" makes the
            // number a String, so setText takes it as text and not as a resource id.
            viewHolder.numberView.setText((i + 1) + "");
            viewHolder.titleView.setText(titles.get(i));
            return convertView;
        }
    }

    /**
     * Static accessors that the anonymous click listener uses to read this fragment's views and
     * titles.
     */
    public static LinearLayout getConfirmLayout(ReportBugFragment reportBugFragment) {
        return reportBugFragment.confirmLayout;
    }

    public static Button getConfirmButton(ReportBugFragment reportBugFragment) {
        return reportBugFragment.confirmButton;
    }

    public static List getTitles(ReportBugFragment reportBugFragment) {
        return reportBugFragment.titles;
    }
}
