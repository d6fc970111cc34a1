/*
 * Supplies three pages to a ViewPager2: a bug report page that receives the handler, an FAQ page
 * and a contact page, each created new when the pager asks for it.
 */
package app.ui.adapter;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.support.ContactFragment;
import app.support.FaqFragment;
import app.support.ReportBugFragment;

public class MainPagerAdapter extends FragmentStateAdapter {
    public Handler handler;

    public MainPagerAdapter(@NonNull FragmentActivity fragmentActivity, Handler handler) {
        super(fragmentActivity);
        this.handler = handler;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Any position past 1 falls through to the contact page, so the count of 3 and this switch
        // must change together.
        switch (position) {
            case 0:
                return new ReportBugFragment(handler);
            case 1:
                return new FaqFragment();
            case 2:
            default:
                return new ContactFragment();
        }
    }

    @Override
    public int getItemCount() {
        return 3;
    }
}
