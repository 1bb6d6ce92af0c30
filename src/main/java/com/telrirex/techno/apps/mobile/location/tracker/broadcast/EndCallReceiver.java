/*
 * Handles phone-state broadcasts while the "broadcatonoff" preference is on. It parses the
 * incoming number against the SIM's country and, on the idle state, shows a toast and opens
 * AlertDialogActivity with the "+"-prefixed international number and the bare national digits.
 * isValidNumber reads countryIso and fills halfnum as a side effect, so onReceive sets countryIso
 * before calling it.
 */
package com.telrirex.techno.apps.mobile.location.tracker.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.telrirex.techno.apps.mobile.location.tracker.Activity.AlertDialogActivity;
import com.telrirex.techno.apps.mobile.location.tracker.Utils.Prefs;

public class EndCallReceiver extends BroadcastReceiver {
    /**
     * halfnum holds only the national digits, written by isValidNumber; number gets the
     * international form.
     */
    String number = "", halfnum = "";
    static boolean isRinging = false;
    String countryIso;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (Prefs.getBool(context, "broadcatonoff")) {

        final String phoneNumber  = intent.getExtras().getString("incoming_number");

         countryIso = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso().toUpperCase();

            if (isValidNumber(phoneNumber)) {
                PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                try {
                    Phonenumber.PhoneNumber numberProto = phoneUtil.parse(phoneNumber, countryIso);
                    // For example, "9876543210" with region "IN" gives country code 91 and
                    // national number 9876543210, so number becomes "919876543210".
                    number = "" + numberProto.getCountryCode() + numberProto.getNationalNumber();
                    // The concatenation holds only digits, so the plus sign is always added here,
                    // giving "+919876543210".
                    if (!number.contains("+")) {
                        number = "+" + number;
                    }
                } catch (NumberParseException e) {
                    System.err.println("NumberParseException was thrown: " + e.toString());
                }

                String phone_state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                if (phone_state != null) {
                    if (phone_state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                        isRinging = true;
                    }
                    // IDLE is reported when no call is active, so the dialog opens once a call
                    // ends.
                    if (phone_state.equals(TelephonyManager.EXTRA_STATE_IDLE) && (number != null)) {
                        Toast.makeText(context, "Number is " + number, Toast.LENGTH_LONG).show();
                        Intent i = new Intent(context, AlertDialogActivity.class);
                        // A receiver's context is not an activity, so starting an activity from it
                        // needs this flag.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("num", number);
                        i.putExtra("halfnum", halfnum);

                        context.startActivity(i);

                    }
                }
            }
        }
    }



    /**
     * Reports whether the library can parse the number with countryIso as the default region, not
     * whether the number is assigned. On success it stores the national digits in halfnum.
     */
    public boolean isValidNumber(String phoneNumber) {
        boolean isValid;
        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

            Phonenumber.PhoneNumber numberProto = phoneUtil.parse(phoneNumber, countryIso);

            int code = numberProto.getCountryCode();

            long num = numberProto.getNationalNumber();
            Log.v("code", "code " + code);
            halfnum = "" + num;
            Log.v("code", "national number " + num);


            isValid = true;
        } catch (NumberParseException e) {
            System.err.println("NumberParseException was thrown: " + e.toString());

            Log.v("code", "False" + phoneNumber);

             isValid = false;
        }
        return isValid;
    }
}
