package bng.conan.google2;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SerialKeyListener implements DialogInterface.OnKeyListener {
    final SerialDialogParam closure;

    SerialKeyListener(SerialDialogParam closure) {
        this.closure = closure;
    }

    // Swallows the back and search keys so the dialog cannot be dismissed with them
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_SEARCH:
                return true;
            default:
                return false;
        }
    }
}
