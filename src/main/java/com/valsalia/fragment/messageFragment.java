/*
 * Shows every stored SMS through SmsListAdapter and clears the overall unread count each time its
 * view is created.
 */
package com.valsalia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valsalia.R;
import com.valsalia.utils.dbQuery;

import me.leolin.shortcutbadger.ShortcutBadger;

public class messageFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the total "sms_count" and the launcher icon badge are reset here; the per-bank
        // counters stay until that bank is tapped in SortFragment.
        getActivity().getSharedPreferences("application_Badge_count", Context.MODE_PRIVATE).edit().putInt("sms_count", 0).commit();
        ShortcutBadger.removeCount(getActivity());
        View v = inflater.inflate(R.layout.fragment_list, container, false);
        ListView list = v.findViewById(R.id.list);
        list.setEmptyView(v.findViewById(R.id.txt_empty));
        list.setAdapter(new SmsListAdapter(getActivity(), dbQuery.getSmsList()));
        return v;
    }
}
