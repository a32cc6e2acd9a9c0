/*
 * Builds an alert dialog that names an app in its message and offers an install button and a
 * cancel button. The install button leads to fireDoWork and the cancel button to fireCancel. The
 * app name starts as a resource string looked up in the constructor. setAppName can replace it
 * before the dialog is built, because onCreateDialog reads it only when it runs.
 */
package com.galleza.windmoon;

import android.app.AlertDialog;
import android.content.DialogInterface;

public class InstallDialog extends AbstractAlertDialog {
    private String appName;

    public InstallDialog() {
        MethodBeat.enter(46476);
        appName = ResourceStrings.getString("c_buoycircle_appmarket_name");
        MethodBeat.exit(46476);
    }

    @Override
    protected AlertDialog onCreateDialog() {
        MethodBeat.enter(46477);
        // Both ids are looked up from string-resource names, and the message string is formatted
        // with appName as its only argument.
        int mesId = ResourceStrings.getStringId("c_buoycircle_update_message_new");
        int btnId = ResourceStrings.getStringId("c_buoycircle_install");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getDialogThemeId());
        builder.setMessage(getActivity().getString(mesId, new Object[]{this.appName}));
        builder.setPositiveButton(btnId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MethodBeat.enter(46438);
                InstallDialog.this.fireDoWork();
                MethodBeat.exit(46438);
            }
        });
        // owner and InstallDialog.this are the same instance, so both listeners act on this
        // dialog.
        final InstallDialog owner = this;
        builder.setNegativeButton(ResourceStrings.getStringId("c_buoycircle_cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MethodBeat.enter(46465);
                owner.fireCancel();
                MethodBeat.exit(46465);
            }
        });
        AlertDialog create = builder.create();
        MethodBeat.exit(46477);
        return create;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
