package com.lorlarix.dxy.ewan.uc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a native dialog described by a JSON arg and reports how it closed through
 * AppInterface.jsonCallback with the caller's fun and key.
 */
class HandleOpenAlertDialog implements IHandler {

    public AppInterface _app;
    public String _fun;
    public String _key;

    /**
     * Dialog events fire on the UI thread; the result is handed to the GL thread before
     * jsonCallback runs.
     */
    private void onCloseDialog(final String action) {
        // Captured when the dialog closes, so a later handle call reassigning the fields cannot
        // change this callback.
        final String fun = _fun, key = _key;

        _app._activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                AppInterface.jsonCallback(fun, key, action);
            }
        });
    }

    private void openDialog(Context context, String arg) throws JSONException {
        // title and message are required; if either is missing, this throws and handle reports
        // "cancel".
        JSONObject jsonArg = new JSONObject(arg);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        String title = jsonArg.getString("title");
        builder.setTitle(title);

        String message = jsonArg.getString("message");
        if (jsonArg.has("html") && jsonArg.getBoolean("html")) {
            builder.setMessage(Html.fromHtml(message));
        } else {
            builder.setMessage(message);
        }

        // The icon value is used as a drawable resource id.
        if (jsonArg.has("icon")) {
            int iconId = jsonArg.getInt("icon");
            builder.setIcon(iconId);
        }

        if (jsonArg.has("cancelable")) {
            builder.setCancelable(jsonArg.getBoolean("cancelable"));
        }

        // Each button is added only if its key is present, and its click reports that key's name
        // as the action.
        if (jsonArg.has("positive")) {
            String btnName = jsonArg.getString("positive");

            builder.setPositiveButton(btnName, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    onCloseDialog("positive");
                }
            });
        }
        if (jsonArg.has("negative")) {
            String btnName = jsonArg.getString("negative");

            builder.setNegativeButton(btnName, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    onCloseDialog("negative");
                }
            });
        }
        if (jsonArg.has("neutral")) {
            String btnName = jsonArg.getString("neutral");

            builder.setNeutralButton(btnName, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    onCloseDialog("neutral");
                }
            });
        }

        // Back press, or an outside touch when cancelable, reports "cancel".
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                onCloseDialog("cancel");
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public String handle(final AppInterface app, final String fun, final String arg, final String key) {
        // The dialog opens later on the UI thread, so this returns "" at once and the real answer
        // arrives through the callback.
        _app = app;
        _fun = fun;
        _key = key;

        app._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    openDialog(app._activity, arg);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A bad arg still produces a "cancel" callback, so the caller always gets an
                    // answer.
                    onCloseDialog("cancel");
                }
            }
        });

        return "";
    }
}
