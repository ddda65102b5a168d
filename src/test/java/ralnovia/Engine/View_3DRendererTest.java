/*
 * Exercises PE_ResMgr's draw list with View_3DRenderer under Robolectric. setRect adds an object
 * for a screen unless that screen's fade flag blocks it, and sortPriority relinks the doubly
 * linked list by priority. A render pass records the shown objects per screen. Texture slot reuse
 * and font-background marking are checked on their own.
 */
package ralnovia.Engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class View_3DRendererTest {
    @Test
    public void passRecordsItsScreensObjectsInPriorityOrderAndDropsTheOther() {
        View_3DRenderer r = rendererWithAnEmptyList();
        PE_ResMgr.coerceFadeFlg(false, 1);
        PE_ResMgr.coerceFadeFlg(false, 2);
        PE_ResMgr.setRect(1, 30, 0, 0, 640, 480, 0, 31);
        PE_ResMgr.setRect(2, 20, 0, 0, 64, 48, 0, 31);
        // Screen 1 gets a 640-wide rect at priority 30 and, added last, a 320-wide one at priority
        // 10; screen 2 gets one rect.
        PE_ResMgr.setRect(1, 10, 0, 0, 320, 240, 0, 31);

        r.renderStart(1);
        r.renderUpdate();
        r.renderEnd();

        // Both screen-1 rects are recorded, scaled 5/8 (320 to 200, 640 to 400), the priority-10
        // one first; screen 2's list stays empty after a pass started for screen 1.
        assertEquals(2, r.shown[0].size());
        assertEquals(200f, r.shown[0].get(0).w, 0.01f);
        assertEquals(400f, r.shown[0].get(1).w, 0.01f);
        assertEquals(0, r.shown[1].size());
    }

    @Test
    public void bindGivesASlotUnder512AndDeleteFreesIt() {
        View_3DRenderer r = new View_3DRenderer(RuntimeEnvironment.getApplication());
        Bitmap bmp = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        int id = r.bindTexureFont(bmp, 16, 16).texID;
        assertTrue(id < 512);
        assertTrue(r.bindTexureFont(bmp, 16, 16).texID != id);
        r.deleteTexure(id);
        // A second bind while the first id is live gets another id, and the deleted id comes back
        // on the next bind.
        assertEquals(id, r.bindTexureFont(bmp, 16, 16).texID);
    }

    @Test
    public void clearingTheSubViewsFadeLetsItsRectsBeMadeAndAMainRectUnderFadeColoursNothing() {
        rendererWithAnEmptyList();
        PE_ResMgr pRes = PE_ResMgr.getIns();
        PE_ResMgr.coerceFadeFlg(true, PE_ResMgr.TARGET_VIEWMAIN);
        PE_ResMgr.coerceFadeFlg(true, PE_ResMgr.TARGET_VIEWSUB);
        PE_ResMgr.setFadeFlg(false, PE_ResMgr.TARGET_VIEWSUB);
        assertTrue(pRes.getAllFadeFlg(PE_ResMgr.TARGET_VIEWMAIN));
        assertFalse(pRes.getAllFadeFlg(PE_ResMgr.TARGET_VIEWSUB));

        PE_ResMgr.setRect(2, 20, 0, 0, 64, 48, 0, 31);
        PE_ResMgr.PE_ResObj black = pRes.mTempData;
        PE_ResMgr.setRect(1, 10, 0, 0, 64, 48, 255, 255, 255, 31);
        assertEquals(0f, black.mS, 0f);
        // The white main rect under its fade makes no object: mTempData ends null and the earlier
        // sub rect's mS is still 0.
        assertNull(pRes.mTempData);
    }

    @Test
    public void sortingTwoObjectsOutOfOrderSwapsThemAndMovesTheEnd() {
        rendererWithAnEmptyList();
        PE_ResMgr pRes = PE_ResMgr.getIns();
        PE_ResMgr.coerceFadeFlg(false, PE_ResMgr.TARGET_VIEWMAIN);
        PE_ResMgr.setRect(1, 30, 0, 0, 64, 48, 0, 31);
        PE_ResMgr.PE_ResObj back = pRes.mTempData;
        PE_ResMgr.setRect(1, 10, 0, 0, 64, 48, 0, 31);
        PE_ResMgr.refresh();

        // Added as 30 then 10, the two are out of order; after sorting, back (the priority-30
        // rect) follows the head and is the new end, linked both ways.
        PE_ResMgr.sortPriority();

        assertSame(back, pRes.mEdData);
        assertSame(back, pRes.mStData.mNextData);
        assertSame(pRes.mStData, back.mPreData);
    }

    @Test
    public void markingAFontAsBackgroundPassesAnEmptiedSlot() {
        PE_ResMgr pRes = PE_ResMgr.getIns();
        pjs.ADRDATA tbl = new pjs.ADRDATA(4);
        pRes.deleteFontAdr_local(0);
        pRes.fontDatas[1].fontSrcAdr = new pjs.ADRDATA(tbl, 0, "");

        // Slot 0 is emptied and slot 1 points into tbl, so the mark has to pass over slot 0 to
        // reach slot 1.
        PE_ResMgr.RegFontBgAdr(tbl);

        assertTrue(pRes.fontDatas[1].isBg);
    }

    /** A new renderer (allReset needs it) and an emptied object list. */
    private static View_3DRenderer rendererWithAnEmptyList() {
        View_3DRenderer r = new View_3DRenderer(RuntimeEnvironment.getApplication());
        PE_ResMgr.allReset();
        PE_ResMgr.getIns().initList();
        return r;
    }
}
