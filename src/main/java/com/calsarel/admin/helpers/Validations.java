/*
 * Static helpers that check form input strings and show the outcome on screen. Each animate method
 * finds the child with id line_view inside the given layout. On failure it shows the error text
 * and colours that line red_error, and on success it hides the text and colours the line gray. It
 * then returns the same check again. The is methods hold the actual rules, and
 * animateEmailOrMobileView picks between the mobile and email rules by the first character.
 */
package com.calsarel.admin.helpers;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsarel.admin.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validations {


    /**
     * Passes only when the name has more than two characters, so a null or two-character name
     * shows the error.
     */
    public static boolean animateNameView(Activity context, String name, TextView errorTxtView, LinearLayout loginInputLayout) {
        View line_view = loginInputLayout.findViewById(R.id.line_view);
        if (!isValidName(name)) {
            errorTxtView.setVisibility(View.VISIBLE);
            line_view.setBackgroundColor(context.getResources().getColor(R.color.red_error));
        } else {
            errorTxtView.setVisibility(View.GONE);
            line_view.setBackgroundColor(context.getResources().getColor(R.color.gray));
        }
        return isValidName(name);

    }

    /**
     * Marks the field as wrong without any check, and leaves the error text's wording as it was.
     */
    public static void animateView(Activity context, TextView errorTxtView, LinearLayout loginInputLayout) {
        View line_view = loginInputLayout.findViewById(R.id.line_view);
        errorTxtView.setVisibility(View.VISIBLE);
        line_view.setBackgroundColor(context.getResources().getColor(R.color.red_error));
    }

    /**
     * Only the email rule is applied, whatever the parameter name suggests.
     */
    public static boolean animateEmailView(Activity context, String mobileOrEmail, TextView errorTxtView, View loginInputLayout) {
        View line_view = loginInputLayout.findViewById(R.id.line_view);
        if (!isValidEmail(mobileOrEmail)) {
            errorTxtView.setVisibility(View.VISIBLE);
            line_view.setBackgroundColor(context.getResources().getColor(R.color.red_error));
        } else {
            errorTxtView.setVisibility(View.GONE);
            line_view.setBackgroundColor(context.getResources().getColor(R.color.gray));
        }
        return isValidEmail(mobileOrEmail);

    }

    /**
     * mobileOrEmail must be non-null, and the branch also sets the wording of the error text
     * before the check runs. An empty string always fails through the email check. "0501234567"
     * takes the mobile branch, and a value starting with '+' or a letter takes the email branch.
     */
    public static boolean animateEmailOrMobileView(Activity context, String mobileOrEmail, TextView errorTxtView, View loginInputLayout) {
        if (mobileOrEmail.length()==0){
            errorTxtView.setText(context.getString(R.string.invalid_mobile_or_email));
            return animateEmailView(context,mobileOrEmail,errorTxtView,loginInputLayout);

        } else if (mobileOrEmail.charAt(0) >= '0' && mobileOrEmail.charAt(0) <= '9') {
            errorTxtView.setText(context.getString(R.string.invalid_mobile));
            return animateMobileView(context,mobileOrEmail,errorTxtView,loginInputLayout);
        } else {
            errorTxtView.setText(context.getString(R.string.invalid_email));

            return animateEmailView(context,mobileOrEmail,errorTxtView,loginInputLayout);

        }
    }

    public static boolean animateMobileView(Activity context, String mobileOrEmail, TextView errorTxtView, View loginInputLayout) {
        View line_view = loginInputLayout.findViewById(R.id.line_view);
        if (!isValidMobile(mobileOrEmail)) {
            errorTxtView.setVisibility(View.VISIBLE);
            line_view.setBackgroundColor(context.getResources().getColor(R.color.red_error));
        } else {
            errorTxtView.setVisibility(View.GONE);
            line_view.setBackgroundColor(context.getResources().getColor(R.color.gray));
        }
        return isValidMobile(mobileOrEmail);

    }

    /**
     * code is the exact length required, counted with any leading '+'. With code 10, "0501234567"
     * passes, while "+972501234567" fails on length even though it is a valid mobile.
     */
    public static boolean animateMobileView(Activity context, String mobileOrEmail, int code, TextView errorTxtView, View loginInputLayout) {
        View line_view = loginInputLayout.findViewById(R.id.line_view);
        if (!isValidMobile(mobileOrEmail) || mobileOrEmail.length() != code) {
            errorTxtView.setVisibility(View.VISIBLE);
            line_view.setBackgroundColor(context.getResources().getColor(R.color.red_error));
        } else {
            errorTxtView.setVisibility(View.GONE);
            line_view.setBackgroundColor(context.getResources().getColor(R.color.gray));
        }
        return isValidMobile(mobileOrEmail) && mobileOrEmail.length() == code;

    }

    public static boolean animatePasswordView(Activity context, String password, TextView errorTxtView, View loginInputLayout) {
        View line_view = loginInputLayout.findViewById(R.id.line_view);
        if (!isValidPassword(password)) {
            errorTxtView.setVisibility(View.VISIBLE);
            line_view.setBackgroundColor(context.getResources().getColor(R.color.red_error));
        } else {
            errorTxtView.setVisibility(View.GONE);
            line_view.setBackgroundColor(context.getResources().getColor(R.color.gray));
        }
        return isValidPassword(password);

    }

    /**
     * The comparison is exact and case-sensitive, and password must be non-null; a null
     * confirmation simply fails.
     */
    public static boolean animatePasswordNotMatchView(Activity context, String password, String confirmation, TextView errorTxtView, View loginInputLayout) {
        View line_view = loginInputLayout.findViewById(R.id.line_view);
        if (!password.equals(confirmation)) {
            errorTxtView.setVisibility(View.VISIBLE);
            line_view.setBackgroundColor(context.getResources().getColor(R.color.red_error));
        } else {
            errorTxtView.setVisibility(View.GONE);
            line_view.setBackgroundColor(context.getResources().getColor(R.color.gray));
        }
        return password.equals(confirmation);
    }


    public static boolean isValidStr(String str) {
        if (str == null)
            return false;

        return str.length() > 0;
    }

    public static boolean isValidName(String name) {
        if (name == null)
            return false;

        return name.length() > 2;
    }


    /**
     * The length bounds of 8 to 15 count a leading '+'. After it is stripped, only digits may
     * remain. "+12345678" (9 chars) becomes "12345678" and passes, "1234567" fails on length, and
     * "12-345678" fails the digit pattern.
     */
    public static boolean isValidMobile(String mobile) {
        if (mobile == null)
            return false;
        boolean validLength = mobile.length() > 7 && mobile.length() <= 15;
        if (validLength) {
            String mobNum = mobile;
            // Strip a leading '+' before checking the digits
            if (mobile.charAt(0) == '+')
                mobNum = mobile.substring(1);
            Pattern c = Pattern.compile("^[0-9]*$", Pattern.CASE_INSENSITIVE);
            Matcher m = c.matcher(mobNum);
            return m.matches();
        } else {
            return false;
        }
    }

    /**
     * Exactly four characters of any kind are accepted.
     */
    public static boolean isValidCode(String code) {
        if (code == null)
            return false;

        return code.length() == 4;
    }

    public static boolean isValidPassword(String password) {
        if (password == null)
            return false;

        return password.length() >= 3;
    }

    /**
     * Only position 0 is rejected, so any other index, including a negative one, passes.
     */
    public static boolean isValidSpinnerItem(int position) {
        if (position == 0)
            return false;

        return true;
    }

    /**
     * Rejects any casing of the word "gender", such as a spinner's prompt entry; gender must be
     * non-null.
     */
    public static boolean isValidGender(String gender) {
        return !gender.toLowerCase().equals("Gender".toLowerCase());
    }

    public static boolean isValidDate(String dateText) {
        if (dateText == null)
            return false;

        return dateText.length() > 0;
    }

    private static final Pattern EMAIL_ADDRESS =
            Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);

    /**
     * isValidStr runs first, so null or empty input returns false before the pattern is used.
     */
    public static boolean isValidEmail(String email) {
        return isValidStr(email) && EMAIL_ADDRESS.matcher(email).matches();
    }

}
