/*
 * Builds a scrollable grid of square, opaque color swatches for picking a color. buildColorList
 * generates the palette from HSV steps. createColorGrid wraps that list in a GridView whose
 * adapter paints each recycled cell with the color at its position and blanks its text.
 */
package com.ralbedex.apps.flashlight.torch;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

public class ColorPalette {

    /**
     * Side of each swatch in pixels. It sets both the grid's column width and each cell's width
     * and height, so changing it resizes both together.
     */
    private static int cellSize = 108;

    public ColorPalette() {
    }

    /**
     * Alpha is fixed at 255, so every palette entry is opaque. Hue is in degrees; saturation and
     * value run from 0 to 1.
     */
    public static int hsvToColor(float hue, float saturation, float value) {
        return Color.HSVToColor(255, new float[]{hue, saturation, value});
    }

    public static View createColorGrid(Context context) {
        GridView gridContainer = new GridView(context);
        gridContainer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // AUTO_FIT with STRETCH_COLUMN_WIDTH fits as many cellSize-wide columns as the width
        // allows and spreads the leftover width across them.
        gridContainer.setNumColumns(GridView.AUTO_FIT);
        gridContainer.setColumnWidth(cellSize);
        gridContainer.setHorizontalSpacing(0);
        gridContainer.setVerticalSpacing(2);
        gridContainer.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridContainer.setBackgroundColor(Color.alpha(0));
        gridContainer.setPadding(7, 7, 7, 7);
        gridContainer.setGravity(Gravity.CENTER);
        final ArrayList<Integer> colors = buildColorList();
        gridContainer.setAdapter(new ArrayAdapter<Integer>(context, android.R.layout.simple_list_item_1, colors) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The stock one-line list item is reused only as a colored box. Its text is
                // cleared so the Integer's toString, which ArrayAdapter puts there, does not show.
                TextView cell = (TextView) super.getView(position, convertView, parent);
                cell.setBackgroundColor(colors.get(position));
                cell.setText("");
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) cell.getLayoutParams();
                params.width = ColorPalette.cellSize;
                params.height = ColorPalette.cellSize;
                cell.setLayoutParams(params);
                cell.requestLayout();
                return cell;
            }
        });
        return gridContainer;
    }

    public static ArrayList<Integer> buildColorList() {
        ArrayList<Integer> colors = new ArrayList<>();
        // Each hue loop runs 0, 20, ... 360, giving 19 hues: 19 full colors here, then 57 lighter
        // tints, then 38 darker shades, then greys rising from black.
        int angle = 0;
        while (angle <= 360) {
            colors.add(hsvToColor(angle, 1.0f, 1.0f));
            angle += 20;
        }
        angle = 0;
        while (angle <= 360) {
            colors.add(hsvToColor(angle, 0.25f, 1.0f));
            colors.add(hsvToColor(angle, 0.5f, 1.0f));
            colors.add(hsvToColor(angle, 0.75f, 1.0f));
            angle += 20;
        }
        angle = 0;
        while (angle <= 360) {
            colors.add(hsvToColor(angle, 1.0f, 0.5f));
            colors.add(hsvToColor(angle, 1.0f, 0.75f));
            angle += 20;
        }
        float value = 0.0f;
        while (value <= 1.0f) {
            colors.add(hsvToColor(0.0f, 0.0f, value));
            value += 0.1f;
        }
        return colors;
    }
}
