/*
 * Shows the stored bank cards, filtered by the person name saved under "filter" in
 * "Current_card_info", with a label that opens MainActivity's filter drawer. Each row shows the
 * bank name, the grouped card number and the owner in the card's text colour, optionally over the
 * bank's card image. Tapping a card records it and offers five actions, carried out by
 * MainActivity or WebViewActivity.
 */
package com.valsalia.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valsalia.R;
import com.valsalia.activity.MainActivity;
import com.valsalia.activity.WebViewActivity;
import com.valsalia.models.Bank;
import com.valsalia.models.Card;
import com.valsalia.utils.CurrentActivity;
import com.valsalia.utils.dbQuery;

import java.util.ArrayList;
import java.util.List;

public class actionFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_action, container, false);
        final SharedPreferences info = getActivity().getSharedPreferences("Current_card_info", Context.MODE_PRIVATE);
        // cart_preview defaults to true, so card images show unless the setting was turned off.
        final boolean preview = getActivity().getSharedPreferences("application_setting", Context.MODE_PRIVATE).getBoolean("cart_preview", true);
        String filter = info.getString("filter", "all");
        final List<Card> cards = new ArrayList<>();
        for (Card c : dbQuery.getCardList()) {
            // A filter of "all" keeps every card. Any other value must equal the owner name
            // exactly, so "" keeps the cards saved with an empty name.
            if (filter.equals("all") || filter.equals(c.getPersonName())) cards.add(c);
        }

        TextView txt_filter = v.findViewById(R.id.txt_filter);
        // The label uses one fixed text for "all", another for the empty name, and otherwise the
        // name itself.
        txt_filter.setText(filter.equals("all") ? "همه ی کارت ها" : filter.equals("") ? "بدون نام" : filter);
        // The drawer opens on the activity held by CurrentActivity, cast to MainActivity.
        txt_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) CurrentActivity.getmActivity()).createLDrawer();
            }
        });

        ListView list = v.findViewById(R.id.list);
        list.setEmptyView(v.findViewById(R.id.txt_empty));
        list.setAdapter(new ArrayAdapter<Card>(getActivity(), R.layout.item_card, cards) {
            @NonNull
            @Override
            public View getView(int position, View cv, @NonNull ViewGroup parent) {
                if (cv == null) cv = LayoutInflater.from(getContext()).inflate(R.layout.item_card, parent, false);
                Card c = getItem(position);
                Bank bank = c.getBank();
                if (preview) {
                    // The background is the drawable named by Bank.cardImage, looked up by name at
                    // run time.
                    cv.setBackgroundResource(getContext().getResources().getIdentifier(bank.getCardImage(), "drawable", getContext().getPackageName()));
                }
                int[] ids = {R.id.txt_bank, R.id.txt_number, R.id.txt_owner};
                // The regex adds two spaces after each block of four digits that another digit
                // follows. For example, "1234567812345678" becomes "1234  5678  1234  5678", with
                // no trailing spaces.
                String[] texts = {bank.getName(), c.getCartNumber().replaceAll("(\\d{4})(?=\\d)", "$1  "), c.getPersonName()};
                for (int i = 0; i < 3; i++) {
                    TextView t = cv.findViewById(ids[i]);
                    t.setText(texts[i]);
                    // All three texts use the card's own text colour, which AddNewCardActivity
                    // saves as white.
                    t.setTextColor(c.getTextColor());
                }
                return cv;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Card c = cards.get(position);
                // The tapped card's id and number are saved before the dialog opens, so the stored
                // values match this card whichever action is picked.
                info.edit().putString("id", "" + c.getId()).putString("cartNumber", c.getCartNumber()).commit();
                final Bank bank = c.getBank();
                final MainActivity main = (MainActivity) CurrentActivity.getmActivity();
                new MaterialDialog.Builder(main)
                        .typeface("IRANSansMobile_Medium.ttf", "IRANSansMobile_Light.ttf")
                        .title(bank.getName())
                        .items("پرداخت قبض", "انتقال وجه", "دریافت وجه", "شماره شبا", "تماس با بانک")
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                // The order of the items matters: 0 starts the barcode scanner,
                                // and 4 calls the bank's phone number. Items 1, 2 and 3 open the
                                // transfer, receiving and sheba links.
                                if (which == 0) {
                                    main.showBarcodeScanner();
                                } else if (which == 4) {
                                    main.call_Phone(bank.getPhoneNumber());
                                } else {
                                    Intent intent = new Intent(main, WebViewActivity.class);
                                    intent.putExtra("url", which == 1 ? bank.getTransferLink() : which == 2 ? bank.getReceivingLink() : bank.getShebaLink());
                                    intent.putExtra("enteredPass", true);
                                    main.startActivity(intent);
                                }
                            }
                        })
                        .show();
            }
        });
        return v;
    }
}
