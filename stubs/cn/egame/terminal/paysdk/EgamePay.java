// Stand-in for the billing SDK: no billing service here, so every payment answers unpaid.
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.HashMap;

public class EgamePay {
    /** The error code of a payment that no billing service took. */
    public static final int NOT_PAID = -1;

    public static void init(Activity activity) {
    }

    public static void pay(Activity activity, HashMap<String, String> params, EgamePayListener listener) {
        listener.payFailed(params, NOT_PAID);
    }
}
