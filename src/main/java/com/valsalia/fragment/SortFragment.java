/*
 * Lists the banks that have at least one stored SMS, each with its logo and an unread count kept
 * per bank in the "application_Badge_count" preferences. Tapping a bank resets its count and opens
 * a dialog that lists that bank's messages through SmsListAdapter.
 */
package com.valsalia.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valsalia.R;
import com.valsalia.models.Bank;
import com.valsalia.utils.dbQuery;

import java.util.ArrayList;
import java.util.List;

public class SortFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list, container, false);
        final SharedPreferences badge = getActivity().getSharedPreferences("application_Badge_count", Context.MODE_PRIVATE);
        final List<Bank> banks = new ArrayList<>();
        // One SMS query runs per bank. Banks with no messages are left out, so the list may be
        // empty and show txt_empty.
        for (Bank b : dbQuery.getBankList()) {
            if (!dbQuery.getSmsListOfBank(b.getId()).isEmpty()) banks.add(b);
        }
        ListView list = v.findViewById(R.id.list);
        list.setEmptyView(v.findViewById(R.id.txt_empty));
        final ArrayAdapter<Bank> adapter = new ArrayAdapter<Bank>(getActivity(), R.layout.item_bank_sms, banks) {
            @NonNull
            @Override
            public View getView(int position, View cv, @NonNull ViewGroup parent) {
                if (cv == null) cv = LayoutInflater.from(getContext()).inflate(R.layout.item_bank_sms, parent, false);
                // The logo is the drawable named by Bank.image; getIdentifier returns 0 when no
                // drawable has that name.
                Bank b = getItem(position);
                ((ImageView) cv.findViewById(R.id.img_logo)).setImageResource(getContext().getResources().getIdentifier(b.getImage(), "drawable", getContext().getPackageName()));
                ((TextView) cv.findViewById(R.id.txt_bank)).setText(b.getName());
                // Counters are keyed by bank id; for example, bank 3 reads "bank_sms_count3",
                // which defaults to 0.
                int n = badge.getInt("bank_sms_count" + b.getId(), 0);
                TextView count = cv.findViewById(R.id.txt_count);
                count.setText("" + n);
                // A zero count hides the badge. Both states are set because row views are
                // recycled.
                count.setVisibility(n > 0 ? View.VISIBLE : View.GONE);
                return cv;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // banks is the adapter's own list, so the clicked position indexes it directly.
                Bank b = banks.get(position);
                // The count is zeroed and the adapter refreshed so the badge disappears as the
                // dialog opens.
                badge.edit().putInt("bank_sms_count" + b.getId(), 0).commit();
                adapter.notifyDataSetChanged();
                // A new ListView is built on each tap as the dialog's custom view, filled with
                // that bank's messages.
                ListView sms = new ListView(getActivity());
                sms.setAdapter(new SmsListAdapter(getActivity(), dbQuery.getSmsListOfBank(b.getId())));
                new MaterialDialog.Builder(getActivity())
                        .typeface("IRANSansMobile_Medium.ttf", "IRANSansMobile_Light.ttf")
                        .title(b.getName())
                        .customView(sms, false)
                        .positiveText("بستن")
                        .show();
            }
        });
        return v;
    }
}
