/*
 * Shows audio and subtitle track names in two single-choice lists, checks the current entry in
 * each, and forwards each click as a position to OnTrackSelectedListener. The names are copied
 * from the beans in the constructor, so later changes to those lists are not shown. Only
 * onAudioSelected and onSubtitleSelected are called; the play-mode and scale methods get no calls
 * from this class.
 */
package dialog;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.live.R;
import com.android.live.bean.DataAudio;
import com.android.live.bean.DataSubtitle;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

import app.base.BaseDialog;

/**
 * The players' audio and subtitle choice: two lists with the current entries checked. A click
 * checks an entry and reports its position in its list; the dialog stays open until Back.
 */
public class TrackDialog extends BaseDialog {

    public interface OnTrackSelectedListener {
        void onPlayModeSelected(int index);

        void onScaleModeSelected(int index);

        void onSubtitleSelected(int index);

        void onAudioSelected(int index);
    }

    private final List<String> audioNames = new ArrayList<>();
    private final List<String> subtitleNames = new ArrayList<>();
    private final int subtitleIndex;
    private final int audioIndex;
    private final OnTrackSelectedListener listener;

    public TrackDialog(Context context, ArrayList<DataAudio> audios, ArrayList<DataSubtitle> subtitles,
                       int subtitleIndex, int audioIndex, OnTrackSelectedListener listener) {
        super(context, R.style.CustomDialog);
        for (DataAudio audio : audios) audioNames.add(audio.getName());
        for (DataSubtitle subtitle : subtitles) subtitleNames.add(subtitle.getName());
        this.subtitleIndex = subtitleIndex;
        this.audioIndex = audioIndex;
        this.listener = listener;
    }

    /**
     * Shows the track lists. withVideoOptions would add the play-mode and scale lists; every caller
     * asks for the tracks alone (false), and this dialog has only those.
     */
    public void show(boolean withVideoOptions) {
        // The content view is set again on each show(boolean). That rebuilds the adapters and
        // resets the checks to the indices given at construction, not to the last click.
        setContentView(R.layout.dialog_player_menu);
        bind(R.id.playMenu_list_audio, audioNames, audioIndex, listener::onAudioSelected);
        bind(R.id.playMenu_list_subtitle, subtitleNames, subtitleIndex, listener::onSubtitleSelected);
        show();
    }

    private void bind(int listId, List<String> names, int checked, IntConsumer onPick) {
        ListView list = findViewById(listId);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, names));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // An index outside the list, such as -1, leaves nothing checked. Index 2 with three names
        // checks the third row and scrolls to it.
        if (checked >= 0 && checked < names.size()) {
            list.setItemChecked(checked, true);
            list.setSelection(checked);
        }
        list.setOnItemClickListener((parent, view, position, id) -> onPick.accept(position));
    }
}
