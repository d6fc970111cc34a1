/*
 * Fixes the creation order for subclasses: inflation fills rootView first, so initViews can look
 * views up in it before loadData runs, and setLoading later finds its progress bar there.
 */
package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.live.R;

/**
 * Base of the payment pages: inflates getLayoutId() into rootView, then runs initViews and
 * loadData. A page without a layout id builds its view itself.
 */
public class BaseFragment extends Fragment {
    public View rootView;

    public int getLayoutId() {
        return 0;
    }

    public void initViews() {
    }

    public void loadData() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; the container only supplies layout params.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews();
        loadData();
        return rootView;
    }

    /** Shows or hides the page's wait_load_date progress bar, from any thread. */
    public void setLoading(boolean loading) {
        // Before onCreateView, rootView is null, and a layout without wait_load_date finds
        // nothing; in both cases the call does nothing.
        View progress = rootView == null ? null : rootView.findViewById(R.id.wait_load_date);
        if (progress != null) progress.post(() -> progress.setVisibility(loading ? View.VISIBLE : View.GONE));
    }
}
