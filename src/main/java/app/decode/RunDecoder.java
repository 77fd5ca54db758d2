package app.decode;

import android.graphics.Rect;

import h4.u_2;

import java.util.Arrays;

/**
 * Decodes run-length encoded images with a four-color table: each row is a set of runs, and
 * every run is described using a variable length nibble encoding.
 */
public final class RunDecoder
{
    /**
     * Only runColors is read while decoding; each run picks one of its four entries.
     */
    public final int[] runColors = new int[4];
    public boolean interlaced, transparent;
    public int[] palette;
    public int lastRun = -1;
    public int lastCode = -1;
    public Rect clipRect;
    public int rowStride;
    public int pixelFlags;

    /**
     * Out-of-range indexes read element 0 instead; an empty array still throws.
     */
    public static int safeGet(int[] array, int index)
    {
        return array[index >= 0 && index < array.length ? index : 0];
    }

    /**
     * Scales a 0–15 alpha nibble to 0–255 by multiplying by 17 (15 gives 255, 8 gives 136) and
     * keeps the low 24 RGB bits of color.
     */
    public static int withAlpha(int color, int alphaNibble)
    {
        return (alphaNibble * 17 << 24) | (color & 0xFFFFFF);
    }

    /**
     * Rows are clip.width() pixels packed back to back in output, so output must hold height times
     * width entries. Decoding stops when input runs out or the rows are used up.
     */
    public final void decodeInto(final u_2 input, final boolean horizontalTime,
            final Rect clip, final int[] output)
    {
        final int totalWidth = clip.width();
        final int height = clip.height();

        // Every other row is decoded, starting at row 0 or row 1.
        int y = !horizontalTime ? 1 : 0;
        int readY = y * totalWidth;
        while (true) {
            int x = 0;
            while (true) {
                int run = 1;
                int code = 0;
                int i;
                int length;
                while (true) {
                    // run takes the values 1, 4, 16, 64 and 256 after each nibble, so a code ends
                    // once it reaches that bound. Nibble 9 gives color 1, length 2. Nibbles 1, 8
                    // give 0x18: color 0, length 6. Four nibbles always end the code.
                    if (code >= run || run > 64) {
                        // The last two bits select the color, the rest are the run length;
                        // no length means the rest of the row.
                        i = code & 3;
                        length = code < 4 ? totalWidth : code >> 2;
                        break;
                    }
                    if (input.b() < 4) {
                        // Not enough bits left for another nibble.
                        i = -1;
                        length = 0;
                        break;
                    }

                    // Keep reading
                    code = code << 4 | input.h(4);
                    run <<= 2;
                }
                if (i == -1) {
                    return;
                }

                // Output the run
                length = Math.min(length, totalWidth - x);
                if (length > 0) {
                    int end = readY + length;
                    Arrays.fill(output, readY, end, runColors[i]);
                    x += length;
                    readY = end;
                }

                if (x >= totalWidth) {
                    // We've hit the end of the row. Skip to the next; after the last row, stop.
                    y += 2;
                    if (y >= height) {
                        return;
                    }
                    readY = y * totalWidth;

                    // Realign input at the start of the next row.
                    input.c();
                    break;
                }
            }
        }
    }
}
