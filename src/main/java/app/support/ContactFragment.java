/*
 * Shows a contact screen as a grid of title and detail pairs. onCreateView builds an email entry
 * and a website entry, and it replaces each detail with an ellipsis when AppInfo reports any of
 * four editions. It then hands the list to the inner ContactAdapter, which inflates one row layout
 * per item and reuses rows through a view holder kept in the row's tag. Taps on the grid are only
 * logged.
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
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.live.R;

import config.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class ContactFragment extends Fragment {
    public ContactAdapter adapter;

    /**
     * Rebuilt on every onCreateView; the adapter holds this same list object, not a copy.
     */
    public List<Contact> contacts;

    public GridView gridView ;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_3, container, false);

        contacts = new ArrayList<>();
        String email = "contact@mail.example";
        String website = "https://www.site.example/contactos/";

        Contact contactEmail = new Contact("E-mail", email);
        AppInfo config = AppInfo.INSTANCE;
        // The four edition checks share one condition; when any is true, the address is shown as
        // "..." while the E-mail title stays.
        if (config.isSportEdition() || config.isPartnerTvEdition() || config.isPartnerSportEdition() || config.isFixtureEdition()) {
            contactEmail = new Contact("E-mail", "...");
        }
        contacts.add(contactEmail);

        // Unlike the fixed E-mail title, the website title comes from string resources; the same
        // edition check replaces its detail.
        Contact contactWebsite = new Contact(getString(R.string.website), website);
        if (config.isSportEdition() || config.isPartnerTvEdition() || config.isPartnerSportEdition() || config.isFixtureEdition()) {
            contactWebsite = new Contact(getString(R.string.website), "...");
        }
        contacts.add(contactWebsite);

        gridView = (GridView) view.findViewById(R.id.gv_contact_us);
        // getContext() is non-null here because onCreateView runs while the fragment is attached.
        adapter = new ContactAdapter(getContext(), contacts);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("TAG", "onItemClick:" + i);
            }
        });

        return view;
    }

    /**
     * An inner, not static, class, so instances are created through the fragment; both fields are
     * plain public strings.
     */
    public class Contact {
        public String title;
        public String info;

        public Contact(String title, String info) {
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
     * Caches the two text views of one row so recycled rows skip findViewById.
     */
    public static class ContactViewHolder {
        public TextView titleView;
        public TextView infoView;
    }

    public class ContactAdapter extends BaseAdapter {

        public LayoutInflater inflater;

        public List<Contact> contacts;

        public Context context;

        public ContactAdapter(Context context, List<Contact> contacts) {
            this.context = context;
            this.contacts = contacts;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the grid shows nothing instead of failing.
            return contacts == null ? 0 : contacts.size();
        }

        @Override
        public Object getItem(int i) {
            return contacts.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids run 0, 1 and so on, and they shift if the
            // list changes.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ContactViewHolder viewHolder;
            // A null convertView means no row is free for reuse: inflate one, look up its views
            // once and store the holder in the tag.
            if (convertView == null) {
                // Inflated with no parent; the grid attaches the returned view itself.
                convertView = inflater.inflate(R.layout.list_contact_us, null);
                viewHolder = new ContactViewHolder();
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.infoView = (TextView) convertView.findViewById(R.id.tv_info);
                convertView.setTag(viewHolder);
            } else {
                // A recycled row already carries its holder in the tag.
                viewHolder = (ContactViewHolder) convertView.getTag();
            }
            // Text is set on both paths, which overwrites whatever a recycled row showed before.
            viewHolder.titleView.setText(contacts.get(i).getTitle());
            viewHolder.infoView.setText(contacts.get(i).getInfo());

            return convertView;
        }
    }

}
