/*
 * When the serial dialog is cancelled, this marks it cancelled (4098) only while state is still 0,
 * so a send result already written stays.
 */
package bng.conan.google2;

import android.content.DialogInterface;

class SerialCancelListener implements DialogInterface.OnCancelListener {
    final SerialDialogParam closure;

    SerialCancelListener(SerialDialogParam closure) {
        this.closure = closure;
    }

    public void onCancel(DialogInterface dialogInterface) {
        if (guiOpeParam.state == 0) {
            guiOpeParam.state = 4098;
        }
    }
}
