package com.amulyakhare.textdrawable.util;

import java.util.Random;

/**
 * Stand-in for the TextDrawable library's colour picker (not served by the registries): MATERIAL
 * picks at random from a few material-design colours that keep white text readable.
 */
public class ColorGenerator {

    public static final ColorGenerator MATERIAL = new ColorGenerator(new int[]{
            0xffe57373, 0xfff06292, 0xffba68c8, 0xff9575cd, 0xff7986cb, 0xff64b5f6,
            0xff4db6ac, 0xff81c784, 0xffff8a65, 0xffa1887f, 0xff90a4ae});

    private final int[] colors;
    private final Random random = new Random();

    private ColorGenerator(int[] colors) {
        this.colors = colors;
    }

    public int getRandomColor() {
        return colors[random.nextInt(colors.length)];
    }
}
