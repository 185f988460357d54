/*
 * Renders each Sms as a row showing its bank's name, looked up by id, its date converted by
 * DateConvertor, and its body. Both the message list and the per-bank dialog use it.
 */
package com.valsalia.fragment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valsalia.R;
import com.valsalia.date.DateConvertor;
import com.valsalia.models.Sms;
import com.valsalia.utils.dbQuery;

import java.util.List;

class SmsListAdapter extends ArrayAdapter<Sms> {

    SmsListAdapter(Context context, List<Sms> list) {
        super(context, R.layout.item_sms, list);
    }

    @NonNull
    @Override
    public View getView(int position, View cv, @NonNull ViewGroup parent) {
        if (cv == null) cv = LayoutInflater.from(getContext()).inflate(R.layout.item_sms, parent, false);
        // The stored date is parsed as epoch milliseconds. replace turns every '-' in the
        // formatted text, such as the time 14-05-09, into ':'.
        Sms sms = getItem(position);
        ((TextView) cv.findViewById(R.id.txt_bank)).setText(dbQuery.getBankWithId(sms.getBank_id()).getName());
        ((TextView) cv.findViewById(R.id.txt_date)).setText(DateConvertor.garegorianTimestampToPersianDateLongText(Long.parseLong(sms.getDate())).replace('-', ':'));
        ((TextView) cv.findViewById(R.id.txt_body)).setText(sms.getBody());
        return cv;
    }
}
