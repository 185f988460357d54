/*
 * Handles incoming SMS by tying each message to a stored card. It matches first on the sender's
 * number and, where possible, on an account number in the text. A matched message is saved, may be
 * removed from the phone's inbox, raises the badge counters and can post a notification. onReceive
 * drives this; getIncomingMessage joins the message parts and fills the sender and timestamp
 * fields that the matching loop and the saved Sms then read. A message whose sender matches no
 * card is ignored.
 */
package com.valsalia.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.valsalia.models.Card;
import com.valsalia.models.Sms;

import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

public class SMSBroadcastReceiver extends BroadcastReceiver {

    private Bundle bundle;

    /**
     * Filled by getIncomingMessage as a side effect, so they are only valid after it has run.
     */
    private String current_sms, current_phone_number, current_sms_date;

    /**
     * Bank id of the chosen card, also used as the suffix of the per-bank badge key.
     */
    private long bank_id;

    private SharedPreferences application_setting, application_Badge_count;

    private SharedPreferences.Editor editor;

    /**
     * Set only when a card's account number appears in the text; otherwise the saved Sms gets an
     * empty string.
     */
    private String hesabNumber = "";

    private static final String SMS_RECEIVED="android.provider.Telephony.SMS_RECEIVED";

    @Override
    public void onReceive(Context context, Intent intent) {

        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals(SMS_RECEIVED)){

            application_setting = context.getSharedPreferences("application_setting", Context.MODE_PRIVATE);
            application_Badge_count = context.getSharedPreferences("application_Badge_count", Context.MODE_PRIVATE);

            bundle=intent.getExtras();
            if (bundle != null){
                // Raw message parts; one long SMS can arrive as several PDUs.
                Object[] PDUs = (Object[]) bundle.get("pdus");
                if (PDUs != null){

                    // Must run before the loop, because it sets current_phone_number and
                    // current_sms_date, which the matching and saving use.
                    current_sms = getIncomingMessage(PDUs, bundle);

                    if (PDUs.length > -1){

                        List<Card> cardList = dbQuery.getCardList();

                        boolean result = false;
                        int lastMatch = 0;
                        int i = 0;
                        // A card whose bank sender list matches the sender becomes the candidate;
                        // if it also has a non-empty account number found in the text, it wins and
                        // the loop stops with i on it. Example: cards A and B from the same bank,
                        // with B's number in the text: A becomes the candidate, then B matches and
                        // breaks with i=1.
                        while (i < cardList.size()){

                            if (SmsChecker.checkSmsNumber(cardList.get(i).getBank().getSmsNumbers(), current_phone_number)){

                                bank_id = cardList.get(i).getBank_id();
                                result = true;
                                lastMatch = i;

                                String cur_hesabNumber = cardList.get(i).getHesabNumber();

                                if(cur_hesabNumber != null && !cur_hesabNumber.equals("")){
                                    if(current_sms.contains(cur_hesabNumber))
                                    {
                                        bank_id = cardList.get(i).getBank_id();
                                        hesabNumber = cardList.get(i).getHesabNumber();
                                        break;
                                    }
                                }
                            }

                            i++;
                        }

                        // no account number matched: fall back to the last card whose bank number matched
                        if (i >= cardList.size()){
                            i = lastMatch;
                        }

                        // Nothing is saved or counted when no card's bank matched, including when
                        // there are no cards.
                        if (result){
                            Sms sms = new Sms(current_phone_number, current_sms_date, current_sms, hesabNumber, bank_id);
                            sms.save();

                            // Protection is a per-bank text flag, and only the exact value "true"
                            // turns it on.
                            if(cardList.get(i).getBank().getsmsProtect().equals("true")){
                                // Before API 19 the ordered broadcast is stopped so the message
                                // goes no further; from API 19 on, the stored copy is deleted
                                // instead, matched by sender and timestamp.
                                if(Build.VERSION.SDK_INT < 19){
                                    this.abortBroadcast();
                                }
                                else{
                                    Uri uriSms = Uri.parse("content://sms");
                                    context.getContentResolver().delete(uriSms, "address=? and date=?", new String[]{current_phone_number, current_sms_date});
                                }
                            }

                            editor = application_Badge_count.edit();

                            // Raises the overall unread total and a per-bank count keyed as
                            // bank_sms_count plus the bank id, for example bank_sms_count7 for
                            // bank 7.
                            editor.putInt("sms_count", application_Badge_count.getInt("sms_count", 0) + 1);

                            editor.putInt("bank_sms_count" + bank_id, application_Badge_count.getInt("bank_sms_count" + bank_id, 0) + 1);

                            editor.commit();

                            // Read back after the commit, so the badge shows the new total.
                            if (application_Badge_count.getInt("sms_count", 0) == 0){
                                ShortcutBadger.removeCount(context);
                            }

                            else {
                                ShortcutBadger.applyCount(context, application_Badge_count.getInt("sms_count", 0));
                            }

                            // A notification is posted only if the user setting is on; it is off
                            // by default.
                            if (application_setting.getBoolean("sms_notification", false)){
                                CustomNotification.ShowNotification(context, (int)bank_id, cardList.get(i).getBank().getImage(), cardList.get(i).getBank().getName(), current_sms);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Decodes each PDU in order and appends its body plus a newline, then drops the final newline;
     * parts "Hi" and "there" give "Hi\nthere". The sender and timestamp fields end up holding the
     * values of the last part.
     */
    private String getIncomingMessage(Object[] PDUs, Bundle bundle) {

        SmsMessage[] message = new SmsMessage[PDUs.length];
        String SMS = "";
        for (int i=0; i<message.length; i++){
            message[i] = SmsMessage.createFromPdu((byte[]) PDUs[i]);
            current_phone_number = message[i].getOriginatingAddress();
            current_sms_date = "" + message[i].getTimestampMillis();
            SMS += message[i].getMessageBody().toString();
            SMS += "\n";
        }
        if (SMS != ""){
            SMS = SMS.substring(0, SMS.length() - 1);
        }
        return SMS;
    }
}
