package bng.conan.google2;

import android.content.DialogInterface;

import java.io.BufferedReader;
import java.net.URLEncoder;

// The serial dialog's send button: asks the serial server (a setting, by default this machine) about the code.
// Its answer is PresentID: 1..6 a chapter, 7 all, 1000 already used, <= 0 refused.
class SerialSendListener implements DialogInterface.OnClickListener {
    static final String SERIAL_URL = "http://127.0.0.1:8080/serial";

    final SerialDialogParam closure;

    SerialSendListener(SerialDialogParam closure) {
        this.closure = closure;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        final String code = guiOpeParam.etId.getText().toString();
        if (code.length() == 0) {
            guiOpeParam.PresentID = 0;
            guiOpeParam.state = 0x1001;
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                int id = -1;
                try {
                    BufferedReader br = guiOpeParam.openUrl(System.getProperty("serial.url", SERIAL_URL)
                            + "?code=" + URLEncoder.encode(code, "UTF-8"));
                    id = Integer.parseInt(br.readLine().trim());
                    br.close();
                } catch (Exception e) {
                }
                guiOpeParam.PresentID = id;
                guiOpeParam.state = 0x1001;
            }
        }).start();
    }
}
