package bng.conan.google2;

import game.conan.backup.backup;
import game.conan.kernel.system_mess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class JobsTest {
    @Test
    public void explore() {
        Play p = new Play().start();
        p.until("title mode 14");
        for (int slot : new int[] { 0, 2 }) {
            backup.getInsBackup().DataSet.char_file_no[0] = 0xFFFF;
            backup.getInsBackup().DataSet.char_file_no[1] = 0xFFFF;
            system_mess.Save_InitSet(slot, 0);
            backup.BackupSave(0);
            backup.BackupSave(slot + 1);
        }
        String[] steps = System.getProperty("steps", "").split(";");
        for (String s : steps) {
            if (s.isEmpty()) continue;
            String[] kv = s.split("=", 2);
            if (kv[0].equals("until")) p.until(kv[1]);
            else if (kv[0].equals("tap")) { String[] xy = kv[1].split(","); p.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1])); }
            else if (kv[0].equals("type")) guiOpeParam.etId.setText(kv[1]);
            else if (kv[0].equals("dbg")) for (int i = 0; i < Integer.parseInt(kv[1]); i++) { p.step(); System.out.println("dbg sel=" + game.conan.overlay.title.title_main.getIns().pTitle.Select + " sub=" + game.conan.overlay.title.title_add.subCount[0] + " buy=" + game.conan.overlay.title.title_add.buyMode); }
            else if (kv[0].equals("wait")) for (int i = 0; i < Integer.parseInt(kv[1]); i++) p.step();
            else p.apply(kv[0], kv.length > 1 ? kv[1] : "");
        }
    }
}
