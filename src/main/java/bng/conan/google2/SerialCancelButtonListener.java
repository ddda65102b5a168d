/*
 * The serial dialog's cancel button sets guiOpeParam.state to 4098 (0x1000 done plus 2 cancelled),
 * which execPresent then returns.
 */
package bng.conan.google2;

import android.content.DialogInterface;

class SerialCancelButtonListener implements DialogInterface.OnClickListener {
    final SerialDialogParam closure;

    SerialCancelButtonListener(SerialDialogParam closure) {
        this.closure = closure;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        guiOpeParam.state = 4098;
    }
}
