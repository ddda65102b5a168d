package bng.conan.google2;

import android.app.Activity;
import android.os.Handler;

import com.android.vending.billing.utils.PurchaseObserver;

import game.conan.backup.backup;

// Hears the store: ends ConanActivity.auBuy's wait (StopFlg, ItemFlg: 1 bought, -2 refunded, -1 cancelled)
// and writes every bought item, restored ones too, into SysSet.Episod.
public class SamplePurchaseObserver extends PurchaseObserver {
	public boolean StopFlg = false;
	public int ItemFlg = 0;

	public SamplePurchaseObserver(Activity activity, Handler handler) {
		super(activity, handler);
	}

	@Override
	public void onPurchaseStateChange(String productId, int purchaseState) {
		if (purchaseState == PURCHASED) {
			ItemFlg = 1;
			for (int i = 1; i < ConanActivity.itemname.length; i++) {
				if (ConanActivity.itemname[i].equals(productId)) {
					backup.getInsBackup().SysSet.Episod[i] = 1;
					backup.BackupSave(backup.BACKUP_SAVE_SYSTEM);
				}
			}
		} else if (purchaseState == REFUNDED) {
			ItemFlg = -2;
		} else {
			ItemFlg = -1;
		}
		StopFlg = true;
	}
}
