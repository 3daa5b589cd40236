// Stand-in for the distribution service's more-games and exit screens: plain dialogs, no service.
package cn.play.dserv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shows plain AlertDialogs; in the quit dialog OK calls the callback's exit and Cancel calls its
 * cancel.
 */
public class CheckTool {
    public static void more(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("More games would be listed here.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void exit(Activity activity, final ExitCallBack callBack) {
        new AlertDialog.Builder(activity)
                .setMessage("Quit the game?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.exit();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.cancel();
                    }
                })
                .show();
    }
}
