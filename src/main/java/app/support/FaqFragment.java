/*
 * Shows frequently asked questions as a list of title and answer pairs. onCreateView reads two
 * string arrays from resources, pairs them by index into Question objects and gives the list to
 * the inner QuestionAdapter. The adapter binds each row's two text views through a view holder
 * kept in the row's tag. Row taps are only logged.
 */
package app.support;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.live.R;

import java.util.ArrayList;
import java.util.List;

public class FaqFragment extends Fragment {
    public QuestionAdapter adapter;

    public List<Question> questions;

    public ListView listView ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_2, container, false);

        // Rebuilt each time the view is created, so every new view reads both arrays again.
        questions = new ArrayList<>();
        String[] titles = getResources().getStringArray(R.array.asked_question_title);
        String[] infos = getResources().getStringArray(R.array.asked_question_info);
        // The loop runs over the titles only, so the answers array needs at least as many items,
        // and answers past the last title are never shown. With three titles and three answers,
        // items 0 to 2 pair one to one.
        for (int i = 0; i < titles.length; i++) {
            Log.d("TAG", "titles[i]:" + titles[i] + " infos[i]:" + infos[i]);
            Question question = new Question(titles[i], infos[i]);
            questions.add(question);
        }

        listView = (ListView) view.findViewById(R.id.lv_asked_question);
        adapter = new QuestionAdapter(getContext(), questions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("TAG", "onItemClick:" + i);
            }
        });

        return view;
    }

    /**
     * Inner class that holds one title and its answer; the adapter reads them through the getters.
     */
    public class Question {
        public String title;
        public String info;

        public Question(String title, String info) {
            this.title = title;
            this.info = info;
        }

        public String getInfo() {
            return info;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Holds the title and answer views of one row so a recycled row needs no new lookups.
     */
    public static class QuestionViewHolder {
        public TextView titleView;
        public TextView infoView;
    }

    public class QuestionAdapter extends BaseAdapter {

        public LayoutInflater inflater;

        public List<Question> questions;

        public Context context;

        public QuestionAdapter(Context context, List<Question> questions) {
            this.context = context;
            this.questions = questions;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list means zero rows.
            return questions == null ? 0 : questions.size();
        }

        @Override
        public Object getItem(int i) {
            return questions.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are simply the positions.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            QuestionViewHolder viewHolder;

            // A new row is inflated with no parent, given a holder and tagged with it; a recycled
            // row gets its holder back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_asked_question, null);
                viewHolder = new QuestionViewHolder();
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.infoView = (TextView) convertView.findViewById(R.id.tv_info);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (QuestionViewHolder) convertView.getTag();
            }

            // Both texts are rewritten on every bind, so a reused row never keeps the previous
            // question.
            viewHolder.titleView.setText(questions.get(i).getTitle());
            viewHolder.infoView.setText(questions.get(i).getInfo());
            return convertView;
        }
    }

}
