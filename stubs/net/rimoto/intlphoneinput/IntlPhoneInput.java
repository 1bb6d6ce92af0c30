package net.rimoto.intlphoneinput;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Replacement for the IntlPhoneInput library, which no registry serves: a country spinner
 * (libphonenumber's regions, the SIM's or the locale's country first) beside a number field. A
 * number typed with "+" selects its own country. Parsing and checks go through libphonenumber.
 */
public class IntlPhoneInput extends LinearLayout {

    private final PhoneNumberUtil util = PhoneNumberUtil.getInstance();
    private final List<String> regions = new ArrayList<>(util.getSupportedRegions());
    private final Spinner spinner;
    private final EditText field;

    public IntlPhoneInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        Collections.sort(regions, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return name(a).compareTo(name(b));
            }
        });
        String first = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getSimCountryIso().toUpperCase(Locale.ROOT);
        if (!regions.contains(first)) {
            first = Locale.getDefault().getCountry();
        }
        if (regions.remove(first)) {
            regions.add(0, first);
        }
        List<String> labels = new ArrayList<>();
        for (String region : regions) {
            labels.add(name(region) + " +" + util.getCountryCodeForRegion(region));
        }
        spinner = new Spinner(context);
        spinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, labels));
        field = new EditText(context);
        field.setInputType(InputType.TYPE_CLASS_PHONE);
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Phonenumber.PhoneNumber number = getPhoneNumber();
                if (number != null && getText().trim().startsWith("+")
                        && number.getCountryCode() != getSelectedCountry().getDialCode()) {
                    int index = regions.indexOf(util.getRegionCodeForCountryCode(number.getCountryCode()));
                    if (index >= 0) {
                        spinner.setSelection(index);
                    }
                }
            }
        });
        addView(spinner);
        addView(field, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private static String name(String region) {
        return new Locale("", region).getDisplayCountry();
    }

    private String selectedRegion() {
        return regions.get(spinner.getSelectedItemPosition());
    }

    public Country getSelectedCountry() {
        return new Country(util.getCountryCodeForRegion(selectedRegion()));
    }

    public String getText() {
        return field.getText().toString();
    }

    /**
     * The typed number read in the selected country, or null when it does not parse.
     */
    public Phonenumber.PhoneNumber getPhoneNumber() {
        try {
            return util.parse(getText(), selectedRegion());
        } catch (NumberParseException e) {
            return null;
        }
    }

    public boolean isValid() {
        Phonenumber.PhoneNumber number = getPhoneNumber();
        return number != null && util.isValidNumber(number);
    }

    /**
     * The number in E.164 form, or null when it does not parse.
     */
    public String getNumber() {
        Phonenumber.PhoneNumber number = getPhoneNumber();
        return number == null ? null : util.format(number, PhoneNumberUtil.PhoneNumberFormat.E164);
    }
}
