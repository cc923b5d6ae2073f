package com.belrelia.pulseglowwatchface;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlyphsTest {

    @Test
    public void drawsEachCharactersOwnCellInItsPlace() {
        // Cell i of the 26 x 3 sheet is filled with the colour rgb(i, 200, 100).
        Bitmap sheet = Bitmap.createBitmap(780, 120, Bitmap.Config.ARGB_8888);
        Canvas sheetCanvas = new Canvas(sheet);
        for (int i = 0; i < 78; i++) {
            sheetCanvas.save();
            sheetCanvas.clipRect((i % 26) * 30, (i / 26) * 40, (i % 26) * 30 + 30, (i / 26) * 40 + 40);
            sheetCanvas.drawColor(Color.rgb(i, 200, 100));
            sheetCanvas.restore();
        }
        Glyphs glyphs = new Glyphs(sheet, 400, 400, 15, 20);
        String text = "aZ0 %";
        assertEquals(5 * 15 + 4 * 2, glyphs.getTrueWidth(text, 2));
        assertEquals(20, glyphs.getHeight());

        Bitmap out = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
        glyphs.drawString(new Canvas(out), text, 3, 10, 2);
        int[] cells = {0, 51, 52, -1, 68};
        for (int k = 0; k < cells.length; k++) {
            int centre = out.getPixel(3 + k * 17 + 7, 20);
            assertEquals("character " + k, cells[k] < 0 ? Color.TRANSPARENT : Color.rgb(cells[k], 200, 100), centre);
        }
        assertEquals(Color.TRANSPARENT, out.getPixel(3 + 15, 20));
        assertEquals(Color.TRANSPARENT, out.getPixel(10, 9));
        assertEquals(Color.TRANSPARENT, out.getPixel(10, 30));
    }
}
